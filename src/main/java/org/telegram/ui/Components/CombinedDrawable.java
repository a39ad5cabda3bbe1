/*
 * Combines two optional drawables into one: the background fills the bounds and the icon is drawn
 * over it. The icon is either centred at its intrinsic size or stretched to the bounds. The
 * composite registers itself as the callback of both children, so their invalidations and
 * scheduled frames are forwarded to whatever hosts this drawable. State and alpha go to both
 * children; a colour filter goes only to the icon.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A background drawable with an icon drawn over it. The icon keeps its intrinsic size, centred,
 * unless full size is set, then it fills the bounds as well.
 */
public class CombinedDrawable extends Drawable implements Drawable.Callback {

    private final Drawable background;
    private final Drawable icon;
    private boolean fullSize;

    public CombinedDrawable(Drawable backgroundDrawable, Drawable iconDrawable) {
        background = backgroundDrawable;
        icon = iconDrawable;
        if (background != null) {
            // Without this callback, a child's invalidateSelf would not reach the view that hosts
            // this drawable.
            background.setCallback(this);
        }
        if (icon != null) {
            icon.setCallback(this);
        }
    }

    public void setFullsize(boolean value) {
        fullSize = value;
        invalidateSelf();
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (background != null) {
            // Child bounds are set on every draw rather than when the bounds change, so switching
            // fullSize needs only a redraw.
            background.setBounds(bounds);
            background.draw(canvas);
        }
        if (icon == null) {
            return;
        }
        if (fullSize) {
            icon.setBounds(bounds);
        } else {
            // A negative intrinsic size, which means none, is clamped to 0, giving the icon empty
            // bounds. Example: bounds 0–48 with a 24-pixel icon give x = 24 − 12 = 12, so the icon
            // spans 12–36.
            int w = Math.max(icon.getIntrinsicWidth(), 0);
            int h = Math.max(icon.getIntrinsicHeight(), 0);
            int x = bounds.centerX() - w / 2;
            int y = bounds.centerY() - h / 2;
            icon.setBounds(x, y, x + w, y + h);
        }
        icon.draw(canvas);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = false;
        if (background != null) {
            changed = background.setState(state);
        }
        if (icon != null) {
            // |= does not short-circuit, so the icon's state is set even when the background has
            // already changed.
            changed |= icon.setState(state);
        }
        return changed;
    }

    @Override
    public boolean isStateful() {
        return (background != null && background.isStateful()) || (icon != null && icon.isStateful());
    }

    @Override
    public void setAlpha(int alpha) {
        if (background != null) {
            background.setAlpha(alpha);
        }
        if (icon != null) {
            icon.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the icon is tinted; the background keeps its own colours.
        if (icon != null) {
            icon.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The background's size wins when there is a background; the result is -1, meaning no
        // intrinsic size, when both children are null.
        return background != null ? background.getIntrinsicWidth() : (icon != null ? icon.getIntrinsicWidth() : -1);
    }

    @Override
    public int getIntrinsicHeight() {
        return background != null ? background.getIntrinsicHeight() : (icon != null ? icon.getIntrinsicHeight() : -1);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
