/*
 * Logs each refreshed Firebase Instance ID token and hands it to sendRegistrationToServer.
 */
package com.zenlemex.live.fcm

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {

    private val TAG = "MyFirebaseIIDService"

    override fun onTokenRefresh() {

        // Get updated InstanceID token.
        val refreshedToken = FirebaseInstanceId.getInstance().token
        // A null token makes !! throw NullPointerException here, so nothing reaches
        // sendRegistrationToServer.
        Log.d(TAG, "Refreshed token: " + refreshedToken!!)

        sendRegistrationToServer(refreshedToken)
    }

    private fun sendRegistrationToServer(token: String?) {
    }
}
