/*
 * Shows a rounded, coloured text card at the bottom of a FrameLayout and removes it after a fixed
 * delay. The card is built in the constructor but added to the container only by show, which also
 * schedules hide on the card view.
 */
package org.telegram.ui.Components;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

/** A short message shown at the bottom of a frame for a while, then removed. */
public class Bulletin {

    /**
     * Time in milliseconds from show to the automatic hide.
     */
    private static final long DURATION = 2750;

    private final FrameLayout containerLayout;
    private final TextView layout;

    Bulletin(FrameLayout container, CharSequence text, int color) {
        containerLayout = container;
        layout = new TextView(container.getContext());
        layout.setText(text);
        layout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        layout.setTextColor(0xffffffff);
        layout.setMinHeight(AndroidUtilities.dp(48));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(8), AndroidUtilities.dp(16), AndroidUtilities.dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtilities.dp(6));
        background.setColor(color);
        layout.setBackground(background);
    }

    public Bulletin show() {
        // A card that is already attached is not added again, so repeated show calls neither add
        // it twice nor schedule extra hides.
        if (containerLayout != null && layout.getParent() == null) {
            containerLayout.addView(layout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT, 8, 0, 8, 8));
            layout.postDelayed(this::hide, DURATION);
        }
        return this;
    }

    public void hide() {
        // Removes the card from whatever parent it has; if it is already detached, for example
        // after an early manual hide, the timed call does nothing.
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }
}
