/*
 * A RecyclerView whose touch handling can be switched off. While scrolling is disabled, every
 * touch event is reported as consumed and never reaches the list or its children.
 */
package com.zenlemex.live.custom

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent

class DisableRecyclerView : RecyclerView {

    private var mEnableScroll = true

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    //Disable Scroll
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true swallows the event, so taps on items are blocked as well as scrolls.
        return if (!mEnableScroll) true else super.dispatchTouchEvent(ev)
    }

    fun setEnableScroll(enableScroll: Boolean) {
        mEnableScroll = enableScroll
    }
}
