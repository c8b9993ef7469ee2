/*
 * Feeds a RecyclerView chat list from a list of ChatModel messages, choosing a row layout for each
 * message. getItemViewType compares each message's sender_id with the stored user ID to pick SENT
 * or RECEIVED, and onCreateViewHolder maps that type to a holder. onBindViewHolder then passes the
 * message and the SagListener to the holder's bind, plus the other user's picture for received
 * rows. An empty list shows one placeholder row unless setProgress(true) is in effect. Image taps
 * are forwarded to SagListener.onZoomImage with a path and a "FILE" or "HTTP" tag.
 */
package com.zenlemex.live.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.modal.ChatModel
import com.zenlemex.live.modal.EmptyViewHolder

/**
 * user_image is the picture shown beside received messages, either a full https URL or a bare file
 * name.
 */
class ChatAdapter(val preference: Preference, val list: ArrayList<ChatModel>, private val sagListener: SagListener, val user_image: String)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes; EMPTY is returned only while list is empty.
     */
    private val EMPTY = 101
    private val SENT = 102
    private val RECEIVED = 103
    /**
     * While true, an empty list yields zero rows instead of the placeholder row.
     */
    private var isProgress = false
    lateinit var userid:String
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY)
            // Network state is checked only when the placeholder is inflated, so it does not
            // change until the row is recreated.
            return EmptyViewHolder(LayoutInflater.from(parent.context).inflate(if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty_chat else R.layout.item_no_internet, parent, false))
        else if (viewType == RECEIVED)
            // RECEIVED rows get SenderViewHolder with the received layout and avatar; every other
            // non-empty type, including SENT, gets ReceiverViewHolder.
            return SenderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_receiced, parent, false))
        else
            return ReceiverViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_sent, parent, false))
    }

    /**
     * EmptyViewHolder matches neither branch, so the placeholder row is never bound and list is
     * not indexed for it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SenderViewHolder) {
            holder.bind(list[position], position, sagListener, user_image)
        } else if (holder is ReceiverViewHolder) {
            holder.bind(list[position], position, sagListener)
        }
    }

    override fun getItemCount(): Int {
        // For example, an empty list with isProgress false gives 1 row, an empty list with
        // isProgress true gives 0, and five messages give 5.
        return if (list.size == 0) {
            if(isProgress){
                0
            }else{
             1
            }

        } else {
            list.size
        }
    }

    /**
     * A full refresh is needed because the row count can switch between 0 and 1 without the list
     * changing.
     */
    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (list.size == 0) {
            EMPTY
        } else if (list[position] is ChatModel) {
            // The stored ID must parse as an integer, or toInt throws; the "" default also throws.
            // For example, sender_id 7 with a stored "7" gives SENT.
            if (list[position].sender_id == preference.get(Constant.Pref.User.ID, "").toInt()) {
                SENT
            } else RECEIVED
        } else {
            RECEIVED
        }
    }

    class SenderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val message: TextView = view.findViewById<View>(R.id.message) as TextView
        val image: ImageView = view.findViewById<View>(R.id.image) as ImageView
        val time: TextView = view.findViewById<View>(R.id.time) as TextView
        val user_image: ImageView = view.findViewById<View>(R.id.user_image) as ImageView

        fun bind(chatModel: ChatModel, pos: Int, sagListener: SagListener, user_pic: String) {
            // Full URLs are used as is, otherwise the value is a file name on the media server
            if (user_pic.contains("https:")) {
                Utility.Image.loadImage(user_image, user_pic, R.drawable.user_placeholder)
            } else {
                Utility.Image.loadImage(user_image, "http://media.example/staging/media/user/" + user_pic, R.drawable.user_placeholder)
            }
            if (chatModel.msg_is == "text") {
                image.visibility = View.GONE
                message.visibility = View.VISIBLE
                message.text = Utility.Emoji.unescape(Utility.Emoji.unescape(chatModel.msg))
            } else if (chatModel.msg_is == "image") {
                image.visibility = View.VISIBLE
                message.visibility = View.GONE
                // "1": local file, "0": file name on the chat server, "2": base64 data after the comma
                if (chatModel.getisLocal() == "1") {
                    Utility.Image.loadImageCache(image, chatModel.msg, R.drawable.placeholder_checkin)
                    // Holders are recycled, so each bind sets a new listener that replaces the
                    // previous message's listener.
                    image.setOnClickListener {
                        sagListener.onZoomImage(it, chatModel.msg!!, "", "", "FILE")
                    }

                } else if (chatModel.getisLocal() == "0") {
                    Utility.Image.loadImageCache(image, "http://media.example/chat-nod-server/public/img/chats/" + chatModel.msg, R.drawable.placeholder_checkin)
                    image.setOnClickListener {
                        sagListener.onZoomImage(it, "http://media.example/chat-nod-server/public/img/chats/" + chatModel.msg, "", "", "HTTP")
                    }
                } else if (chatModel.getisLocal() == "2") {
                    // Only the text after the first comma is decoded, so "header,AAAA" gives
                    // "AAAA"; a value with no comma throws IndexOutOfBoundsException.
                    val base64String = chatModel.msg!!.split(",")[1]
                    val bitmap = Utility.Image.decodeBase64ToBitmap(base64String)
                    image.setImageBitmap(bitmap)
                    image.setOnClickListener {
                        // The image is written to a file on each tap rather than at bind time, and
                        // a null result means no zoom is opened.
                        val file = Utility.Image.saveImage(image.context, base64String)
                        if (file != null)
                            sagListener.onZoomImage(it, "file://" + file.path, "", "", "FILE")
                    }
                }
            }
            // created_at must be non-null and parse as a UTC date, or the !! operators throw.
            time.text = Utility.getInverterData(Utility.getStringFormatToDateUTC(chatModel.created_at!!)!!)
        }

    }

    /**
     * Binds like SenderViewHolder but without an avatar, and text goes through Emoji.unescape
     * once.
     */
    class ReceiverViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val message: TextView = view.findViewById<View>(R.id.message) as TextView
        val image: ImageView = view.findViewById<View>(R.id.image) as ImageView
        val time: TextView = view.findViewById<View>(R.id.time) as TextView
        fun bind(chatModel: ChatModel, pos: Int, sagListener: SagListener) {
            if (chatModel.msg_is == "text") {
                image.visibility = View.GONE
                message.visibility = View.VISIBLE
                message.text = Utility.Emoji.unescape(chatModel.msg)
            } else if (chatModel.msg_is == "image") {
                image.visibility = View.VISIBLE
                message.visibility = View.GONE
                // Uses the same isLocal codes as SenderViewHolder; any other value sets no image
                // and no listener on this bind.
                if (chatModel.getisLocal() == "1") {
                    Utility.Image.loadImageCache(image, chatModel.msg, R.drawable.placeholder_checkin)
                    image.setOnClickListener {
                        sagListener.onZoomImage(it, chatModel.msg!!, "", "", "FILE")
                    }
                } else if (chatModel.getisLocal() == "0") {
                    Utility.Image.loadImageCache(image, "http://media.example/chat-nod-server/public/img/chats/" + chatModel.msg, R.drawable.placeholder_checkin)
                    image.setOnClickListener {
                        sagListener.onZoomImage(it, "http://media.example/chat-nod-server/public/img/chats/" + chatModel.msg, "", "", "HTTP")
                    }
                } else if (chatModel.getisLocal() == "2") {
                    val base64String = chatModel.msg!!.split(",")[1]
                    val bitmap = Utility.Image.decodeBase64ToBitmap(base64String)
                    image.setImageBitmap(bitmap)
                    image.setOnClickListener {
                        val file = Utility.Image.saveImage(image.context, base64String)
                        if (file != null)
                            sagListener.onZoomImage(it, "file://" + file.path, "", "", "FILE")
                    }
                }
            }
            // Same timestamp formatting as received rows, with the same non-null requirement on
            // created_at.
            time.text = Utility.getInverterData(Utility.getStringFormatToDateUTC(chatModel.created_at!!)!!)
        }

    }
}
