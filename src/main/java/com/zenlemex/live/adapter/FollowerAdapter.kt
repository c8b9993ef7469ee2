/*
 * Renders follower entries in a RecyclerView, or one placeholder row when the list is empty.
 * getItemCount and getItemViewType both depend on list size, and the isProgress flag hides the
 * placeholder during loads. onCreateViewHolder picks the layout for each row, and
 * FollowerViewHolder fills the rows and reports taps to SagListener by index.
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
import com.zenlemex.live.ux.model.FollowerUserResponseModel.ResultBean

import java.util.ArrayList

class FollowerAdapter(val list: ArrayList<ResultBean>, private val sagListener: SagListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val EMPTY = 101
    private val POST = 102

    private var isProgress = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == EMPTY) {
            // Connectivity is checked when the holder is created, so an offline device gets the
            // no-internet layout and an online one gets the plain empty layout.
            var view: View = LayoutInflater.from(parent.context).inflate(
                if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet
                ,
                parent,
                false
            )
            return EmptyViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_follower_layout, parent, false)
            return FollowerViewHolder(view)
        }


    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder holders take no data, so only follower rows are bound; position indexes list
        // directly because rows match entries one to one.
        if (holder is FollowerViewHolder) {
            holder.bind(list[position], position, sagListener)
        }

    }


    override fun getItemCount(): Int {
        // Example: an empty list gives 1 placeholder row while isProgress is false and 0 rows
        // while it is true, and three entries give 3 rows.
        if (list.size == 0) {
            return if (isProgress) 0 else 1
        } else {
            return list.size
        }

    }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        // Needed so that RecyclerView recounts its rows and shows or drops the placeholder.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The type ignores position, because an empty list yields at most one row, which is the
        // placeholder.
        if (list.size == 0) {
            return EMPTY
        }
        return POST
    }

    class FollowerViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.image)
        private val name: TextView = view.findViewById(R.id.name)
        private val details: TextView = view.findViewById(R.id.details)
        private val actionFollow: Button = view.findViewById(R.id.action_follow)


        /**
         * The click lambdas capture pos at bind time and hand it to SagListener, which resolves
         * the entry by index.
         */
        fun bind(
            data: ResultBean,
            pos: Int,
            sagListener: SagListener
        ) {
            Utility.Image.loadImage(image, data.profile_pic, R.drawable.user_placeholder)
            name.text = data.name.toString()
            details.text = data.username.toString()
            // is_requested wins over is_follow, so a pending request shows the requested label;
            // both checks ignore case, so "TRUE" counts as true.
            if (data.is_requested.equals("true", true)) {
                actionFollow.text = actionFollow.context.getString(R.string.label_requested)
            } else {
                if (data.is_follow.equals("true", true)) {
                    actionFollow.text = actionFollow.context.getString(R.string.label_unfollow)
                } else {
                    actionFollow.text = actionFollow.context.getString(R.string.label_follow)
                }
            }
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
