/*
 * A row in a place list, with a 42dp coloured circle and the place's name and address. setLocation
 * fills it, with null meaning a grey placeholder, and sets the divider flag. The flag affects both
 * the measured height and onDraw, so setLocation asks for both a new layout and a redraw.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** A place in a location list: a round icon, the place's name and its address. */
public class LocationCell extends FrameLayout {

    /**
     * Palette cycled by row position so neighbouring rows get different circle colours.
     */
    private static final int[] colors = {0xffeb6060, 0xfff2c04b, 0xff459df5, 0xff36c766, 0xff8771fd, 0xff43b5e9, 0xfff06ba4};

    private final ImageView imageView;
    private final TextView nameTextView;
    private final TextView addressTextView;
    private final Paint dividerPaint = new Paint();
    private boolean needDivider;

    public LocationCell(Context context, boolean wrapContent, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        // Lets onDraw run so the divider can be painted.
        setWillNotDraw(false);
        dividerPaint.setColor(Theme.getColor(Theme.key_divider));

        imageView = new ImageView(context);
        addView(imageView, LayoutHelper.createFrame(42, 42, Gravity.LEFT | Gravity.TOP, 15, 11, 0, 0));

        nameTextView = new TextView(context);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameTextView.setSingleLine(true);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        nameTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(nameTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 73, 10, 16, 0));

        addressTextView = new TextView(context);
        addressTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addressTextView.setSingleLine(true);
        addressTextView.setEllipsize(TextUtils.TruncateAt.END);
        addressTextView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        addView(addressTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 73, 35, 16, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 64dp plus one pixel when a divider is needed, so the line drawn at height − 1 sits under
        // the content.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    /** A null place is a grey placeholder row shown while a search runs. */
    public void setLocation(TLRPC.TL_messageMediaVenue location, String icon, int pos, boolean divider) {
        needDivider = divider;
        if (location != null) {
            nameTextView.setText(location.title);
            addressTextView.setText(location.address);
            // Colour picked by position, e.g. pos 9 gives 9 % 7 = 2, the third colour; Math.abs
            // keeps pos −3 at index 3.
            imageView.setImageDrawable(Theme.createCircleDrawable(AndroidUtilities.dp(42), colors[Math.abs(pos) % colors.length]));
        } else {
            nameTextView.setText("");
            addressTextView.setText("");
            imageView.setImageDrawable(Theme.createCircleDrawable(AndroidUtilities.dp(42), 0xffe6e6e6));
        }
        // Layout is redone because the height depends on the divider; invalidate redraws the line.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            // Drawn on the bottom pixel row from 72dp, just left of where the text starts at 73dp.
            canvas.drawLine(AndroidUtilities.dp(72), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, dividerPaint);
        }
    }
}
