/*
 * Drives the app's first screens under Robolectric. The launcher test builds the package's launch
 * activity, lets main-looper time pass until the splash has started its follow-up, then builds
 * LoginActivity from that very intent. The session test stores a user, sets the stay-logged flag
 * each way and checks how LoginActivity reacts.
 */
package com.zenlemex.live

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.zenlemex.live.ux.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * Starts the app the way the launcher does: the manifest's launcher activity, then whatever it
 * opens. Each screen shown is written as a PNG to target/screens. This host has no Google Play
 * services, so the sign-in client's own error report is the one error expected.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun launcherShowsSplashThenLogin() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() runs create, start, resume and visible, so the splash has posted its delayed
        // start and its window has a size before the screenshot. The unchecked cast is what
        // buildActivity needs from a class looked up by name.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        screenshot(splash, "1-splash")

        // 4000 ms of main-looper time runs every task posted with a shorter delay. If the splash
        // waits longer, nextStartedActivity is null and assigning it to the non-null Intent fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        assertNotNull(login.findViewById(R.id.edit_email))
        screenshot(login, "2-login")
        // Keeps only error and assert entries (Log.ERROR is 6, ASSERT 7). Comparing against an
        // empty list makes a failure print each stray entry.
        assertEquals(emptyList<ShadowLog.LogItem>(), ShadowLog.getLogs().filter { it.type >= android.util.Log.ERROR && it.tag != "GoogleApiAvailability" })
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // Sizes are clamped to 1 because createBitmap throws for a zero width or height, which a
        // window not yet laid out reports.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative, so the folder lands under the test's working directory.
        val file = File("target/screens/$name.png").absoluteFile
        file.parentFile.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored; use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written: $file")
    }

    @Test
    fun storedSessionGoesHomeOnlyWhenStayingLoggedIn() {
        val preference = com.zenlemex.live.common.Preference.build(org.robolectric.RuntimeEnvironment.getApplication())
        // Each pass stores the session afresh, so the false case does not depend on what the true
        // case left behind.
        for (stay in listOf(true, false)) {
            preference.sessionCreate("7", "Seven", "seven@example.com", "seven", null, null, null, null, null, null)
            preference[com.zenlemex.live.common.Constant.Pref.User.STAY_LOGGED] = stay
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            // isFinishing is true only when LoginActivity closed itself during setup, which is
            // expected only when staying logged in.
            assertEquals(stay, login.isFinishing)
            // With the flag off, the id must read as the default "", meaning LoginActivity dropped
            // the stored session.
            assertEquals(if (stay) "7" else "", preference.get(com.zenlemex.live.common.Constant.Pref.User.ID, ""))
        }
    }
}
