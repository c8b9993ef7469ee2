/*
 * Carries a status, a message and a list of user entries, each with identity, picture and is_block
 * fields; the list and every field are null until assigned.
 */
package com.zenlemex.live.ux.model

class BlockUserResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var data: List<DataBean>? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    /**
     * Returns null, not an empty list, when no list was ever set.
     */
    fun getData(): List<DataBean>? = data

    fun setData(data: List<DataBean>) {
        this.data = data
    }

    class DataBean {
        var id: String? = null
        var name: String? = null
        var username: String? = null
        var email: String? = null
        var profile_pic: String? = null
        var is_block: String? = null
    }
}
