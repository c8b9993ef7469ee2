/*
 * Keeps one Retrofit instance for the app's web service. It is built on the first read of client
 * and returned unchanged after that. Its OkHttpClient shares a disk response cache and waits up to
 * 100 seconds to connect, read or write.
 */
package com.zenlemex.live.api

import android.os.Handler
import android.os.Looper

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Api {
    companion object {
        // The system property "zenlemex.api" points the app at another server, e.g. the stand-in.
        private val BASE_URL = System.getProperty("zenlemex.api", "https://service.example/staging/webservices/index-1.2.php/")
        private var retrofit: Retrofit? = null
                /**
                 * 10 * 1024 * 1024 = 10,485,760 bytes, the most the response cache may hold on
                 * disk.
                 */
                private var cacheSize = 10 * 1024 * 1024L
                private val cacheLocal = File("/var/tmp/okhttp")
                private val cache = Cache(cacheLocal, cacheSize)

        val client: Retrofit
            get() {
                val client = OkHttpClient.Builder()
                        .cache(cache)
                        .connectTimeout(100, TimeUnit.SECONDS)
                        .readTimeout(100, TimeUnit.SECONDS)
                        .writeTimeout(100, TimeUnit.SECONDS).build()
                // Only the first read builds Retrofit, so the base URL, client and converter
                // chosen then stay for the rest of the process.
                if (retrofit == null) {
                    retrofit = Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .client(client)
                            // Answers reach the screens on the main thread, also where the JVM is not Android's.
                            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()

                }
                return retrofit!!
            }
    }
}
