/*
 * Shows a list of event cards in a RecyclerView, or a single placeholder row when there are no
 * events. getItemCount and getItemViewType both look only at whether the list is empty, and
 * setProgress decides whether that empty state shows one placeholder row or nothing.
 * onCreateViewHolder inflates either the placeholder or an event card, and only event cards are
 * bound. Each card passes taps to SagListener with the row's bind-time position, so the caller
 * looks up the item in the same list.
 */
package com.zenlemex.live.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlemex.live.R
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.modal.EmptyViewHolder
import com.zenlemex.live.ux.model.EventListResponseModel
import java.util.ArrayList

/**
 * The list reference is kept as given, so the caller changes it directly and must then notify the
 * adapter.
 */
class EventAdapter(val list: ArrayList<EventListResponseModel.DataBean>, private val sagListener: SagListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var isProgress = false
    /**
     * These view type ids only need to differ from each other.
     */
    private val EMPTY = 101
    private val EVENT = 102

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            // Connectivity is checked when the holder is created, so the placeholder shows the
            // no-internet layout only if the network was down at that moment.
            val view = LayoutInflater.from(parent.context).inflate(if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet, parent, false)
            return EmptyViewHolder(view)
        }

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event_promotional_layout, parent, false)
        return EventViewHolder(view)
    }

    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val eventImage = view.findViewById<ImageView>(R.id.event_image)
        private val userImage = view.findViewById<ImageView>(R.id.user_image)
        private val actionCheck = view.findViewById<ImageView>(R.id.action_check)
        private val eventDate = view.findViewById<TextView>(R.id.event_date)
        private val eventJoin = view.findViewById<TextView>(R.id.event_join)
        private val eventDescription = view.findViewById<TextView>(R.id.event_description)

        /**
         * position is the index at bind time, and every click callback below reports that index.
         */
        fun bind(data: EventListResponseModel.DataBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(eventImage, data.image)
            Utility.Image.loadImage(userImage, data.user_img, R.drawable.user_placeholder)

            // Only the exact string "0" shows the unchecked icon; any other value shows the
            // checkbox drawable.
            if (data.user_intrested.equals("0"))
                actionCheck.setImageResource(R.mipmap.ic_uncheck_button)
            else
                actionCheck.setImageResource(R.drawable.custom_checkbox)

            actionCheck.setOnClickListener {
                sagListener.onAction(position)
            }

            eventImage.setOnClickListener {
                sagListener.onCheckIn(position)
            }

            eventDescription.text = Utility.Emoji.unescape(data.title)

            // Both dates are parsed with pattern yyyy-MM-dd and shown as MMM dd, yyyy.
            val fromDate = Utility.Time.getTimeUTC(data.start_date, "yyyy-MM-dd", "MMM dd, yyyy")
            val toDate = Utility.Time.getTimeUTC(data.end_date, "yyyy-MM-dd", "MMM dd, yyyy")
            eventDate.text = "$fromDate  -  $toDate"

            eventJoin.text = data.total_checkin + " People Going"
            // Visibility is set in both branches because a recycled holder may still have the
            // state from an earlier row.
            if (data.total_checkin.equals("0", true)) {
                eventJoin.visibility = View.GONE
            } else {
                eventJoin.visibility = View.VISIBLE
            }

            eventJoin.setOnClickListener {
                sagListener.onEventInterest(position)
            }

            eventDescription.setOnClickListener {
                sagListener.onEventDescription(position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder holders have no data to bind, so they are skipped.
        if (holder is EventViewHolder)
            holder.bind(list[position], position, sagListener)
    }

    override fun getItemCount(): Int {
        // A list of 3 gives 3 rows. An empty list gives 1 placeholder row, or 0 while progress is
        // set, so the placeholder stays hidden during loading.
        var size = 1
        if (list.size != 0) {
            size = list.size
        } else {
            if (isProgress) {
                size = 0
            }
        }

        return size
    }

    fun setProgress(progress: Boolean) {
        isProgress = progress
        // A full refresh is needed because the row count and view types can both change.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 exists when the list is empty, which matches getItemCount.
        if (list.size == 0) {
            return EMPTY
        }

        return EVENT
    }
}
