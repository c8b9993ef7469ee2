/*
 * A mutable holder for an event booking result: a status, a message and one nested booking record.
 * Every field in that record, including the coordinates and timestamps, is a nullable String left
 * null until assigned.
 */
package com.zenlemex.live.ux.model

class EventBookResponseModel {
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
        var title: String? = null
        var user_id: String? = null
        var image: String? = null
        var name: String? = null
        var phone: String? = null
        var email: String? = null
        var lat: String? = null
        var lng: String? = null
        var address: String? = null
        var event_price_id: String? = null
        var event_price_type: String? = null
        var created_at: String? = null
        var updated_at: String? = null
    }
}
