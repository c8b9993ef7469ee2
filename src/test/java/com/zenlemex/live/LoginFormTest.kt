/*
 * Checks the login form's own validation: each test opens a fresh LoginActivity, fills email and
 * password, taps submit, then reads the error text on both fields and confirms that no
 * ProgressDialog was shown.
 */
package com.zenlemex.live

import android.widget.EditText
import com.zenlemex.live.ux.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The login form's own checks stop bad input before any request. */
@RunWith(RobolectricTestRunner::class)
class LoginFormTest {

    /**
     * Builds and sets up a new activity on each call, so no state carries between cases.
     */
    private fun submit(email: String, password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.edit_email).setText(email)
        activity.findViewById<EditText>(R.id.edit_password).setText(password)
        activity.findViewById<android.view.View>(R.id.action_post).performClick()
        return activity
    }

    /**
     * Error texts of email then password, null where a field has none.
     */
    private fun errors(activity: LoginActivity) =
            listOf(R.id.edit_email, R.id.edit_password).map { activity.findViewById<EditText>(it).error?.toString() }

    @Test
    fun emptyFieldsAreRequired() {
        val activity = submit("", "")
        val required = activity.getString(R.string.error_required)
        assertEquals(listOf(required, required), errors(activity))
        // No ProgressDialog among the shown dialogs means the submit stopped at the field checks.
        assertTrue(ShadowDialog.getShownDialogs().none { it is android.app.ProgressDialog })
    }

    @Test
    fun invalidEmailAndPasswordAreRefused() {
        // A value with no at sign and a three-letter password yield the invalid-email and
        // invalid-password messages.
        val activity = submit("not-an-email", "abc")
        assertEquals(listOf(activity.getString(R.string.error_invalid_email), activity.getString(R.string.error_invalid_password)), errors(activity))
        assertTrue(ShadowDialog.getShownDialogs().none { it is android.app.ProgressDialog })
    }
}
