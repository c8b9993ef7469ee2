/*
 * Tests following, follow requests, notifications, search, suggestions, profile pages and
 * blocking. Each test creates accounts and links through StandIn.call actions such as add_follower
 * and user_visibility, opens Screens as one user, and reaches each page through the bottom bar or
 * Utility.fragmentReplace. Results are checked both in the on-screen rows and in records read back
 * through user_post, home_post and similar queries. Pages under the notification item are child
 * fragments of TabsFragment, so their rows are read through rowsOf on the child's own
 * recyclerView.
 */
package com.zenlemex.live

import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Utility
import com.zenlemex.live.ux.fragment.FollowerFragment
import com.zenlemex.live.ux.fragment.NotificationFragment
import com.zenlemex.live.ux.fragment.PostDetailFragment
import com.zenlemex.live.ux.fragment.ProfileMyFragment
import com.zenlemex.live.ux.fragment.ProfileUserFragment
import com.zenlemex.live.ux.fragment.SearchFragment
import com.zenlemex.live.ux.fragment.SharedFragment
import com.zenlemex.live.ux.fragment.SuggestionFragment
import com.zenlemex.live.ux.fragment.TabsFragment
import com.zenlemex.live.ux.fragment.UserBlockFragment
import com.zenlemex.live.ux.fragment.UserRequestFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Follows, requests, notifications, search, suggestions, profiles and blocking. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PeopleTest {

    /**
     * Makes who follow whom; on a private account this leaves a pending request, as the requests
     * test relies on.
     */
    private fun follow(who: StandIn.Account, whom: StandIn.Account) =
            StandIn.call("add_follower", "follower_id" to who.id, "user_id" to whom.id, "follow" to "1")

    /**
     * Sets the account's privacy to private, so follows on it become requests.
     */
    private fun makePrivate(account: StandIn.Account) = StandIn.call("user_visibility", "user_id" to account.id, "privacy" to "private")

    /**
     * Reads is_follow from whom's profile as seen by who; the value is the string "true" or
     * "false".
     */
    private fun following(who: StandIn.Account, whom: StandIn.Account) =
            JSONObject(StandIn.call("user_post", "user_id" to whom.id, "second_user" to who.id)).getJSONObject("user_data").getString("is_follow")

    private fun bottom(screens: Screens, item: Int) {
        screens.home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = item
        screens.idle()
    }

    @Test
    fun searchFindsUsersAndFollowsPublicOrRequestsPrivate() {
        // A per-run word in both names, so the search returns just these two users.
        val word = "Zq" + System.nanoTime() % 100000
        val open = StandIn.signUp("$word Open")
        val closed = StandIn.signUp("$word Closed")
        makePrivate(closed)
        val searcher = StandIn.signUp("Searcher")
        val screens = Screens(searcher)
        bottom(screens, R.id.action_nav_search)
        assertTrue(screens.top is SearchFragment)
        // Waits for the initial user list before querying.
        StandIn.waitFor { screens.rows().size > 1 }
        screens.view<SearchView>(R.id.searchView).setQuery(word, true)
        val rows = screens.waitForRows(2)
        // Taps both follow buttons without waiting in between.
        for (row in rows) row.findViewById<Button>(R.id.action_follow).performClick()
        // Sorted so the check holds in either row order: the private account's button reads
        // Requested and the public one Unfollow.
        StandIn.waitFor { screens.rows().map { Screens.text(it, R.id.action_follow) }.sorted() == listOf("Requested", "Unfollow") }
        assertEquals("true", following(searcher, open))
        // A pending request does not count as a follow.
        assertEquals("false", following(searcher, closed))
    }

    @Test
    fun requestsTabAcceptsAndRejects() {
        val owner = StandIn.signUp("Owner")
        makePrivate(owner)
        // Three accounts each send a follow request to the private owner.
        val askers = listOf("Asker A", "Asker B", "Asker C").map { StandIn.signUp(it).also { asker -> follow(asker, owner) } }
        val screens = Screens(owner)
        bottom(screens, R.id.action_nav_notification)
        val tabs = screens.top as TabsFragment
        // The requests page is a child fragment of TabsFragment.
        val requests = tabs.childFragmentManager.fragments.first { it is UserRequestFragment }
        StandIn.waitFor { rowsOf(requests).size == 3 && rowsOf(requests)[0].findViewById<View>(R.id.action_accept) != null }
        // Matches rows to askers by name; the first row is accepted, the second rejected and the
        // third left waiting.
        val (accepted, rejected, waiting) = rowsOf(requests).map { row -> askers.first { it.name == Screens.text(row, R.id.name) } }
        // Both are sent before either answer comes; each answer takes away its own row.
        rowsOf(requests)[0].findViewById<View>(R.id.action_accept).performClick()
        rowsOf(requests)[1].findViewById<View>(R.id.action_decline).performClick()
        // Both answered rows leave, so one remains.
        StandIn.waitFor { rowsOf(requests).size == 1 }
        assertEquals(waiting.name, Screens.text(rowsOf(requests)[0], R.id.name))
        assertEquals("true", following(accepted, owner))
        // The rejected request is gone, so is_requested reads false.
        assertEquals("false", JSONObject(StandIn.call("user_post", "user_id" to owner.id, "second_user" to rejected.id)).getJSONObject("user_data").getString("is_requested"))
    }

    /**
     * The fragment's view must exist, since !! throws otherwise; the wait after going back checks
     * the view first.
     */
    private fun rowsOf(fragment: android.support.v4.app.Fragment) = Screens.rowsOf(fragment.view!!.findViewById(R.id.recyclerView))

    @Test
    fun notificationsAreListedMarkedReadAndOpenTheirSubject() {
        val author = StandIn.signUp("Author")
        StandIn.call("add_post", "user_id" to author.id, "description" to "hello", "location" to "Jaipur", "lat" to "1", "lng" to "2")
        // Id of the author's newest post, the one just added.
        val postId = JSONObject(StandIn.call("home_post", "user_id" to author.id)).getJSONArray("result").getJSONObject(0).getString("id")
        val fan = StandIn.signUp("Fan")
        StandIn.call("like_post", "post_id" to postId, "like" to "1", "user_id" to fan.id)
        // The fan likes the post and then shares it with the author, giving two notifications.
        StandIn.call("share_posts", "post_id" to postId, "share_users" to author.id, "user_id" to fan.id)
        val screens = Screens(author)
        bottom(screens, R.id.action_nav_notification)
        val list = { (screens.top as TabsFragment).childFragmentManager.fragments.first { it is NotificationFragment } }
        StandIn.waitFor { rowsOf(list()).size == 2 && rowsOf(list())[0].findViewById<View>(R.id.message) != null }
        // Newest first: the share above the like.
        assertEquals(listOf("Fan shared a post with you", "Fan liked your post"), rowsOf(list()).map { Screens.text(it, R.id.message) })

        // Opening the like notification shows the post and marks it read, leaving total_noti at 1.
        rowsOf(list())[1].findViewById<View>(R.id.relative_item_id).performClick()
        screens.idle()
        assertTrue(screens.top is PostDetailFragment)
        StandIn.waitFor { JSONObject(StandIn.call("home_post", "user_id" to author.id)).getInt("total_noti") == 1 }

        screens.home.onBackPressed()
        screens.idle()
        // Going back rebuilds the list; the wait requires its view before rowsOf is called.
        StandIn.waitFor { list().view != null && rowsOf(list()).size == 2 && rowsOf(list())[0].findViewById<View>(R.id.message) != null }
        val read = rowsOf(list())[1].findViewById<android.widget.ImageView>(R.id.image)
        // The opened notification now shows the read icon.
        assertEquals(R.drawable.ic_notifications_read_24dp, org.robolectric.Shadows.shadowOf(read.drawable).createdFromResId)
        rowsOf(list())[0].findViewById<View>(R.id.relative_item_id).performClick()
        screens.idle()
        // The share notification opens SharedFragment.
        assertTrue(screens.top is SharedFragment)
    }

    @Test
    fun followerListOpensProfilesAndFollowsBack() {
        val owner = StandIn.signUp("Owner")
        val fan = StandIn.signUp("Fan")
        follow(fan, owner)
        val screens = Screens(owner)
        // Opens the owner's profile directly; its first row is the header with the counts.
        Utility.fragmentReplace(screens.home, ProfileUserFragment.instance(owner.id), true)
        screens.idle()
        val header = screens.waitForRows(1)[0]
        // One follower, the fan.
        assertEquals("1", Screens.text(header, R.id.count_follower))
        header.findViewById<View>(R.id.action_view_followers).performClick()
        screens.idle()
        assertTrue(screens.top is FollowerFragment)
        val row = screens.waitForRows(1)[0]
        // The owner does not follow the fan yet, so the button reads Follow.
        assertEquals(listOf("Fan", "Follow"), listOf(Screens.text(row, R.id.name), Screens.text(row, R.id.action_follow)))
        row.findViewById<View>(R.id.action_follow).performClick()
        StandIn.waitFor { Screens.text(screens.rows()[0], R.id.action_follow) == "Unfollow" }
        assertEquals("true", following(owner, fan))
        screens.rows()[0].findViewById<View>(R.id.name).performClick()
        screens.idle()
        // Tapping the name opens the fan's profile with the fan's id as its user_id argument.
        assertEquals(fan.id, (screens.top as ProfileUserFragment).arguments!!.get("user_id"))
        StandIn.waitFor { screens.rows().isNotEmpty() && Screens.texts(screens.rows()[0]).contains("Fan") }
        // Viewing another profile leaves the stored session's user name as the owner's.
        assertEquals(owner.username, com.zenlemex.live.common.Preference.build(screens.home)[Constant.Pref.User.USER_NAME, ""])
    }

    @Test
    fun suggestionsListFollowsFromTheFeedRow() {
        val me = StandIn.signUp("Me")
        StandIn.signUp("Someone")
        // Four posts of the user's own, described p0 to p3.
        repeat(4) { StandIn.call("add_post", "user_id" to me.id, "description" to "p$it", "location" to "Jaipur", "lat" to "1", "lng" to "2") }
        val screens = Screens(me)
        val rows = screens.waitForRows(5)
        // The fourth row carries action_all, which opens SuggestionFragment.
        rows[3].findViewById<View>(R.id.action_all).performClick()
        screens.idle()
        assertTrue(screens.top is SuggestionFragment)
        StandIn.waitFor { screens.rows().isNotEmpty() && screens.rows()[0].findViewById<View>(R.id.action_follow) != null }
        val first = screens.rows()[0]
        val name = Screens.text(first, R.id.name)
        first.findViewById<View>(R.id.action_follow).performClick()
        // The row is found again by name, since the list's views are rebuilt after the tap; its
        // label must no longer read Follow.
        StandIn.waitFor { Screens.text(screens.rows().first { Screens.text(it, R.id.name) == name }, R.id.action_follow) != "Follow" }
    }

    @Test
    fun privateProfileShowsPostsOnlyToFollowers() {
        val owner = StandIn.signUp("Owner")
        makePrivate(owner)
        StandIn.call("add_post", "user_id" to owner.id, "description" to "secret", "location" to "Jaipur", "lat" to "1", "lng" to "2")
        val visitor = StandIn.signUp("Visitor")
        val screens = Screens(visitor)
        Utility.fragmentReplace(screens.home, ProfileUserFragment.instance(owner.id), true)
        screens.idle()
        var header = screens.waitForRows(1)[0]
        // To a non-follower the header shows the private-user view.
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.viewPrivateUser).visibility)
        header.findViewById<View>(R.id.action_follow).performClick()
        // Following a private account leaves the button at Requested.
        StandIn.waitFor { Screens.text(screens.rows()[0], R.id.action_follow) == "Requested" }

        // The owner accepts the pending request through StandIn.
        val requestId = JSONObject(StandIn.call("follow_request_list", "user_id" to owner.id)).getJSONArray("result").getJSONObject(0).getString("id")
        StandIn.call("follow_request_accept", "id" to requestId, "user_id" to owner.id)
        // Reopening the profile loads it again, now as a follower.
        Utility.fragmentReplace(screens.home, ProfileUserFragment.instance(owner.id), true)
        screens.idle()
        val rows = screens.waitForRows(2)
        // Header first, then the owner's post.
        assertEquals("secret", Screens.text(rows[1], R.id.description))
    }

    @Test
    fun blockedUserLeavesSearchAndFeed() {
        val me = StandIn.signUp("Blocker")
        val other = StandIn.signUp("Blocked" + System.nanoTime())
        // Following first puts the other user's post in the feed, so the block has something to
        // remove.
        follow(me, other)
        StandIn.call("add_post", "user_id" to other.id, "description" to "from other", "location" to "Jaipur", "lat" to "1", "lng" to "2")
        val screens = Screens(me)
        screens.waitForRows(1)
        // The block list is opened directly and lists the followed user.
        Utility.fragmentReplace(screens.home, UserBlockFragment(), true)
        screens.idle()
        StandIn.waitFor { screens.rows().any { Screens.text(it, R.id.name) == other.name } }
        val row = screens.rows().first { Screens.text(it, R.id.name) == other.name }
        assertEquals("Block", Screens.text(row, R.id.action_block))
        row.findViewById<View>(R.id.action_block).performClick()
        StandIn.waitFor { Screens.text(screens.rows().first { Screens.text(it, R.id.name) == other.name }, R.id.action_block) == "Unblock" }
        // Searching for the blocked user returns status FALSE.
        assertEquals("FALSE", JSONObject(StandIn.call("search_user", "search_word" to other.name, "user_id" to me.id)).getString("status"))
        // The blocked user's post leaves the feed: home_post returns an empty result.
        assertEquals(0, JSONObject(StandIn.call("home_post", "user_id" to me.id)).getJSONArray("result").length())
    }

    @Test
    fun ownProfileEditAndPictureUpdateTheSession() {
        val me = StandIn.signUp("Before")
        val screens = Screens(me)
        Utility.fragmentReplace(screens.home, ProfileUserFragment.instance(me.id), true)
        screens.idle()
        screens.waitForRows(1)[0].findViewById<View>(R.id.action_edit).performClick()
        screens.idle()
        assertTrue(screens.top is ProfileMyFragment)
        // Picking and cropping a picture uploads it; the stored PROFILE_PIC then becomes an http
        // URL.
        screens.click(R.id.action_image_pick)
        Screens.crop(screens.home)
        val preference = com.zenlemex.live.common.Preference.build(screens.home)
        StandIn.waitFor { preference[Constant.Pref.User.PROFILE_PIC, ""].startsWith("http") }
        val picture = java.net.URL(preference[Constant.Pref.User.PROFILE_PIC, ""]).readBytes()
        // The uploaded picture decodes to a width of 40.
        assertEquals(40, android.graphics.BitmapFactory.decodeByteArray(picture, 0, picture.size).width)

        screens.view<EditText>(R.id.name).setText("After")
        screens.view<EditText>(R.id.phone).setText("9000000001")
        // Relationship position 1 is stored as "Married".
        screens.view<Spinner>(R.id.relation_ship).setSelection(1)
        screens.click(R.id.action_update)
        // Waits for the stored session name to change before reading the other fields.
        StandIn.waitFor { preference[Constant.Pref.User.NAME, ""] == "After" }
        assertEquals(listOf("9000000001", "Married"), listOf(preference[Constant.Pref.User.MOBILE, ""], preference[Constant.Pref.User.RELATIONSHIP_STATUS, ""]))
        // The record read through user_post holds the same new name as the session.
        assertEquals("After", JSONObject(StandIn.call("user_post", "user_id" to me.id)).getJSONObject("user_data").getString("name"))
    }
}
