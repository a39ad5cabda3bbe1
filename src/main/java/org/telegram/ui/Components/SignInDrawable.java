/*
 * Wraps another Drawable and can draw a filled dot over it near the top-right corner. Bounds,
 * alpha, colour filter, opacity and intrinsic size are all passed through to the wrapped drawable,
 * and draw paints it first, then the dot when setShowRedPoint(true) has been set. Only
 * setShowRedPoint calls invalidateSelf; colour, radius and gravity changes show up at the next
 * draw.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import org.telegram.messenger.AndroidUtilities;

public class SignInDrawable extends Drawable {

    private Drawable mDrawable;
    private Paint mPaint;
    private int mRadius;
    private boolean mShowRedPoint;
    private int mGravity = Gravity.CENTER;

    public SignInDrawable(Context context, Drawable drawable) {
        mDrawable = drawable;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(Color.parseColor("#EA4E3D"));
        // Used as a raw pixel radius by drawCircle, with no dp conversion.
        mRadius = 8;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setShowRedPoint(boolean show) {
        mShowRedPoint = show;
        invalidateSelf();
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    @Override
    public void draw(Canvas canvas) {
        mDrawable.draw(canvas);
        if (mShowRedPoint) {
            int cx = getBounds().right;
            int cy = getBounds().top;
            // Each gravity is tested by full-mask equality because LEFT and RIGHT share bits with
            // CENTER_HORIZONTAL. With the default CENTER none of these tests match, so with bounds
            // right 48, top 0, 1 dp = 1 px and radius 8, the dot is drawn at (46, 2).
            if ((mGravity & Gravity.LEFT) == Gravity.LEFT) {
                cx -= mRadius;
            } else if ((mGravity & Gravity.RIGHT) == Gravity.RIGHT) {
                cx += mRadius;
            }
            if ((mGravity & Gravity.TOP) == Gravity.TOP) {
                cy -= mRadius;
            } else if ((mGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                cy += mRadius;
            }
            // Whatever the gravity, the centre is then nudged 2 dp left and 2 dp down from the
            // corner-based point.
            canvas.drawCircle(cx - AndroidUtilities.dp(2), cy + AndroidUtilities.dp(2), mRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int i) {
        mDrawable.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        // Keeps the wrapped drawable's area equal to this one, since the dot position comes from
        // getBounds here.
        mDrawable.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        mDrawable.setBounds(left, top, right, bottom);
    }

}
