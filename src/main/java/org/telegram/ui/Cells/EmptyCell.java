/*
 * A blank row whose height is fixed in pixels when the cell is created.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** An empty row of a given height in pixels. */
public class EmptyCell extends FrameLayout {

    private int cellHeight;

    public EmptyCell(Context context, int height) {
        super(context);
        cellHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is used as given, in pixels with no dp conversion; the width is the parent's
        // full size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
    }
}
