package com.zenlemex.live

import android.os.Looper
import com.zenlemex.stub.WebService
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The web service stand-in, started once on a free loopback port; the app is pointed at it by
 * its "zenlemex.api" setting.
 */
object StandIn {
    val service: WebService = WebService(0).start().also { System.setProperty("zenlemex.api", it.baseUrl()) }

    /** Runs the main looper until the condition holds, while the app's requests are answered. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Calls the stand-in directly, as another device would, and returns its JSON answer. */
    fun call(mode: String, vararg params: Pair<String, String>): String {
        val query = params.joinToString("") { "&" + it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
        val connection = URL(service.baseUrl() + "?mode=" + mode + query).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        return connection.inputStream.bufferedReader().readText()
    }

    private var count = 0

    /** A new account's e-mail, username and password, signed up through the service. */
    fun signUp(): Triple<String, String, String> {
        val username = "user" + System.nanoTime() % 1_000_000_000 + ++count
        val account = Triple("$username@example.com", username, "secret1")
        call("signup", "name" to "Test User", "username" to username, "email" to account.first, "password" to account.third)
        return account
    }
}
