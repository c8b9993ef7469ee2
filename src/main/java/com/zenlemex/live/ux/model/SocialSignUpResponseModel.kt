/*
 * Holds a status, a message and a single user record with the same fields as the sign-up data, all
 * nullable and empty until assigned.
 */
package com.zenlemex.live.ux.model

class SocialSignUpResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var data: DataBean? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getData(): DataBean? = data

    fun setData(data: DataBean) {
        this.data = data
    }

    class DataBean {

        var id: String? = null
        var name: String? = null
        var username: String? = null
        var email: String? = null
        var mobile: String? = null
        var dob: String? = null
        var relationship_status: String? = null
        var address: String? = null
        var profile_pic: String? = null
        var privacy: String? = null
    }
}
