/*
 * Drives the event screens of the home screen from the bottom bar's events item, and checks each
 * step on screen and again through StandIn.call queries. Each test signs up its own accounts with
 * StandIn, opens a Screens on them, and then alternates taps with screens.idle() and
 * StandIn.waitFor, because lists fill in only after their requests answer. The first test creates,
 * lists and edits an event. The second searches events by distance, marks interest and opens
 * details. The third pays for an event through a hand-built PayPal result and then invites a user.
 */
package com.zenlemex.live

import android.app.Activity
import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.google.android.gms.location.places.ui.PlacePicker
import com.paypal.android.sdk.payments.PayPalConfiguration
import com.paypal.android.sdk.payments.PayPalPayment
import com.paypal.android.sdk.payments.PaymentActivity
import com.paypal.android.sdk.payments.PaymentConfirmation
import com.paypal.android.sdk.payments.ProofOfPayment
import com.zenlemex.live.ux.fragment.CheckInUserFragment
import com.zenlemex.live.ux.fragment.EventDetailsFragment
import com.zenlemex.live.ux.fragment.EventListFragment
import com.zenlemex.live.ux.fragment.EventListMyFragment
import com.zenlemex.live.ux.fragment.EventNewFragment
import com.zenlemex.live.ux.fragment.PaymentStatusFragment
import com.zenlemex.live.ux.fragment.ShareFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.ZoneOffset

