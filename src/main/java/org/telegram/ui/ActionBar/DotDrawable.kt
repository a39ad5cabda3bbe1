/*
 * Draws a fixed list icon as a 24dp square, with an optional red dot in its top-right corner.
 * showDot and hideDot flip the flag and invalidate, so the next draw adds or drops the dot; alpha
 * and color filters are ignored.
 */
package org.telegram.ui.ActionBar

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ResourceUtils
import org.telegram.messenger.AndroidUtilities.dp
import org.telegram.messenger.AndroidUtilities.dpf2
import org.telegram.messenger.R

class DotDrawable : Drawable() {
    var showDot = false
    var paint = Paint()
    var bitmap = ConvertUtils.drawable2Bitmap(ResourceUtils.getDrawable(R.drawable.msg_list))
    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        if (showDot) {
            paint.color = Color.RED
            // The center sits 2dp in from the right and top edges with a 4dp radius. At 24dp wide
            // the dot spans 18–26dp across and −2–6dp down, so part of it lies past the bounds.
            canvas.drawCircle(intrinsicWidth - dpf2(2f), dpf2(2f), dpf2(4f), paint)
        }
    }

    fun showDot() {
        showDot = true
        invalidateSelf()

    }

    fun hideDot() {
        showDot = false
        invalidateSelf()

    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    override fun getIntrinsicWidth(): Int {
        return dp(24f)
    }

    override fun getIntrinsicHeight(): Int {
        return dp(24f)
    }
}
