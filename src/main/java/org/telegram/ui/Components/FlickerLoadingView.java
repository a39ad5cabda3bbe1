/*
 * Draws grey placeholder rows, each with an avatar circle, two text bars and an optional date bar
 * on the right. In single-cell mode the view measures itself to exactly one row. Otherwise it
 * takes the parent's size and fills it with as many whole rows as fit. viewType 1 gives 56 dp
 * rows; any other value gives 64 dp rows.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/** A grey placeholder row (an avatar circle and text bars) shown while content loads. */
public class FlickerLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isSingleCell;
    private boolean showDate = true;
    private int viewType;

    public FlickerLoadingView(Context context) {
        super(context);
        paint.setColor(0xffe6e6e6);
    }

    public void setIsSingleCell(boolean value) {
        isSingleCell = value;
        requestLayout();
    }

    public void showDate(boolean value) {
        showDate = value;
        invalidate();
    }

    public void setViewType(int type) {
        viewType = type;
        invalidate();
    }

    /**
     * Rounds up, like LayoutHelper's dp, but uses this view's resources rather than the system's.
     */
    private int dp(float value) {
        return (int) Math.ceil(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSingleCell) {
            // The height is forced to one row; the width follows the parent as usual.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dp(viewType == 1 ? 56 : 64), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rowHeight = dp(viewType == 1 ? 56 : 64);
        // Only whole rows are drawn, and at least one: a 300-pixel view with 64-pixel rows gets
        // 300 / 64 = 4 rows, and the 44 leftover pixels stay empty.
        int rows = isSingleCell ? 1 : Math.max(1, getMeasuredHeight() / rowHeight);
        for (int a = 0; a < rows; a++) {
            int top = a * rowHeight;
            float radius = dp(20);
            canvas.drawCircle(dp(16) + radius, top + rowHeight / 2f, radius, paint);
            // The text bars start 16 dp right of the 40 dp avatar, which is 72 dp from the left
            // edge.
            float left = dp(16) + radius * 2 + dp(16);
            // The first bar spans 12 to 4 dp above the row's centre line; the second spans 4 to 12
            // dp below it.
            rect.set(left, top + rowHeight / 2f - dp(12), left + dp(140), top + rowHeight / 2f - dp(4));
            canvas.drawRoundRect(rect, dp(4), dp(4), paint);
            rect.set(left, top + rowHeight / 2f + dp(4), left + dp(200), top + rowHeight / 2f + dp(12));
            canvas.drawRoundRect(rect, dp(4), dp(4), paint);
            if (showDate) {
                // The date bar is 40 dp wide, ends 16 dp from the right edge and sits level with
                // the first bar.
                rect.set(getMeasuredWidth() - dp(16) - dp(40), top + rowHeight / 2f - dp(12), getMeasuredWidth() - dp(16), top + rowHeight / 2f - dp(4));
                canvas.drawRoundRect(rect, dp(4), dp(4), paint);
            }
        }
    }
}
