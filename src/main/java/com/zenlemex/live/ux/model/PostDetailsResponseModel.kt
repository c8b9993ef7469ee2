/*
 * Holds a status, a message and a list of ResultBean records, each with string fields, two integer
 * fields and a nested list of CommentsBean entries.
 */
package com.zenlemex.live.ux.model

class PostDetailsResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var result: List<ResultBean>? = null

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

    fun getResult(): List<ResultBean>? {
        return result
    }

    fun setResult(result: List<ResultBean>) {
        this.result = result
    }

    class ResultBean {

        var id: String? = null
        var location: String? = null
        var user_id: String? = null
        var description: String? = null
        var media: String? = null
        var media_type: String? = null
        var media_path: String? = null
        /**
         * Coordinates and, below, width and height are kept as strings, so any caller doing
         * arithmetic must parse them and handle null or malformed text.
         */
        var lat: String? = null
        var lng: String? = null
        var created_at: String? = null
        var updated_at: String? = null
        var status: String? = null
        var event_id: String? = null
        var post_type: String? = null
        var username: String? = null
        var profile_pic: String? = null
        var social_user: String? = null
        /**
         * Unlike the string fields, comment and like default to 0, so an unset value reads as zero
         * rather than null.
         */
        var comment:Int = 0
        var is_like: String? = null
        var like:Int = 0
        var width: String? = null
        var height: String? = null
        var comments: List<CommentsBean>? = null

        class CommentsBean {

            var id: String? = null
            var comment_user_id: String? = null
            var user_name: String? = null
            var user_image: String? = null
            var comment: String? = null
            var created_at: String? = null
        }
    }
}
