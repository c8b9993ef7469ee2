/*
 * Holds a status, a message and a nullable list of user entries. Each entry keeps every field,
 * including the is_follow and is_requested flags, as a nullable string.
 */
package com.zenlemex.live.ux.model

@Suppress("PropertyName")
class FollowerUserResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var result: List<ResultBean>? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getResult(): List<ResultBean>? = result

    fun setResult(result: List<ResultBean>) {
        this.result = result
    }

    class ResultBean {
        var id: String? = null
        var user_id: String? = null
        var follower_id: String? = null
        var name: String? = null
        var username: String? = null
        var email: String? = null
        var profile_pic: String? = null
        /**
         * These flags are strings, not booleans, so callers compare their text rather than test
         * them as true or false.
         */
        var is_follow: String? = null
        var is_requested: String? = null
    }
}
