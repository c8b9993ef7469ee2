/*
 * Carries a status, a message, a list of comments and a comment count; comment_count is a string,
 * not a number, so callers must parse it themselves.
 */
package com.zenlemex.live.ux.model

class CommentAddResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var comments: List<CommentsBean>? = null
    /**
     * Nothing here ties this count to the size of the comments list; the two are set
     * independently.
     */
    @JvmField var comment_count: String? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getComment_count(): String? = comment_count

    fun setComment_count(comment_count: String) {
        this.comment_count = comment_count
    }

    fun getComments(): List<CommentsBean>? = comments

    fun setComments(comments: List<CommentsBean>) {
        this.comments = comments
    }

    class CommentsBean {
        var id: String? = null
        var user_name: String? = null
        var user_image: String? = null
        var comment: String? = null
        /**
         * Kept as a plain string; no date parsing happens in this class.
         */
        var created_at: String? = null
        var comment_user_id: String? = null
    }
}
