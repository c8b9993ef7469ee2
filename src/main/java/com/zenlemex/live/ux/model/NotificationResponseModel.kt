package com.zenlemex.live.ux.model

public class NotificationResponseModel {

    /**
     * Defaults to 0, so an unset total reads the same as a real zero.
     */
    @JvmField var total_noti:Int = 0
    @JvmField var status: String? = null
    @JvmField var message: String? = null
    @JvmField var data: List<DataBean>? = null

    public fun getTotal_noti(): Int {
        return total_noti
    }

    public fun setTotal_noti(total_noti: Int) {
        this.total_noti = total_noti
    }

    public fun getStatus(): String? {
        return status
    }

    public fun setStatus(status: String) {
        this.status = status
    }

    public fun getMessage(): String? {
        return message
    }

    public fun setMessage(message: String) {
        this.message = message
    }

    public fun getData(): List<DataBean>? {
        return data
    }

    public fun setData(data: List<DataBean>) {
        this.data = data
    }

    public class DataBean {

        public var id: String? = null
        public var user_id: String? = null
        public var msg: String? = null
        public var post_id: String? = null
        public var is_type: String? = null
        /**
         * The is_ flags are kept as text. Nothing here turns them into booleans, so callers
         * compare strings.
         */
        public var is_read: String? = null
        public var created_at: String? = null
    }
}
