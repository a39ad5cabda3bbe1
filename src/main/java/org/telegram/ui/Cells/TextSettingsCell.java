/*
 * A horizontal settings row with a title and a value. The title takes the width left over and is
 * cut with an ellipsis, while the value is sized to its text. setTextAndValueAndIcons2 fills both
 * texts and sets needDivider. onMeasure then adds one pixel of height for the divider, and onDraw
 * draws the line in that pixel.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A settings row: a title on the left, a value on the right, an optional arrow and divider. */
public class TextSettingsCell extends LinearLayout {

    private final TextView textView;
    private final TextView valueTextView;
    private final Paint dividerPaint = new Paint();
    /**
     * This flag is read by both onMeasure and onDraw, so the reserved pixel and the drawn line
     * always agree.
     */
    private boolean needDivider;

    public TextSettingsCell(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);
        // LinearLayout skips onDraw by default, so without this call the divider would never be
        // painted.
        setWillNotDraw(false);
        dividerPaint.setColor(Theme.getColor(Theme.key_divider));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the title all the space the value leaves. A long title is
        // therefore cut short rather than pushing the value off the row.
        addView(textView, LayoutHelper.createLinear(0, LayoutHelper.WRAP_CONTENT, 1f));

        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        valueTextView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        valueTextView.setSingleLine(true);
        valueTextView.setCompoundDrawablePadding(AndroidUtilities.dp(6));
        addView(valueTextView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is always 50dp tall, plus one pixel when a divider is shown; the width spec is
        // passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextValueColor(int color) {
        valueTextView.setTextColor(color);
    }

    /** Title and value; the divider below the row and the arrow after the value are optional. */
    public void setTextAndValueAndIcons2(CharSequence text, CharSequence value, boolean divider, boolean showArrow) {
        textView.setText(text);
        // The value "On" with an arrow becomes "On  ›". A null value with an arrow becomes "›",
        // and a null value without one becomes null.
        valueTextView.setText(value != null ? value + (showArrow ? "  ›" : "") : (showArrow ? "›" : null));
        needDivider = divider;
        // Layout is requested because the row's height depends on needDivider.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // The line runs inside the side padding along the bottom pixel row, which is the extra
            // pixel onMeasure reserved.
            canvas.drawLine(getPaddingLeft(), getMeasuredHeight() - 1, getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - 1, dividerPaint);
        }
    }
}
