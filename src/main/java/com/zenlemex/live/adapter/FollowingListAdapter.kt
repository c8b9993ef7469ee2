/*
 * Lists followed users in a RecyclerView and shows one empty row when the list is empty and the
 * adapter is not loading. getItemCount and getItemViewType choose between that row and
 * SearchViewHolder rows. Taps on the whole row, or on its follow button, go to SagListener with
 * the row index.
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

class FollowingListAdapter(val list: ArrayList<ResultBean>,
                           private val sagListener: SagListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val EMPTY = 101
    private val USER = 102

    private var isProgress = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            // The empty layout is used whatever the connectivity.
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
            return EmptyViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_following_layout, parent, false)
            return SearchViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchViewHolder) {
            // The row click here and the follow button inside bindItems both report the same
            // position, which indexes list.
            holder.bindItems(list.get(position),position,sagListener)
            holder.itemView.setOnClickListener {
                sagListener.onOpenProfile(position)
            }
        }
    }


    override fun getItemCount(): Int {
        if (list.size == 0) {
            // Example: an empty list gives 0 rows while isProgress is true and 1 empty row once it
            // is false.
            return if (isProgress) 0 else 1
        } else {
            return list.size
        }

    }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        // Forces a recount so that the empty row appears or disappears with the loading state.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        if (list.size == 0) {
            return EMPTY;
        }
        return USER;
    }

    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.image)
        private val name: TextView = view.findViewById(R.id.name)
        private val details: TextView = view.findViewById(R.id.details)
        private val actionFollow: Button = view.findViewById(R.id.action_follow)

        /**
         * Only the image, name and username are set; the button keeps the text from
         * item_following_layout and only gets a click handler.
         */
        fun bindItems(data: ResultBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(image, data.profile_pic, R.drawable.user_placeholder)
            name.text = data.name.toString()
            details.text = data.username.toString()
            actionFollow.setOnClickListener {
                sagListener.onFollowing(position)
            }

        }
    }
}
