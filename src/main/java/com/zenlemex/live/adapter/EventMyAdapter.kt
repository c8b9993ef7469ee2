/*
 * Shows the user's own events as cards with price, dates and a Paid or Pending status, or a single
 * placeholder row when the list is empty. The row count and view type depend only on whether the
 * list is empty, and setProgress chooses between one placeholder row and no rows. Bound cards send
 * invite, edit and payment taps to SagListener with the bind-time position. The status decides
 * which buttons work: a card with status "1" allows invites, and any other card hides invite and
 * makes the status label start payment. getList returns the backing list itself.
 */
package com.zenlemex.live.adapter

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.modal.EmptyViewHolder
import com.zenlemex.live.ux.model.EventMyResponseModel
import java.util.ArrayList

class EventMyAdapter(private val list: ArrayList<EventMyResponseModel.DataBean>, private val sagListener: SagListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var isProgress = false
    private val EMPTY = 101
    private val EVENT = 102

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            // Connectivity is read when the holder is created, which decides between the empty
            // layout and the no-internet layout.
            val view = LayoutInflater.from(parent.context).inflate(if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet, parent, false)
            return EmptyViewHolder(view)
        }

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event_my_layout, parent, false)
        return EventViewHolder(view)
    }

    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image = view.findViewById<ImageView>(R.id.image)
        private val title = view.findViewById<TextView>(R.id.title)
        private val type = view.findViewById<TextView>(R.id.type)
        private val date = view.findViewById<TextView>(R.id.date)
        private val status = view.findViewById<TextView>(R.id.status)
        private val actionInvite = view.findViewById<Button>(R.id.action_invite)
        private val actionEdit = view.findViewById<Button>(R.id.action_edit)

        @SuppressLint("SetTextI18n")
        fun bind(data: EventMyResponseModel.DataBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(image, data.image)
            title.text = Utility.Emoji.unescape(data.title)

            // The price-type label comes from Constant.Event.Type.getType. The amount follows a
            // literal dollar sign, so an event_amount of "25" makes the text end in ": $25".
            val tempType = Constant.Event.Type.getType(data.event_price_type)
            type.text = "$tempType  : $" + data.event_amount

            // This adapter formats dates as dd MMM yyyy, unlike the MMM dd, yyyy style in
            // EventAdapter.
            val fromDate = Utility.Time.getTimeUTC(data.start_date, "yyyy-MM-dd", "dd MMM yyyy")

            val toDate = Utility.Time.getTimeUTC(data.end_date, "yyyy-MM-dd", "dd MMM yyyy")
            date.text = "$fromDate - $toDate"

            actionInvite.setOnClickListener {
                sagListener.onInvite(position)
            }

            actionEdit.setOnClickListener {
                sagListener.onEdit(position)
            }

            // Only status "1", compared ignoring case, counts as paid. Every other value,
            // including an empty one, takes the Pending branch.
            if (data.status.equals("1", true)) {
                status.text = "Paid"
                status.setTextColor(ContextCompat.getColor(status.context, R.color.green))
                status.setBackgroundResource(R.drawable.action_button_green_border)
                // A recycled holder may still carry the payment listener of a pending event
                status.setOnClickListener(null)
                // Invite visibility is set in both branches so a recycled holder does not keep an
                // earlier row's state.
                actionInvite.visibility = View.VISIBLE
            } else {
                status.text = "Pending"
                status.setTextColor(ContextCompat.getColor(status.context, R.color.colorBlueLight))
                status.setBackgroundResource(R.drawable.action_button_blue_border)

                // Payment is reachable only from a pending card's status label.
                status.setOnClickListener {
                    sagListener.onPayment(position)
                }
                actionInvite.visibility = View.GONE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EventViewHolder)
            holder.bind(list[position], position, sagListener)
    }

    /**
     * Returns the same instance the adapter displays, so changes made through it need a notify
     * call afterwards.
     */
    fun getList(): ArrayList<EventMyResponseModel.DataBean> {
        return list
    }

    override fun getItemCount(): Int {
        // Same counting as in EventAdapter: list size when not empty, otherwise 1 placeholder row,
        // or 0 while progress is set.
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
        // Changing the flag only changes the empty-list count, and notifyDataSetChanged makes
        // RecyclerView ask for it again.
        isProgress = progress
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list only ever has position 0, so the placeholder type is returned there.
        if (list.size == 0) {
            return EMPTY
        }

        return EVENT
    }
}
