/*
 * Draws a round check box whose side, in dp, is fixed at construction. When checked, it draws a
 * filled circle with a tick; when unchecked, an outlined ring, or nothing if drawUnchecked is off.
 * Colours are theme keys resolved on each draw, so setColor and theme changes take effect on the
 * next invalidate.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/** A round check box of a given size in dp, drawn in three theme colours. */
public class CheckBox2 extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint checkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path checkPath = new Path();
    /**
     * Side in dp; onMeasure converts it to pixels.
     */
    private final int size;
    private String backgroundKey = "key_theme";
    private String borderKey = "key_cacace_545458";
    private String checkKey = "checkboxCheck";
    private boolean checked;
    private boolean drawUnchecked = true;

    public CheckBox2(Context context, int sz) {
        super(context);
        size = sz;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AndroidUtilities.dp(1.5f));
        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setStrokeWidth(AndroidUtilities.dp(2));
    }

    public void setColor(String background, String background2, String check) {
        backgroundKey = background;
        borderKey = background2;
        checkKey = check;
        invalidate();
    }

    public void setDrawUnchecked(boolean value) {
        drawUnchecked = value;
        invalidate();
    }

    /** The unchecked box is drawn as a ring; a type of 10 or more draws it thicker. */
    public void setDrawBackgroundAsArc(int type) {
        borderPaint.setStrokeWidth(AndroidUtilities.dp(type >= 10 ? 1.5f : 1f));
        invalidate();
    }

    public void setChecked(boolean value, boolean animated) {
        checked = value;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int px = AndroidUtilities.dp(size);
        // resolveSize lets a tighter parent limit win, so the view may end up smaller than size,
        // and onDraw scales to whatever size it gets.
        setMeasuredDimension(resolveSize(px, widthMeasureSpec), resolveSize(px, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getMeasuredWidth() / 2f;
        float cy = getMeasuredHeight() / 2f;
        // One dp is taken off so the ring's stroke, centred on this radius, is not cut at the
        // edge; for example, a 24-pixel view at density 1 gets radius 11.
        float radius = Math.min(cx, cy) - AndroidUtilities.dp(1);
        if (checked) {
            backgroundPaint.setColor(Theme.getColor(backgroundKey));
            // A disabled box is drawn at half alpha.
            backgroundPaint.setAlpha(isEnabled() ? 255 : 128);
            canvas.drawCircle(cx, cy, radius, backgroundPaint);
            checkPaint.setColor(Theme.getColor(checkKey));
            checkPath.reset();
            // The tick points scale with the radius; for radius 20 they are (cx − 9, cy), (cx − 2,
            // cy + 7) and (cx + 10, cy − 6).
            checkPath.moveTo(cx - radius * 0.45f, cy);
            checkPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
            checkPath.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
            canvas.drawPath(checkPath, checkPaint);
        } else if (drawUnchecked) {
            // The border paint is a stroke, so only the ring is drawn, in the borderKey colour.
            borderPaint.setColor(Theme.getColor(borderKey));
            canvas.drawCircle(cx, cy, radius, borderPaint);
        }
    }
}
