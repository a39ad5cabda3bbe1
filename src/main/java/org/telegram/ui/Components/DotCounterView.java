/*
 * Draws a filled circle whose radius is set by showDot. The view stays GONE until then, and
 * dismissDot hides it again and sets the radius to zero. The measured size follows the radius, so
 * showDot requests a new layout.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A small round dot, shown with a given radius and hidden again. */
public class DotCounterView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels; 0 means nothing is drawn.
     */
    private int radius;

    public DotCounterView(Context context) {
        this(context, null);
    }

    public DotCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        setVisibility(GONE);
    }

    public void setDotToRedColor() {
        paint.setColor(Color.RED);
        invalidate();
    }

    public void showDot(int radius) {
        this.radius = radius;
        setVisibility(VISIBLE);
        // The measured size is 2 × radius, so a new radius needs a new layout, not just a redraw.
        requestLayout();
        invalidate();
    }

    public void dismissDot() {
        radius = 0;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = radius * 2;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // The radius is clamped to half the smaller side, so a whole circle is still drawn
            // when the parent measures the view smaller.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(radius, Math.min(getWidth(), getHeight()) / 2f), paint);
        }
    }
}
