/*
 * Holds a status, a message and one user record, all nullable and null until set; it only stores
 * values.
 */
package com.zenlemex.live.ux.model

class SignUpResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var data: DataBean? = null

    fun getStatus(): String? = status

    /**
     * The setter takes a non-null String, so the field can be cleared to null only by assigning it
     * directly.
     */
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
