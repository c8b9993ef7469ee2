package com.zenlemex.live.common

import android.app.ActivityManager
import android.content.Context
import android.media.RingtoneManager

/**
 * Sound and foreground checks for incoming push messages.
 */
class NotificationUtils(private val context: Context) {

    fun playNotificationSound() {
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        RingtoneManager.getRingtone(context, uri)?.play()
    }

    companion object {
        /** True unless one of this app's processes is in the foreground. */
        fun isAppIsInBackground(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            return manager.runningAppProcesses.orEmpty().none {
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && it.pkgList.contains(context.packageName)
            }
        }
    }
}
