package com.zenlemex.live.custom

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Space around every list row, in pixels, or in dp when inDp is set.
 */
class DividerItemDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int, private val inDp: Boolean = false) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val scale = if (inDp) view.resources.displayMetrics.density else 1f
        outRect.set((left * scale).toInt(), (top * scale).toInt(), (right * scale).toInt(), (bottom * scale).toInt())
    }
}
