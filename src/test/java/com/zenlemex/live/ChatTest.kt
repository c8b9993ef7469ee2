/*
 * Exercises the chat screen and the message tab against the StandIn chat server, with a Peer on
 * its own socket.io client as the other user. Peer queues every receive, receiveFile and
 * peopleinchat event, and next() drains that queue up to the wanted event, so tests can assert
 * what the server relayed. The first test covers text and photos in both directions, zooming,
 * history reload, and the removal of the screen's listener on destroy. The second test drives a
 * thread-list row: unread counts, opening, block and unblock, ping and delete.
 */
package com.zenlemex.live

import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenlemex.live.ux.activity.ChatActivity
import com.zenlemex.live.ux.activity.TransitionActivity
import com.zenlemex.live.ux.fragment.MessageFragment
import com.zenlemex.live.ux.model.UserPostResponseModel
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** Chat through the stand-in chat server; the other user is a plain socket.io client. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatTest {

    companion object {
        /** The app's socket takes its address when the application object is made, so the stand-in starts first. */
        @JvmStatic
        @BeforeClass
        fun startStandIn() {
            // Only reading the property matters; its value is unused.
            StandIn.service
        }
    }

    /** Another user's device: a socket that records what the server sends it. */
    class Peer(val account: StandIn.Account) {
        val socket: Socket = IO.socket(StandIn.service.chatUrl())
        val received = LinkedBlockingQueue<Pair<String, JSONObject>>()

        init {
            // Handlers are attached before connect so nothing sent right after connection is
            // missed. Each one casts the first argument to JSONObject.
            for (event in listOf("receive", "receiveFile", "peopleinchat")) socket.on(event) { args -> received.add(event to args[0] as JSONObject) }
            socket.connect()
        }

        /**
         * Joins the peer to the chat with its user id. The server's peopleinchat answer carries
         * the thread history read in the second test.
         */
        fun open(chatId: String) = socket.emit("add user", account.id, chatId)

        fun next(event: String): JSONObject {
            while (true) {
                // Events with other names are discarded while searching, so a later next() for
                // them won't find them. Ten seconds with nothing queued fails with "no <event>".
                val (name, data) = received.poll(10, TimeUnit.SECONDS) ?: error("no $event")
                if (name == event) return data
            }
        }

        /**
         * The payload keys, including the capitalised chat_Id, are sent exactly as written here.
         */
        fun say(to: StandIn.Account, chatId: String, text: String) =
                socket.emit("msg", JSONObject(mapOf("senderid" to account.id, "receiverid" to to.id, "flag" to "1", "msg" to text, "user" to account.username, "chat_Id" to chatId)))
    }

    /**
     * Ids compare as numbers, so ids 12 and 7 give "7_12" where a string comparison would put "12"
     * first. Either side therefore names the same chat.
     */
    private fun chatId(a: StandIn.Account, b: StandIn.Account) = if (a.id.toInt() < b.id.toInt()) "${a.id}_${b.id}" else "${b.id}_${a.id}"

    private fun rows(list: RecyclerView) = Screens.rowsOf(list)

    private fun openChat(me: StandIn.Account, other: StandIn.Account): ActivityController<ChatActivity> {
        StandIn.logIn(me)
        // Only id, name and profile_pic are filled. The bean is Serializable, which lets it ride
        // in the "user_message" extra.
        val user = UserPostResponseModel.UserDataBean().apply { id = other.id; name = other.name; profile_pic = "" }
        return Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("user_message", user)).setup()
    }

    @Test
    fun textAndPhotosGoBothWaysAndHistoryLoads() {
        val me = StandIn.signUp("Me")
        val friend = StandIn.signUp("Friend")
        val chat = chatId(me, friend)
        val peer = Peer(friend)
        peer.open(chat)
        val opened = openChat(me, friend)
        val screen = opened.get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The peer joined the chat before the screen opened. The wait ends once the status reads
        // "Online", and by then the progress dialog must also be closed.
        StandIn.waitFor { screen.findViewById<TextView>(R.id.status_last_login).text.toString() == "Online" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        screen.findViewById<EditText>(R.id.edit_message).setText("Hello there")
        screen.findViewById<View>(R.id.action_send).performClick()
        // next() blocks on the peer's queue, so this proves the server relayed the typed text to
        // the other device.
        assertEquals("Hello there", peer.next("receive").getString("msg"))

        peer.say(me, chat, "Hi back")
        StandIn.waitFor { rows(list).any { it.findViewById<TextView>(R.id.message)?.text?.toString() == "Hi back" } }

        screen.findViewById<View>(R.id.action_add_photo).performClick()
        Screens.crop(screen)
        val photo = peer.next("receiveFile").getJSONObject("data")
        assertTrue(photo.getString("msg").startsWith("data:image/jpeg;base64,"))
        peer.socket.emit("sendFile", JSONObject(mapOf("file" to photo.getString("msg"), "fileName" to "back.jpg", "user" to friend.username,
                "senderid" to friend.id, "receiverid" to me.id, "chat_Id" to chat, "flag" to "1")))
        // Two visible images: the photo this screen sent and the one the peer sent back.
        StandIn.waitFor { rows(list).count { it.findViewById<ImageView>(R.id.image)?.visibility == View.VISIBLE } == 2 }
        // The last row is the peer's photo. Tapping it must start TransitionActivity with type
        // "FILE".
        rows(list).last().findViewById<View>(R.id.image).performClick()
        val zoom = shadowOf(screen).nextStartedActivity
        assertEquals(TransitionActivity::class.java.name, zoom.component!!.className)
        assertEquals("FILE", zoom.getStringExtra("type"))

        screen.onBackPressed()
        opened.destroy()
        val again = openChat(me, friend)
        val history = again.get().findViewById<RecyclerView>(R.id.recyclerView)
        // History holds "Hello there", "Hi back" and the two photos, 4 rows in all, oldest first,
        // so row 0 is the first text.
        StandIn.waitFor { rows(history).size == 4 }
        assertEquals("Hello there", rows(history)[0].findViewById<TextView>(R.id.message).text.toString())
        // Gone without a back press (as on rotation), the screen leaves no listener on the app's socket.
        again.destroy()
        assertFalse((again.get().application as App).socket!!.hasListeners("receive"))
        peer.socket.disconnect()
    }

    @Test
    fun threadListShowsUnreadAndBlocksAndDeletes() {
        val me = StandIn.signUp("Reader")
        val friend = StandIn.signUp("Writer")
        val chat = chatId(me, friend)
        val peer = Peer(friend)
        peer.open(chat)
        peer.say(me, chat, "Are you there?")
        // Waits until home_post counts the unread message, so the thread exists before the screens
        // open.
        StandIn.waitFor { JSONObject(StandIn.call("home_post", "user_id" to me.id)).getInt("total_msg") == 1 }

        val screens = Screens(me)
        screens.home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_nav_mail
        screens.idle()
        assertTrue(screens.top is MessageFragment)
        StandIn.waitFor { screens.rows().firstOrNull()?.findViewById<View>(R.id.count_unread) != null }
        // A lambda rather than a value, so each use fetches the current first row after the list
        // reloads.
        val row = { screens.rows()[0] }
        assertEquals(listOf("Writer", "Are you there?", "1"), listOf(R.id.name, R.id.message, R.id.count_unread).map { Screens.text(row(), it) })
        // The unread count must also appear somewhere in the bottom navigation's texts.
        assertTrue(Screens.texts(screens.home.findViewById(R.id.navigation)).contains("1"))

        peer.say(me, chat, "Hello?")
        StandIn.waitFor { Screens.text(row(), R.id.message) == "Hello?" && Screens.text(row(), R.id.count_unread) == "2" }
        row().findViewById<View>(R.id.relative_item_id).performClick()
        val open = shadowOf(screens.home).nextStartedActivityForResult.intent
        // Tapping the row opens the chat with a ChatModel under "user_chat" whose chat_id is the
        // same one the peer used.
        assertEquals(chat, (open.getSerializableExtra("user_chat") as com.zenlemex.live.modal.ChatModel).chat_id)

        row().findViewById<View>(R.id.block_id).performClick()
        // Once the icon switches to the unblock image, tapping the row must show the toast instead
        // of opening the chat.
        StandIn.waitFor { shadowOf(row().findViewById<ImageView>(R.id.block_id).drawable).createdFromResId == R.mipmap.ic_unblockicon_white }
        row().findViewById<View>(R.id.relative_item_id).performClick()
        assertEquals("Block this user.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // Asked as the friend viewing this user, user_post must report chat_block "TRUE".
        assertEquals("TRUE", JSONObject(StandIn.call("user_post", "user_id" to friend.id, "second_user" to me.id)).getJSONObject("user_data").getString("chat_block"))
        peer.say(me, chat, "blocked words")
        // Earlier events are dropped so the peopleinchat read next comes from this fresh join. Its
        // last message must still be "Hello?", so the message sent while blocked was not stored.
        peer.received.clear()
        peer.open(chat)
        val history = peer.next("peopleinchat").getJSONArray("data")
        assertEquals("Hello?", history.getJSONObject(history.length() - 1).getString("msg"))
        row().findViewById<View>(R.id.block_id).performClick()
        // Unblocking restores the block icon, and the row's last message is unchanged.
        StandIn.waitFor { shadowOf(row().findViewById<ImageView>(R.id.block_id).drawable).createdFromResId == R.mipmap.ic_bock_icon_white }
        assertEquals("Hello?", Screens.text(row(), R.id.message))

        row().findViewById<View>(R.id.ping_id).performClick()
        StandIn.waitFor { row().findViewById<View>(R.id.ping_user_logo).visibility == View.VISIBLE }
        row().findViewById<View>(R.id.delete_id).performClick()
        StandIn.waitFor { row().findViewById<View>(R.id.message).visibility == View.GONE }
        peer.socket.disconnect()
    }
}
