/*
 * Holds the parsed answer of user_post as mutable beans whose field names match the answer's keys.
 * UserDataBean is Serializable so it can travel as an Intent extra, as in the "user_message" extra
 * the chat screen is opened with. Flags such as is_follow, is_requested and is_like are kept as
 * strings rather than booleans. They are exposed as fields with hand-written accessor functions.
 */
package com.zenlemex.live.ux.model

import java.io.Serializable

/**
 * Answer of user_post: the profile owner in user_data, their posts in result.
 */
class UserPostResponseModel {
    var status: String? = null
    var message: String? = null
    var user_data: UserDataBean? = null
    var result: List<ResultBean>? = null

    /**
     * is_follow and is_requested are "true"/"false" as seen by the viewer.
     */
    class UserDataBean : Serializable {
        var id: String? = null
        var name: String? = null
        var username: String? = null
        var email: String? = null
        var profile_pic: String? = null
        var privacy: String? = null
        var chat_block: String? = null
        /**
         * Start at 0, so a profile whose counts never get set reads as having no followers.
         */
        var followers: Int = 0
        var following: Int = 0
        @JvmField var is_follow: String? = null
        @JvmField var is_requested: String? = null

        fun is_follow(): String? = is_follow

        fun set_follow(is_follow: String?) {
            this.is_follow = is_follow
        }

        fun is_requested(): String? = is_requested

        fun set_requested(is_requested: String?) {
            this.is_requested = is_requested
        }
    }

    class ResultBean {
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
        var event_id: String? = null
        var post_type: String? = null
        var username: String? = null
        var profile_pic: String? = null
        var social_user: String? = null
        var event_title: String? = null
        var width: String? = null
        var height: String? = null
        var comment: Int = 0
        @JvmField var like: Int = 0
        @JvmField var is_like: String? = null

        fun setLike(like: Int) {
            this.like = like
        }

        fun is_like(): String? = is_like

        fun set_like(is_like: String?) {
            this.is_like = is_like
        }
    }
}
