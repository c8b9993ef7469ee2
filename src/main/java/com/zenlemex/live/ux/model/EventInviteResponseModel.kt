package com.zenlemex.live.ux.model

/**
 * Status and message only; both stay null until set.
 */
class EventInviteResponseModel {
    private var status: String? = null
    private var message: String? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }
}