/** The event jobs, from the bottom bar's events item. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventTest {

    /**
     * Setting the bottom bar's selected item runs its item listener as a tap would; idle() lets
     * the fragment change finish before the top fragment is checked.
     */
    private fun events(screens: Screens) {
        screens.home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_nav_event
        screens.idle()
        assertTrue(screens.top is EventListFragment)
    }

    /**
     * Returns the data array of user_event_list for the account; the tests read element 0 as the
     * event they just made or paid for.
     */
    private fun myEvents(account: StandIn.Account) = JSONObject(StandIn.call("user_event_list", "user_id" to account.id)).getJSONArray("data")

    @Test
    fun newEventIsBookedListedAndEdited() {
        val me = StandIn.signUp("Organiser")
        val here = StandIn.place()
        val screens = Screens(me, here)
        events(screens)
        // The small toolbar icon on the events list opens the new-event form.
        screens.view<View>(R.id.tool_bar).findViewById<View>(R.id.action_icon_small).performClick()
        screens.idle()
        assertTrue(screens.top is EventNewFragment)
        // Waits until the price spinner has entries, so the form has loaded before its first
        // submit.
        StandIn.waitFor { screens.view<Spinner>(R.id.spinner_price).count > 0 }
        screens.click(R.id.action_submit)
        // With no title, submit stops at this toast and the form stays open.
        assertEquals("Please write the event title", ShadowToast.getTextOfLatestToast())

        screens.click(R.id.event_image)
        // Answers the image pick started by the tap on the event image.
        Screens.crop(screens.home)
        screens.click(R.id.action_location)
        val home = shadowOf(screens.home)
        // Hands back the place picker's result with the test's own coordinates, so the event sits
        // at the place the Screens was opened with.
        home.receiveResult(home.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra(PlacePicker.EXTRA_NAME, "Albert Hall")
                .putExtra(PlacePicker.EXTRA_LATITUDE, here.first).putExtra(PlacePicker.EXTRA_LONGITUDE, here.second))
        // Three days after today in UTC, in ISO form; start and end share this day.
        val day = LocalDate.now(ZoneOffset.UTC).plusDays(3).toString()
        screens.view<EditText>(R.id.edit_title).setText("Jazz night")
        screens.view<EditText>(R.id.edit_start_date).setText(day)
        screens.view<EditText>(R.id.edit_end_date).setText(day)
        // Price type position 1 shows as "Monthly" in the row's type text checked below.
        screens.view<Spinner>(R.id.spinner_price_type).setSelection(1)
        // Category position 2 is stored as category_id "3", as read back after the edit.
        screens.view<Spinner>(R.id.spinner_category).setSelection(2)
        screens.idle()
        screens.click(R.id.action_submit)

        // A valid submit lands on My events, where the new event's status reads Pending.
        StandIn.waitFor { screens.top is EventListMyFragment }
        var row = screens.waitForRows(1)[0]
        assertEquals(listOf("Jazz night", "Monthly  : $30", "Pending"), listOf(R.id.title, R.id.type, R.id.status).map { Screens.text(row, it) })

        // Edit reopens the same form; the wait covers its fields filling with the saved title.
        row.findViewById<View>(R.id.action_edit).performClick()
        screens.idle()
        StandIn.waitFor { screens.top is EventNewFragment && screens.view<EditText>(R.id.edit_title).text.toString() == "Jazz night" }
        // In edit mode the submit button is labelled Update.
        assertEquals("Update", (screens.view<TextView>(R.id.action_submit)).text.toString())
        // The chess knight checks that a non-ASCII character survives saving and showing.
        screens.view<EditText>(R.id.edit_title).setText("Jazz and blues night ♞")
        screens.click(R.id.action_submit)
        // The record read back through user_event_list holds the knight as an escape sequence,
        // while the list and details below show the character itself.
        StandIn.waitFor { screens.top is EventListMyFragment && myEvents(me).getJSONObject(0).getString("title") == "Jazz and blues night \\\\u265e" }
        assertEquals("3", myEvents(me).getJSONObject(0).getString("category_id"))
        // Back on My events, the rows it held are shown until its list comes again.
        StandIn.waitFor { Screens.text(screens.waitForRows(1)[0], R.id.title) != "Jazz night" }
        // The list rebuilds its rows when it reloads, so the row is fetched again instead of
        // reusing the earlier view.
        row = screens.waitForRows(1)[0]
        assertEquals("Jazz and blues night ♞", Screens.text(row, R.id.title))
        row.findViewById<View>(R.id.action_edit).performClick()
        // A second edit must load the new title, not the first one.
        StandIn.waitFor { screens.top is EventNewFragment && screens.view<EditText>(R.id.edit_title).text.toString() == "Jazz and blues night ♞" }

        events(screens)
        // A lambda, so each call searches the current rows; a row without an event_description
        // view yields the text "null" and never matches.
        val listed = { screens.rows().firstOrNull { it.findViewById<TextView>(R.id.event_description)?.text.toString().startsWith("Jazz and blues night") } }
        StandIn.waitFor { listed() != null }
        assertEquals("Jazz and blues night ♞", Screens.text(listed()!!, R.id.event_description))
        // Tapping the description opens the details, whose title is filled once its data arrives.
        listed()!!.findViewById<View>(R.id.event_description).performClick()
        screens.idle()
        StandIn.waitFor { screens.top is EventDetailsFragment && screens.view<TextView>(R.id.title).text.isNotEmpty() }
        assertEquals("Jazz and blues night ♞", screens.view<TextView>(R.id.title).text.toString())
    }

    @Test
    fun listSearchInterestDetailsAndPeopleGoing() {
        val owner = StandIn.signUp("Host")
        // A per-run prefix, Qx and at most five digits, that the search below narrows to.
        val tag = "Qx" + System.nanoTime() % 100000
        val here = StandIn.place()
        // Three events at 20, 0.5 and 500 km from the test's place; only the first two are
        // expected in the results.
        StandIn.event(owner, "$tag far fair", here, km = 20.0)
        StandIn.event(owner, "$tag near fair", here, km = 0.5)
        StandIn.event(owner, "$tag distant fair", here, km = 500.0)
        val me = StandIn.signUp("Guest")
        val screens = Screens(me, here)
        events(screens)
        // Waits until the first row is an event row before typing the query.
        StandIn.waitFor { screens.rows().isNotEmpty() && screens.rows()[0].findViewById<View>(R.id.event_description) != null }
        screens.view<SearchView>(R.id.searchView).setQuery(tag, true)
        // Two matches, nearest first: the 0.5 km event above the 20 km one, with the 500 km event
        // left out.
        StandIn.waitFor { screens.rows().size == 2 && Screens.text(screens.rows()[0], R.id.event_description).startsWith(tag) }
        assertEquals(listOf("$tag near fair", "$tag far fair"), screens.rows().map { Screens.text(it, R.id.event_description) })

        // Marking interest shows a toast naming the event and swaps the check icon to
        // custom_checkbox.
        screens.rows()[0].findViewById<View>(R.id.action_check).performClick()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "You are going to $tag near fair" }
        assertEquals(R.drawable.custom_checkbox, shadowOf(screens.rows()[0].findViewById<ImageView>(R.id.action_check).drawable).createdFromResId)

        // The join action opens the list of going users, which holds the guest who just marked
        // interest.
        screens.rows()[0].findViewById<View>(R.id.event_join).performClick()
        screens.idle()
        assertTrue(screens.top is CheckInUserFragment)
        assertEquals("Guest", Screens.text(screens.waitForRows(1)[0], R.id.name))
        // Back returns to the events list; the wait covers its two filtered rows coming back.
        screens.home.onBackPressed()
        screens.idle()
        StandIn.waitFor { screens.rows().size == 2 }
        screens.rows()[0].findViewById<View>(R.id.event_description).performClick()
        screens.idle()
        assertTrue(screens.top is EventDetailsFragment)
        StandIn.waitFor { screens.view<TextView>(R.id.title).text.toString() == "$tag near fair" }
        // The details show the owner's email.
        assertEquals(owner.email, screens.view<TextView>(R.id.email).text.toString())
    }

    @Test
    fun paidEventInvitesUsers() {
        val me = StandIn.signUp("Payer")
        val friend = StandIn.signUp("Invitee" + System.nanoTime())
        // The event is made through StandIn; the payment request below carries an amount of 30 for
        // it.
        val eventId = StandIn.event(me, "Paid party", StandIn.place())
        val screens = Screens(me)
        events(screens)
        // The toolbar's event-list action opens My events, where tapping a row's status starts
        // payment.
        screens.view<View>(R.id.tool_bar).findViewById<View>(R.id.action_eventlist).performClick()
        screens.idle()
        screens.waitForRows(1)[0].findViewById<View>(R.id.status).performClick()
        val home = shadowOf(screens.home)
        // The status tap starts PaymentActivity for a result; its intent carries the payment and
        // configuration under the SDK's extra keys.
        val request = home.nextStartedActivityForResult
        assertEquals(PaymentActivity::class.java.name, request.intent.component!!.className)
        val payment = request.intent.getParcelableExtra<PayPalPayment>("com.paypal.android.sdk.payment")!!
        assertEquals(30, payment.toJSONObject().getInt("amount"))
        // The configuration must name the sandbox environment.
        assertTrue(request.intent.getParcelableExtra<PayPalConfiguration>("com.paypal.android.sdk.paypalConfiguration")!!.toString().contains(PayPalConfiguration.ENVIRONMENT_SANDBOX))

        // Only a test hands the app a confirmation: PayPal's sandbox is out of reach here.
        val proof = ProofOfPayment::class.java.declaredConstructors.first { it.parameterTypes.size == 5 }.apply { isAccessible = true }
                .newInstance("approved", "PAY-123", "2026-12-18T00:00:00Z", "sale", "TX-1") as ProofOfPayment
        // Picks the three-parameter constructor and makes it accessible, pairing the sandbox
        // environment with the requested payment and the proof above.
        val confirmation = PaymentConfirmation::class.java.declaredConstructors.first { it.parameterTypes.size == 3 }.apply { isAccessible = true }
                .newInstance(PayPalConfiguration.ENVIRONMENT_SANDBOX, payment, proof) as PaymentConfirmation
        // Returns RESULT_OK with the confirmation under the SDK's confirmation key, to the same
        // request intent.
        home.receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("com.paypal.android.sdk.paymentConfirmation", confirmation))
        screens.idle()
        // A confirmed payment shows PaymentStatusFragment with its success view visible.
        assertTrue(screens.top is PaymentStatusFragment)
        assertEquals(View.VISIBLE, screens.view<View>(R.id.viewPaymentSuccess).visibility)
        // Leaving the app keeps the payment result that the fragment holds in its arguments.
        android.os.Parcel.obtain().writeBundle(android.os.Bundle().also { android.app.Instrumentation().callActivityOnSaveInstanceState(screens.home, it) })
        // The payment is recorded once the event's status reads "1".
        StandIn.waitFor { myEvents(me).getJSONObject(0).getString("status") == "1" }
        // A view made again reports no second payment (its progress would be a new dialog).
        val shown = ShadowDialog.getLatestDialog()
        val status = screens.top
        // Detaching and attaching recreates the fragment's view with the same arguments; the
        // latest dialog staying the same shows no new progress dialog was opened.
        status.fragmentManager!!.apply { beginTransaction().detach(status).commitNowAllowingStateLoss(); beginTransaction().attach(status).commitNowAllowingStateLoss() }
        assertSame(shown, ShadowDialog.getLatestDialog())

        events(screens)
        screens.view<View>(R.id.tool_bar).findViewById<View>(R.id.action_eventlist).performClick()
        screens.idle()
        val row = screens.waitForRows(1)[0]
        // After payment the row's status reads Paid and its invite action is used.
        assertEquals("Paid", Screens.text(row, R.id.status))
        row.findViewById<View>(R.id.action_invite).performClick()
        screens.idle()
        assertTrue(screens.top is ShareFragment)
        // The friend's name carries a nanoTime suffix, so only one row matches it.
        StandIn.waitFor { screens.rows().any { Screens.text(it, R.id.name) == friend.name } }
        screens.rows().first { Screens.text(it, R.id.name) == friend.name }.performClick()
        // The toolbar's share action sends the invite to the picked user.
        screens.view<View>(R.id.toolbar).findViewById<View>(R.id.action_share).performClick()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "Successfully invite!" }
        // The invite reaches the friend as a notification naming the payer and the event.
        val notes = JSONObject(StandIn.call("notification_list", "user_id" to friend.id)).getJSONArray("data")
        assertEquals("Payer invited you to Paid party", notes.getJSONObject(0).getString("msg"))
        // The paid event is the same record whose id StandIn.event returned.
        assertEquals(eventId, myEvents(me).getJSONObject(0).getString("id"))
    }
}
