/*
 * Holds the three nullable String fields of a like reply, status, is_like and message, each a
 * public @JvmField field with an explicit getter and a setter that only takes non-null values.
 */
package com.zenlemex.live.ux.model

class LikePostResponseModel {

    @JvmField var status: String? = null
    @JvmField var is_like: String? = null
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

    fun getIs_like(): String? {
        return is_like
    }

    fun setIs_like(is_like: String) {
        this.is_like = is_like
    }
}
