/*
 * Carries a status, a message and a list of comments with id, author name, author image and text;
 * unlike the add response it has no count, timestamp or commenter id.
 */
package com.zenlemex.live.ux.model

class CommentDeleteResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    /**
     * Null until set; getComments returns this same reference, not a copy.
     */
    @JvmField var comments: List<CommentsBean>? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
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
    }
}
