/*
 * Builds the main screen's bottom tab bar as a horizontal row of equal-width Item frames, one per
 * NAV_TYPE, each holding an icon, a title, a number badge and a dot. Items are stored in enum
 * order so getItem can index them by ordinal, and the public setters reach single items through
 * it. Selection is held in checkedType alone: checkIndex changes it, and updateColor repaints
 * every item from it. A tap, or a checkIndex call with notify, asks the delegate first, and a
 * false answer leaves the selection unchanged.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;

/**
 * The main screen's bottom tabs (contacts, chats, home, discover, settings) with unread counters
 * and the discover dot. A tap asks the delegate; the tab is selected when the delegate agrees.
 */
public class BottomBarView extends LinearLayout {

    public enum NAV_TYPE {
        CONTACTS, DIALOGS, HOME, DISCOVER, SETTING
    }

    public interface Delegate {
        boolean onCheckedChange(NAV_TYPE type);
    }

    /**
     * One tab; it reads the outer delegate and calls checkIndex, which is why it is an inner class
     * rather than a static one.
     */
    private class Item extends FrameLayout {

        final NAV_TYPE type;
        final ImageView iconView;
        final TextView titleView;
        final TextView counterView;
        final DotCounterView dotView;

        Item(Context context, NAV_TYPE navType, int icon, String title) {
            super(context);
            type = navType;
            iconView = new ImageView(context);
            iconView.setImageResource(icon);
            addView(iconView, LayoutHelper.createFrame(24, 24, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 5, 0, 0));

            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            titleView.setSingleLine(true);
            addView(titleView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0, 0, 4));

            counterView = new TextView(context);
            counterView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            counterView.setTextColor(0xffffffff);
            counterView.setGravity(Gravity.CENTER);
            counterView.setMinWidth(AndroidUtilities.dp(16));
            counterView.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(AndroidUtilities.dp(8));
            background.setColor(0xffea4e3d);
            counterView.setBackground(background);
            counterView.setVisibility(GONE);
            // FrameLayout adds the left margin to the centred position, so the badge sits 22 dp
            // right of the icon's centre line and 2 dp from the top.
            addView(counterView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, 16, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 22, 2, 0, 0));

            dotView = new DotCounterView(context);
            // The dot is offset the same way: 18 dp right of the centre line and 4 dp down.
            addView(dotView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 18, 4, 0, 0));

            // The delegate is asked here, so checkIndex is called with notify false to avoid
            // asking it a second time; with no delegate, every tap selects the tab.
            setOnClickListener(v -> {
                if (delegate == null || delegate.onCheckedChange(type)) {
                    checkIndex(type, false);
                }
            });
        }

        void setCounter(int count) {
            // Counts over 99 show as "99+" (for example, 150); zero or a negative count hides the
            // badge, although its text is still set.
            counterView.setText(count > 99 ? "99+" : String.valueOf(count));
            counterView.setVisibility(count > 0 ? VISIBLE : GONE);
        }

        void updateColor(boolean checked) {
            // Colours are read from the theme on each call, so updateColor must be called again
            // after a theme change.
            int color = Theme.getColor(checked ? "key_nav_tab_checked" : "key_nav_tab_unchecked");
            iconView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            titleView.setTextColor(color);
        }
    }

    private final Item[] items;
    /**
     * DIALOGS is selected until checkIndex says otherwise.
     */
    private NAV_TYPE checkedType = NAV_TYPE.DIALOGS;
    private Delegate delegate;

    public BottomBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The order must match NAV_TYPE's declaration order, because getItem indexes this array by
        // ordinal; a new tab goes in both places at the same position.
        items = new Item[]{
                new Item(context, NAV_TYPE.CONTACTS, R.drawable.msg_contacts, LocaleController.getString("Contacts", R.string.Contacts)),
                new Item(context, NAV_TYPE.DIALOGS, R.drawable.msg_newchat, LocaleController.getString("Chats", R.string.Chats)),
                new Item(context, NAV_TYPE.HOME, R.drawable.msg_list, LocaleController.getString("Home", R.string.app_label_home_2)),
                new Item(context, NAV_TYPE.DISCOVER, R.drawable.icon_discover_scan, LocaleController.getString("Discover", R.string.Discover)),
                new Item(context, NAV_TYPE.SETTING, R.drawable.msg_settings, LocaleController.getString("Settings", R.string.Settings))
        };
        for (Item item : items) {
            // Width 0 with weight 1 gives the tabs equal shares of the bar; tabs hidden with
            // showItem are GONE, and the remaining tabs share the width.
            addView(item, LayoutHelper.createLinear(0, LayoutHelper.MATCH_PARENT, 1f));
        }
        // Paints the background and the initial DIALOGS selection.
        updateColor();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private Item getItem(NAV_TYPE type) {
        return items[type.ordinal()];
    }

    /** Selects the tab; with notify the delegate is asked first. */
    public void checkIndex(NAV_TYPE type, boolean notify) {
        // Without notify, the selection is forced. With notify, a delegate that returns false
        // cancels the change and nothing is repainted.
        if (notify && delegate != null && !delegate.onCheckedChange(type)) {
            return;
        }
        checkedType = type;
        updateColor();
    }

    /**
     * Hidden items are GONE, so they take no width and are not counted by checkSelfNeedShow;
     * hiding the checked tab does not move the selection.
     */
    public void showItem(NAV_TYPE type, boolean show) {
        getItem(type).setVisibility(show ? VISIBLE : GONE);
    }

    public void setHomeTitle(String title) {
        getItem(NAV_TYPE.HOME).titleView.setText(title);
    }

    public void setDialogUnreadCounter(int count) {
        getItem(NAV_TYPE.DIALOGS).setCounter(count);
    }

    public void setContactUnreadCounter(int count) {
        getItem(NAV_TYPE.CONTACTS).setCounter(count);
    }

    public void setDiscoverUnreadDot() {
        DotCounterView dot = getItem(NAV_TYPE.DISCOVER).dotView;
        dot.setDotToRedColor();
        // The dot view is measured at twice this radius, so it is 8 dp across.
        dot.showDot(AndroidUtilities.dp(4));
    }

    public void dismissDiscoverDot() {
        getItem(NAV_TYPE.DISCOVER).dotView.dismissDot();
    }

    /** The bar is worth showing when more than one tab is available. */
    public boolean checkSelfNeedShow() {
        int visible = 0;
        for (Item item : items) {
            if (item.getVisibility() == VISIBLE) {
                visible++;
            }
        }
        return visible > 1;
    }

    public void updateColor() {
        setBackgroundColor(Theme.getColor("key_nav_tab_bg"));
        for (Item item : items) {
            item.updateColor(item.type == checkedType);
        }
    }
}
