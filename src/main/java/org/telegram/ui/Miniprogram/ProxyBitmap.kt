/*
 * Copies a bitmap's size and pixels at construction so that serialization writes plain ints while
 * the Bitmap itself is skipped; getBitmap then builds a new ARGB_8888 bitmap from a copy of that
 * array.
 */
package org.telegram.ui.Miniprogram

import android.graphics.Bitmap

import java.io.Serializable

// Keeps the raw pixels so the bitmap can be rebuilt after serialization.
class ProxyBitmap(bitmap: Bitmap) : Serializable {
    @Transient
    private var bitmap: Bitmap = bitmap
    private val width: Int
    private val height: Int
    private var pixels: IntArray?
    fun getBitmap(): Bitmap {
        // If the array is null, the result is a fully transparent bitmap of the stored size rather
        // than an exception.
        if (pixels == null) {
            pixels = IntArray(width * height)
        }
        val pixels = pixels!!.copyOf(width * height)
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    init {
        width = bitmap.width
        height = bitmap.height
        pixels = IntArray(width * height)
        bitmap.getPixels(pixels!!, 0, width, 0, 0, width, height)
    }
}
