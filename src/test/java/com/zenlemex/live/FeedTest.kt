/*
 * Exercises the home feed: posts and follows are set up with StandIn.call, then feed rows, the
 * bottom bar badge, like counts and event check-ins are read from the views and checked again
 * through home_post and event_detail. Results for the place picker, gallery and camera are handed
 * back through the activity's Robolectric shadow, so no picker runs. Waits go through
 * StandIn.waitFor because rows appear only after their requests return.
 */
package com.zenlemex.live

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.location.places.ui.PlacePicker
import com.zenlemex.live.ux.fragment.PostAddFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The feed and post jobs, through HomeActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FeedTest {

    /**
     * Adds a single post at fixed Jaipur coordinates; its location name shows in the row's
     * check-in message.
     */
    private fun post(account: StandIn.Account, text: String) =
            StandIn.call("add_post", "user_id" to account.id, "description" to text, "location" to "Jaipur", "lat" to "26.9", "lng" to "75.8", "post_type" to "single")

    @Test
    fun feedShowsOwnAndFollowedPostsNewestFirstWithBadge() {
        val author = StandIn.signUp("Author")
        val reader = StandIn.signUp("Reader")
        val stranger = StandIn.signUp("Stranger")
        // Reader follows author, so the author's posts join the reader's feed and the stranger's
        // do not.
        StandIn.call("add_follower", "follower_id" to reader.id, "user_id" to author.id, "follow" to "1")
        post(author, "first")
        post(stranger, "not followed")
        post(author, "second")
        post(reader, "mine")

        val screens = Screens(reader)
        // Three rows, newest first: the reader's own post, then the author's two; the stranger's
        // post is left out.
        val rows = screens.waitForRows(3)
        assertEquals(listOf("mine", "second", "first"), rows.map { Screens.text(it, R.id.description) })
        // The row message is the username, " Checked in @ " and the post's location.
        assertEquals("${author.username} Checked in @ Jaipur", Screens.text(rows[1], R.id.message))

        val authorScreens = Screens(author)
        authorScreens.waitForRows(2)
        // Collects every text in the author's bottom bar and expects a "1" among them; the list is
        // the failure message.
        val badge = authorScreens.home.findViewById<View>(R.id.navigation).let { Screens.texts(it) }
        assertTrue(badge.toString(), badge.contains("1"))
    }

    @Test
    fun addPostWithPlaceAndPhotoShowsInTheFeed() {
        val author = StandIn.signUp("Author")
        val screens = Screens(author)
        // With no posts, the first row invites friends.
        assertEquals("Invite friends", Screens.text(screens.waitForRows(1)[0], R.id.invite_friend_id))
        // The small toolbar icon opens the post form, which starts the place picker; that request
        // is taken before any other activity is started.
        screens.view<View>(R.id.toolbar_layout).findViewById<View>(R.id.action_icon_small).performClick()
        screens.idle()
        assertTrue(screens.top is PostAddFragment)
        val home = shadowOf(screens.home)
        val placeRequest = home.nextStartedActivityForResult
        screens.click(R.id.action_post)
        // Posting without a place is refused with a toast.
        assertEquals("Please choose location", ShadowToast.getTextOfLatestToast())

        home.receiveResult(placeRequest.intent, Activity.RESULT_OK, Intent().putExtra(PlacePicker.EXTRA_NAME, "City Palace")
                .putExtra(PlacePicker.EXTRA_LATITUDE, 26.92).putExtra(PlacePicker.EXTRA_LONGITUDE, 75.82))
        // Grants camera and storage permissions so the gallery and camera taps start their
        // pickers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // A picker that gives no file path (a cloud-backed one) leaves nothing chosen.
        screens.click(R.id.action_gallery)
        val cloud = Uri.parse("content://cloud.example/photos/1")
        // A cursor whose DATA column is null, as a picker without a file path returns.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).setCursor(cloud, RoboCursor().apply {
            setColumnNames(listOf(MediaStore.Images.Media.DATA))
            setResults(arrayOf(arrayOf<Any?>(null)))
        })
        home.receiveResult(home.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(cloud))
        screens.click(R.id.action_camera)
        val camera = home.nextStartedActivityForResult
        // The camera result carries a 30 by 20 bitmap in its data extra; the upload is checked for
        // width 30 below.
        home.receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)))
        screens.view<EditText>(R.id.edit_description).setText("At the palace")
        screens.click(R.id.action_post)

        // The post form closes after a successful post.
        StandIn.waitFor { screens.top !is PostAddFragment }
        val row = screens.waitForRows(1)[0]
        assertEquals("At the palace", Screens.text(row, R.id.description))
        // City Palace is the name handed back by the place picker.
        assertEquals("${author.username} Checked in @ City Palace", Screens.text(row, R.id.message))
        // The newest post's media_path is a URL; fetching and decoding it gives the camera
        // bitmap's width of 30.
        val path = JSONObject(StandIn.call("home_post", "user_id" to author.id)).getJSONArray("result").getJSONObject(0).getString("media_path")
        val bytes = URL(path).readBytes()
        assertEquals(30, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
    }

    @Test
    fun likeAndUnlikeFollowTheCountForEveryReader() {
        val author = StandIn.signUp("Author")
        post(author, "likeable")
        val liker = StandIn.signUp("Liker")
        StandIn.call("add_follower", "follower_id" to liker.id, "user_id" to author.id, "follow" to "1")
        // Liker follows author, so the author's post is the feed's first row.
        val screens = Screens(liker)
        var row = screens.waitForRows(1)[0]
        row.findViewById<View>(R.id.action_like).performClick()
        // The count text turns to "1 Like" once the like is recorded.
        StandIn.waitFor { Screens.text(screens.rows()[0], R.id.count_like) == "1 Like" }
        // The row is fetched again for the icon; the green thumb marks a post this reader liked.
        row = screens.rows()[0]
        assertEquals(R.mipmap.ic_like_green, shadowOf(row.findViewById<ImageView>(R.id.icon_thumb).drawable).createdFromResId)
        // Reads the author's own newest post, so the like count is checked as another reader sees
        // it.
        val feed = { JSONObject(StandIn.call("home_post", "user_id" to author.id)).getJSONArray("result").getJSONObject(0) }
        assertEquals("1", feed().getString("like"))

        // A second tap on the same button removes the like; the count returns to 0 on screen and
        // in home_post.
        row.findViewById<View>(R.id.action_like).performClick()
        StandIn.waitFor { Screens.text(screens.rows()[0], R.id.count_like) == "0 Like" }
        assertEquals("0", feed().getString("like"))
    }

    @Test
    fun nearbyEventRowTakesInterestAndCheckInThatPostsAnEventPost() {
        val host = StandIn.signUp("Host")
        val title = "Lit fest " + System.nanoTime()
        val here = StandIn.place()
        val eventId = StandIn.event(host, title, here)
        val me = StandIn.signUp("Visitor")
        // Opened at the event's place, the visitor's feed lists the event as a row with an
        // event_description.
        val screens = Screens(me, here)
        StandIn.waitFor { screens.rows().any { it.findViewById<TextView>(R.id.event_description)?.text?.toString() == title } }
        // A lambda, so each use finds the event row among the current views.
        val row = { screens.rows().first { it.findViewById<TextView>(R.id.event_description)?.text?.toString() == title } }
        row().findViewById<View>(R.id.action_check).performClick()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "You are going to $title" }
        assertEquals(R.drawable.custom_checkbox, shadowOf(row().findViewById<ImageView>(R.id.action_check).drawable).createdFromResId)

        // Tapping the event image opens the post form with the event title as its description.
        row().findViewById<View>(R.id.event_image).performClick()
        screens.idle()
        assertTrue(screens.top is PostAddFragment)
        assertEquals(title, screens.view<EditText>(R.id.edit_description).text.toString())
        // Posting adds an event post to the feed, told apart by its visible check-in button.
        screens.click(R.id.action_post)
        StandIn.waitFor { screens.top !is PostAddFragment }
        val post = { screens.rows().first { it.findViewById<View>(R.id.action_check_in)?.visibility == View.VISIBLE } }
        StandIn.waitFor { screens.rows().any { it.findViewById<View>(R.id.action_check_in)?.visibility == View.VISIBLE } }
        // The message is the username, " going to event " and the title.
        assertEquals("${me.username} going to event $title", Screens.text(post(), R.id.message))
        assertEquals(R.mipmap.ic_checkin_button, shadowOf(post().findViewById<ImageView>(R.id.action_check_in).drawable).createdFromResId)
        post().findViewById<View>(R.id.action_check_in).performClick()
        // After the tap the check-in icon turns to ic_uncheck_button, and event_detail then
        // reports total_checkin as "0".
        StandIn.waitFor { shadowOf(post().findViewById<ImageView>(R.id.action_check_in).drawable).createdFromResId == R.mipmap.ic_uncheck_button }
        assertEquals("0", JSONObject(StandIn.call("event_detail", "event_id" to eventId, "user_id" to me.id)).getJSONArray("data").getJSONObject(0).getString("total_checkin"))
    }
}
