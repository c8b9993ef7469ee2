/*
 * Renders the followed users in a RecyclerView, falling back to a single empty or no-internet row
 * when there is nothing to show. Row count and view type both come from list size, and isProgress
 * suppresses that fallback row during a load. FollowingViewHolder binds each entry and forwards
 * button and profile taps to SagListener by position.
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
import com.zenlemex.live.ux.model.FollowingUserResponseModel.ResultBean

import java.util.ArrayList

/**
 * list is held by reference, so the owner edits it in place and then notifies the adapter.
 */
class FollowingAdapter(val list: ArrayList<ResultBean>, private val sagListener: SagListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val EMPTY = 101
    private val POST = 102

    private var isProgress = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            // The choice between the empty and no-internet layouts is made once, when the holder
            // is created, from the connectivity at that moment.
            val view: View = LayoutInflater.from(parent.context).inflate(
                if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet
                ,
                parent,
                false
            )
            return EmptyViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_follower_layout, parent, false)
            return FollowingViewHolder(view)
        }


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only entry rows are bound; the fallback holder shows its layout as inflated.
        if (holder is FollowingViewHolder) {
            holder.bind(list[position], position, sagListener)
        }

    }


    override fun getItemCount(): Int {
        if (list.size == 0) {
            // For example, an empty list returns 0 while loading, so nothing shows, and returns 1
            // after loading for the fallback row.
            return if (isProgress) 0 else 1
        } else {
            return list.size
        }

    }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list always maps to EMPTY, so the single counted row becomes the fallback
        // holder.
        if (list.size == 0) {
            return EMPTY
        }
        return POST
    }

    class FollowingViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.image)
        private val name: TextView = view.findViewById(R.id.name)
        private val details: TextView = view.findViewById(R.id.details)
        private val actionFollow: Button = view.findViewById(R.id.action_follow)


        fun bind(
            data: ResultBean,
            pos: Int,
            sagListener: SagListener
        ) {
            Utility.Image.loadImage(image, data.profile_pic, R.drawable.user_placeholder)
            name.text = data.name.toString()
            details.text = data.username.toString()
            // The label follows this order: requested if is_requested is "true" in any case, else
            // unfollow if is_follow is "true", else follow.
            if (data.is_requested.equals("true", true)) {
                actionFollow.text = actionFollow.context.getString(R.string.label_requested)
            } else {
                if (data.is_follow.equals("true", true)) {
                    actionFollow.text = actionFollow.context.getString(R.string.label_unfollow)
                } else {
                    actionFollow.text = actionFollow.context.getString(R.string.label_follow)
                }
            }
            // The lambda keeps the pos from this bind, so SagListener receives the row index
            // rather than the entry itself.
            actionFollow.setOnClickListener {
                sagListener.onFollowing(pos)
            }
            image.setOnClickListener {
                sagListener.onOpenProfile(pos)
            }
            name.setOnClickListener {
                sagListener.onOpenProfile(pos)
            }
        }

    }



}
