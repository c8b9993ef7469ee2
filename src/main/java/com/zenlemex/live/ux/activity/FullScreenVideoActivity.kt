/*
 * Plays the video named by the "videoUrl" extra in a VideoView with a FullScreenMediaController
 * attached, optionally in full-screen mode. onCreate does it in one pass: it inflates the layout,
 * reads both extras, hides the window chrome when asked, then binds the URI and controller and
 * starts playback.
 */
package com.zenlemex.live.ux.activity

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.MediaController
import android.widget.VideoView

import com.zenlemex.live.R
import com.zenlemex.live.custom.FullScreenMediaController

class FullScreenVideoActivity : AppCompatActivity() {

    private var videoView: VideoView ? = null
    private var mediaController: MediaController? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fullscreen_activity)

        videoView = findViewById(R.id.videoView)

        val fullScreenInd = intent.getStringExtra("fullScreenInd")
        val videoUrl = intent.getStringExtra("videoUrl")

        // Only the exact lowercase "y" turns on full screen; a missing extra gives null, which
        // fails the comparison.
        if ("y" == fullScreenInd) {
            // Making Activity Screen Full Screen
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )

            // Hiding Title bar of this activity screen
            supportActionBar!!.hide()
        }

        val uri = Uri.parse(videoUrl)
        videoView!!.setVideoURI(uri)
        //set up media controller
        mediaController = FullScreenMediaController(this, videoUrl!!)
        // The controller is anchored to the video view and then attached to it before start() is
        // called.
        mediaController!!.setAnchorView(videoView)
        videoView!!.setMediaController(mediaController)
        videoView!!.start()
    }
}
