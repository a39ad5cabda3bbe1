/*
 * Shows a dark rounded bar with a message and, when an action runnable is given, a button that
 * undoes it. showWithAction stores the runnable and starts a five-second timer that calls
 * hide(false), which drops the runnable. The button calls hide(true), which runs it. Either way
 * the bar hides and the field is cleared first, so one action is undone at most once.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;

/**
 * A bar at the bottom of a screen that reports an action for a few seconds and offers to undo it;
 * undo runs the action's runnable.
 */
public class UndoView extends FrameLayout {

    /**
     * The only action code that showWithAction turns into message text.
     */
    public static final int ACTION_AUTH_ANOTHER_CLIENT = 11;

    /**
     * Milliseconds the bar stays before it hides itself without undo.
     */
    private static final long DURATION = 5000;

    private final TextView infoTextView;
    private final TextView undoButton;
    private Runnable currentActionRunnable;
    private final Runnable hideRunnable = () -> hide(false);

    public UndoView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtilities.dp(6));
        background.setColor(0xee262626);
        setBackground(background);
        setMinimumHeight(AndroidUtilities.dp(48));

        infoTextView = new TextView(context);
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        infoTextView.setTextColor(0xffffffff);
        // The 100 dp right margin leaves room for the undo button on the same row.
        addView(infoTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 16, 12, 100, 12));

        undoButton = new TextView(context);
        undoButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        undoButton.setTextColor(0xff66bffa);
        undoButton.setGravity(Gravity.CENTER);
        undoButton.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        undoButton.setText(LocaleController.getString("Cancel", R.string.Cancel).toUpperCase());
        undoButton.setOnClickListener(v -> hide(true));
        addView(undoButton, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        setVisibility(GONE);
    }

    public void showWithAction(long did, int action, Object infoObject, Object infoObject2, Runnable actionRunnable) {
        // A bar still showing an earlier action is hidden without undo first, so that action's
        // runnable is dropped and can no longer run.
        if (currentActionRunnable != null) {
            hide(false);
        }
        currentActionRunnable = actionRunnable;
        if (action == ACTION_AUTH_ANOTHER_CLIENT) {
            infoTextView.setText(LocaleController.getString("AuthAnotherClient", R.string.AuthAnotherClient));
        }
        // Without a runnable there is nothing to undo, so only the message shows.
        undoButton.setVisibility(actionRunnable != null ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        bringToFront();
        // Clearing any pending timer first gives every call the full five seconds, counted from
        // the latest show.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, DURATION);
    }

    /** Hides the bar; with undo, the action's runnable runs. */
    public void hide(boolean undo) {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
        // The field is cleared before the runnable runs, so a runnable that shows a new action
        // keeps that new action's runnable.
        Runnable runnable = currentActionRunnable;
        currentActionRunnable = null;
        if (undo && runnable != null) {
            runnable.run();
        }
    }
}
