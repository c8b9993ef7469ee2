/*
 * Holds a status, a message and a list of users, each with its own list of posts, as mutable
 * fields. Nothing here checks or computes values, so callers fill it and read it back.
 */
package com.zenlemex.live.ux.model

class ShareUserResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var result: List<ResultBean>? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getResult(): List<ResultBean>? = result

    fun setResult(result: List<ResultBean>) {
        this.result = result
    }

    class ResultBean {
        var id: String? = null
        var name: String? = null
        var username: String? = null
        var profile_pic: String? = null
        var post: List<PostBean>? = null

        class PostBean {
            var post_id: String? = null
            var id: String? = null
            var location: String? = null
            var user_id: String? = null
            var description: String? = null
            var media: String? = null
            var media_type: String? = null
            var media_path: String? = null
            var lat: String? = null
            var lng: String? = null
            var created_at: String? = null
            var updated_at: String? = null
            var status: String? = null
            var username: String? = null
            var profile_pic: String? = null
            var social_user: String? = null
            /**
             * Only comment and like are Int, and they start at 0; every other post field, lat and
             * width included, is a nullable String.
             */
            var comment = 0
            var is_like: String? = null
            var like = 0
            var width: String? = null
            var height: String? = null
        }
    }
}
