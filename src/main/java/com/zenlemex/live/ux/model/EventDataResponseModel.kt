/*
 * Holds an event query result: a status, a price table split into daily, monthly and once-off
 * lists, and a list of event records. All values start as null. Nothing here ties an event's price
 * id or type to an entry in the table, so callers must do that matching.
 */
package com.zenlemex.live.ux.model

class EventDataResponseModel {
    @JvmField var status: String? = null
    /**
     * This stays null until it is assigned, and each of its three lists can also be null on its
     * own.
     */
    @JvmField var price_data: PriceDataBean? = null
    @JvmField var data: List<DataBean>? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getPrice_data(): PriceDataBean? = price_data

    fun setPrice_data(price_data: PriceDataBean) {
        this.price_data = price_data
    }

    fun getData(): List<DataBean>? = data

    fun setData(data: List<DataBean>) {
        this.data = data
    }

    class PriceDataBean {
        var daily: List<DailyBean>? = null
        var monthly: List<MonthlyBean>? = null
        var once_off: List<OnceOffBean>? = null

        /**
         * DailyBean, MonthlyBean and OnceOffBean share the same three String fields but are
         * separate types. One list cannot hold a mix of them without converting.
         */
        class DailyBean {
            var id: String? = null
            var title: String? = null
            var price: String? = null
        }

        class MonthlyBean {
            var id: String? = null
            var title: String? = null
            var price: String? = null
        }

        class OnceOffBean {
            var id: String? = null
            var title: String? = null
            var price: String? = null
        }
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
        var city: String? = null
        var country: String? = null
        var address: String? = null
        var start_date: String? = null
        var end_date: String? = null
        var event_price_id: String? = null
        var event_price_type: String? = null
        var status: String? = null
        var active_status: String? = null
        var created_at: String? = null
        var updated_at: String? = null
    }
}
