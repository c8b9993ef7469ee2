/*
 * Carries a status, a message and one record pairing an id with a profile_pic string; all three
 * top-level fields start as null.
 */
package com.zenlemex.live.ux.model

class EditProfilePicResponseModel {
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var data: DataBean? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? = message

    fun setMessage(message: String) {
        this.message = message
    }

    fun getData(): DataBean? = data

    /**
     * Takes a non-null record, so clearing data back to null needs a direct field assignment.
     */
    fun setData(data: DataBean) {
        this.data = data
    }

    class DataBean {
        var id: String? = null
        var profile_pic: String? = null
    }
}
