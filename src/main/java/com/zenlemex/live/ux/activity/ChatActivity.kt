/*
 * Runs a one-to-one chat screen over a shared Socket.IO connection taken from the App instance.
 * onCreate must run in this order: initView finds the toolbar views, init fills the user fields
 * and the ChatId room key from the launching intent, and initialize builds the adapter and
 * registers socket listeners before connecting. Socket listeners hop to the UI thread and then
 * append ChatModel rows to the items list the adapter reads. Outgoing text and images are emitted
 * as JSON maps and added at once to the list as local rows. onDestroy removes the listeners and
 * disconnects the socket.
 */
package com.zenlemex.live.ux.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.text.emoji.widget.EmojiEditText
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.zenlemex.live.App
import com.zenlemex.live.R
import com.zenlemex.live.adapter.ChatAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.modal.ChatModel
import com.zenlemex.live.ux.model.UserPostResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagActivity
import com.zenlemex.live.ux.view.SagListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import io.socket.client.Socket
import io.socket.emitter.Emitter

import org.json.JSONException
import org.json.JSONObject

class ChatActivity : SagActivity() {

    /**
     * The same list object is handed to ChatAdapter, so every change to it must be followed by a
     * notify call on the adapter, and it may only be touched on the UI thread.
     */
    internal val items = ArrayList<ChatModel>()
    private lateinit var actionBack: ImageView
    private lateinit var userName: TextView
    private lateinit var statusLastLogin: TextView
    private lateinit var userImage: ImageView
    private lateinit var activeIndicator: ImageView
    private var countUnRead: TextView? = null
    /**
     * Only one of userMessage and userChat is filled, depending on which intent extra opened the
     * screen.
     */
    private var userMessage: UserPostResponseModel.UserDataBean? = null
    private var userChat: ChatModel? = null
    private lateinit var adapter: ChatAdapter
    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter
    internal var mSocket: Socket? = null
    /**
     * isConnected starts false, so every connect, the first one too, sends "add user".
     */
    internal var isConnected: Boolean? = false
    /**
     * Set from the "flag" field of "peopleinchat"; it picks the toolbar status and the "flag"
     * value ("1" or "0") sent with each outgoing message.
     */
    internal var isReceiverOnline: Boolean? = false
    internal var mUserId: String? = ""
    internal var mUserName: String = ""
    internal var senderId: String = ""
    internal var receiverId: String = ""
    /**
     * Room key sent with "add user" and with every outgoing message.
     */
    internal var ChatId: String = ""
    private var UserImage_url: String = ""

    /**
     * Passed to the adapter so that tapping an item hands its view and data to Utility.transition.
     */
    private val sagListener = object : SagEvent {
        override fun onZoomImage(view: View, image_path: String, title: String, description: String, type: String) {
            Utility.transition(this@ChatActivity, view, image_path, title, description, type)
        }
    }

