/*
 * Tests the drawer menu, the bottom navigation bar and the settings screens of HomeActivity,
 * driven through Screens. Each test signs up a fresh account and opens screens by drawer list
 * position. It checks which fragment ends up on top, what the app wrote to Preference, and what
 * the service reports through StandIn.call. The drawer only finishes sliding open while the window
 * is drawn, so drawerOpens steps the looper and draws in turns before anything that needs the
 * drawer open. The helper login returns only the status field, so password changes can be checked
 * as a pair of "TRUE"/"FALSE" answers.
 */
package com.zenlemex.live

import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.ux.activity.SplashActivity
import com.zenlemex.live.ux.fragment.AboutUsFragment
import com.zenlemex.live.ux.fragment.AccountSettingFragment
import com.zenlemex.live.ux.fragment.ContactInformationChangeFragment
import com.zenlemex.live.ux.fragment.ContactUsFragment
import com.zenlemex.live.ux.fragment.EventListFragment
import com.zenlemex.live.ux.fragment.HomeFragment
import com.zenlemex.live.ux.fragment.MessageFragment
import com.zenlemex.live.ux.fragment.ProfileUserFragment
import com.zenlemex.live.ux.fragment.SearchFragment
import com.zenlemex.live.ux.fragment.SecurityFragment
import com.zenlemex.live.ux.fragment.TabsFragment
import com.zenlemex.live.ux.fragment.UserBlockFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The drawer, the bottom bar and the settings screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {

    /**
     * Clicks the drawer entry at the given position, using the position as the item id, then idles
     * so the fragment transaction commits before top is read.
     */
    private fun menu(screens: Screens, position: Int) {
        val list = screens.home.findViewById<ListView>(R.id.menuListView)
        list.performItemClick(list, position, position.toLong())
        screens.idle()
    }

    /** Lets the drawer's slide run: it moves only while the screen is drawn. */
    private fun drawerOpens(screens: Screens): Boolean {
        val decor = screens.home.window.decorView
        // Draws into an off-screen bitmap the size of the decor view; this is only to trigger the
        // drawing.
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.width, decor.height, android.graphics.Bitmap.Config.ARGB_8888))
        // Forty steps of 20 ms give the slide 800 ms of looper time, with a full draw after each
        // step.
        repeat(40) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            decor.draw(canvas)
        }
        return screens.home.findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)
    }

    /**
     * Signs in through the service, not the app, and returns only the status string.
     */
    private fun login(account: StandIn.Account, password: String) =
            JSONObject(StandIn.call("login", "email" to account.email, "password" to password)).getString("status")

    @Test
    fun drawerAndBottomBarOpenEveryScreen() {
        val me = StandIn.signUp("Drawer User")
        val screens = Screens(me)
        // The toolbar's back action opens the drawer rather than going back.
        screens.view<View>(R.id.toolbar_layout).findViewById<View>(R.id.action_back).performClick()
        assertTrue(drawerOpens(screens))
        val header = screens.home.findViewById<View>(R.id.action_profile)
        // The drawer header shows the name and email from the session stored by StandIn.logIn.
        assertEquals(listOf("Drawer User", me.email), listOf(R.id.name, R.id.email).map { header.findViewById<TextView>(it).text.toString() })
        header.performClick()
        screens.idle()
        assertEquals(me.id, (screens.top as ProfileUserFragment).arguments!!.get("user_id"))

        // Drawer rows 1 to 6 each replace the top fragment; row 7 shares the app and row 8 logs
        // out, and both are checked separately.
        val screensByRow = mapOf(1 to SecurityFragment::class, 2 to ContactInformationChangeFragment::class, 3 to AccountSettingFragment::class,
                4 to UserBlockFragment::class, 5 to AboutUsFragment::class, 6 to ContactUsFragment::class)
        for ((row, screen) in screensByRow) {
            menu(screens, row)
            assertEquals(screen, screens.top::class)
        }
        menu(screens, 7)
        // Row 7 starts a chooser wrapping a share intent whose EXTRA_TEXT contains the app's
        // package name.
        val share = shadowOf(screens.home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("com.zenlemex.live"))

        val bottom = screens.home.findViewById<BottomNavigationView>(R.id.navigation)
        for ((item, screen) in listOf(R.id.action_nav_search to SearchFragment::class, R.id.action_nav_event to EventListFragment::class,
                R.id.action_nav_notification to TabsFragment::class, R.id.action_nav_mail to MessageFragment::class, R.id.action_nav_home to HomeFragment::class)) {
            // Setting selectedItemId selects the item as a tap would; the loop ends on Home.
            bottom.selectedItemId = item
            screens.idle()
            assertEquals(screen, screens.top::class)
        }

        menu(screens, 8)
        // After logout, the stored user id reads back as the empty default, and SplashActivity is
        // started.
        assertEquals("", Preference.build(screens.home)[Constant.Pref.User.ID, ""])
        assertEquals(SplashActivity::class.java.name, shadowOf(screens.home).nextStartedActivity.component!!.className)
    }

    @Test
    fun securityKeepsStayLoggedSetsVisibilityAndChangesPassword() {
        val me = StandIn.signUp("Secure")
        val screens = Screens(me)
        menu(screens, 1)
        val preference = Preference.build(screens.home)
        // The stay-logged checkbox is stored locally at once, without a request.
        screens.click(R.id.action_stay_logged)
        assertTrue(preference[Constant.Pref.User.STAY_LOGGED, false])
        assertTrue(screens.view<CheckBox>(R.id.action_stay_logged).isChecked)

        screens.click(R.id.action_profile_visibility)
        // The privacy preference becomes "private" only after the server answers, so this waits;
        // the next line confirms the server stored it too.
        StandIn.waitFor { preference[Constant.Pref.User.PRIVACY, ""] == "private" }
        assertEquals("private", JSONObject(StandIn.call("user_post", "user_id" to me.id)).getJSONObject("user_data").getString("privacy"))
        // With every call answered 503, toggling visibility again only shows the error toast, and
        // the switch is left unchecked.
        StandIn.whileUnavailable {
            screens.click(R.id.action_profile_visibility)
            StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "Server not response !!!" }
        }
        assertFalse(screens.view<CompoundButton>(R.id.action_profile_visibility).isChecked)

        screens.click(R.id.action_password_change)
        // Re-reads the fields from whichever dialog is latest, because the dialog is opened again
        // later and holds different views.
        val fields = { listOf(R.id.password_current, R.id.password_new, R.id.password_confirm).map { ShadowDialog.getLatestDialog().findViewById<EditText>(it) } }
        fun change(vararg texts: String) {
            fields().zip(texts).forEach { (field, text) -> field.setText(text) }
            ShadowDialog.getLatestDialog().findViewById<Button>(R.id.action_change).performClick()
        }
        // An empty current password and a three-letter new one both show "Invalid Password", and a
        // different confirmation shows "Password Not Match"; all three errors are set in one pass.
        change("", "abc", "newpass2")
        assertEquals(listOf("Invalid Password", "Invalid Password", "Password Not Match"), fields().map { it.error?.toString() })
        // Fields that pass local checks still reach the server, which rejects a wrong current
        // password with a toast.
        change("wrongpass", "newpass2", "newpass2")
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "Current password is wrong" }
        // Opens the dialog again and enters the real current password.
        screens.click(R.id.action_password_change)
        change(me.password, "newpass2", "newpass2")
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "Password changed successfully" }
        // After the change, the old password is refused and the new one is accepted.
        assertEquals(listOf("FALSE", "TRUE"), listOf(login(me, me.password), login(me, "newpass2")))
    }

    @Test
    fun contactInformationIsStoredAndShownBack() {
        val me = StandIn.signUp("Contact")
        val screens = Screens(me)
        menu(screens, 2)
        screens.view<EditText>(R.id.edit_phone).setText("9111111111")
        screens.view<EditText>(R.id.edit_address).setText("New Street 5")
        screens.click(R.id.action_change)
        val preference = Preference.build(screens.home)
        // The address preference is written only after the server replies, so this waits on it;
        // the phone number is checked once it has appeared.
        StandIn.waitFor { preference[Constant.Pref.User.ADDRESS, ""] == "New Street 5" }
        assertEquals("9111111111", preference[Constant.Pref.User.MOBILE, ""])
        // Reopening the screen fills the fields with the stored address.
        menu(screens, 2)
        assertEquals("New Street 5", screens.view<EditText>(R.id.edit_address).text.toString())
    }

    @Test
    fun deactivatedAccountIsLoggedOutAndRefused() {
        val me = StandIn.signUp("Leaving")
        val screens = Screens(me)
        menu(screens, 3)
        // Opens the drawer from the account settings screen and lets it finish opening before
        // using the deactivate action.
        screens.view<View>(R.id.CONTAINER).findViewById<View>(R.id.action_back).performClick()
        assertTrue(drawerOpens(screens))
        screens.click(R.id.action_inactive)
        (ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Deactivation clears the stored user id and returns to SplashActivity; the service then
        // refuses to log the account in.
        StandIn.waitFor { Preference.build(screens.home)[Constant.Pref.User.ID, ""] == "" }
        assertEquals(SplashActivity::class.java.name, shadowOf(screens.home).nextStartedActivity.component!!.className)
        assertEquals("This account is inactive", JSONObject(StandIn.call("login", "email" to me.email, "password" to me.password)).getString("message"))
    }

    @Test
    fun aboutAndContactUsShowTheStoredPages() {
        val screens = Screens(StandIn.signUp("Reader"))
        // The about page text loads asynchronously, so the check waits until the view is non-empty
        // before reading the start of the text.
        menu(screens, 5)
        StandIn.waitFor { screens.view<TextView>(R.id.content).text.isNotEmpty() }
        assertTrue(screens.view<TextView>(R.id.content).text.startsWith("Zenlemex Live is where"))
        // The contact page likewise fills its email field from the service after a wait.
        menu(screens, 6)
        StandIn.waitFor { screens.view<TextView>(R.id.email).text.isNotEmpty() }
        assertEquals("support@zenlemex.example", screens.view<TextView>(R.id.email).text.toString())
    }
}
