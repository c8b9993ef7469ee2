/*
 * A Retrofit callback for the notification-read request that takes in the outcome without acting
 * on it. Neither a response nor a failure reaches any listener.
 */
package com.zenlemex.live.ux.intractorImpl

import com.zenlemex.live.ux.model.NotificationReadResponseModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationReadCallback : Callback<NotificationReadResponseModel> {
    override fun onResponse(
        call: Call<NotificationReadResponseModel>?,
        response: Response<NotificationReadResponseModel>?
    ) {
        // The outcome of the read request is not used
        response!!.isSuccessful
    }

    override fun onFailure(call: Call<NotificationReadResponseModel>?, t: Throwable?) {

    }

}
