/*
 * Carries a status, a message and one user record with follower and following counts; the record
 * is Serializable, so it can be passed where Java serialization is needed.
 */
package com.zenlemex.live.ux.model

import java.io.Serializable

class AddFollowerResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var user_data: UserDataBean? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getUser_data(): UserDataBean? = user_data

    fun setUser_data(user_data: UserDataBean) {
        this.user_data = user_data
    }

    class UserDataBean : Serializable {
        var id: String? = null
        var email: String? = null
        var name: String? = null
        var username: String? = null
        var profile_pic: String? = null
        /**
         * Unlike the string fields, the counts are non-null Ints and read 0 when never assigned.
         */
        var follower: Int = 0
        var following: Int = 0
        var is_follow: String? = null
        var is_requested: String? = null
    }
}
