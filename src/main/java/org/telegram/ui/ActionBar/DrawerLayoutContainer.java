/*
 * A frame holding the screen stack at the bottom, with a tinted scrim and the drawer stacked above
 * it. openDrawer hides the keyboard of the top screen, then brings the scrim and then the drawer
 * to the front, so the drawer sits above the scrim. closeDrawer hides both, and drawerOpened
 * mirrors whichever of the two was called last.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

/**
 * Holds the fragment stack and the side menu (drawer) over it on the left. The drawer opens and
 * closes on request; a tap beside an open drawer closes it.
 */
public class DrawerLayoutContainer extends FrameLayout {

    private View drawerLayout;
    private ActionBarLayout parentActionBarLayout;
    private boolean drawerOpened;
    private final View scrimView;

    public DrawerLayoutContainer(Context context) {
        super(context);
        scrimView = new View(context);
        scrimView.setBackgroundColor(0x33000000);
        scrimView.setVisibility(GONE);
        // A tap on the scrim, the area beside the open drawer, closes the drawer.
        scrimView.setOnClickListener(v -> closeDrawer(false));
        addView(scrimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDrawerLayout(View layout) {
        drawerLayout = layout;
        drawerLayout.setVisibility(GONE);
        // The width is the screen width minus 56dp, kept between 240dp and 320dp. At density 1 on
        // a 360px screen this is max(304, 240) = 304, then min(320, 304) = 304.
        addView(drawerLayout, new LayoutParams(Math.min(AndroidUtilities.dp(320), Math.max(AndroidUtilities.displaySize.x - AndroidUtilities.dp(56), AndroidUtilities.dp(240))), LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    public void setParentActionBarLayout(ActionBarLayout layout) {
        parentActionBarLayout = layout;
        // Links both ways, so the layout can reach this container.
        layout.drawerLayoutContainer = this;
        if (layout.getParent() == null) {
            // Added at index 0, under the scrim and drawer, and only when it has no parent yet,
            // since a view may have only one.
            addView(layout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void openDrawer(boolean fast) {
        // Opening and closing both do nothing until setDrawerLayout has run.
        if (drawerLayout == null) {
            return;
        }
        if (parentActionBarLayout != null) {
            BaseFragment lastFragment = parentActionBarLayout.getLastFragment();
            if (lastFragment != null && lastFragment.getFragmentView() != null) {
                AndroidUtilities.hideKeyboard(lastFragment.getFragmentView().findFocus());
            }
        }
        drawerOpened = true;
        scrimView.setVisibility(VISIBLE);
        scrimView.bringToFront();
        drawerLayout.setVisibility(VISIBLE);
        drawerLayout.bringToFront();
    }

    public void closeDrawer(boolean fast) {
        if (drawerLayout == null) {
            return;
        }
        drawerOpened = false;
        drawerLayout.setVisibility(GONE);
        scrimView.setVisibility(GONE);
    }

    public boolean isDrawerOpened() {
        return drawerOpened;
    }
}
