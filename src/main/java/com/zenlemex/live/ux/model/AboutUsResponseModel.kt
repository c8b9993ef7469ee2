/*
 * Carries a status string and a list of title and content entries; each field stays null until
 * something assigns it.
 */
package com.zenlemex.live.ux.model

class AboutUsResponseModel {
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
        var title: String? = null
        var content: String? = null
    }
}
