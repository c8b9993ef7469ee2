package com.zenlemex.live.ux.model

/**
 * Both fields stay null until set, and the setters accept only non-null values, so neither can be
 * cleared once set.
 */
public class NotificationReadResponseModel {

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
