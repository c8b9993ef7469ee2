/*
 * Holds an integer total, a status, a message and a list of DataBean records whose fields are all
 * nullable strings.
 */
package com.zenlemex.live.ux.model

class NotificationResponseModel {

    @JvmField var total_noti:Int = 0
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var data: List<DataBean>? = null

    fun getTotal_noti(): Int {
        return total_noti
    }

    fun setTotal_noti(total_noti: Int) {
        this.total_noti = total_noti
    }

    fun getStatus(): String? {
        return status
    }

    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getData(): List<DataBean>? {
        return data
    }

    fun setData(data: List<DataBean>) {
        this.data = data
    }

    class DataBean {

        var id: String? = null
        var user_id: String? = null
        var msg: String? = null
        var post_id: String? = null
        var is_type: String? = null
        var is_read: String? = null
        var created_at: String? = null
    }
}
