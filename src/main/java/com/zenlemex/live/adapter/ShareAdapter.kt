/*
 * Shows search results as rows with a picture, a name and a checkbox, which is ticked when the
 * row's id is in the shared selected list. Taps are not applied here. The row reports its position
 * and the wanted new state to the listener, and the checkbox changes only when the row is bound
 * again. An empty list shows one placeholder row, or no row while setProgress(true) is in effect.
 */
package com.zenlemex.live.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.zenlemex.live.R
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.modal.EmptyViewHolder
import com.zenlemex.live.ux.model.SearchResponseModel

class ShareAdapter(
    private val selected: ArrayList<String>,
    private val list: ArrayList<SearchResponseModel.DataBean>, private val sagListener: SagListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are view-type codes: getItemViewType returns EMPTY for every position when the list is
     * empty, and USER otherwise.
     */
    private val EMPTY = 101
    private val USER = 102

    private var isProgress = false

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        // The refresh is needed because getItemCount reads isProgress, so an empty list would
        // otherwise keep its old placeholder state.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == EMPTY) {
            // The placeholder layout is picked from network availability when the holder is
            // created, not when it is bound.
            val view =
                LayoutInflater.from(parent.context).inflate(
                    if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet,
                    parent,
                    false
                )
            EmptyViewHolder(
                view
            )
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_share_layout, parent, false)
            SearchViewHolder(
                view
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchViewHolder) {
            Utility.Image.loadImage(
                holder.image,
                list[position].profile_pic,
                R.drawable.user_placeholder
            )
            holder.name.text = list[position].name.toString()
            // Each item's id must be non-null, or the !! throws.
            holder.actionCheck.isChecked = selected.contains(list.get(position).id!!)
            holder.itemView.setOnClickListener {
                // Sends the opposite of the current tick, so an unticked row reports true; the
                // adapter changes neither selected nor the box.
                sagListener.onSelect(position, holder.actionCheck.isChecked.not())
            }

        }
    }

    override fun getItemCount(): Int {
        // An empty list gives 1 (the placeholder) or 0 during progress, and a list of 3 gives 3.
        return if (list.size == 0) if (isProgress) 0 else 1 else list.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (list.size == 0) EMPTY else USER
    }

    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val image = view.findViewById<View>(R.id.image) as ImageView
        val name = view.findViewById<View>(R.id.name) as TextView
        val actionCheck = view.findViewById<View>(R.id.action_check) as CheckBox
        fun bindItems(
            data: SearchResponseModel.DataBean,
            position: Int,
            sagListener: SagListener
        ) {
        }
    }
}
