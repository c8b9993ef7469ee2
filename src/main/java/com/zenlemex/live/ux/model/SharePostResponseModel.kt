package com.zenlemex.live.ux.model

/**
 * Both fields stay null until set, and the setters take non-null values, so neither can be reset.
 */
public class SharePostResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null

    public fun getStatus(): String? {
        return status
    }

    public fun setStatus(status: String) {
        this.status = status
    }

    public fun getMessage(): String? {
        return message
    }

    public fun setMessage(message: String) {
        this.message = message
    }
}
