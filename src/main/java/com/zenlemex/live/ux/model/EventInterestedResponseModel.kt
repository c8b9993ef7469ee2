package com.zenlemex.live.ux.model

class EventInterestedResponseModel {
    private var status: String? = null
    private var message: String? = null
    /**
     * Null until setUser_interested runs; it is text, not a Boolean, so compare it as a string.
     */
    private var user_interested: String? = null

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
