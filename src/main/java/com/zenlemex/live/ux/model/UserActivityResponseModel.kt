/*
 * Holds only a status and a message, both nullable strings that start null and are set without
 * checks.
 */
package com.zenlemex.live.ux.model

class UserActivityResponseModel {
    @JvmField var status: String? = null

    @JvmField var message: String? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

}
