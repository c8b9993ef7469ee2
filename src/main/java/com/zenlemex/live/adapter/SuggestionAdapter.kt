/*
 * Shows suggested users as rows with a picture, a name, a "Followed by" line and a follow button
 * whose label comes from the request and follow flags. An outer position is set through
 * setPosition. When the button is tapped, it goes to the listener along with the row's own index.
 * A tap on the picture sends only the user's id. An empty list shows one item_empty row, or no row
 * while setProgress(true) is in effect.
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
import com.zenlemex.live.ux.model.SuggestionResponseModel

class SuggestionAdapter(
    val list: ArrayList<SuggestionResponseModel.UserDataBean>, private val sagListener: SagListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val EMPTY = 101
    private val USER = 102

    /**
     * This outer index is passed to every bind. setPosition does not refresh, so rows already
     * bound keep the old value until they are bound again.
     */
    private var position = 0
    private var isProgress = false

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == EMPTY) {
            // The empty row always uses item_empty, with no network check.
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
            EmptyViewHolder(
                view
            )
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_suggest_view, parent, false)
            SuggestionViewHolder(
                view
            )
        }
    }

    /**
     * position_sub is the row's own index, while position is the outer index kept by the adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position_sub: Int) {
        if (holder is SuggestionViewHolder) {
            holder.bind(list[position_sub], position, position_sub, sagListener)
        }
    }

    override fun getItemCount(): Int {
        // An empty list gives 1 placeholder row, or 0 during progress; otherwise the count is the
        // list size.
        return if (list.size == 0) if (isProgress) 0 else 1 else list.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (list.size == 0) EMPTY else USER
    }

    class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val image = view.findViewById<View>(R.id.image) as ImageView
        private val name = view.findViewById<View>(R.id.name) as TextView
        private val username = view.findViewById<View>(R.id.username) as TextView
        private val actionFollow = view.findViewById<View>(R.id.action_follow) as Button

        fun bind(
            data: SuggestionResponseModel.UserDataBean,
            position: Int,
            position_sub: Int,
            sagListener: SagListener
        ) {
            Utility.Image.loadImage(image, data.profile_pic, R.drawable.user_placeholder)
            name.text = data.name.toString()
            username.text = " Followed by ${data.follower_name}"
            // Requested wins over follow: with is_requested "TRUE" and is_follow "true", the
            // button reads as requested, because both checks ignore case.
            if (data.is_requested.equals("true", true)) {
                actionFollow.text = actionFollow.context.getString(R.string.label_requested)
            } else if (data.is_follow.equals("true", true)) {
                actionFollow.text = actionFollow.context.getString(R.string.label_unfollow)
            } else actionFollow.text = actionFollow.context.getString(R.string.label_follow)
            actionFollow.setOnClickListener {
                // The user's id must be non-null here and in the picture tap, or the !! throws.
                sagListener.onFollowers(data.id!!, position, position_sub)
            }

            image.setOnClickListener {
                sagListener.onProfile(data.id!!)
            }
        }
    }
}
