/*
 * RecyclerView adapter that shows users with a Block or Unblock button, plus a single placeholder
 * row when the list is empty. While loading is in progress, an empty list shows no rows at all.
 * setProgress switches the loading state and triggers a full refresh. When the button is tapped,
 * the row's position goes to the SagListener, which resolves the user from the same list.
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
import com.zenlemex.live.ux.model.BlockUserResponseModel

import java.util.ArrayList

class BlockUserAdapter(val list: ArrayList<BlockUserResponseModel.DataBean>, private val sagListener: SagListener):RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * View-type codes; their values only need to differ from each other.
     */
    private val EMPTY = 101
    private val USER = 102
    private var isProgress: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {

            EMPTY -> {
                val v = LayoutInflater.from(parent.context)
                // Connectivity is checked only when the placeholder is inflated, so a recycled
                // placeholder keeps the layout it was first given.
                val layout = if (Utility.isNetworkAvailable(parent.context))
                    R.layout.item_empty
                else
                    R.layout.item_no_internet

                EmptyViewHolder(v.inflate(layout, parent, false))
            }

            else -> {
                val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_user_block_layout, parent, false)
                UserViewHolder(inflatedView)

            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is UserViewHolder)
            holder.bindItems(list[position], position, sagListener)
    }

    override fun getItemCount(): Int {
        // For example, 0 users with isProgress false gives 1 placeholder row, 0 users while
        // loading gives 0 rows, and 3 users gives 3 rows.
        return if(list.size == 0) {
            if(isProgress)
                0
            else
                1
        } else
            list.size
    }

    fun setProgress(progress: Boolean) {
        isProgress = progress
        // A full refresh is needed because, with an empty list, toggling the loading state changes
        // the item count between 0 and 1.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, never on position, so the lone
        // placeholder row is always EMPTY.
        return if(list.size == 0) EMPTY else USER
    }


    class UserViewHolder(view: View): RecyclerView.ViewHolder(view) {

        private val image: ImageView = view.findViewById(R.id.image)
        private val name: TextView = view.findViewById(R.id.name)
        private val details: TextView = view.findViewById(R.id.details)
        private val actionBlock: Button = view.findViewById(R.id.action_block)

        fun bindItems(data: BlockUserResponseModel.DataBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(image, data.profile_pic, R.drawable.user_placeholder)
            name.text = data.name.toString()
            details.text = data.username.toString()

            // The comparison ignores case; any value other than "1" shows Block.
            if(data.is_block.equals("1", true))
                actionBlock.text = "Unblock"
            else
                actionBlock.text = "Block"

            // The position captured at bind time is reported rather than the data item, so the
            // listener looks the user up in list.
            actionBlock.setOnClickListener {
                sagListener.onBlockUser(position)
            }
        }

    }


}
