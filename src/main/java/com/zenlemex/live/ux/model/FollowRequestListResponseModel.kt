/*
 * Holds a status, a message and a nullable list of entries, each carrying ids, names, a profile
 * picture and an email.
 */
package com.zenlemex.live.ux.model

@Suppress("PropertyName")
class FollowRequestListResponseModel {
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
        var follower_id: String? = null
        var name: String? = null
        var username: String? = null
        /**
         * email is typed Any?, so it takes whatever value is assigned, and callers must check its
         * type before treating it as text.
         */
        var email: Any? = null
        var profile_pic: String? = null
    }
}
