/*
 * Holds a status string and a nullable list of event entries. Each entry is a mutable holder of
 * nullable string fields plus one integer amount.
 */
package com.zenlemex.live.ux.model

@Suppress("PropertyName")
class EventMyResponseModel {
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
        var id: String? = null
        var title: String? = null
        var image: String? = null
        var start_date: String? = null
        var end_date: String? = null
        /**
         * Unlike the other entry fields this one is non-null, so an amount that is never assigned
         * reads as 0.
         */
        var event_amount: Int = 0
        var status: String? = null
        var event_price_type: String? = null
        var created_at: String? = null
        var updated_at: String? = null
    }
}
