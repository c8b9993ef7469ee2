/*
 * Holds a status, a message and a list of suggested users, each with profile fields and follow
 * state; it stores values without checking them.
 */
package com.zenlemex.live.ux.model

class SuggestionResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var userData: List<UserDataBean>? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getUserData(): List<UserDataBean>? = userData

    fun setUserData(userData: List<UserDataBean>) {
        this.userData = userData
    }

    class UserDataBean {
        var id: String? = null
        var name: String? = null
        var username: String? = null
        var email: String? = null
        var profile_pic: String? = null
        var privacy: String? = null
        var follower_name: String? = null
        /**
         * Follow flags are strings, not Booleans, and hold "false" until something assigns them.
         */
        var is_requested: String? = "false"
        var is_follow: String? = "false"
    }
}
