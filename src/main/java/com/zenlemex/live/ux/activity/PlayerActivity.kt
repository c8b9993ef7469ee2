package com.zenlemex.live.ux.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Entry point for post videos: plays the "VIDEO_PATH" extra in FullScreenVideoActivity.
 */
class PlayerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, FullScreenVideoActivity::class.java).putExtra("videoUrl", intent.getStringExtra("VIDEO_PATH")))
        finish()
    }
}
