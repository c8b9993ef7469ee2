/*
 * Carries a status, a message and a single contact record, not a list, with id, mobile, address
 * and email strings; every value is null until set.
 */
package com.zenlemex.live.ux.model

class EditContactInfoResponseModel {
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

    fun setData(data: DataBean) {
        this.data = data
    }

    class DataBean {
        var id: String? = null
        var mobile: String? = null
        var address: String? = null
        var email: String? = null
    }
}
