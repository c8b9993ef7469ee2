/*
 * Holds a login reply: nullable status and message Strings plus one nullable DataBean with the
 * user's details. @JvmField exposes each field directly, so the explicit getters and non-null
 * setters do not clash with generated ones.
 */
package com.zenlemex.live.ux.model

class LoginResponseModel {

    @JvmField var status: String? = null
    @JvmField var data: DataBean? = null
    @JvmField var message: String? = null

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

    fun getData(): DataBean? {
        return data
    }

    fun setData(data: DataBean) {
        this.data = data
    }

    /**
     * All ten details, mobile and dob included, are nullable Strings with no format enforced here,
     * so callers must handle null and parse any value they need as another type.
     */
    class DataBean {

        var name: String? = null
        var username: String? = null
        var email: String? = null
        var relationship_status: String? = null
        var dob: String? = null
        var address: String? = null
        var mobile: String? = null
        var id: String? = null
        var privacy: String? = null
        var profile_pic: String? = null
    }

}
