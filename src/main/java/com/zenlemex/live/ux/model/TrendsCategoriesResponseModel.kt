/*
 * Holds a status and a list of categories, storing values without checking them.
 */
package com.zenlemex.live.ux.model

class TrendsCategoriesResponseModel {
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

    /**
     * Each entry keeps image and base_image as separate nullable strings; all fields start null.
     */
    class DataBean {
        var id: String? = null
        var name: String? = null
        var title: String? = null
        var description: String? = null
        var image: String? = null
        var base_image: String? = null
    }
}
