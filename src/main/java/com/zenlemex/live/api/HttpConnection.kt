/*
 * Fetches the text at a URL with a blocking HttpURLConnection and returns it as one string; any
 * failure is logged and passed on to the caller.
 */
package com.zenlemex.live.api

import android.annotation.SuppressLint
import android.util.Log

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class HttpConnection {
    /**
     * A method to download json data from url
     */
    @Throws(IOException::class)
    @SuppressLint("LongLogTag")
    fun readUrl(mapsApiDirectionsUrl: String): String {
        // Set only after the whole body is read; on any failure the method throws instead of
        // returning it.
        var data = ""
        var iStream: InputStream? = null
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(mapsApiDirectionsUrl)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connect()
            iStream = urlConnection.inputStream
            val br = BufferedReader(InputStreamReader(iStream))
            val sb = StringBuffer()
            var line: String? = br.readLine()
            // Lines are appended without their line breaks, so a multi-line body comes back joined
            // into one line.
            while (line != null) {
                sb.append(line)
                line = br.readLine()
            }
            data = sb.toString()
            br.close()
        } catch (e: Exception) {
            Log.d("Exception while reading url", e.toString())
            throw e
        } finally {
            // Closing the stream and disconnecting run whether reading succeeded or threw.
            iStream?.close()
            urlConnection?.disconnect()
        }
        return data
    }
}
