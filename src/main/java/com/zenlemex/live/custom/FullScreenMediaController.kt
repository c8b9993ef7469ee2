/*
 * A MediaController that adds a full-screen toggle button next to its standard controls. Tapping
 * the button launches FullScreenVideoActivity for the same video URL. The hosting Activity's
 * "fullScreenInd" extra picks the button's icon, and the new intent carries the opposite value:
 * "y" becomes "", and anything else becomes "y". The context must be an Activity, because both the
 * extra lookup and startActivity cast it.
 */
package com.zenlemex.live.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.MediaController

import com.zenlemex.live.R
import com.zenlemex.live.ux.activity.FullScreenVideoActivity

class FullScreenMediaController(context: Context, val video_url: String) : MediaController(context) {

    private var fullScreen: ImageButton? = null
    private var isFullScreen: String?=null

    override fun setAnchorView(view: View) {

        super.setAnchorView(view)

        // The button is created after super has built the controller's layout, and a new one is
        // added on each call.
        fullScreen = ImageButton(super.getContext())

        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.RIGHT
        // The margin is in raw pixels, so its visible size varies with screen density.
        params.rightMargin = 80
        addView(fullScreen, params)

       isFullScreen=(context as Activity).intent.getStringExtra("fullScreenInd")

        if ("y"==isFullScreen){
            fullScreen!!.setImageResource(R.mipmap.ic_full_screen)

        }else{
            fullScreen!!.setImageResource(R.drawable.ic_fullscreen_exit_black_24dp)
        }

        fullScreen!!.setOnClickListener {

            val intent = Intent(context, FullScreenVideoActivity::class.java)
            intent.putExtra("videoUrl", video_url)
            if ("y"==isFullScreen){
                intent.putExtra("fullScreenInd","")
            }else{
                intent.putExtra("fullScreenInd","y")
            }
            (context as Activity).startActivity(intent)
        }
    }

}
