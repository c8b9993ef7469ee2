/*
 * Shows one image in a zoomable PhotoView, taking the image source and its kind from intent
 * extras. onCreate must call init() before initialize(), because initialize() branches on the
 * fields that init() fills.
 */
package com.zenlemex.live.ux.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.zenlemex.live.R
import com.zenlemex.live.common.Utility
import com.github.chrisbanes.photoview.PhotoView

class TransitionActivity : AppCompatActivity() {
    /**
     * Each field starts as an empty string, so a missing extra leaves it empty; an empty type
     * falls through to the final branch of initialize().
     */
    private var url = ""
    private var title = ""
    private var description = ""
    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transition)
        init()
        initialize()
    }

    private fun init() {
        if (intent.hasExtra("image")) {
            url = intent.getStringExtra("image")!!
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title")!!
        }
        if (intent.hasExtra("description")) {
            description = intent.getStringExtra("description")!!
        }
        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type") as String
        }
    }

    private fun initialize() {
        // The type match ignores case, so "file" and "FILE" both match. "FILE", "HTTP" and any
        // other value all pass url to loadHomeImage. Only "BASE64" treats url as encoded image
        // data and decodes it to a bitmap locally.
        if (type.equals("FILE", ignoreCase = true)) {
            val full_screen = findViewById<PhotoView>(R.id.image_full_screen)
            Utility.Image.loadHomeImage(full_screen, url)
        } else if (type.equals("HTTP", ignoreCase = true)) {
            val full_screen = findViewById<PhotoView>(R.id.image_full_screen)
            Utility.Image.loadHomeImage(full_screen, url)
        } else if (type.equals("BASE64", ignoreCase = true)) {
            val imgData = Utility.Image.decodeBase64ToBitmap(url)
            val full_screen = findViewById<PhotoView>(R.id.image_full_screen)
            full_screen.setImageBitmap(imgData)
        } else {
            val full_screen = findViewById<PhotoView>(R.id.image_full_screen)
            Utility.Image.loadHomeImage(full_screen, url)
        }
    }
}
