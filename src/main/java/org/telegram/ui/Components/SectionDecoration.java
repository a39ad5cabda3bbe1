/*
 * Draws contact-list section headers into a RecyclerView backed by a ContactsAdapter.
 * getItemOffsets reserves a band of sectionHeight above the first item of each section, and onDraw
 * fills that band and writes the section title in it. When needFloat is on and the layout manager
 * is a LinearLayoutManager, onDrawOver also pins the current section's header to the top and
 * pushes it up as the next section arrives. The setters return this so they can be chained, and
 * headers appear only once setAdapter has supplied an adapter. onDrawOver reads the adapter
 * without a null check, so setNeedFloat(true) needs an adapter set first.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Adapters.ContactsAdapter;

public class SectionDecoration extends RecyclerView.ItemDecoration {

    private ContactsAdapter adapter;
    private TextPaint textPaint;
    private boolean needFloat = false;

    private int sectionHeight = AndroidUtilities.dp(25);
    private int sectionMargin = AndroidUtilities.dp(16);

    private final Paint bgPaint;
    /**
     * Line height of the title font (descent minus ascent, ascent being negative), used to centre
     * the text vertically in the band.
     */
    private float sectionTitleHeight;
    private final Paint.FontMetrics fontMetrics;

    public SectionDecoration() {
        textPaint = new TextPaint();
        textPaint.setTextSize(AndroidUtilities.dp(14));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Theme.getColor("day2B2B2B_darkFFFFFF"));

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Theme.getColor("graySection"));

        fontMetrics = textPaint.getFontMetrics();
        // Stays in step with textPaint; setTextSize refreshes both fontMetrics and this value.
        sectionTitleHeight = fontMetrics.descent - fontMetrics.ascent;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (adapter != null) {
            // Only the first row of a section that the adapter allows gets the extra top gap, and
            // onDraw paints into exactly that gap.
            if (adapter.getPositionInSection(position) == 0 && adapter.showDecoration(position, -1)) {
                outRect.top = sectionHeight;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            if (adapter != null) {
                if (adapter.getPositionInSection(position) == 0 && adapter.showDecoration(position, -1)) {
                    String title = adapter.getSectionTitle(adapter.getSectionByPosition(position));
                    if (title == null) {
                        continue;
                    }
                    int left = view.getLeft();
                    int right = view.getRight();
                    int top = view.getTop();
                    // The band lies in the offset space above the child, from top - sectionHeight
                    // to top.
                    c.drawRect(left, top - sectionHeight, right, top, bgPaint);

                    // With sectionHeight 25 px, a title height of 16 and descent 4, the baseline
                    // is top - 4.5 - 4 = top - 8.5, so the text box sits 4.5 px from each edge of
                    // the band. In RTL the title is right-aligned by subtracting its measured
                    // width.
                    if (LocaleController.isRTL) {
                        c.drawText(title, right - sectionMargin - textPaint.measureText(title), top - (sectionHeight - sectionTitleHeight) / 2 - fontMetrics.descent, textPaint);
                    } else {
                        c.drawText(title, left + sectionMargin, top - (sectionHeight - sectionTitleHeight) / 2 - fontMetrics.descent, textPaint);
                    }
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!needFloat || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstVisPos = layoutManager.findFirstVisibleItemPosition();
        if (firstVisPos == -1) {
            return;
        }
        // If the row just above the first visible one is still laid out, it is used instead, so
        // the pinned title follows the section of that row.
        if (firstVisPos - 1 >= 0) {
            View view = layoutManager.findViewByPosition(firstVisPos - 1);
            if (view != null) {
                firstVisPos--;
            }
        }
        final int sectionPos = adapter.getSectionByPosition(firstVisPos);
        final String currentSectionTitle = adapter.getSectionTitle(sectionPos);
        if (currentSectionTitle != null && adapter.showDecoration(-1, sectionPos)) {
            int sectionPos2 = adapter.getSectionByPosition(firstVisPos + 1);
            String nextSection = adapter.getSectionTitle(sectionPos2);

            final View view = layoutManager.findViewByPosition(firstVisPos);
            if(view == null) {
                return;
            }
            // Push the floating header up while the next section's header approaches
            boolean bDraw = false;
            // This triggers only when the next position belongs to a different section and the
            // current row's bottom has scrolled above sectionHeight. With sectionHeight 25 and
            // bottom 10 the canvas shifts by -15, so the pinned band ends exactly at the row's
            // bottom.
            if (nextSection != null && !currentSectionTitle.equals(nextSection) && view.getBottom() < sectionHeight) {
                c.save();
                bDraw = true;
                c.translate(0, view.getBottom() - sectionHeight);
            }

            int left = view.getLeft();
            int right = view.getRight();

            // Drawn at canvas y 0 to sectionHeight, the top of the list, not relative to any
            // child.
            c.drawRect(left, 0, right, sectionHeight, bgPaint);
            if (LocaleController.isRTL) {
                c.drawText(currentSectionTitle, right - sectionMargin - textPaint.measureText(currentSectionTitle), sectionHeight - (sectionHeight - sectionTitleHeight) / 2 - fontMetrics.descent, textPaint);
            } else {
                c.drawText(currentSectionTitle, left + sectionMargin, sectionHeight - (sectionHeight - sectionTitleHeight) / 2 - fontMetrics.descent, textPaint);
            }

            // The canvas is restored only when it was saved, which keeps save and restore calls
            // paired.
            if(bDraw) {
                c.restore();
            }
        }

    }

    public SectionDecoration setAdapter(ContactsAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public SectionDecoration setNeedFloat(boolean needFloat) {
        this.needFloat = needFloat;
        return this;
    }

    public SectionDecoration setTextSize(float size) {
        textPaint.setTextSize(AndroidUtilities.dp(size));
        // Reuses the same FontMetrics object so the baseline maths in the draw methods sees the
        // new size.
        textPaint.getFontMetrics(fontMetrics);
        sectionTitleHeight = fontMetrics.descent - fontMetrics.ascent;
        return this;
    }

    public SectionDecoration setHeight(float height) {
        sectionHeight = AndroidUtilities.dp(height);
        return this;
    }

    public SectionDecoration setMargin(float margin) {
        sectionMargin = AndroidUtilities.dp(margin);
        return this;
    }

    public SectionDecoration setTextColor(int textColor) {
        textPaint.setColor(textColor);
        return this;
    }
}
