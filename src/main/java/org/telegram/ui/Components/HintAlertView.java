/*
 * A TextView styled in code as a toast card: white, centred 15 sp text on a mostly opaque black
 * rounded rectangle.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A short message on a dark rounded card, used as a toast's view. */
public class HintAlertView extends TextView {

    public HintAlertView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        setGravity(Gravity.CENTER);
        // 16 dp is truncated to whole pixels, and the vertical padding is half of that: 42 and 21
        // pixels at density 2.625.
        int pad = (int) (16 * density);
        setPadding(pad, pad / 2, pad, pad / 2);
    }
}
