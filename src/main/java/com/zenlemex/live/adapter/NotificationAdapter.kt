/*
 * Shows a list of notifications in a RecyclerView, or a single empty or no-internet row when the
 * list is empty and no load is running. getItemCount and getItemViewType both read list.size, and
 * setProgress sets the isProgress flag. Together they decide whether zero rows, one placeholder or
 * list.size notification rows appear. NotificationViewHolder.bind styles each entry as read or
 * unread and sends taps on its item layout to sagListener.onAction.
 */
package com.zenlemex.live.adapter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenlemex.live.R
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.modal.EmptyViewHolder
import com.zenlemex.live.ux.model.NotificationResponseModel
import com.github.curioustechizen.ago.RelativeTimeTextView

import java.util.ArrayList

class NotificationAdapter(
    val list: ArrayList<NotificationResponseModel.DataBean>,
    private val sagListener: SagListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While true and the list is empty, no rows are shown, so the placeholder stays hidden during
     * a load.
     */
    private var isProgress: Boolean = false
    /**
     * These are view type codes for onCreateViewHolder; any type other than EMPTY gets a
     * notification holder.
     */
    private val EMPTY = 101
    private val NOTIFICATION = 103

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            EMPTY -> {
                // The network check runs once, when the holder is created; when offline it picks
                // the no-internet layout.
                val v = LayoutInflater.from(parent.context).inflate(if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet, parent, false)
                return EmptyViewHolder(v)
            }

            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_notification_layout, parent, false)
                return NotificationViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder holders are never bound, so an empty list never reaches list[position].
        when (holder) {
            is NotificationViewHolder -> {
                holder.bind(list[position], position, sagListener)
                holder.itemView.setOnClickListener {
                    // Intentionally does nothing
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: an empty list gives 0 rows with isProgress true and 1 placeholder row with it
        // false, while 7 entries give 7 rows.
        return if (list.size == 0) {
            if (isProgress) {
                0
            } else {
                1
            }
        } else {
            list.size
        }
    }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        // Calling notifyDataSetChanged makes the list recount, so the placeholder appears or
        // disappears when the flag changes.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (list.size == 0) {
            EMPTY
        } else {
            NOTIFICATION
        }
    }


    class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val message = view.findViewById<TextView>(R.id.message)
        private val dateTime = view.findViewById<RelativeTimeTextView>(R.id.date_time)
        private val image = view.findViewById<ImageView>(R.id.image)
        private val relative_item_id = view.findViewById<RelativeLayout>(R.id.relative_item_id)

        fun bind(
            dataBean: NotificationResponseModel.DataBean,
            position: Int,
            sagListener: SagListener
        ) {
            // Only "1", compared ignoring case, counts as read; every other value is styled as
            // unread.
            if (dataBean.is_read.equals("1", true)) {
                message.setTextColor(ContextCompat.getColor(message.context, R.color.colorBlack));
                image.setImageResource(R.drawable.ic_notifications_read_24dp)
            } else {
                message.setTextColor(ContextCompat.getColor(message.context, R.color.colorBlueLight));
                image.setImageResource(R.drawable.ic_notifications_unread_24dp)
            }
            // The lambda keeps the position from this bind.
            relative_item_id.setOnClickListener { sagListener.onAction(position) }
            message.text = dataBean.msg.toString()
            // created_at is parsed with the pattern yyyy-MM-dd HH:mm:ss, and its time value
            // becomes the reference that the relative-time view counts from.
            dateTime.setReferenceTime(Utility.Time.getDateUTC(dataBean.created_at.toString(), "yyyy-MM-dd HH:mm:ss").time)
        }

    }
}
