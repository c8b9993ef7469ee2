/*
 * Holds a status and a message, readable either through the @JvmField fields or through the
 * matching getters.
 */
package com.zenlemex.live.ux.model

@Suppress("PropertyName")
class FollowAcceptResponseModel {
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
