/*
 * Draws a white, round-capped 2dp stroke icon centred in its bounds. The icon is a left-pointing
 * arrow, or a cross when the drawable is built with close set. The canvas is turned by the angle
 * given to setArrowRotation, and the setters that change the look call invalidateSelf so the host
 * view redraws.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.content.res.Resources;

/** A back arrow (or a cross when closing) drawn with lines, turned by the arrow rotation. */
public class BackDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean alwaysClose;
    private float arrowRotation;

    public BackDrawable(boolean close) {
        alwaysClose = close;
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(dp(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Converts dp to pixels with the system display density and keeps the fraction, so 8 at
     * density 2.625 gives 21.0.
     */
    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setArrowRotation(int angle) {
        arrowRotation = angle;
        invalidateSelf();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the centre so that both shapes, and the rotation, turn about the
        // middle of the bounds.
        canvas.translate(getBounds().centerX(), getBounds().centerY());
        canvas.rotate(arrowRotation);
        // Each arm reaches 8dp from the centre, which keeps it inside the 24dp intrinsic box.
        float half = dp(8);
        if (alwaysClose) {
            canvas.drawLine(-half, -half, half, half, paint);
            canvas.drawLine(-half, half, half, -half, paint);
        } else {
            // A shaft plus two heads that meet at its left end, so at rotation 0 the arrow points
            // left and at 180 it points right.
            canvas.drawLine(-half, 0, half, 0, paint);
            canvas.drawLine(-half, 0, 0, -half, paint);
            canvas.drawLine(-half, 0, 0, half, paint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) dp(24);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) dp(24);
    }
}
