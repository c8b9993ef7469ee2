/*
 * Application class that builds a Socket.IO client when the app object is constructed and then
 * sets up Facebook analytics and EmojiCompat in onCreate. The socket address comes from the
 * zenlemex.socket system property, with a built-in default. Before onCreate runs,
 * attachBaseContext installs MultiDex so that classes in secondary dex files can load. Other code
 * reads the socket through a public getter, while only this class can assign it.
 */
package com.zenlemex.live

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.support.text.emoji.EmojiCompat
import android.support.text.emoji.FontRequestEmojiCompatConfig
import android.support.text.emoji.bundled.BundledEmojiCompatConfig
import android.support.v4.provider.FontRequest
import android.util.Log

import com.zenlemex.live.common.Utility
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

import io.socket.client.IO
import io.socket.client.Socket

import java.net.URISyntaxException

class App : MultiDexApplication() {

    companion object {
        const val TAG = "EmojiCompatApplication"
        private const val USE_BUNDLED_EMOJI = true
    }

    /**
     * Stays null if the address fails to parse as a URI, so callers must null-check it before use.
     */
    var socket: Socket? = null
        private set

    init {
        // Runs during construction, before attachBaseContext and onCreate, so the client exists as
        // soon as the app object does.
        try {
            socket = IO.socket(System.getProperty("zenlemex.socket", "http://socket.example:8080/"))
        } catch (e: URISyntaxException) {
            Utility.e(TAG, e.message.toString())
        }

    }

    override fun onCreate() {
        super.onCreate()

        FacebookSdk.sdkInitialize(applicationContext)
        AppEventsLogger.activateApp(this)

        val config: EmojiCompat.Config
        // Chooses where the emoji font comes from: the copy bundled in the app, or one fetched
        // through a FontRequest.
        if (USE_BUNDLED_EMOJI) {
            config = BundledEmojiCompatConfig(applicationContext)
        } else {
            // Use the Downloadable Font for EmojiCompat
            val fontRequest = FontRequest(
                    "com.google.android.gms.fonts",
                    "com.google.android.gms",
                    "Noto Color Emoji Compat",
                    R.array.com_google_android_gms_fonts_certs)
            config = FontRequestEmojiCompatConfig(applicationContext, fontRequest)
                    .setReplaceAll(true)
                    .registerInitCallback(object : EmojiCompat.InitCallback() {
                        override fun onInitialized() {
                            Log.i(TAG, "EmojiCompat initialized")
                        }

                        override fun onFailed(throwable: Throwable?) {
                            Log.e(TAG, "EmojiCompat initialization failed", throwable)
                        }
                    })
        }

        // EmojiCompat must be initialised with the chosen config before any emoji-aware widget
        // uses it.
        EmojiCompat.init(config)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)

        MultiDex.install(this)

    }


}
