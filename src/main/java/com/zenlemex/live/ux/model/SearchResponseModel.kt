/*
 * Holds a status, a message and a list of DataBean records; only DataBean is Serializable, so a
 * single record can be serialized on its own while the outer object cannot.
 */
package com.zenlemex.live.ux.model

import java.io.Serializable

class SearchResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var data: List<DataBean>? = null

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getData(): List<DataBean>? {
        return data
    }

    fun setData(data: List<DataBean>) {
        this.data = data
    }

    class DataBean : Serializable{

        var id: String? = null
        var name: String? = null
        var username: String? = null
        var email: String? = null
        var profile_pic: String? = null
        var is_follow: String? = null
        var is_requested: String? = null
        /**
         * following and follower default to 0, while fields such as is_follow, is_requested and
         * chat_block stay nullable strings.
         */
        var following:Int = 0
        var follower:Int = 0
        var chat_block: String? = null
        var privacy: String? = null
    }
}
