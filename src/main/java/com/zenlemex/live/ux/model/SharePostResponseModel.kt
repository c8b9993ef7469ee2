/*
 * Holds a status and a message; the setters refuse null, yet assigning the public fields directly
 * can set them null.
 */
package com.zenlemex.live.ux.model

class SharePostResponseModel {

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
