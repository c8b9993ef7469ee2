/*
 * Lists chat conversations in a RecyclerView, one row per ChatModel, and shows a single empty-chat
 * or no-internet placeholder when the list is empty. onBindViewHolder fills each row through
 * MessageViewHolder.bind, then applies block and ping state. A non-null block user id grays the
 * row, swaps the block icon and keeps the row click from starting the chat. A non-null ping user
 * id shows the ping badge and swaps the ping icon. Ping, block and delete taps only report the row
 * position to the SagListener, and setProgress hides the placeholder while loading.
 */
package com.zenlemex.live.adapter

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.modal.ChatModel
import com.zenlemex.live.modal.EmptyViewHolder
import com.github.curioustechizen.ago.RelativeTimeTextView

@SuppressLint("ResourceAsColor")
class MessageAdapter(
    val preference: Preference,
    val list: ArrayList<ChatModel>,
    private val sagListener: SagListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val EMPTY = 101
    private val MESSAGE = 103
    private var isProgress: Boolean = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    if (Utility.isNetworkAvailable(
                            parent.context
                        )
                    ) R.layout.item_empty_chat else R.layout.item_no_internet,
                    parent,
                    false
                )
                EmptyViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_message_layout, parent, false)
                MessageViewHolder(view)
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MessageViewHolder -> {
                holder.bind(
                    list[position],
                    position,
                    sagListener,
                    preference.get(Constant.Pref.User.ID, "")
                )
                // Each state-dependent view is set in both branches because holders are recycled,
                // and a missing branch would carry a previous row's color or icon over.
                if(list[position].getblock_userid()!=null){
                    holder.relative_item_id.setBackgroundResource(R.color.gray_color);
                }else{
                    holder.relative_item_id.setBackgroundResource(R.color.white);
                }
                if(list[position].getping_userid()!=null){
                    holder.ping_user_logo.visibility = View.VISIBLE
                }else{
                    holder.ping_user_logo.visibility = View.GONE
                }
                // The handler reads list[position] at tap time, using the position captured when
                // the row was bound, so the block check sees the list as it is then.
                holder.relative_item_id.setOnClickListener {
                    if(list[position].getblock_userid()==null){
                        sagListener.onChatStart(position)
                    }else{
                        Toast.makeText(holder.relative_item_id.context,"Block this user.",Toast.LENGTH_SHORT).show()
                    }
                }

                if(list[position].getblock_userid()!=null){
                    holder.block_id.setImageResource(R.mipmap.ic_unblockicon_white)
                }else{
                    holder.block_id.setImageResource(R.mipmap.ic_bock_icon_white)
                }
                if(list[position].getping_userid()!=null){
                    holder.ping_id.setImageResource(R.mipmap.ic_unpink_icon_white)
                }else{
                    holder.ping_id.setImageResource(R.mipmap.ic_pink_icon_white)
                }
                holder.ping_id.setOnClickListener {
                    sagListener.onChatPing(position)
                }
                holder.block_id.setOnClickListener {
                    sagListener.onChatBlock(position)
                }
                holder.delete_id.setOnClickListener {
                    sagListener.onChatDelete(position)
                }
            }
        }
    }

    override fun getItemCount(): Int =
        when {
            // Zero rows while loading keeps the placeholder hidden until data arrives, and an idle
            // empty list gives exactly one placeholder row.
            list.size == 0 -> if (isProgress) 0 else 1
            else -> list.size
        }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
        when {
            list.size == 0 -> EMPTY
            else -> MESSAGE
        }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.name) as TextView
        private val message: TextView = view.findViewById(R.id.message) as TextView
        private val countUnread: TextView = view.findViewById(R.id.count_unread) as TextView
        private val dateTime: RelativeTimeTextView = view.findViewById(R.id.date_time) as RelativeTimeTextView
        private val image: ImageView = view.findViewById(R.id.image) as ImageView

        val ping_user_logo :ImageView = view.findViewById(R.id.ping_user_logo) as ImageView
        val ping_id :ImageView = view.findViewById(R.id.ping_id) as ImageView
        val block_id :ImageView = view.findViewById(R.id.block_id) as ImageView
        val delete_id :ImageView = view.findViewById(R.id.delete_id) as ImageView
        val relative_item_id :RelativeLayout = view.findViewById(R.id.relative_item_id) as RelativeLayout

        fun bind(
            chatModel: ChatModel,
            position: Int,
            sagListener: SagListener,
            userid: String
        ) {
            // profile_pic is force-unwrapped, so a null picture throws here; a value containing
            // https: is loaded as it stands.
            if (chatModel.profile_pic!!.contains("https:"))
                Utility.Image.loadImage(
                    image,
                    chatModel.profile_pic,
                    R.drawable.user_placeholder
                )
            else {
                // Relative picture paths are resolved against the media host
                Utility.Image.loadImage(
                    image,
                    "http://media.example/staging/media/user/" +
                            chatModel.profile_pic,
                    R.drawable.user_placeholder
                )
            }

            name.text = chatModel.second_user_name.toString()
            // If created_at cannot be parsed and the call returns null, setReferenceTime is
            // skipped.
            Utility.getStringFormatToDateUTC(chatModel.created_at.toString())?.let { dateTime.setReferenceTime(it.time) }

            // Holders are recycled, so a previously hidden message must be shown again
            message.visibility = View.VISIBLE
            // Messages are filtered by id only when the stored user matches getdeletuser(). For
            // example, with getlastdeletedid() of 50, a chat whose id is 40 or 50 hides its
            // preview, and one with id 60 shows it. getlastdeletedid() is force-unwrapped and
            // parsed with toInt, so a null or non-numeric value throws.
            if (userid.trim().toString()==chatModel.getdeletuser().toString()) {
                if(chatModel.id<=chatModel.getlastdeletedid()!!.toInt()){
                    message.visibility=View.GONE
                }else{
                    // msg_type is matched against image ignoring case, and such messages show the
                    // word image in place of the body. Any other text goes through
                    // Utility.Emoji.unescape.
                    if (chatModel.msg_type.equals("image", ignoreCase = true))
                        message.text = "image"
                    else
                        message.text = Utility.Emoji.unescape(chatModel.msg)
                }

            } else {
                if (chatModel.msg_type.equals("image", ignoreCase = true))
                    message.text = "image"
                else
                    message.text = Utility.Emoji.unescape(chatModel.msg)
            }

            // The count text is set even when it is zero, but the view is hidden then, so only
            // positive unread counts appear.
            countUnread.visibility = if (chatModel.unread > 0) View.VISIBLE else View.GONE
            countUnread.text = chatModel.unread.toString()
        }
    }

}
