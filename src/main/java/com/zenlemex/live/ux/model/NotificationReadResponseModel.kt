/*
 * Holds a status and message pair, readable and writable through the fields or the matching get
 * and set methods.
 */
package com.zenlemex.live.ux.model

class NotificationReadResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }
}
