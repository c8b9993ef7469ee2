package com.zenlemex.live.ux.model

public class PostDetailsResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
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

        public var id: String? = null
        public var location: String? = null
        public var user_id: String? = null
        public var description: String? = null
        public var media: String? = null
        public var media_type: String? = null
        public var media_path: String? = null
        public var lat: String? = null
        public var lng: String? = null
        public var created_at: String? = null
        public var updated_at: String? = null
        public var status: String? = null
        public var event_id: String? = null
        public var post_type: String? = null
        public var username: String? = null
        public var profile_pic: String? = null
        public var social_user: String? = null
        /**
         * comment is an Int (0 when unset) and is separate from the comments list below. Nothing
         * here keeps the two consistent.
         */
        public var comment:Int = 0
        public var is_like: String? = null
        /**
         * like defaults to 0 while is_like is a String. Neither is derived from the other.
         */
        public var like:Int = 0
        /**
         * width and height are held as Strings, so any arithmetic needs parsing first.
         */
        public var width: String? = null
        public var height: String? = null
        public var comments: List<CommentsBean>? = null

        public class CommentsBean {

            public var id: String? = null
            public var comment_user_id: String? = null
            public var user_name: String? = null
            public var user_image: String? = null
            /**
             * Here comment is a String, unlike the Int comment on ResultBean.
             */
            public var comment: String? = null
            public var created_at: String? = null
        }
    }
}
