/*
 * Holds a status and one price block that groups three lists of plans: once-off, monthly and
 * daily. Each entry has an id, a title and a price.
 */
package com.zenlemex.live.ux.model

class EventPriceResponseModel {
    @JvmField var status: String? = null
    @JvmField var data: DataBean? = null

    fun getStatus(): String? = status

    fun setStatus(status: String) {
        this.status = status
    }

    fun getData(): DataBean? = data

    fun setData(data: DataBean) {
        this.data = data
    }

    class DataBean {
        /**
         * Each list stays null until it is set. The three lists use separate nested types whose
         * fields are identical.
         */
        var once_off: List<OnceOffBean>? = null
        var monthly: List<MonthlyBean>? = null
        var daily: List<DailyBean>? = null

        class OnceOffBean {
            var id: String? = null
            var title: String? = null
            /**
             * The price is kept as a string, so any arithmetic on it needs parsing by the caller.
             */
            var price: String? = null
        }

        class MonthlyBean {
            var id: String? = null
            var title: String? = null
            var price: String? = null
        }

        class DailyBean {
            var id: String? = null
            var title: String? = null
            var price: String? = null
        }
    }
}
