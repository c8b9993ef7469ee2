package com.zenlemex.live

import android.os.Looper
import com.zenlemex.stub.WebService
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The web service and chat stand-ins, started once on free loopback ports; the app is pointed at
 * them by its "zenlemex.api" and "zenlemex.socket" settings (the socket one is read when the
 * application object is made).
 */
object StandIn {
    val service: WebService = WebService(0, 0).start().also {
        System.setProperty("zenlemex.api", it.baseUrl())
        System.setProperty("zenlemex.socket", it.chatUrl())
    }

    /** Runs the main looper until the condition holds, while the app's requests are answered. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the action while the web service answers every call 503, then lets it answer again. */
    fun whileUnavailable(action: () -> Unit) {
        service.unavailable = true
        try {
            action()
        } finally {
            service.unavailable = false
        }
    }

    /** Calls the stand-in directly, as another device would, and returns its JSON answer. */
    fun call(mode: String, vararg params: Pair<String, String>): String = upload(mode, emptyMap(), *params)

    /** A call with file parts, sent as multipart/form-data as the app sends them; without, a form. */
    fun upload(mode: String, files: Map<String, Pair<String, ByteArray>>, vararg params: Pair<String, String>): String {
        val query = params.joinToString("") { "&" + it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }
        val connection = URL(service.baseUrl() + "?mode=" + mode + if (files.isEmpty()) "" else query).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        if (files.isEmpty()) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(query.drop(1).toByteArray()) }
        } else {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=part")
            connection.outputStream.use { out ->
                for ((name, file) in files) {
                    out.write("--part\r\nContent-Disposition: form-data; name=\"$name\"; filename=\"${file.first}\"\r\nContent-Type: image/png\r\n\r\n".toByteArray())
                    out.write(file.second)
                    out.write("\r\n".toByteArray())
                }
                out.write("--part--\r\n".toByteArray())
            }
        }
        return connection.inputStream.bufferedReader().readText()
    }

    /** A small PNG image. */
    fun png(width: Int, height: Int): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    private var count = 0

    data class Account(val email: String, val username: String, val password: String, val id: String, val name: String)

    /** A new account, signed up through the service. */
    fun signUp(name: String = "Test User"): Account {
        val username = "user" + System.nanoTime() % 1_000_000_000 + ++count
        val answer = org.json.JSONObject(call("signup", "name" to name, "username" to username, "email" to "$username@example.com", "password" to "secret1"))
        return Account("$username@example.com", username, "secret1", answer.getJSONObject("data").getString("id"), name)
    }

    /** Stores the account's session in the app, as a login does. */
    fun logIn(account: Account) {
        val preference = com.zenlemex.live.common.Preference.build(org.robolectric.RuntimeEnvironment.getApplication())
        preference.sessionCreate(account.id, account.name, account.email, account.username, "", "", "", "", "public", "")
    }

    /**
     * A place of its own for a test's events, far from the app's fallback location and from
     * other tests' places, so that no other test sees them.
     */
    fun place(): Pair<Double, Double> = (-40 + Math.random() * 30) to (-170 + Math.random() * 340)

    /** Books an event km north of the place, ending in a week; returns its id. */
    fun event(owner: Account, title: String, at: Pair<Double, Double>, km: Double = 1.0): String {
        val end = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(7).toString()
        val answer = org.json.JSONObject(upload("book_event", mapOf("image" to ("event.png" to png(16, 9))), "user_id" to owner.id, "title" to title,
                "address" to "Somewhere", "lat" to (at.first + km / 111.0).toString(), "lng" to at.second.toString(), "start_date" to end, "end_date" to end,
                "name" to owner.name, "phone" to "9000000000", "email" to owner.email, "event_price_id" to "2"))
        return answer.getJSONObject("data").getString("id")
    }
}
