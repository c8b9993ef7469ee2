/*
 * Holds a comment-list response shaped like the sample below: nullable string status, message and
 * count, plus a list of CommentsBean entries, all null until set.
 */
package com.zenlemex.live.modal

class PostCommentModel {
    /**
     * status : 200
     * comments : [{"comment":"gfhfgh","id":"1","user_name":"","user_image":""},{"comment":"gfhfgh","id":"1","user_name":"","user_image":""}]
     * message : success
     * comment_count : 2
     */

    var status: String? = null
    var message: String? = null
    /**
     * A String rather than an Int, and nothing here keeps it equal to comments.size.
     */
    var comment_count: String? = null
    var comments: List<CommentsBean>? = null

    class CommentsBean {
        /**
         * comment : gfhfgh
         * id : 1
         * user_name :
         * user_image :
         */

        var comment: String? = null
        var id: String? = null
        var user_name: String? = null
        var user_image: String? = null
    }
}
