/*
 * Holds a status, a message and a list of ResultBean records, each a flat set of five nullable
 * strings.
 */
package com.zenlemex.live.ux.model

class PostLikesResponseModel {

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

        var user_id: String? = null
        var username: String? = null
        var name: String? = null
        var profile_pic: String? = null
        /**
         * is_blocked is text, not Boolean, so callers must compare it against whatever string
         * values the data uses.
         */
        var is_blocked: String? = null
    }
}
