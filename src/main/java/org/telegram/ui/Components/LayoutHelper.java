/*
 * Builds FrameLayout, LinearLayout and RelativeLayout params from dp values, so callers can write
 * sizes and margins in dp. Every factory passes its sizes through getSize, which keeps the
 * negative MATCH_PARENT and WRAP_CONTENT markers and converts every other value with dp. Margins
 * always go through dp. The overloads differ only in which of weight, gravity and margins they
 * set; everything else keeps the platform defaults.
 */
package org.telegram.ui.Components;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout params in dp: sizes of MATCH_PARENT / WRAP_CONTENT stay as they are, other sizes and
 * margins are converted from dp to pixels.
 */
public class LayoutHelper {

    /**
     * These are the same values as the platform's MATCH_PARENT and WRAP_CONTENT, which is what
     * lets getSize pass them through unchanged.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    /**
     * Uses the system display metrics rather than a context's, and rounds up: 1 dp at density 1.5
     * is 1.5, which becomes 2 pixels. Zero stays 0, and any positive value gives at least 1 pixel.
     */
    private static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                Resources.getSystem().getDisplayMetrics()));
    }

    private static int getSize(float size) {
        // Any negative size, not just -1 and -2, is passed through as a raw layout constant. 0
        // stays 0, which together with a weight lets a LinearLayout share out the space.
        return (int) (size < 0 ? size : dp(size));
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        layoutParams.setMargins(dp(leftMargin), dp(topMargin), dp(rightMargin), dp(bottomMargin));
        return layoutParams;
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        // Widens the height to float so that the float overload holds the only copy of the margin
        // conversion.
        return createFrame(width, (float) height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static FrameLayout.LayoutParams createFrame(float width, float height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static FrameLayout.LayoutParams createFrameRelatively(float width, float height, int gravity) {
        // Gravity is resolved as if the layout were left-to-right, so START becomes LEFT and END
        // becomes RIGHT whatever the view's actual direction.
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), Gravity.getAbsoluteGravity(gravity, ViewGroup.LAYOUT_DIRECTION_LTR));
    }

    public static RelativeLayout.LayoutParams createRelative(int width, int height) {
        return new RelativeLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
        // Int margins here go through the same dp conversion as float margins.
        layoutParams.setMargins(dp(leftMargin), dp(topMargin), dp(rightMargin), dp(bottomMargin));
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
        layoutParams.setMargins(dp(leftMargin), dp(topMargin), dp(rightMargin), dp(bottomMargin));
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // Weight 0 means the child takes only its own size.
        return createLinear(width, height, 0, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        // Margins here are floats, so fractional dp values are allowed; the weight stays at the
        // default 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        layoutParams.setMargins(dp(leftMargin), dp(topMargin), dp(rightMargin), dp(bottomMargin));
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int gravity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height), weight);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }
}
