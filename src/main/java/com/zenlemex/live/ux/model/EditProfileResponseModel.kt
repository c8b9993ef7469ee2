/*
 * A plain mutable holder for a profile edit result: a status, a message and one nested record of
 * profile fields. Every value is nullable and stays null until something assigns it.
 */
package com.zenlemex.live.ux.model

class EditProfileResponseModel {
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
        var email: String? = null
        var name: String? = null
        var mobile: String? = null
        var address: String? = null
        var dob: String? = null
        var relationship_status: String? = null
        var description: String? = null
        var privacy: String? = null
        /**
         * This is typed Any?, unlike its String? siblings, so a reader must check its runtime type
         * before using it.
         */
        var profile_pic: Any? = null
    }
}
