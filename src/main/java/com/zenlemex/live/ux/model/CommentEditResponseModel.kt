/*
 * Carries a status, a message and a list of comments; each entry has the same four fields as in
 * the delete response: id, user name, user image and text.
 */
package com.zenlemex.live.ux.model

class CommentEditResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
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
