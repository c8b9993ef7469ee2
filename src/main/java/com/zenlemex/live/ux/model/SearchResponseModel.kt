package com.zenlemex.live.ux.model

import java.io.Serializable

public class SearchResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var data: List<DataBean>? = null

    public fun getStatus(): String? {
        return status
    }

    public fun setStatus(status: String) {
        this.status = status
    }

    public fun getMessage(): String? {
        return message
    }

    public fun setMessage(message: String) {
        this.message = message
    }

    public fun getData(): List<DataBean>? {
        return data
    }

    public fun setData(data: List<DataBean>) {
        this.data = data
    }

    /**
     * Only DataBean implements Serializable. SearchResponseModel itself does not, so single
     * entries can be serialized but the whole response cannot.
     */
    public class DataBean : Serializable{

        public var id: String? = null
        public var name: String? = null
        public var username: String? = null
        public var email: String? = null
        public var profile_pic: String? = null
        public var is_follow: String? = null
        public var is_requested: String? = null
        /**
         * following and follower default to 0, unlike the nullable String fields.
         */
        public var following:Int = 0
        public var follower:Int = 0
        public var chat_block: String? = null
        public var privacy: String? = null
    }
}
