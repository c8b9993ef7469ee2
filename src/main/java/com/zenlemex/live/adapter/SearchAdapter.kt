/*
 * Shows user search results with a follow button on each row, or one empty or no-internet row when
 * there are no results and no load is running. The row count and view type depend only on
 * list.size and on the isProgress flag set through setProgress. Row taps go to
 * sagListener.onOpenProfile, and follow-button taps go to onFollowing. Both receive the adapter
 * position captured at bind time, and the listener is expected to look the entry up in the shared
 * list.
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
import com.zenlemex.live.ux.model.SearchResponseModel

import java.util.ArrayList

class SearchAdapter(
    val list: ArrayList<SearchResponseModel.DataBean>,
    private val sagListener: SagListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With an empty list, true reports zero rows instead of the placeholder.
     */
    private var isProgress: Boolean = false
    private val EMPTY = 101
    private val USER = 102
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            EMPTY -> {
                // Whether the device is online is checked only when the placeholder holder is
                // created.
                val v = LayoutInflater.from(parent.context).inflate(if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet, parent, false)
                return EmptyViewHolder(v)
            }

            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_following_layout, parent, false)
                return SearchViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only result rows are bound; the placeholder holder has nothing to fill.
        when (holder) {
            is SearchViewHolder -> {
                val data = list[position]
                holder.bindItems(data, position, sagListener)
                // This listener replaces any earlier one on the recycled row, so a tap always
                // reports the most recently bound position.
                holder.itemView.setOnClickListener {
                    sagListener.onOpenProfile(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: no results while loading gives 0 rows, no results after loading gives 1
        // placeholder row, and 12 results give 12 rows.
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
        // This refreshes every row so that getItemCount is read again after the flag changes.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, so position is ignored.
        return if (list.size == 0) {
            EMPTY
        } else {
            USER
        }
    }


    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image = view.findViewById<ImageView>(R.id.image)
        private val name = view.findViewById<TextView>(R.id.name)
        private val details = view.findViewById<TextView>(R.id.details)
        private val actionFollow = view.findViewById<Button>(R.id.action_follow)

        fun bindItems(
            data: SearchResponseModel.DataBean,
            position: Int,
            sagListener: SagListener
        ) {
            Utility.Image.loadImage(image, data.profile_pic, R.drawable.user_placeholder)
            // The username goes in the main line and the display name in the details line.
            name.text = data.username.toString()
            details.text = data.name.toString()
            when {

                // The branches are checked in order, so a pending request shows the requested
                // label even if is_follow is also "true"; both fields match "true" ignoring case.
                data.is_requested.equals("true",true) -> {
                    actionFollow.text = actionFollow.context.getString(R.string.label_requested)
                }
                data.is_follow.equals("true",true)-> {
                    actionFollow.text = actionFollow.context.getString(R.string.label_unfollow)
                }
                else -> {
                    actionFollow.text = actionFollow.context.getString(R.string.label_follow)
                }
            }

            // The button label is only set from the data here; what a tap does is left to
            // onFollowing.
            actionFollow.setOnClickListener { sagListener.onFollowing(position) }

        }
    }

}
