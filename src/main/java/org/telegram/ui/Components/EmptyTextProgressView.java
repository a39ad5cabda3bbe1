/*
 * Stacks a centred text and a centred spinner in one frame and shows one of them at a time; at
 * first the text is visible and the spinner is hidden.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The empty state of a list: a text, or a spinner while the list loads. */
public class EmptyTextProgressView extends FrameLayout {

    private final TextView textView;
    private final ProgressBar progressBar;

    public EmptyTextProgressView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        // INVISIBLE keeps each child measured while hidden, so the frame's wrapped size does not
        // change when showProgress and showTextView swap them.
        progressBar.setVisibility(INVISIBLE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Changes only the text; switching back from the spinner needs showTextView.
     */
    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void showProgress() {
        textView.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showTextView() {
        textView.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }
}
