/*
 * Covers push messages through MyFirebaseMessagingService, the location permission and last known
 * fix, and ad banners, all checked through Robolectric shadows. Push messages are started as
 * service commands carrying data extras. The posted notifications' content intents are then opened
 * as HomeActivity. Location is tried in three stages: no permission, permission without a fix,
 * then a fix that must be stored in Preference and used by the next feed refresh.
 */
package com.zenlemex.live

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.design.widget.BottomNavigationView
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.fcm.MyFirebaseMessagingService
import com.zenlemex.live.ux.activity.HomeActivity
import com.zenlemex.live.ux.fragment.HomeFragment
import com.zenlemex.live.ux.fragment.TabsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Push messages, the device's location and the ad banners. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeviceTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun pushMessagePostsANotificationThatOpensTheNotificationsTab() {
        val me = StandIn.signUp("Pushed")
        StandIn.logIn(me)
        // "title" becomes the notification text, and post_id reappears as "POST_ID" in the content
        // intent.
        val message = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Fan liked your post").putExtra("post_id", "5")
        Robolectric.buildService(MyFirebaseMessagingService::class.java, message).create().startCommand(0, 1)
        // A second post's message keeps its own post id; a notification payload without a body is only logged.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent(message).putExtra("post_id", "6")).create().startCommand(0, 1)
        // Only a gcm.notification.title and no body, so this command posts nothing and exactly two
        // notifications remain.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent().putExtra("gcm.notification.title", "Hi")).create().startCommand(0, 1)

        val all = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // Compared as a set so the order of allNotifications is not relied on. Two distinct ids
        // show the second message did not overwrite the first one's intent.
        assertEquals(setOf("5", "6"), all.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("POST_ID") }.toSet())
        val posted = all.first { shadowOf(it.contentIntent).savedIntent.getStringExtra("POST_ID") == "5" }
        assertEquals("Fan liked your post", shadowOf(posted).contentText.toString())
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(HomeActivity::class.java.name, open.component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java, open).setup().get()
        // Runs pending main-looper work so HomeActivity's fragment transactions complete before
        // TabsFragment is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(home.supportFragmentManager.fragments.any { it is TabsFragment })
    }

    @Test
    fun locationIsAskedForStoredAndUsedByTheNextFeedRequest() {
        val here = StandIn.place()
        val host = StandIn.signUp("Host")
        StandIn.event(host, "Right here", here)
        val first = Screens(StandIn.signUp("Located"))
        // Without the permission, the first home screen must have requested it with request code
        // 1.
        assertEquals(1, shadowOf(first.home).lastRequestedPermission.requestCode)

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With GPS enabled but no last known location, the feed and the event tab must still load
        // at least one row each.
        val noFix = Screens(StandIn.signUp("No fix yet")).apply { waitForRows(1) }
        noFix.home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_nav_event
        noFix.waitForRows(1)
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = here.first
            longitude = here.second
            time = System.currentTimeMillis()
        })
        val screens = Screens(StandIn.signUp("Located again"))
        val preference = Preference.build(app)
        // The latitude is stored as a Float, so the expected value is converted the same way.
        assertEquals(here.first.toFloat(), preference[Constant.Pref.Location.LATITUDE, 0f])
        (screens.top as HomeFragment).onRefresh()
        StandIn.waitFor { screens.rows().any { it.findViewById<TextView>(R.id.event_description)?.text?.toString() == "Right here" } }
    }

    @Test
    fun adBannersStayEmpty() {
        val me = StandIn.signUp("Reader")
        StandIn.call("add_post", "user_id" to me.id, "description" to "with an ad slot", "location" to "Jaipur", "lat" to "1", "lng" to "2")
        val screens = Screens(me)
        val banner = screens.waitForRows(1)[0].findViewById<AdView>(R.id.adView)
        assertEquals(android.view.View.VISIBLE, banner.visibility)
        // No children means nothing was loaded into a banner that is still shown.
        assertEquals(0, (banner as ViewGroup).childCount)
        assertEquals(0, screens.home.findViewById<AdView>(R.id.adView).childCount)
    }
}
