/*
 * Routes touches on a parent view to one of several registered child views whose hit rectangles,
 * which may be larger than the children, contain the point. On ACTION_DOWN the touched child is
 * looked up and remembered. The rest of the gesture goes to that same child. UP or CANCEL delivers
 * the last event and then forgets it.
 */
package org.telegram.messenger.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.HashMap;

public class MultiTouchDelegate extends TouchDelegate {
    public HashMap<View, Rect> delegateViews = new HashMap<>();

    private View delegateTargetView;

    public MultiTouchDelegate(Rect bounds, View delegateView) {
        super(bounds, delegateView);
    }

    /**
     * The rectangle uses the view's current x and y, which include translation, plus its measured
     * size grown by range on each side, so the view must be measured first. Example: x=10, y=20,
     * 40x30, range 5 gives Rect(5, 15, 55, 55).
     */
    public void addDelegateView(View view, int range) {
        var left = (int) view.getX();
        var top = (int) view.getY();
        addDelegateView(new Rect(
                left - range,
                top - range,
                left + view.getMeasuredWidth() + range,
                top + view.getMeasuredHeight() + range
        ), view);
    }

    /**
     * Registering a view again replaces its previous rectangle.
     */
    public void addDelegateView(Rect r, View view) {
        delegateViews.put(view, r);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取点击坐标
        var x = (int) event.getX();
        var y = (int) event.getY();
        // 判断坐标在哪一个delegate view上
        View delegateView = null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN -> delegateView = delegateTargetView = findDelegateViewUnder(x, y);
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                delegateView = delegateTargetView;
                delegateTargetView = null;
            }
            default -> delegateView = delegateTargetView;
        }
        // 将此事件分发给目标view, in the child's own coordinates
        if (delegateView == null) {
            // Returning false when no child is under the touch lets the parent handle the touch
            // normally.
            return false;
        }
        // The event is shifted into the child's own coordinates for dispatch, then shifted back so
        // the caller still sees the original event.
        event.offsetLocation(-delegateView.getLeft(), -delegateView.getTop());
        boolean handled = delegateView.dispatchTouchEvent(event);
        event.offsetLocation(delegateView.getLeft(), delegateView.getTop());
        return handled;
    }

    private View findDelegateViewUnder(int x, int y) {
        // When rectangles overlap, the winner depends on HashMap iteration order.
        for (var entry : delegateViews.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
