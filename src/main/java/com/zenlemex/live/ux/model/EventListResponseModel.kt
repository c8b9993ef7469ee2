/*
 * A mutable holder for an event listing: a status and a list of event records. Each record has a
 * location, distance, dates, a check-in total and a user_intrested value, all as nullable Strings.
 */
package com.zenlemex.live.ux.model

class EventListResponseModel {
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
        var image: String? = null
        var user_intrested: String? = null
        var user_img: String? = null
        /**
         * Like lat and lng, this is a String, so sorting by distance needs parsing first, because
         * string order puts "10" before "9".
         */
        var distance: String? = null
        var lat: String? = null
        var lng: String? = null
        var address: String? = null
        var start_date: String? = null
        var end_date: String? = null
        var created_at: String? = null
        var total_checkin: String? = null
    }
}
