/*
 * Lists pending follow requests from list, which the adapter only reads. An empty list shows one
 * placeholder row, either the empty-state or the no-internet layout, unless setProgress(true)
 * hides every row during a load. Each request row sends accept, decline and profile taps to the
 * SagListener as an adapter position, and the listener resolves the request from list.
 */
package com.zenlemex.live.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.zenlemex.live.R
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.modal.EmptyViewHolder
import com.zenlemex.live.ux.model.FollowRequestListResponseModel.ResultBean

import java.util.ArrayList

/**
 * Pending follow requests, each with accept and decline buttons; a placeholder row when empty.
 */
class UserRequestAdapter(val list: ArrayList<ResultBean>, private val sagListener: SagListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids used by onCreateViewHolder to choose a layout; they must not be equal.
     */
    private val EMPTY = 101
    private val REQUEST = 102

    private var isProgress = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == EMPTY) {
            // The connectivity check happens only when the holder is created, so the holder keeps
            // the layout picked then.
            EmptyViewHolder(inflater.inflate(if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet, parent, false))
        } else {
            RequestViewHolder(inflater.inflate(R.layout.item_user_request_layout, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only request rows are bound. They exist only when list has entries, so indexing list by
        // position stays within bounds.
        if (holder is RequestViewHolder) holder.bind(list[position], position, sagListener)
    }

    /**
     * With 0 requests: 0 rows while loading, otherwise 1 placeholder row. With 3 requests: 3 rows.
     */
    override fun getItemCount(): Int = if (list.size == 0) if (isProgress) 0 else 1 else list.size

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        // A full refresh is used because the count may flip between 0 and 1.
        notifyDataSetChanged()
    }

    /**
     * Every position gets the same type, which depends only on whether the list is empty.
     */
    override fun getItemViewType(position: Int): Int = if (list.size == 0) EMPTY else REQUEST

    class RequestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.image)
        private val name: TextView = view.findViewById(R.id.name)
        private val details: TextView = view.findViewById(R.id.details)
        private val actionAccept: Button = view.findViewById(R.id.action_accept)
        private val actionDecline: Button = view.findViewById(R.id.action_decline)

        fun bind(data: ResultBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(image, data.profile_pic, R.drawable.user_placeholder)
            name.text = data.name.toString()
            // Unlike the suggestion rows, the second line always shows the username.
            details.text = data.username.toString()
            // Accept and decline pass the same bind-time position that the profile taps use.
            actionAccept.setOnClickListener { sagListener.onRequestAccept(position) }
            actionDecline.setOnClickListener { sagListener.onRequestDecline(position) }
            image.setOnClickListener { sagListener.onOpenProfile(position) }
            name.setOnClickListener { sagListener.onOpenProfile(position) }
        }
    }
}
