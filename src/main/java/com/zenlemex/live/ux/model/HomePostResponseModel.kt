/*
 * Holds one home-feed reply: a status and message, two counters, and three nullable lists of
 * nested beans for events, posts and suggested users. Every field starts as null or 0, so a value
 * that is never filled in reads back that way, and callers must null-check each list before
 * iterating it. The String and list fields are public Java fields through @JvmField, with
 * hand-written get/set pairs beside them, while total_noti and total_msg use Kotlin's generated
 * accessors.
 */
package com.zenlemex.live.ux.model

import java.io.Serializable

class HomePostResponseModel {

    @JvmField var status: String? = null
    @JvmField var message: String? = null
    /**
     * Plain property, so Kotlin generates getTotal_noti/setTotal_noti; 0 is what callers get when
     * nothing sets it.
     */
    var total_noti: Int = 0
    var total_msg: Int = 0
    @JvmField var event_result: List<EventResultBean>? = null
    @JvmField var result: List<ResultBean>? = null
    @JvmField var suggestion_status: String? = null
    @JvmField var suggestion_list: List<SuggestionListBean>? = null

    fun getStatus(): String? {
        return status
    }

    /**
     * Like every setter in this class, it takes a non-null value, so resetting a field to null has
     * to go through the field itself.
     */
    fun setStatus(status: String) {
        this.status = status
    }

    fun getMessage(): String? {
        return message
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun getSuggestion_status(): String? {
        return suggestion_status
    }

    fun setSuggestion_status(suggestion_status: String) {
        this.suggestion_status = suggestion_status
    }

    fun getResult(): List<ResultBean>? {
        return result
    }

    fun setResult(result: List<ResultBean>) {
        this.result = result
    }

    fun getEvent_result(): List<EventResultBean>? {
        return event_result
    }

    fun setEvent_result(event_result: List<EventResultBean>) {
        this.event_result = event_result
    }

    fun getSuggestion_list(): List<SuggestionListBean>? {
        return suggestion_list
    }

    fun setSuggestion_list(suggestion_list: List<SuggestionListBean>) {
        this.suggestion_list = suggestion_list
    }

    /**
     * Every value, dates and coordinates included, is a nullable String, so turning lat, lng or
     * the dates into numbers or times is left to the reader.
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
        var is_interested: String? = null
        var profile_pic: String? = null
    }

    /**
     * Implements Serializable and holds only String fields, so Java serialization can write the
     * whole object; EventResultBean and SuggestionListBean do not implement it.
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
        var event_name:String? = null
        var event_interested:String? = null
        var lat: String? = null
        var lng: String? = null
        var interested_user_count: String? = null

        var is_interested: String? = null
        var event_user_pic: String? = null
    }


    /**
     * No Serializable here, unlike ResultBean, so instances cannot go through Java serialization.
     */
    class SuggestionListBean{

        var id: String? = null
        var username: String? = null
        var email: String? = null
        var profile_pic: String? = null
        var privacy: String? = null
        var name: String? = null
        var follower_name: String? = null
    }

}
