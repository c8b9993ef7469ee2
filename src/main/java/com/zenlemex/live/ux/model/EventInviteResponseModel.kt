/*
 * Holds only the status and message of an event invite result, both nullable and null until set.
 */
package com.zenlemex.live.ux.model

class EventInviteResponseModel {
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
