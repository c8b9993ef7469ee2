/*
 * Carries a status and a list of contact entries holding name, email, address and phone number,
 * all strings that stay null until set.
 */
package com.zenlemex.live.ux.model

class ContactUsResponseModel {
    @JvmField var status: String? = null
    @JvmField var data: List<DataBean>? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getData(): List<DataBean>? = data

    fun setData(data: List<DataBean>) {
        this.data = data
    }

    class DataBean {
        var name: String? = null
        var email: String? = null
        var address: String? = null
        var phone_no: String? = null
    }
}
