/*
 * A pop-up window for sub menus. Its content is a vertical column that uses the theme's sub-menu
 * background and a 4 dp elevation. The window wraps its content, takes focus, and treats touches
 * outside itself as outside touches. It gets a transparent color drawable as its background, so
 * only the column's own background shows.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.telegram.messenger.AndroidUtilities;

/** A pop-up list of rows (a sub menu) shown next to the view that opens it. */
public class ActionBarPopupWindow extends PopupWindow {

    public static class ActionBarPopupWindowLayout extends LinearLayout {
        public ActionBarPopupWindowLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Theme.getColor(Theme.key_actionBarDefaultSubmenuBackground));
            setElevation(AndroidUtilities.dp(4));
        }
    }

    public ActionBarPopupWindow(ActionBarPopupWindowLayout layout) {
        super(layout, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
