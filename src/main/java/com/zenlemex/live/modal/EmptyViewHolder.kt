/*
 * RecyclerView holder that only wraps the given item view, adding no bindings.
 */
package com.zenlemex.live.modal

import android.support.v7.widget.RecyclerView
import android.view.View

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
