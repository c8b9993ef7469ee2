/*
 * Shows users in a RecyclerView, one row per ResultBean with picture, name and username, and a
 * single placeholder row when the list is empty. The caller changes the shared list directly and
 * calls setProgress around loading. getItemCount and getItemViewType both read the list size, so
 * an empty list always maps to the EMPTY holder. Tapping a row passes that user's id to the
 * SagListener.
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
import com.zenlemex.live.ux.model.CheckInUserResponseModel.ResultBean

class InterestUserAdapter(val list: ArrayList<ResultBean>, private val sagListener: SagListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val EMPTY = 101
    private val POST = 102
    private var isProgress: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                EMPTY -> {
                    // The empty or no-internet layout is chosen only once, when the holder is
                    // created, by checking connectivity at that moment.
                    val view = LayoutInflater.from(parent.context).inflate(
                            if (Utility.isNetworkAvailable(
                                            parent.context)) R.layout.item_empty else R.layout.item_no_internet,
                            parent,
                            false)
                    EmptyViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_interest_user_layout, parent, false)
                    InterestViewHolder(view)
                }
            }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is InterestViewHolder -> {
                holder.bind(list[position], position, sagListener)
            }
        }
    }

    override fun getItemCount(): Int =
            when {
                // An empty list gives one placeholder row while idle and zero rows while loading,
                // so no empty message shows before data arrives.
                list.size == 0 -> if (isProgress) 0 else 1
                else -> list.size
            }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        // A full refresh is needed because flipping isProgress changes the row count between zero
        // and one without any item change.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int =
            when {
                list.size == 0 -> EMPTY
                else -> POST
            }

    class InterestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.image) as ImageView
        private val name: TextView = view.findViewById(R.id.name) as TextView
        private val details: TextView = view.findViewById(R.id.details) as TextView

        fun bind(data: ResultBean, pos: Int, sagListener: SagListener) {
            Utility.Image.loadImage(image, data.profile_pic, R.drawable.user_placeholder)
            name.text = data.name.toString()
            details.text = data.username.toString()

            // user_id is force-unwrapped inside the click handler, so a null id throws on tap, not
            // during binding.
            itemView.setOnClickListener { sagListener.onProfile(data.user_id!!) }
        }
    }
}
