/*
 * Carries a status, a message and a result list of users with id, name, username, picture and
 * is_blocked; all values stay null until set.
 */
package com.zenlemex.live.ux.model

class CheckInUserResponseModel {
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

    /**
     * Its fields are ordinary Kotlin properties, so Java sees getters and setters rather than
     * public fields.
     */
    class ResultBean {
        var user_id: String? = null
        var name: String? = null
        var username: String? = null
        var profile_pic: String? = null
        var is_blocked: String? = null
    }
}
