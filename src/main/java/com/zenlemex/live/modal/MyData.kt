/*
 * Mutable data class pairing a text string with a Bitmap image.
 */
package com.zenlemex.live.modal

import android.graphics.Bitmap

data class MyData(var text: String, var image: Bitmap)
