package com.zenlemex.live.ux.model

public class PostLikesResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
    /**
     * result stays null until set, and null and an empty list remain distinct states.
     */
    @JvmField var result: List<ResultBean>? = null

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

    public fun getResult(): List<ResultBean>? {
        return result
    }

    public fun setResult(result: List<ResultBean>) {
        this.result = result
    }

    public class ResultBean {

        public var user_id: String? = null
        public var username: String? = null
        public var name: String? = null
        public var profile_pic: String? = null
        /**
         * is_blocked is a String, not a boolean, so callers compare its text.
         */
        public var is_blocked: String? = null
    }
}
