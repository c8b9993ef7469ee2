package com.zenlemex.live.ux.model

/**
 * Both fields stay null until set, and the setters never accept null.
 */
class ChangePasswordResponseModel {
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
