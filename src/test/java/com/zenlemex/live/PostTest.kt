/*
 * Tests the post screens under Robolectric against the web service reached through StandIn. Each
 * test signs up fresh accounts and seeds posts, likes or follows with direct service calls. It
 * then drives HomeActivity through Screens and checks both the widgets shown and the server data
 * read back with post_detail or home_post. Replies arrive asynchronously, so checks come after
 * Screens.waitForRows or StandIn.waitFor, which run the main looper until the expected state
 * appears; a plain idle would not wait for them.
 */
package com.zenlemex.live

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zenlemex.live.common.Utility
import com.zenlemex.live.ux.activity.FullScreenVideoActivity
import com.zenlemex.live.ux.activity.PlayerActivity
import com.zenlemex.live.ux.activity.TransitionActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.zenlemex.live.ux.fragment.MapFragment
import com.zenlemex.live.ux.fragment.PostAddFragment
import com.zenlemex.live.ux.fragment.PostDetailFragment
import com.zenlemex.live.ux.fragment.PostLikesFragment
import com.zenlemex.live.ux.fragment.ProfileUserFragment
import com.zenlemex.live.ux.fragment.ShareFragment
import com.zenlemex.live.ux.fragment.SharedFragment
import com.zenlemex.live.ux.fragment.SharedViewFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Post detail, comments, edit, delete, likes list, sharing and media viewers. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PostTest {

    /**
     * Uploads a post (multipart when files are given, a plain form otherwise) and returns the id
     * at index 0 of the account's home_post result, assuming the post just made is listed first;
     * posting "spare" then "draft" therefore yields the draft's id.
     */
    private fun post(account: StandIn.Account, text: String, files: Map<String, Pair<String, ByteArray>> = emptyMap()): String {
        // Every post made here gets the same place, coordinates and post_type "single", unlike the
        // event post built through the check-in screen further down.
        StandIn.upload("add_post", files, "user_id" to account.id, "description" to text, "location" to "Jaipur", "lat" to "26.9", "lng" to "75.8", "post_type" to "single")
        return JSONObject(StandIn.call("home_post", "user_id" to account.id)).getJSONArray("result").getJSONObject(0).getString("id")
    }

    /**
     * Reads the post as seen by the given user and returns only the first object of the result
     * array, where the test reads comments and description.
     */
    private fun detail(postId: String, me: StandIn.Account) = JSONObject(StandIn.call("post_detail", "post_id" to postId, "user_id" to me.id)).getJSONArray("result").getJSONObject(0)

    /**
     * Searches only the most recently shown dialog, so it must run after the click that opens the
     * intended dialog.
     */
    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<Button>(id)

    @Test
    fun commentsAreAddedAndDeletedInPostDetail() {
        val author = StandIn.signUp("Author")
        val postId = post(author, "discuss")
        val screens = Screens(author)
        // The feed holds only this post, so row 0 is its row; its comment action pushes
        // PostDetailFragment.
        screens.waitForRows(1)[0].findViewById<View>(R.id.action_comment).performClick()
        screens.idle()
        assertTrue(screens.top is PostDetailFragment)
        // With no comments the detail list has two rows: the post at index 0 and the comment box
        // at index 1.
        var rows = screens.waitForRows(2)
        // An empty comment box produces only a toast, and the list stays at two rows.
        rows[1].findViewById<Button>(R.id.post_comment).performClick()
        assertEquals("please require comment!", ShadowToast.getTextOfLatestToast())

        rows[1].findViewById<EditText>(R.id.comment_box).setText("Nice place")
        rows[1].findViewById<Button>(R.id.post_comment).performClick()
        // A new comment adds a third row placed between the post and the box, which is why rows[1]
        // is now the comment.
        rows = screens.waitForRows(3)
        assertEquals("Nice place", Screens.text(rows[1], R.id.details))
        // Confirms on the server that exactly one comment was stored, not just that a row
        // appeared.
        assertEquals(1, detail(postId, author).getJSONArray("comments").length())

        // Tapping the comment opens a dialog whose delete button removes it; the list then drops
        // back to two rows.
        rows[1].findViewById<View>(R.id.comment).performClick()
        dialogButton(R.id.action_delete).performClick()
        screens.waitForRows(2)[0].findViewById<View>(R.id.action_action).performClick()
        // On the user's own post, the row's action menu offers Edit and Delete in that order.
        assertEquals(listOf("Edit", "Delete"), listOf(R.id.action_edit_post, R.id.action_delete).map { dialogButton(it).text.toString() })
        assertEquals(0, detail(postId, author).getJSONArray("comments").length())
    }

    @Test
    fun ownPostIsEditedAndDeletedFromTheFeedAndFromDetail() {
        val author = StandIn.signUp("Author")
        // The older "spare" post is a second row that is deleted later, leaving the edited draft
        // as the only row.
        post(author, "spare")
        val postId = post(author, "draft")
        val screens = Screens(author)
        // Newest first: row 0 is the draft, whose menu opens PostAddFragment in update mode with
        // its button reading "Update".
        screens.waitForRows(2)[0].findViewById<View>(R.id.action_action).performClick()
        dialogButton(R.id.action_edit_post).performClick()
        screens.idle()
        assertTrue(screens.top is PostAddFragment)
        assertEquals("Update", screens.view<Button>(R.id.action_post).text.toString())
        screens.view<EditText>(R.id.edit_description).setText("final words")
        screens.click(R.id.action_post)
        // Waits until the editor leaves the top, meaning the update request has finished, before
        // reading the description from the server.
        StandIn.waitFor { screens.top !is PostAddFragment }
        assertEquals("final words", detail(postId, author).getString("description"))
        // Row 1 is the older "spare" post; once it is deleted, only the edited draft remains, as
        // the next line checks.
        screens.waitForRows(2)[1].findViewById<View>(R.id.action_action).performClick()
        dialogButton(R.id.action_delete).performClick()
        assertEquals("final words", Screens.text(screens.waitForRows(1)[0], R.id.description))

        // Opens the draft's detail directly; its row 0 is the post, and Delete comes from that
        // row's action menu.
        Utility.fragmentReplace(screens.home, PostDetailFragment.instance(postId), true)
        screens.idle()
        screens.waitForRows(2)[0].findViewById<View>(R.id.action_action).performClick()
        dialogButton(R.id.action_delete).performClick()
        // The post is gone once the service answers post_detail for it with status "FALSE".
        StandIn.waitFor { JSONObject(StandIn.call("post_detail", "post_id" to postId, "user_id" to author.id)).getString("status") == "FALSE" }
    }

    @Test
    fun likesListShowsWhoLikedAndOpensTheirProfile() {
        val author = StandIn.signUp("Author")
        val postId = post(author, "popular")
        val fan = StandIn.signUp("Fan")
        // The fan likes the post through a direct service call, so the author's feed already shows
        // a like count to tap.
        StandIn.call("like_post", "post_id" to postId, "like" to "1", "user_id" to fan.id)
        val screens = Screens(author)
        screens.waitForRows(1)[0].findViewById<View>(R.id.count_like).performClick()
        screens.idle()
        assertTrue(screens.top is PostLikesFragment)
        val row = screens.waitForRows(1)[0]
        assertEquals("Fan", Screens.text(row, R.id.name))
        row.performClick()
        screens.idle()
        // Tapping a row in the likes list opens that user's profile, identified by the user_id
        // argument.
        assertEquals(fan.id, (screens.top as ProfileUserFragment).arguments!!.get("user_id"))
    }

    @Test
    fun sharedPostReachesTheChosenUser() {
        val author = StandIn.signUp("Author")
        post(author, "worth sharing")
        val sharer = StandIn.signUp("Sharer")
        // The nanoTime suffix makes this name unique among all signed-up accounts, so the first
        // match on it is always this friend.
        val friend = StandIn.signUp("Friend Unique" + System.nanoTime())
        // The sharer has no posts of its own, so after following the author, the single row in the
        // sharer's feed is the author's post.
        StandIn.call("add_follower", "follower_id" to sharer.id, "user_id" to author.id, "follow" to "1")
        val screens = Screens(sharer)
        screens.waitForRows(1)[0].findViewById<View>(R.id.action_share).performClick()
        screens.idle()
        assertTrue(screens.top is ShareFragment)
        // The share action that sends the post sits in the toolbar, not in a list row.
        val toolbar = screens.view<View>(R.id.toolbar)
        // The user list loads asynchronously and its length is unknown, so the wait is for more
        // than one row rather than a fixed count.
        StandIn.waitFor { screens.rows().size > 1 }
        // Sharing with nobody selected only shows a toast.
        toolbar.findViewById<View>(R.id.action_share).performClick()
        assertEquals("Please Select at least one user", ShadowToast.getTextOfLatestToast())
        screens.rows().first { Screens.text(it, R.id.name) == friend.name }.performClick()
        toolbar.findViewById<View>(R.id.action_share).performClick()
        StandIn.waitFor { ShadowToast.getTextOfLatestToast() == "Successfully share post!" }

        val friendScreens = Screens(friend)
        // The friend opens the list of posts shared with them; the one row names the sharer.
        Utility.fragmentReplace(friendScreens.home, SharedFragment(), true)
        friendScreens.idle()
        val row = friendScreens.waitForRows(1)[0]
        assertEquals("Sharer", Screens.text(row, R.id.name))
        row.performClick()
        friendScreens.idle()
        assertTrue(friendScreens.top is SharedViewFragment)
        // Opening the share shows the shared post itself, with its original description.
        assertEquals("worth sharing", Screens.text(friendScreens.waitForRows(1)[0], R.id.description))
    }

    @Test
    fun imagesOpenFullScreenAndVideosPlay() {
        val author = StandIn.signUp("Author")
        val image = "photo.png" to StandIn.png(8, 8)
        // The same small PNG is sent as both the file and the "tumb_img" part.
        post(author, "a picture", mapOf("file" to image, "tumb_img" to image))
        val screens = Screens(author)
        val row = screens.waitForRows(1)[0]
        // A long click on the image starts TransitionActivity with the post description as an
        // extra; nextStartedActivity takes that recorded intent.
        row.findViewById<View>(R.id.image).performLongClick()
        val zoom = shadowOf(screens.home).nextStartedActivity
        assertEquals(TransitionActivity::class.java.name, zoom.component!!.className)
        assertEquals("a picture", zoom.getStringExtra("description"))
        // Builds the activity from the captured intent to check that its full-screen image view is
        // shown.
        val transition = Robolectric.buildActivity(TransitionActivity::class.java, zoom).setup().get()
        assertTrue(transition.findViewById<View>(R.id.image_full_screen).isShown)

        // PlayerActivity started with a VIDEO_PATH extra at once starts FullScreenVideoActivity,
        // passing the same path on as "videoUrl".
        val player = Robolectric.buildActivity(PlayerActivity::class.java, android.content.Intent().putExtra("VIDEO_PATH", "http://127.0.0.1/v.mp4")).setup().get()
        val video = shadowOf(player).nextStartedActivity
        assertEquals(FullScreenVideoActivity::class.java.name, video.component!!.className)
        assertEquals("http://127.0.0.1/v.mp4", video.getStringExtra("videoUrl"))
        // Only checks that the video activity can be created and set up with that intent; nothing
        // is asserted about it.
        Robolectric.buildActivity(FullScreenVideoActivity::class.java, video).setup()
    }

    /** A check-in at a known place (as an event row opens it) shows its map and posts as an event post. */
    @Test
    fun checkInShowsThePlaceOnTheMapAndPostsAnEventPost() {
        val author = StandIn.signUp("Author")
        val screens = Screens(author)
        // Stacks an editor on home for a known event: an event id of "5", a title, a place name,
        // coordinates and two dates; the title pre-fills the description.
        Utility.fragmentAdd(screens.home, PostAddFragment.instance("5", "Fair", "Ground", "26.91", "75.78", "2026-12-20", "2026-12-21"), true)
        screens.idle()
        assertEquals("Fair", screens.view<EditText>(R.id.edit_description).text.toString())
        screens.click(R.id.action_location)
        val map = screens.top as MapFragment
        // A one-slot array holds the map handed to the callback; the assertion reads it right
        // after getMapAsync, so it relies on the callback having run by then.
        val googleMap = arrayOfNulls<GoogleMap>(1)
        (map.childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment).getMapAsync { googleMap[0] = it }
        // The map camera is centred on the coordinates passed to the editor.
        assertEquals(26.91 to 75.78, googleMap[0]!!.cameraPosition.target.let { it.latitude to it.longitude })

        // Pops the map off the back stack so the editor is on top again before posting.
        screens.home.supportFragmentManager.popBackStackImmediate()
        screens.click(R.id.action_post)
        StandIn.waitFor { screens.top !is PostAddFragment }
        val post = JSONObject(StandIn.call("home_post", "user_id" to author.id)).getJSONArray("result").getJSONObject(0)
        // The stored post has type "event", carries the event id and uses the place name as its
        // location.
        assertEquals(listOf("event", "5", "Ground"), listOf(post.getString("post_type"), post.getString("event_id"), post.getString("location")))
    }
}
