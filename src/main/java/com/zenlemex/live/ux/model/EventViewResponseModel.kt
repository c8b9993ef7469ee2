/*
 * Wraps a status and a message. The setters take only non-null strings, so setting either value
 * back to null has to go through the public field.
 */
package com.zenlemex.live.ux.model

@Suppress("PropertyName")
class EventViewResponseModel {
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
