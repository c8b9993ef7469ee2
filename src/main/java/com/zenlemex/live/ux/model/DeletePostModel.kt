/*
 * Carries only a status and a message string; both are public fields that start as null.
 */
package com.zenlemex.live.ux.model

class DeletePostModel {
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
