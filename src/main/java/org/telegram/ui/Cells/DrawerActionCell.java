/*
 * A side-menu row with a fixed 48dp height: a tinted 24dp icon, a one-line title and a red counter
 * badge on the right. setTextAndIcon fills the row and stores its id as the view tag, setCounter
 * shows or hides the badge, and setNeedDivider turns on a bottom line that onDraw paints.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A side menu row: an icon, a title, an unread counter and an optional divider. */
public class DrawerActionCell extends FrameLayout {

    private final ImageView imageView;
    private final TextView textView;
    private final TextView counterView;
    private final Paint dividerPaint = new Paint();
    private boolean needDivider;

    public DrawerActionCell(Context context) {
        super(context);
        // FrameLayout skips onDraw by default; turning this off lets the divider be drawn.
        setWillNotDraw(false);
        dividerPaint.setColor(Theme.getColor(Theme.key_divider));

        imageView = new ImageView(context);
        // MULTIPLY tints the icon with the theme colour.
        imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor("key_8e8e92_9aa7b0"), PorterDuff.Mode.MULTIPLY));
        addView(imageView, LayoutHelper.createFrame(24, 24, Gravity.LEFT | Gravity.CENTER_VERTICAL, 19, 0, 0, 0));

        textView = new TextView(context);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The 72dp left margin lines the title up after the icon; the 60dp right margin leaves
        // room for the badge.
        addView(textView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 72, 0, 60, 0));

        counterView = new TextView(context);
        counterView.setTextColor(0xffffffff);
        counterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        counterView.setGravity(Gravity.CENTER);
        // With a 20dp minimum width, 20dp height and 10dp corners, a one-digit count is a circle
        // and longer counts stretch into a pill.
        counterView.setMinWidth(AndroidUtilities.dp(20));
        counterView.setPadding(AndroidUtilities.dp(5), 0, AndroidUtilities.dp(5), 0);
        GradientDrawable counterBackground = new GradientDrawable();
        counterBackground.setCornerRadius(AndroidUtilities.dp(10));
        counterBackground.setColor(0xffea4e3d);
        counterView.setBackground(counterBackground);
        // Hidden until setCounter gets a positive count.
        counterView.setVisibility(GONE);
        addView(counterView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, 20, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 19, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always 48dp whatever the parent asks; width follows the parent.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48), MeasureSpec.EXACTLY));
    }

    public void setTextAndIcon(int id, String text, int resId, int resIdOutline) {
        // The id is stored as the tag so click handlers can tell rows apart.
        setTag(id);
        textView.setText(text);
        imageView.setImageResource(resId);
    }

    public void setNeedDivider(boolean value) {
        needDivider = value;
        invalidate();
    }

    public void setCounter(int count) {
        counterView.setText(String.valueOf(count));
        // Zero or negative counts hide the badge; the text is still updated.
        counterView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // The line is drawn on the last pixel row, from 72dp to the right edge, so it starts
            // under the title, not the icon.
            canvas.drawLine(AndroidUtilities.dp(72), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, dividerPaint);
        }
    }
}
