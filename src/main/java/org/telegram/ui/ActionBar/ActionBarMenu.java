/*
 * Builds the clickable items of an action bar menu as children of a horizontal row and routes
 * their clicks. Each item stores its id as its view tag, takes its colors from the parent bar when
 * it is created, and gets a click listener that calls onItemClick. That method opens the item's
 * sub menu or search field, or else passes the id to the bar. The two update methods later reapply
 * the bar's current colors to every item already added.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

/** The row of items on the right of an action bar; a click reports the item's id to the bar. */
public class ActionBarMenu extends LinearLayout {

    /**
     * Also read by ActionBarMenuItem, through its parentMenu, to report sub-item clicks and to
     * open the search field.
     */
    protected ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        setOrientation(HORIZONTAL);
        parentActionBar = actionBar;
    }

    /**
     * Icon item with a width of 48 dp and no content description.
     */
    public ActionBarMenuItem addItem(int id, int icon) {
        return addItem(id, icon, null, AndroidUtilities.dp(48), null);
    }

    /**
     * Text item whose width wraps its text; the icon argument 0 is never used because text takes
     * precedence.
     */
    public ActionBarMenuItem addItem(int id, CharSequence text) {
        return addItem(id, 0, text, LayoutParams.WRAP_CONTENT, null);
    }

    public ActionBarMenuItem addItemWithWidth(int id, int icon, int width, CharSequence title) {
        return addItem(id, icon, null, width, title);
    }

    /**
     * The text != null flag fixes in the item's constructor whether it holds a TextView or an
     * ImageView, so text wins over icon; for example addItem(5, "Done") gives a text item tagged
     * 5, and an icon of 0 leaves an icon item blank.
     */
    private ActionBarMenuItem addItem(int id, int icon, CharSequence text, int width, CharSequence contentDescription) {
        ActionBarMenuItem menuItem = new ActionBarMenuItem(getContext(), this, parentActionBar.getItemsBackgroundColor(), parentActionBar.getItemsColor(), text != null);
        // The id is autoboxed to Integer; onItemClick casts the tag back to Integer, so the tag
        // must not be replaced with another type.
        menuItem.setTag(id);
        if (text != null) {
            menuItem.setText(text);
        } else if (icon != 0) {
            menuItem.setIcon(icon);
        }
        if (contentDescription != null) {
            menuItem.setContentDescription(contentDescription);
        }
        addView(menuItem, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
        menuItem.setOnClickListener(view -> onItemClick((ActionBarMenuItem) view));
        return menuItem;
    }

    /**
     * Checks run in order, so an item that has both a sub menu and a search field only toggles the
     * sub menu.
     */
    void onItemClick(ActionBarMenuItem item) {
        if (item.hasSubMenu()) {
            item.toggleSubMenu();
        } else if (item.isSearchField()) {
            item.openSearch();
        } else {
            parentActionBar.onMenuItemClick((Integer) item.getTag());
        }
    }

    void updateItemsColor() {
        // Children that are not menu items are skipped.
        for (int a = 0, n = getChildCount(); a < n; a++) {
            View view = getChildAt(a);
            if (view instanceof ActionBarMenuItem) {
                ((ActionBarMenuItem) view).setIconColor(parentActionBar.getItemsColor());
            }
        }
    }

    void updateItemsBackgroundColor() {
        for (int a = 0, n = getChildCount(); a < n; a++) {
            View view = getChildAt(a);
            if (view instanceof ActionBarMenuItem) {
                // Builds a new selector for each item from the bar's current background color.
                view.setBackground(Theme.createSelectorDrawable(parentActionBar.getItemsBackgroundColor(), 1));
            }
        }
    }
}
