/*
 * A full-width dialog pinned to the bottom of the window, with the screen dimmed behind it. Its
 * content lives in containerView: either a view given to setCustomView, or a list of rows that
 * onCreate builds from the items set through Builder.setItems. onCreate runs when the dialog is
 * first shown, so items and the dim level must be set before show.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/** A dialog that sits at the bottom of the screen, full width, holding a custom view or a list of items. */
public class BottomSheet extends Dialog {

    /**
     * Root content view, painted with the dialog background colour from Theme; setCustomView
     * replaces its children.
     */
    private final FrameLayout containerView;
    /**
     * Uses a 0–255 scale; onCreate divides by 255, so 51 gives a dim amount of 0.2.
     */
    private int dimBehindAlpha = 51;
    private CharSequence[] items;
    private int[] itemIcons;
    private DialogInterface.OnClickListener onClickListener;

    public BottomSheet(Context context, boolean needFocus) {
        super(context);
        containerView = new FrameLayout(context);
        containerView.setBackgroundColor(Theme.getColor("dialogBackground"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Must come before setContentView, since Android accepts window features only before
        // content is set.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The window itself is transparent, so only containerView's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (items != null) {
            LinearLayout list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            for (int a = 0; a < items.length; a++) {
                // A null entry gets no row but keeps its index, so with items {A, null, C} tapping
                // C reports which = 2.
                if (items[a] == null) {
                    continue;
                }
                final int which = a;
                TextView cell = new TextView(getContext());
                cell.setText(items[a]);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                cell.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
                cell.setGravity(Gravity.CENTER_VERTICAL);
                cell.setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);
                // If the icon array is shorter than the items, or an entry is 0, that row has no
                // icon.
                if (itemIcons != null && a < itemIcons.length && itemIcons[a] != 0) {
                    cell.setCompoundDrawablesWithIntrinsicBounds(itemIcons[a], 0, 0, 0);
                    cell.setCompoundDrawablePadding(AndroidUtilities.dp(29));
                }
                cell.setBackground(Theme.createSelectorDrawable(0x1a000000, 2));
                cell.setOnClickListener(v -> {
                    if (onClickListener != null) {
                        // The listener gets the index first; the sheet then always closes, even
                        // when there is no listener.
                        onClickListener.onClick(this, which);
                    }
                    dismiss();
                });
                list.addView(cell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));
            }
            // Leaves an 8dp margin above and below the list.
            containerView.addView(list, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP, 0, 8, 0, 8));
        }
        setContentView(containerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = dimBehindAlpha / 255f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    public void setBackgroundColor(int color) {
        containerView.setBackgroundColor(color);
    }

    public void setDimBehindAlpha(int value) {
        dimBehindAlpha = value;
    }

    public void setCustomView(View view) {
        // Clears earlier content so that only one custom view is held.
        containerView.removeAllViews();
        containerView.addView(view, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
    }

    public static class Builder {

        private final BottomSheet bottomSheet;

        public Builder(Context context) {
            bottomSheet = new BottomSheet(context, false);
        }

        public Builder setItems(CharSequence[] items, int[] icons, DialogInterface.OnClickListener onClickListener) {
            bottomSheet.items = items;
            bottomSheet.itemIcons = icons;
            bottomSheet.onClickListener = onClickListener;
            return this;
        }

        public BottomSheet create() {
            // Returns the same sheet on every call and shows nothing.
            return bottomSheet;
        }
    }
}