    /**
     * initView must come first because init writes into userImage and userName; initialize must
     * come after init because the adapter takes preference and UserImage_url.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        initView()
        init()
        initialize()
    }

    private fun init() {
        preference = Preference.build(this)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(this, this as SagListener)
        mUserId = preference.get(Constant.Pref.User.ID, "")
        mUserName = preference.get(Constant.Pref.User.USER_NAME, "")
        // A "user_chat" extra gives an existing conversation whose ids and ChatId come from the
        // server; a "user_message" extra starts from a user profile, with the local user as sender
        // and the ChatId built here.
        if (intent.hasExtra("user_chat")) {
            userChat = intent.getSerializableExtra("user_chat") as ChatModel
            senderId = "${userChat!!.sender_id}"
            receiverId = "${userChat!!.receiver_id}"
            ChatId = "${userChat!!.chat_id}"
            UserImage_url = "${userChat!!.profile_pic}"
            Utility.Image.loadImage(userImage, UserImage_url, R.drawable.user_placeholder)
            // A picture value holding "https:" is used as given; any other value is treated as a
            // bare file name and appended to a fixed server media path.
            if (UserImage_url.contains("https:")) {
                Utility.Image.loadImage(userImage, UserImage_url, R.drawable.user_placeholder)
            } else {
                Utility.Image.loadImage(userImage, "http://app-server.example/staging/media/user/" + UserImage_url, R.drawable.user_placeholder)
            }
            userName.text = "${userChat!!.second_user_name}"
        } else if (intent.hasExtra("user_message")) {
            userMessage = intent.getSerializableExtra("user_message") as UserPostResponseModel.UserDataBean
            senderId = "" + mUserId
            receiverId = "${userMessage!!.id}"
            // The numerically smaller id goes first, so both users build the same key: local id
            // "12" and other id "7" give "7_12", while local "3" and other "7" give "3_7". A
            // non-numeric id throws NumberFormatException here.
            if (mUserId!!.toInt() > userMessage!!.id!!.toInt()) {
                ChatId = "${userMessage!!.id}_${mUserId}"
            } else {
                ChatId = "${mUserId}_${userMessage!!.id}"
            }
            UserImage_url = "${userMessage!!.profile_pic}"

            if (UserImage_url.contains("https:")) {
                Utility.Image.loadImage(userImage, UserImage_url, R.drawable.user_placeholder)
            } else {
                Utility.Image.loadImage(userImage, "http://app-server.example/staging/media/user/" + UserImage_url, R.drawable.user_placeholder)
            }
            userName.text = "${userMessage!!.name}"
        } else {
            // With neither extra the screen closes straight away.
            Utility.onBackPress(this)
            finish()
        }
    }

    private fun initView() {
        val toolbar = findViewById<View>(R.id.toolbar).findViewById<Toolbar>(R.id.toolbar_home)
        actionBack = toolbar.findViewById(R.id.action_back)
        userName = toolbar.findViewById(R.id.user_name)
        statusLastLogin = toolbar.findViewById(R.id.status_last_login)
        userImage = toolbar.findViewById(R.id.user_image)
        activeIndicator = toolbar.findViewById(R.id.activeIndicator)
        // The dialog stays up until "peopleinchat" answers, a connect error arrives, or a
        // presenter callback hides it.
        Utility.showProgressDialog(this, true)
    }

    private fun initialize() {
        actionBack.setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.action_add).setOnClickListener { }
        findViewById<ImageView>(R.id.action_add_photo).setOnClickListener {
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this@ChatActivity)
        }
        findViewById<ImageView>(R.id.action_send).setOnClickListener {
            // A null socket here would throw; mSocket is set later in this same method, before any
            // click can arrive.
            if (!mSocket!!.connected()) {
                Toast.makeText(this@ChatActivity.baseContext, "Please connect server", Toast.LENGTH_SHORT).show()
            } else {
                sendMessageText()
            }
        }
        // Created only after init, so UserImage_url already holds the picture value from the
        // intent.
        adapter = ChatAdapter(preference, items, sagListener, UserImage_url)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The App-level socket is shared, so the listeners added below must be removed in
        // onDestroy or they keep calling into a finished activity.
        mSocket = (application as App).socket
        mSocket!!.on(Socket.EVENT_CONNECT, onConnect)
        mSocket!!.on(Socket.EVENT_DISCONNECT, onDisconnect)
        mSocket!!.on(Socket.EVENT_CONNECT_ERROR, onConnectError)
        // These event names must match those the server emits; each one has a matching off() call
        // in onDestroy.
        mSocket!!.on("receive", onReceiveData)
        mSocket!!.on("receiveFile", onReceiveFileData)
        mSocket!!.on("peopleinchat", onLoadReceiver)
        mSocket!!.on("startChat", startChat)
        mSocket!!.on("leave", leaveChat)

        // The "add user" announcement happens in onConnect, not here, because emitting before the
        // connection is up would not reach the server.
        mSocket!!.connect()
    }

    //Send Message Text.
    private fun sendMessageText() {
        // Blank input sends nothing and adds no row.
        if (TextUtils.isEmpty(findViewById<EmojiEditText>(R.id.edit_message).text))
            return
        val model = ChatModel()
        val mapSend = HashMap<String, String>()
        val mTotalMessage = Utility.Emoji.escape(findViewById<EmojiEditText>(R.id.edit_message).text.toString()).replace("\\u", "\\\\u", true)
        model.msg = findViewById<EmojiEditText>(R.id.edit_message).text!!.toString()

        // When senderId is not the local user (a chat opened from a server record where the other
        // side sent first), the pair is swapped. For senderId "7", receiverId "12" and local id
        // "12", the server gets senderid "12" and receiverid "7".
        if (senderId == mUserId) {
            model.sender_id = senderId.toInt()
            model.receiver_id = receiverId.toInt()
            mapSend["senderid"] = "" + senderId
            mapSend["receiverid"] = "" + receiverId
        } else {
            model.sender_id = receiverId.toInt()
            model.receiver_id = senderId.toInt()
            mapSend["senderid"] = "" + receiverId
            mapSend["receiverid"] = "" + senderId
        }

        if (isReceiverOnline!!) {
            mapSend["flag"] = "1"
        } else {
            mapSend["flag"] = "0"
        }

        model.msg_is = "text"
        model.created_at = Utility.Time.getTimeUTC("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // The row is added whether or not the emit below happens; the input is cleared only after
        // an emit, so unsent text stays in the field.
        model.setisLocal("1")
        items.add(model)

        mapSend["msg"] = mTotalMessage
        mapSend["user"] = mUserName
        mapSend["chat_Id"] = "" + ChatId

        if (!mSocket!!.connected()) {
            Toast.makeText(baseContext, "Please connect server", Toast.LENGTH_SHORT).show()
        } else {
            mSocket!!.emit("msg", JSONObject(mapSend))
            findViewById<EmojiEditText>(R.id.edit_message).setText("")
        }

        // A full redraw is used here, and the scroll target is the adapter's count, which may
        // differ from items.size.
        adapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapter.itemCount - 1)
    }

    //Send Message Image.
    private fun sendMessageImage(url: Uri) {
        // Same direction rule as sendMessageText: the local user is always reported as sender.
        val mSendId = if (senderId == mUserId) senderId else receiverId
        val mReceiverId = if (senderId == mUserId) receiverId else senderId

        val mapSend = HashMap<String, String>()
        // The cropped file is read from its local path and sent inline as a base64 data URI.
        mapSend["file"] = "data:image/jpeg;base64," + Utility.Image.convertBase64ToString(url.path)
        // Keeps the text after the last slash: "/cache/crop_1.jpg" gives "crop_1.jpg"; a path with
        // no slash gives lastIndexOf -1, so the whole path is kept.
        mapSend["fileName"] = url.path.substring(url.path.lastIndexOf("/") + 1)
        mapSend["user"] = mUserName
        mapSend["senderid"] = mSendId
        mapSend["receiverid"] = mReceiverId
        mapSend["chat_Id"] = "" + ChatId
        if (isReceiverOnline!!) {
            mapSend["flag"] = "1"
        } else {
            mapSend["flag"] = "0"
        }
        if (!mSocket!!.connected()) {
            Toast.makeText(baseContext, "Please connect server", Toast.LENGTH_SHORT).show()
        } else {
            mSocket!!.emit("sendFile", JSONObject(mapSend))
        }

        val model = ChatModel()
        model.setisLocal("1")
        // The local row stores the file URI, not the base64 data, so the adapter shows the image
        // from disk.
        model.msg = url.toString()
        model.sender_id = mSendId.toInt()
        model.receiver_id = mReceiverId.toInt()
        model.msg_is = "image"
        model.created_at = Utility.Time.getTimeUTC("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        items.add(model)

        adapter.notifyDataSetChanged()
        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Called by the presenter; the adapter's progress flag and the dialog are switched together.
     */
    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(this, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Network errors and failures end the progress the same way hideProgress does and show nothing
     * to the user.
     */
    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun showMessage(message: String) {}

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Only the cropper's request code is handled; a cancelled crop does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                // Sending is skipped with a toast when the socket is down, so no local row is
                // added in that case.
                if (!mSocket!!.connected()) {
                    Toast.makeText(baseContext, "Please connect server", Toast.LENGTH_SHORT).show()
                } else {
                    sendMessageImage(resultUri!!)
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                if (error.message != null) {
                    Utility.d(TAG, error.message!!)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The socket comes from the App instance and outlives this screen. Each handler registered
        // in initialize is removed here, however the screen goes, so that callbacks into this
        // activity stop.
        mSocket!!.off(Socket.EVENT_CONNECT, onConnect)
        mSocket!!.off(Socket.EVENT_DISCONNECT, onDisconnect)
        mSocket!!.off(Socket.EVENT_CONNECT_ERROR, onConnectError)
        mSocket!!.off("receive", onReceiveData)
        mSocket!!.off("receiveFile", onReceiveFileData)
        mSocket!!.off("peopleinchat", onLoadReceiver)
        mSocket!!.off("startChat", startChat)
        mSocket!!.off("leave", leaveChat)
        mSocket!!.off("loadChatMessages", onLoadChatMessages)
        mSocket!!.off("authConnection", doAuthentication)
        // Disconnecting affects the socket held by the App instance, not just this screen.
        mSocket!!.disconnect()
    }

    @SuppressLint("ResourceAsColor")
    internal fun updateUserStatus() {
        // Online shows green text and a green dot, offline shows red ones.
        val status = if (isReceiverOnline!!) "Online" else "Offline"
        statusLastLogin.text = status
        val color = if (isReceiverOnline!!) R.color.green else R.color.red
        statusLastLogin.setTextColor(ContextCompat.getColor(this, color))
        val imgStatus = if (isReceiverOnline!!) R.drawable.green_circle else R.drawable.red_circle
        activeIndicator.setImageResource(imgStatus)
    }

    /**
     * Socket callbacks arrive off the main thread, so the view update is posted to the UI thread.
     */
    private val onShowonline = Emitter.Listener {
        isReceiverOnline = true
        this@ChatActivity.runOnUiThread { updateUserStatus() }
    }

    /**
     * The payload is the second argument; its "MsgData" array replaces the whole list.
     */
    private val startChat = Emitter.Listener { args ->
        val ChatData = "" + args[1]
        this@ChatActivity.runOnUiThread {
            try {
                val jObj = JSONObject(ChatData)
                val s = Gson().fromJson<List<ChatModel>>(jObj.getJSONArray("MsgData").toString(), object : TypeToken<List<ChatModel?>?>() {}.getType())
                // The list is cleared before the new history is added, so onAddNewMessage takes
                // its full-redraw branch.
                items.clear()
                onAddNewMessage(s)
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }
        }
    }

    private val leaveChat = Emitter.Listener {
        this@ChatActivity.runOnUiThread { }
    }

    /**
     * The isConnected guard keeps repeated connect events from sending "add user" more than once
     * while the connection is up.
     */
    private val onConnect = Emitter.Listener {
        this@ChatActivity.runOnUiThread {
            // "add user" tells the server who is on this socket and which chat is open, so that
            // the history and the other user's messages come here.
            if (!isConnected!!) {
                if (null != mUserId) mSocket!!.emit("add user", mUserId, ChatId)
                Utility.d(TAG, "Connected")
                Toast.makeText(applicationContext, "Connected", Toast.LENGTH_LONG).show()
                isConnected = true
            }
        }
    }

    /**
     * Clearing the flag here lets the next connect event send "add user" again.
     */
    private val onDisconnect = Emitter.Listener {
        this@ChatActivity.runOnUiThread {
            Utility.d(TAG, "Disconnected")
            Toast.makeText(applicationContext, "Disconnected", Toast.LENGTH_LONG).show()
            isConnected = false
        }
    }

    /**
     * Dismissing the dialog here means a failed connection does not leave the opening progress on
     * screen.
     */
    private val onConnectError = Emitter.Listener {
        this@ChatActivity.runOnUiThread {
            Utility.d(TAG, "Error connecting")
            Utility.dismissProgressDialog()
            Toast.makeText(applicationContext, "Error connecting", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Reads "MsgData" from the first argument and replaces the list, like startChat.
     */
    internal val onLoadChatMessages = Emitter.Listener {
        this@ChatActivity.runOnUiThread(object : Runnable {
            override fun run() {
                try {
                    val obj = JSONObject(it[0].toString())
                    val model = Gson().fromJson<List<ChatModel>>(obj.getJSONArray("MsgData").toString(), object : TypeToken<List<ChatModel>>() {
                    }.type)
                    items.clear()
                    onAddNewMessage(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    private val onLoadReceiver = Emitter.Listener { it ->
        this@ChatActivity.runOnUiThread(object : Runnable {
            override fun run() {
                // The chat's first answer: the progress shown while it opened goes away.
                Utility.dismissProgressDialog()
                try {
                    val obj = JSONObject(it[0].toString())
                    // Any value other than "1" counts as offline; a missing "flag" throws and
                    // skips both the status update and the history below.
                    isReceiverOnline = obj.getString("flag") == "1"
                    updateUserStatus()

                    val model = Gson().fromJson<List<ChatModel>>(obj.getJSONArray("data").toString(), object : TypeToken<List<ChatModel>>() {
                    }.type)
                    Utility.d(TAG, "MSG_TEXT_LOAD: ${obj.getJSONArray("data")}")
                    // Appended without clearing, so rows already in the list stay.
                    onAddNewMessage(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    private val onReceiveData = Emitter.Listener { it ->
        this@ChatActivity.runOnUiThread(object : Runnable {
            override fun run() {
                try {
                    // The first argument is cast straight to JSONObject, unlike the other
                    // listeners, which parse its string form.
                    val data = it[0] as JSONObject
                    val message = data.getString("msg")
                    val mUserName = preference.get(Constant.Pref.User.USER_NAME, "")
                    Utility.d(TAG, "$mUserName sent you: $message")
                    val model = ChatModel()
                    model.sender_id = data.getInt("senderid")
                    model.receiver_id = data.getInt("receiverid")
                    model.msg = data.getString("msg")
                    model.msg_is = data.getString("fileType")
                    // The time stored is the moment of arrival on this device, in UTC, not a value
                    // from the payload.
                    model.created_at = Utility.Time.getTimeUTC("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    onAddNewMessage(model)
                } catch (jsonException: JSONException) {
                    jsonException.printStackTrace()
                }

            }
        })
    }

    /**
     * Message fields sit under a nested "data" object here, unlike the flat object that "receive"
     * delivers.
     */
    private val onReceiveFileData = Emitter.Listener { OnLoadResults ->
        this@ChatActivity.runOnUiThread {
            try {
                val obj = JSONObject(OnLoadResults[0].toString())
                val data = obj.getJSONObject("data")
                val model = ChatModel()
                model.chat_id = data.getString("chat_id")
                model.sender_id = data.getInt("senderid")
                model.receiver_id = data.getInt("receiverid")
                model.msg = data.getString("msg")
                model.msg_is = data.getString("fileType")
                // optString gives an empty string when "isLocal" is absent.
                model.setisLocal(data.optString("isLocal"))
                model.created_at = Utility.Time.getTimeUTC("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                onAddNewMessage(model)
            } catch (jsonException: JSONException) {

            }
        }
    }

    /**
     * Only logs the "flag" field; parse errors are dropped.
     */
    private val onShowReceiverData = Emitter.Listener { OnLoadResults ->
        this@ChatActivity.runOnUiThread(Runnable {
            try {
                val obj = JSONObject(OnLoadResults[0].toString())
                Utility.d(TAG, "flag: " + obj.getString("flag"))
            } catch (jsonException: JSONException) {

            }
        })
    }

    /**
     * Posts an empty task to the UI thread and changes nothing.
     */
    internal val doAuthentication = Emitter.Listener {
        this@ChatActivity.runOnUiThread { }
    }

    /**
     * Bulk append used for history loads.
     */
    private fun onAddNewMessage(chatModels: List<ChatModel>) {
        if (items.size == 0) {
            // The empty-chat row gives way to the messages, so the whole list is redrawn.
            items.addAll(chatModels)
            adapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapter.itemCount - 1)
        } else {
            // Existing rows keep their positions: with 5 rows and 3 new ones this notifies an
            // insert of 3 starting at position 5.
            val positionStart = items.size
            items.addAll(chatModels)
            adapter.notifyItemRangeInserted(positionStart, chatModels.size)
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Single append used for live messages.
     */
    private fun onAddNewMessage(message: ChatModel) {
        items.add(message)
        // A list that was empty gets a full redraw; otherwise only the new last row is inserted,
        // for example position 4 when the list grows to 5.
        if (items.size == 1) adapter.notifyDataSetChanged() else adapter.notifyItemInserted(items.size - 1)
        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapter.itemCount - 1)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    companion object {
        /**
         * Log tag used by every Utility.d call in this activity.
         */
        internal val TAG = "ChatActivity"
    }
}
