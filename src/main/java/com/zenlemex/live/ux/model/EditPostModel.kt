/*
 * Carries only a status and a message string, each null until a setter or direct assignment fills
 * it.
 */
package com.zenlemex.live.ux.model

class EditPostModel {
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
