/*
 * Adds setters for the cursor colour and the hint to a plain EditText.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.widget.EditText;

/** An EditText with a settable cursor colour and hint. */
public class EditTextBoldCursor extends EditText {

    public EditTextBoldCursor(Context context) {
        super(context);
    }

    public void setCursorColor(int color) {
        // setTextCursorDrawable exists only from API 29, so on older versions this call leaves the
        // cursor unchanged.
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable cursor = new GradientDrawable();
            cursor.setColor(color);
            // The cursor is 2 dp wide, rounded up: at density 2.625 that is ceil(5.25) = 6 pixels.
            cursor.setSize((int) Math.ceil(2 * getResources().getDisplayMetrics().density), 0);
            setTextCursorDrawable(cursor);
        }
    }

    public void setHintColor(int color) {
        setHintTextColor(color);
    }

    public void setHintText(CharSequence text) {
        setHint(text);
    }
}
