/*
 * Lists the users who liked a post, or one empty or no-internet placeholder row when the list is
 * empty and no load is running. The item count and view type come only from list.size and the
 * isProgress flag, which is changed through setProgress. LikeViewHolder.bind fills in each row and
 * sends row taps to sagListener.onProfile with the user's id.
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
import com.zenlemex.live.ux.model.PostLikesResponseModel

import java.util.ArrayList

class PostLikesAdapter(
    val list: ArrayList<PostLikesResponseModel.ResultBean>,
    private val sagListener: SagListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When this is true and the list is empty, zero rows are reported, so the placeholder is
     * hidden while loading.
     */
    private var isProgress: Boolean = false
    private val EMPTY = 101
    private val POST = 102

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            EMPTY -> {
                // The layout is chosen by network state when the holder is created, not when it is
                // bound.
                val v = LayoutInflater.from(parent.context).inflate(if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet, parent, false)
                return EmptyViewHolder(v)
            }

            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_post_like_layout, parent, false)
                return LikeViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Empty-row holders need no data and are skipped here.
        when (holder) {
            is LikeViewHolder -> {
                val data = list[position]
                holder.bind(data, position, sagListener)
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: with 0 likes the count is 0 while loading and 1 otherwise, and with 4 likes it
        // is 4.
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
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so a non-empty list never mixes in a placeholder row.
        return if (list.size == 0) {
            EMPTY
        } else {
            POST
        }
    }

    class LikeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image = view.findViewById<ImageView>(R.id.image)
        private val name = view.findViewById<TextView>(R.id.name)
        private val details = view.findViewById<TextView>(R.id.details)

        fun bind(data: PostLikesResponseModel.ResultBean, pos: Int, sagListener: SagListener) {
            // The placeholder drawable is what shows when profile_pic gives no image.
            Utility.Image.loadImage(image, data.profile_pic, R.drawable.user_placeholder)
            name.text = data.name.toString()
            details.text = data.username.toString()
            // user_id must be non-null when the row is tapped, because !! throws otherwise.
            itemView.setOnClickListener { sagListener.onProfile(data.user_id!!) }
        }

    }
}
