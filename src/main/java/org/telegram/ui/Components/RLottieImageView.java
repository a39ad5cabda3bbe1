/*
 * Holds at most one RLottieDrawable and forwards repeat, colour and play or stop calls to it; each
 * of these does nothing while no animation has been set. autoRepeat is stored here too, so a
 * drawable created later by setAnimation starts with the same setting.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.ImageView;

import org.telegram.messenger.AndroidUtilities;

/** An ImageView that plays an animation from a raw resource (see RLottieDrawable). */
public class RLottieImageView extends ImageView {

    private RLottieDrawable drawable;
    private boolean autoRepeat;

    public RLottieImageView(Context context) {
        super(context);
    }

    public void setAutoRepeat(boolean repeat) {
        autoRepeat = repeat;
        if (drawable != null) {
            drawable.setAutoRepeat(repeat);
        }
    }

    public void setAnimation(int resId, int w, int h) {
        // The old drawable is stopped first, so its main-thread tick stops instead of running
        // unseen after replacement.
        if (drawable != null) {
            drawable.stop();
        }
        // w and h are in dp and become the drawable's intrinsic size in pixels; the new drawable
        // starts stopped.
        drawable = new RLottieDrawable(getContext(), resId, AndroidUtilities.dp(w), AndroidUtilities.dp(h));
        drawable.setAutoRepeat(autoRepeat);
        setImageDrawable(drawable);
    }

    public void setLayerColor(String layer, int color) {
        if (drawable != null) {
            drawable.setLayerColor(layer, color);
        }
    }

    public RLottieDrawable getAnimatedDrawable() {
        return drawable;
    }

    public boolean isPlaying() {
        return drawable != null && drawable.isRunning();
    }

    public void playAnimation() {
        if (drawable != null) {
            drawable.start();
        }
    }

    public void stopAnimation() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the main-thread tick once the view leaves the window; playback does not resume on
        // reattach unless playAnimation is called again.
        stopAnimation();
    }
}
