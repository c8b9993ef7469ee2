package com.zenlemex.live.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.zenlemex.live.R
import com.zenlemex.live.common.NotificationUtils
import com.zenlemex.live.ux.activity.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Random

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val TAG = "MyFirebaseMsgService"

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.d("notification", remoteMessage.notification!!.body ?: "")
        }

        // Build a local notification from the data payload.
        if (remoteMessage.data != null && !remoteMessage.data.isEmpty()) {
            // Without a post_id key, "11" is still passed on to HomeActivity as POST_ID.
            val post_id = remoteMessage.data["post_id"] ?: "11"
            val notification_title = "Check-In"

            // The data "title" becomes the notification body text, while the shown title is always
            // "Check-In".
            val notification_description = remoteMessage.data["title"] ?: ""

            sendNotification(post_id, notification_title, notification_description)
        }
    }


    /**
     * Acts only while the app is in the foreground: it broadcasts the message locally and plays a
     * sound; in the background it does nothing.
     */
    private fun handleNotification(message: String) {
        if (!NotificationUtils.isAppIsInBackground(applicationContext)) {
            // app is in foreground, broadcast the push message
            val pushNotification = Intent()
            pushNotification.putExtra("message", message)
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification)

            // play notification sound
            val notificationUtils = NotificationUtils(applicationContext)
            notificationUtils.playNotificationSound()
        }
    }

    private fun sendNotification(post_id: String, messageTitle: String?, messageBody: String?) {
        val intent = Intent(this, HomeActivity::class.java)
        // NEW_TASK with CLEAR_TASK clears any existing task, so a tap starts HomeActivity fresh
        // with the extras below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("POST_ID", post_id)
        intent.putExtra("ACTION", "NOTIFICATION")
        // FLAG_ONE_SHOT lets this PendingIntent fire only once. A random ID in 0..999 normally
        // gives each message its own notification, and as request code its own PendingIntent and
        // extras, instead of replacing the previous one.
        val notificationId = Random().nextInt(1000)
        val pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT)

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_notification_small)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        // A null body or title is shown as empty text.
        notificationBuilder.setContentText(messageBody ?: "")
        notificationBuilder.setContentTitle(messageTitle ?: "")

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build())
    }
}
