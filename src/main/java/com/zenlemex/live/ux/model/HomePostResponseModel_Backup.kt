/*
 * Holds a reply with a status, message, two counters and nullable lists of event and post beans,
 * laid out like HomePostResponseModel but with no suggestion status or list. Fields start as null
 * or 0, and @JvmField exposes status, message and both lists as public Java fields next to their
 * explicit accessors.
 */
package com.zenlemex.live.ux.model

import java.io.Serializable

class HomePostResponseModel_Backup {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
    var total_noti: Int = 0
    var total_msg: Int = 0
    @JvmField var event_result: List<EventResultBean>? = null
    @JvmField var result: List<ResultBean>? = null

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

    fun getResult(): List<ResultBean>? {
        return result
    }

    /**
     * Accepts only a non-null list, so clearing the posts means assigning null to the field
     * directly.
     */
    fun setResult(result: List<ResultBean>) {
        this.result = result
    }

    fun getEvent_result(): List<EventResultBean>? {
        return event_result
    }

    fun setEvent_result(event_result: List<EventResultBean>) {
        this.event_result = event_result
    }

    /**
     * Unlike HomePostResponseModel.EventResultBean, this one has no is_interested field, and every
     * value is a nullable String.
     */
    class EventResultBean {

        var id: String? = null
        var end_date: String? = null
        var address: String? = null
        var lng: String? = null
        var lat: String? = null
        var start_date: String? = null
        var total_checkin: String? = null
        var data_type: String? = null
        var image: String? = null
        var title: String? = null
        var profile_pic: String? = null
    }

    /**
     * Serializable with only String fields; it lacks event_name, event_interested,
     * interested_user_count, is_interested and event_user_pic from
     * HomePostResponseModel.ResultBean.
     */
    class ResultBean : Serializable {

        var post_type: String? = null
        var media_path: String? = null
        var data_type: String? = null
        var media: String? = null
        var is_like: String? = null
        var like: String? = null
        var username: String? = null
        var event_id: String? = null
        var comment: String? = null
        var created_at: String? = null
        var tumb_img: String? = null
        var media_type: String? = null
        var location: String? = null
        var status: String? = null
        var social_user: String? = null
        var updated_at: String? = null
        var user_id: String? = null
        var id: String? = null
        var width: String? = null
        var profile_pic: String? = null
        var description: String? = null
        var height: String? = null
        var event_title: String? = null
        var lat: String? = null
        var lng: String? = null
    }
}
