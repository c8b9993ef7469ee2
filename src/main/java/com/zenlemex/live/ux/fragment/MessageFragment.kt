/*
 * Lists the user's chat threads in a RecyclerView and keeps them current over a socket shared
 * through App. onCreateView sets up preferences and the presenter, looks up the toolbar icons and
 * the list, and then attaches a MessageAdapter that reads the same items list the socket tasks
 * refill. onResume connects the socket and registers the event handlers, while onPause and
 * onDestroy disconnect it and remove them, so events are handled only while the fragment is
 * resumed. Socket callbacks are posted to the activity's UI thread as Runnable tasks. Row actions
 * from the adapter send socket requests and then send "load" with the user id.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlemex.live.App
import com.zenlemex.live.R
import com.zenlemex.live.adapter.MessageAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.modal.ChatModel
import com.zenlemex.live.ux.activity.ChatActivity
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.socket.client.Socket
import io.socket.emitter.Emitter

import org.json.JSONObject

import java.io.Serializable
import java.util.ArrayList

/**
 * Host activities must implement OnFragmentInteractionListener, and onAttach enforces this by
 * throwing.
 */
class MessageFragment : SagFragment() {

    companion object { const val TAG = "MessageFragment" }

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    /**
     * Request code passed to startActivityForResult in onChatStart and matched again in
     * onActivityResult.
     */
    private var SECOND_ACTIVITY_REQUEST_CODE = 0

    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    private var presenter: SagPresenter? = null

    lateinit var preference: Preference
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: MessageAdapter
    var mSocket: Socket? = null
    var isConnected: Boolean = true

