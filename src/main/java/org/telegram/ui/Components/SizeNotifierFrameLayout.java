/*
 * Measures the keyboard as the part of the root view hidden below the window's visible frame. It
 * recomputes this after every layout pass and hands the value to the delegate on a later turn of
 * the message queue.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/** A FrameLayout that tells its delegate the keyboard height after each layout. */
public class SizeNotifierFrameLayout extends FrameLayout {

    public interface SizeNotifierFrameLayoutDelegate {
        void onSizeChanged(int keyboardHeight, boolean isWidthGreater);
    }

    private final Rect rect = new Rect();
    private int keyboardHeight;
    private SizeNotifierFrameLayoutDelegate delegate;

    public SizeNotifierFrameLayout(Context context) {
        super(context);
    }

    public void setDelegate(SizeNotifierFrameLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public int getKeyboardHeight() {
        View rootView = getRootView();
        getWindowVisibleDisplayFrame(rect);
        // An all-zero frame is taken as no frame yet and reports no keyboard.
        if (rect.bottom == 0 && rect.top == 0) {
            return 0;
        }
        int usableViewHeight = rootView.getHeight() - rect.top;
        // Root height 2000 with frame top 50 and bottom 1200 gives 1950 - 1150 = 800; never below
        // 0.
        return Math.max(0, usableViewHeight - (rect.bottom - rect.top));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyHeightChanged();
    }

    public void notifyHeightChanged() {
        keyboardHeight = getKeyboardHeight();
        if (delegate != null) {
            final boolean isWidthGreater = getWidth() > getHeight();
            // Posting keeps the callback out of the layout pass. The values are taken at layout
            // time, and the delegate is checked again because it may be cleared before the post
            // runs.
            post(() -> {
                if (delegate != null) {
                    delegate.onSizeChanged(keyboardHeight, isWidthGreater);
                }
            });
        }
    }
}
