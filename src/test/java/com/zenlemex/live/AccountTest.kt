/*
 * Drives the account screens (login, sign-up, username check, forgot password and Google sign-in)
 * as Robolectric activities, clicking and typing into views by id. Results are checked three ways:
 * the latest toast, the session written to Preference, and which activity a screen starts or
 * whether it finishes. Server answers arrive asynchronously, so after each click a test waits with
 * StandIn.waitFor on a visible outcome before asserting. Accounts come from StandIn.signUp, and
 * fresh usernames are derived from System.nanoTime so they don't collide with ones already
 * registered.
 */
package com.zenlemex.live

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.ux.activity.HomeActivity
import com.zenlemex.live.ux.activity.LoginActivity
import com.zenlemex.live.ux.activity.SignUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The account jobs, through the real screens, presenter and Retrofit against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTest {

    /**
     * A getter rather than a stored value, so each assertion reads Preference afresh after the
     * screens have written to it.
     */
    private val preference get() = Preference.build(RuntimeEnvironment.getApplication())

    /**
     * Fills the fields in the order given and returns the same activity, so a call can wrap
     * buildActivity(...).get() in one expression.
     */
    private fun <T : Activity> type(activity: T, vararg fields: Pair<Int, String>): T {
        for ((id, text) in fields) activity.findViewById<EditText>(id).setText(text)
        return activity
    }

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Any toast since the last ShadowToast.reset satisfies this wait, which is why later steps
     * reset before clicking when they expect a new message.
     */
    private fun waitForToast() = StandIn.waitFor { ShadowToast.getLatestToast() != null }

    @Test
    fun loginOpensHomeWithTheSessionAndWrongPasswordIsRefused() {
        // StandIn.signUp's result is destructured as email, username and password.
        val (email, username, password) = StandIn.signUp()
        val login = type(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), R.id.edit_email to email, R.id.edit_password to password)
        // The login tried inside StandIn.whileUnavailable must end with its progress dialog closed
        // and, per the next assertion, no user id stored.
        StandIn.whileUnavailable {
            click(login, R.id.action_post)
            StandIn.waitFor { !ShadowDialog.getLatestDialog().isShowing }
        }
        assertEquals("", preference.get(Constant.Pref.User.ID, ""))

        type(login, R.id.edit_password to "wrong-password")
        click(login, R.id.action_post)
        waitForToast()
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast())
        assertEquals("", preference.get(Constant.Pref.User.ID, ""))

        type(login, R.id.edit_password to password)
        click(login, R.id.action_post)
        // Either outcome ends the wait. The assertions then require both the stored username and a
        // finishing login screen.
        StandIn.waitFor { shadowOf(login).nextStartedActivity != null || login.isFinishing }
        assertEquals(username, preference.get(Constant.Pref.User.USER_NAME, ""))
        assertTrue(login.isFinishing)
    }

    @Test
    fun signUpWithCroppedPhotoLogsInAndTakenEmailIsRefused() {
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        // Screens.crop completes the photo step that the picker click starts.
        click(signUp, R.id.action_picker)
        Screens.crop(signUp)

        // The remainder keeps at most six digits, for example "new123456", giving an email that is
        // new on each run.
        val username = "new" + System.nanoTime() % 1_000_000
        type(signUp, R.id.edit_name to "New Person", R.id.edit_username to username, R.id.edit_email to "$username@example.com",
                R.id.edit_mobile to "9876543210", R.id.edit_hometown to "Jaipur", R.id.edit_password to "secret1", R.id.edit_confirm_password to "secret1")
        // Position 1 of the relationship spinner is expected to be stored as "Married".
        signUp.findViewById<Spinner>(R.id.spinner_relationship).setSelection(1)
        click(signUp, R.id.action_signup)
        StandIn.waitFor { signUp.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(signUp).nextStartedActivity.component!!.className)
        assertEquals("Married", preference.get(Constant.Pref.User.RELATIONSHIP_STATUS, ""))
        // The stored profile picture URL is fetched and decoded, so the assertion checks the
        // uploaded image itself, which must be 40 by 40 pixels.
        val picture = URL(preference.get(Constant.Pref.User.PROFILE_PIC, "")).readBytes()
        val size = android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.size)
        assertEquals(40 to 40, size.width to size.height)

        // Reuses the first email with a different username, so only the email can be the reason
        // for refusal.
        val again = type(Robolectric.buildActivity(SignUpActivity::class.java).setup().get(), R.id.edit_name to "Other", R.id.edit_username to username + "x",
                R.id.edit_email to "$username@example.com", R.id.edit_mobile to "9876543210", R.id.edit_password to "secret1", R.id.edit_confirm_password to "secret1")
        ShadowToast.reset()
        click(again, R.id.action_signup)
        waitForToast()
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast())
        assertTrue(!again.isFinishing)
    }

    @Test
    fun usernameCheckShowsTakenAndFree() {
        val (_, taken) = StandIn.signUp()
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        val field = signUp.findViewById<EditText>(R.id.edit_username)
        // Each Triple holds a username, the expected end drawable and the toast text.
        // compoundDrawables[2] is the right-hand drawable of the field.
        for ((name, icon, message) in listOf(Triple(taken, R.drawable.ic_error, "This username is already taken"),
                Triple(taken + "free", R.drawable.ic_approve, "Username is available"))) {
            ShadowToast.reset()
            field.setText(name)
            click(signUp, R.id.action_username_availability)
            waitForToast()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            assertEquals(icon, shadowOf(field.compoundDrawables[2]).createdFromResId)
        }
    }

    @Test
    fun forgotPasswordAnswersKnownAndUnknownEmail() {
        val (email) = StandIn.signUp()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        click(login, R.id.action_forgot)
        // Runs pending main-looper work so the forgot-password view is in place before
        // edit_user_id is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        type(login, R.id.edit_user_id to "nobody@example.com")
        click(login, R.id.action_send)
        waitForToast()
        assertEquals("This email is not registered", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        type(login, R.id.edit_user_id to email)
        click(login, R.id.action_send)
        waitForToast()
        assertEquals("Password reset instructions were sent to your email", ShadowToast.getTextOfLatestToast())
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // After a successful reset the forgot-password step must have left the back stack empty.
        assertEquals(0, login.supportFragmentManager.backStackEntryCount)
    }

    /** The Google SDK's sign-in result (its screen needs Play services) leads to social_signup. */
    @Test
    fun googleSignInCreatesThenFindsTheSameUser() {
        // Signs in twice with the same Google account, clearing the session each time so both runs
        // go through LoginActivity. Each lambda returns the stored user id, and the ids must
        // match, showing the second sign-in found the first user.
        val ids = (1..2).map {
            Preference.build(RuntimeEnvironment.getApplication()).sessionExpire()
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            click(login, R.id.action_social_google)
            val signIn = shadowOf(login).nextStartedActivityForResult
            val account = GoogleSignInAccount.create("g-42", null, "g42@example.com", "Gee Person", null, Long.MAX_VALUE / 2000, "obfuscated", emptySet())
            // The account is handed back to the login screen under "googleSignInAccount" as the
            // result of the activity it started.
            shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
            StandIn.waitFor { login.isFinishing }
            assertEquals("g42@example.com", preference.get(Constant.Pref.User.EMAIL, ""))
            preference.get(Constant.Pref.User.ID, "")
        }
        assertEquals(ids[0], ids[1])
    }
}
