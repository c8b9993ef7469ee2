/*
 * A mutable holder for event details: a status and a list of event records. Each record carries
 * the user's name, email and phone, a location, start and end dates and a check-in total, all as
 * nullable Strings.
 */
package com.zenlemex.live.ux.model

class EventDetailsResponseModel {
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
        var user_id: String? = null
        var user_name: String? = null
        var user_email: String? = null
        var user_phone: String? = null
        var image: String? = null
        var user_intrested: String? = null
        var user_img: String? = null
        var lat: String? = null
        var lng: String? = null
        var address: String? = null
        var start_date: String? = null
        var end_date: String? = null
        /**
         * The count is a String, so it must be parsed before any arithmetic.
         */
        var total_checkin: String? = null
        var created_at: String? = null
    }
}
