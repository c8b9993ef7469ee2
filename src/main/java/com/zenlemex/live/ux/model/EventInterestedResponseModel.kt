/*
 * A mutable holder for an event interest result: a status, a message and a user_interested string.
 * Each is null until set, and the setters accept only non-null strings.
 */
package com.zenlemex.live.ux.model

class EventInterestedResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var user_interested: String? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getUser_interested(): String? = user_interested

    fun setUser_interested(user_interested: String) {
        this.user_interested = user_interested
    }
}