    /**
     * The same instance is handed to MessageAdapter, so StartChatTask refills it in place;
     * assigning a new list to this field would leave the adapter reading the old one.
     */
    var items: ArrayList<ChatModel> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_message, container, false)
        // The order matters: initialize reads preference, which init sets, and the icons, which
        // initView sets; calling it earlier would throw on the uninitialized lateinit fields.
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init()
    {
        preference = Preference.build(context!!)
        preference.checkSessionActive()

        presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(view: View) {
        val toolbar = view.findViewById<View>(R.id.toolbar) as View
        actionBack = toolbar.findViewById<View>(R.id.action_back) as ImageView
        actionIconBig = toolbar.findViewById<View>(R.id.action_icon_big) as ImageView
        actionIconSmall = toolbar.findViewById<View>(R.id.action_icon_small) as ImageView
        recyclerView = view.findViewById(R.id.recyclerView)

        // The dialog opened here stays up until StartChatTask delivers threads or the presenter
        // reports hideProgress, networkError or onFailure.
        Utility.showProgressDialog(context!!, true)
    }

    private fun initialize() {

        // onAttach runs before onCreateView, so the listener is already set when these clicks are
        // wired.
        actionBack.setOnClickListener { onFragmentInteractionListener!!.onOpenMenu(true) }
        actionIconBig.setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }

        adapter = MessageAdapter(preference, items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter
    }

    /**
     * Runs on every onResume against the socket held by App, so the same socket is reconnected
     * each time; if App has none, no handlers are registered and the list stays empty.
     */
    private fun initSocket()
    {
        val app: App = context!!.applicationContext as App
        mSocket = app.socket

        if (mSocket == null) return

        mSocket!!.connect()

        mSocket!!.on(Socket.EVENT_CONNECT, onConnect)
        mSocket!!.on(Socket.EVENT_DISCONNECT, onDisconnect)
        mSocket!!.on("peopleinchat", onLoadReceiver)
        mSocket!!.on("startChat", startChat)
        mSocket!!.on("leave", leaveChat)
        mSocket!!.on("pingStatus", onPingStatus)
        mSocket!!.on("blockStatus", onBlockStatus)
        mSocket!!.on("deletemsg", onDeleteStatus)
        mSocket!!.on(Socket.EVENT_CONNECT_ERROR, onConnectError)
    }

    /**
     * Runs from both onPause and onDestroy, so it can run twice for one socket; the null check
     * only covers the case where App never supplied a socket.
     */
    private fun onSocketDestroy()
    {
        if (mSocket == null) return

        mSocket!!.disconnect()

        mSocket!!.off(Socket.EVENT_CONNECT, onConnect)
        mSocket!!.off(Socket.EVENT_DISCONNECT, onDisconnect)
        mSocket!!.off("peopleinchat", onLoadReceiver)
        mSocket!!.off("startChat", startChat)
        mSocket!!.off("leave", leaveChat)
        mSocket!!.off("pingStatus", onPingStatus)
        mSocket!!.off("blockStatus", onBlockStatus)
        mSocket!!.off("deletemsg", onDeleteStatus)
        mSocket!!.off(Socket.EVENT_CONNECT_ERROR, onConnectError)
        mSocket!!.off("previousMessages", onLoadPreviousChat)
        mSocket!!.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError)
    }

    override fun showMessage(message: String) {
    }

    override fun showProgress() {

        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {

        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * networkError and onFailure only end the loading state; the failure text is not shown
     * anywhere.
     */
    override fun networkError() {

        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {

        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onDestroy() {
        super.onDestroy()

        onSocketDestroy()
    }

    /**
     * A context that does not implement the listener makes attaching fail with a RuntimeException
     * naming that context.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()

        initSocket()

        if (onFragmentInteractionListener != null)
            onFragmentInteractionListener!!.onActiveMenu(0, true)
    }

    override fun onPause() {
        super.onPause()

        onSocketDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {

        }
    }

    /**
     * Sends the unread total as an app-wide broadcast with action "notification_count" and an Int
     * extra "message", for whatever receiver shows the badge.
     */
    internal fun broadcastCount(message: Int) {
        val intent = Intent("notification_count")
        intent.putExtra("message", message)
        context!!.sendBroadcast(intent)
    }

    private val sagListener = object: SagEvent
    {
        override fun onChatStart(position: Int) {

            // Guards against a stale position, for example position 3 when only 3 rows remain.
            if (items.isEmpty() || items.size <= position) return

            val intent = Intent(context!!, ChatActivity::class.java)
            // The cast requires ChatModel to be Serializable, otherwise it throws at runtime.
            intent.putExtra("user_chat", items[position] as Serializable)
            startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE)
        }

        override fun onChatDelete(position: Int) {

            // Removes the thread on the server for this user, then sends "load" again so the list
            // can be refreshed.
            mSocket!!.emit("removechat", items[position].chat_id, preference.get(Constant.Pref.User.ID, ""))
            mSocket!!.emit("load", preference.get(Constant.Pref.User.ID, ""))
        }

        override fun onChatBlock(position: Int) {

            val id = preference.get(Constant.Pref.User.ID, "")

            // Blocks the other party of the thread: when the stored user id, trimmed, equals
            // sender_id as text (for example " 42 " and 42), the receiver is blocked; otherwise
            // the sender is.
            if (id.trim() == items[position].sender_id.toString()) {
                mSocket!!.emit("addUserToBlock", preference.get(Constant.Pref.User.ID, ""), items[position].receiver_id, items[position].chat_id)
            } else {
                mSocket!!.emit("addUserToBlock", preference.get(Constant.Pref.User.ID, ""), items[position].sender_id, items[position].chat_id)
            }

            mSocket!!.emit("load", preference.get(Constant.Pref.User.ID, ""))
        }

        override fun onChatPing(position: Int) {

            val id = preference.get(Constant.Pref.User.ID, "")

            // Chooses the other party the same way as onChatBlock and pings that user instead of
            // blocking them.
            if (id.trim() == items[position].sender_id.toString()) {
                mSocket!!.emit("addUserToPing", preference.get(Constant.Pref.User.ID, ""), items[position].receiver_id, items[position].chat_id)
            } else {
                mSocket!!.emit("addUserToPing", preference.get(Constant.Pref.User.ID, ""), items[position].sender_id, items[position].chat_id)
            }

            mSocket!!.emit("load", preference.get(Constant.Pref.User.ID, ""))
        }
    }

    /**
     * Socket callbacks arrive off the main thread, so the work is posted to the UI thread; this
     * requires an attached AppCompatActivity when the event fires.
     */
    private val startChat = Emitter.Listener { args ->

        (activity as AppCompatActivity).runOnUiThread(StartChatTask(args))
    }

    private val onLoadReceiver = Emitter.Listener { args ->

        (activity as AppCompatActivity).runOnUiThread(LoadReceiverTask(args))
    }

    private val onPeopleinchat = PeopleInChatListener(this)

    private val leaveChat = Emitter.Listener { args ->

        (activity as AppCompatActivity).runOnUiThread(LeaveChatTask(args))
    }

    private val onShowonline = ShowOnlineListener(this)

    private val onDeleteStatus = DeleteStatusListener(this)

    private val onPingStatus = PingStatusListener(this)

    private val onBlockStatus = BlockStatusListener(this)

    /**
     * Handlers are kept in fields so that initSocket and onSocketDestroy pass the same instances
     * to on and off, which match listeners by identity.
     */
    private val onConnect = ConnectListener(this)

    private val onDisconnect = DisconnectListener(this)

    private val onConnectError = ConnectErrorListener(this)

    internal val onLoadPreviousChat = LoadPreviousChatListener(this)

    /** The thread list, in the second argument: it replaces the rows, and its unread total feeds the mail badge. */
    inner class StartChatTask(private val args: Array<Any>) : Runnable {
        override fun run() {
            // The payload arrives as text, so it is parsed as a JSONObject, and its "MsgData"
            // array is deserialized with a TypeToken, which keeps the List<ChatModel> element type
            // that Gson would otherwise lose.
            val threads = Gson().fromJson<List<ChatModel>>(JSONObject(args[1].toString()).getJSONArray("MsgData").toString(), object : TypeToken<List<ChatModel>>() {}.type)
            items.clear()
            items.addAll(threads)
            // Receiving threads ends the loading state begun in initView.
            adapter.setProgress(false)
            Utility.dismissProgressDialog()
            // For example, threads with unread counts 2, 0 and 3 broadcast 5.
            broadcastCount(threads.sumBy { it.unread })
        }
    }

    /** Someone came to or left a chat: the list is asked for again. */
    inner class LoadReceiverTask(private val args: Array<Any>) : Runnable {
        override fun run() = reload()
    }

    inner class LeaveChatTask(private val args: Array<Any>) : Runnable {
        /**
         * A "leave" event is handled exactly like "peopleinchat": both delegate to reload and
         * ignore the event arguments.
         */
        override fun run() = reload()
    }
}
