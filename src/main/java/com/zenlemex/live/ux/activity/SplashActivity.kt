/*
 * Shows a full-screen splash built on the splash drawable. After a 4000 ms timeout, the library
 * opens LoginActivity. The builder is configured first, and the view from create() becomes the
 * content.
 */
package com.zenlemex.live.ux.activity

import android.app.Activity
import android.os.Bundle

import com.zenlemex.live.R

import gr.net.maroulis.library.EasySplashScreen

class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val easySplashScreen = EasySplashScreen(this@SplashActivity)
                            .withFullScreen()
                            .withTargetActivity(LoginActivity::class.java)
                            .withSplashTimeOut(4000)
                            .withBackgroundResource(R.drawable.splash)
        val easySplashScreenView = easySplashScreen.create()
        setContentView(easySplashScreenView)
    }
}
