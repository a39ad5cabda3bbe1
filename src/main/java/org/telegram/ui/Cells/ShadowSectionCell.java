/*
 * A spacer view that fills whatever width it is offered and is always exactly 12dp tall; it draws
 * nothing of its own.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

/** A 12dp gap between sections; its background is set by the list. */
public class ShadowSectionCell extends View {

    public ShadowSectionCell(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is rounded up to whole pixels: at a density of 2.625, 12 × 2.625 = 31.5
        // becomes 32.
        int height = (int) Math.ceil(12 * getResources().getDisplayMetrics().density);
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
