/*
 * Holds a status and a message. The @Suppress annotation only silences the property-naming
 * inspection and has no effect at runtime.
 */
package com.zenlemex.live.ux.model

@Suppress("PropertyName")
class ForgotResponseModel {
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
