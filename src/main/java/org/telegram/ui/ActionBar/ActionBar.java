/*
 * Builds a screen's top bar as a FrameLayout with a title, a back button made on first use and a
 * menu made on first use, all placed by its own onMeasure and onLayout rather than by gravity.
 * Clicks go through actionBarMenuOnItemClick: the back button sends -1, and the menu forwards its
 * item ids through onMenuItemClick. A menu item opens search with openSearchField, which swaps the
 * title for an EditText. The back button or closeSearchField undoes this, and searchItemOpened
 * records which state the bar is in. itemsColor and itemsBackgroundColor are applied to the back
 * button and are pushed to existing views when changed.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/**
 * The bar at the top of a screen: a back button (item id -1), a title and a menu of items on the
 * right. A menu item that is a search field replaces the title with its text field while open.
 */
public class ActionBar extends FrameLayout {

    /**
     * Receives -1 for the back button and the menu's item ids otherwise.
     */
    public static abstract class ActionBarMenuOnItemClick {
        public abstract void onItemClick(int id);
    }

    private ImageView backButtonImageView;
    private TextView titleTextView;
    private CharSequence title;
    /**
     * While this is non-null, the title view shows it instead of title.
     */
    private CharSequence overlayTitle;
    private ActionBarMenu menu;
    /**
     * Non-null exactly while a search field is open; the back button and isSearchFieldVisible both
     * check it.
     */
    private ActionBarMenuItem searchItemOpened;
    private EditText searchField;
    /**
     * When true, the bar's measured height includes the status bar and its children are placed
     * below it.
     */
    private boolean occupyStatusBar = true;
    private boolean addToContainer = true;
    private boolean allowOverlayTitle;
    private boolean forceSkipTouches;
    private int itemsColor = Theme.getColor(Theme.key_actionBarDefaultIcon);
    private int itemsBackgroundColor = Theme.getColor(Theme.key_actionBarDefaultSelector);
    public ActionBarMenuOnItemClick actionBarMenuOnItemClick;

    public ActionBar(Context context) {
        super(context);
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleTextView.setTextColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        // The 72dp left margin leaves room for the back button. onLayout moves the title to 16dp
        // while no back button view exists, and centers it vertically whatever its BOTTOM gravity
        // says.
        addView(titleTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM, 72, 0, 0, 0));
    }

    /**
     * Height of the bar itself without the status bar: 64dp on tablets and 56dp otherwise.
     */
    public static int getCurrentActionBarHeight() {
        if (AndroidUtilities.isTablet()) {
            return AndroidUtilities.dp(64);
        }
        return AndroidUtilities.dp(56);
    }

    private void createBackButtonImage() {
        // The button is made once, on first use; later calls keep the same view and its click
        // listener.
        if (backButtonImageView != null) {
            return;
        }
        backButtonImageView = new ImageView(getContext());
        backButtonImageView.setScaleType(ImageView.ScaleType.CENTER);
        backButtonImageView.setBackground(Theme.createSelectorDrawable(itemsBackgroundColor, 1));
        backButtonImageView.setPadding(AndroidUtilities.dp(1), 0, 0, 0);
        addView(backButtonImageView, LayoutHelper.createFrame(54, 54, Gravity.LEFT | Gravity.BOTTOM));
        backButtonImageView.setOnClickListener(v -> {
            // An open search field takes the back press first, so the listener gets -1 only when
            // no search is open.
            if (searchItemOpened != null) {
                closeSearchField();
                return;
            }
            if (actionBarMenuOnItemClick != null) {
                actionBarMenuOnItemClick.onItemClick(-1);
            }
        });
    }

    public ImageView getBackButton() {
        createBackButtonImage();
        return backButtonImageView;
    }

    public void setBackButtonImage(int resource) {
        createBackButtonImage();
        backButtonImageView.setVisibility(VISIBLE);
        backButtonImageView.setImageResource(resource);
        // MULTIPLY tints the image with itemsColor; setItemsColor replaces this filter when the
        // color changes.
        backButtonImageView.setColorFilter(new PorterDuffColorFilter(itemsColor, PorterDuff.Mode.MULTIPLY));
    }

    public void setBackButtonDrawable(Drawable drawable) {
        createBackButtonImage();
        // A null drawable hides the button, but the view still exists, so onLayout keeps the title
        // at its 72dp margin.
        backButtonImageView.setVisibility(drawable == null ? GONE : VISIBLE);
        backButtonImageView.setImageDrawable(drawable);
        // A BackDrawable is colored through its own setColor, since this method sets no color
        // filter.
        if (drawable instanceof BackDrawable) {
            ((BackDrawable) drawable).setColor(itemsColor);
        }
    }

    public ActionBarMenu createMenu() {
        // There is one menu per bar, so repeated calls return the first.
        if (menu != null) {
            return menu;
        }
        menu = new ActionBarMenu(getContext(), this);
        addView(menu, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.MATCH_PARENT, Gravity.RIGHT | Gravity.BOTTOM));
        return menu;
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    public void setTitle(CharSequence value) {
        title = value;
        // The new title is stored even while an overlay shows, and it appears once the overlay is
        // cleared with null.
        if (overlayTitle == null) {
            titleTextView.setText(value);
        }
    }

    public CharSequence getTitle() {
        return title;
    }

    /** A text shown in place of the title until it is set to null; a tap on it runs the action. */
    public void setTitleOverlayText(String text, int textId, Runnable action) {
        overlayTitle = text;
        // Clearing the overlay brings back the stored title. The tap action is attached only when
        // both text and action are non-null.
        titleTextView.setText(text != null ? text : title);
        titleTextView.setOnClickListener(text != null && action != null ? v -> action.run() : null);
        titleTextView.setClickable(text != null && action != null);
    }

    public void setTitleColor(int color) {
        titleTextView.setTextColor(color);
    }

    public void setItemsColor(int color, boolean isActionMode) {
        itemsColor = color;
        // Only views already made are updated; a back button image set later is tinted with the
        // stored color.
        if (backButtonImageView != null) {
            backButtonImageView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            Drawable drawable = backButtonImageView.getDrawable();
            if (drawable instanceof BackDrawable) {
                ((BackDrawable) drawable).setColor(color);
            }
        }
        if (menu != null) {
            menu.updateItemsColor();
        }
    }

    public int getItemsColor() {
        return itemsColor;
    }

    public void setItemsBackgroundColor(int color, boolean isActionMode) {
        itemsBackgroundColor = color;
        if (backButtonImageView != null) {
            backButtonImageView.setBackground(Theme.createSelectorDrawable(color, 1));
        }
        if (menu != null) {
            menu.updateItemsBackgroundColor();
        }
    }

    public int getItemsBackgroundColor() {
        return itemsBackgroundColor;
    }

    public void setAddToContainer(boolean value) {
        addToContainer = value;
    }

    public boolean shouldAddToContainer() {
        return addToContainer;
    }

    public void setAllowOverlayTitle(boolean value) {
        allowOverlayTitle = value;
    }

    public void setOccupyStatusBar(boolean value) {
        occupyStatusBar = value;
        // The measured height depends on this flag, so a new layout pass is needed.
        requestLayout();
    }

    public boolean getOccupyStatusBar() {
        return occupyStatusBar;
    }

    public void setCastShadows(boolean value) {
        // An elevation of 1dp casts the shadow, and 0 removes it.
        setElevation(value ? AndroidUtilities.dp(1) : 0);
    }

    public void setForceSkipTouches(boolean value) {
        forceSkipTouches = value;
    }

    public boolean isActionModeShowed() {
        return false;
    }

    public boolean isSearchFieldVisible() {
        return searchItemOpened != null;
    }

    void openSearchField(ActionBarMenuItem item, EditText field) {
        searchItemOpened = item;
        searchField = field;
        // The item that opened search is hidden too, and the field fills the bar from 72dp on the
        // left to 16dp on the right.
        titleTextView.setVisibility(GONE);
        item.setVisibility(GONE);
        addView(field, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.LEFT | Gravity.BOTTOM, 72, 0, 16, 0));
        // Focus moves to the field before the keyboard is shown, so typing goes to it.
        field.requestFocus();
        AndroidUtilities.showKeyboard(field);
    }

    public void closeSearchField() {
        if (searchItemOpened == null) {
            return;
        }
        ActionBarMenuItem item = searchItemOpened;
        // Cleared before the other steps, so a nested call returns at the check above.
        searchItemOpened = null;
        AndroidUtilities.hideKeyboard(searchField);
        removeView(searchField);
        // The text is emptied after the field is removed, so the next open starts blank; then the
        // reference is dropped.
        searchField.setText("");
        searchField = null;
        titleTextView.setVisibility(VISIBLE);
        item.setVisibility(VISIBLE);
        // The item is told last, after the bar has restored the title and the item itself.
        item.onSearchClosed();
    }

    void onMenuItemClick(int id) {
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int barHeight = getCurrentActionBarHeight();
        // Children are measured against the bar height alone, and then the status bar height is
        // added to the bar's own height; for example, 56dp at density 3 (168px) plus a 72px status
        // bar gives 240px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), barHeight + (occupyStatusBar ? AndroidUtilities.statusBarHeight : 0));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int barTop = occupyStatusBar ? AndroidUtilities.statusBarHeight : 0;
        int barHeight = bottom - top - barTop;
        for (int a = 0, n = getChildCount(); a < n; a++) {
            View child = getChildAt(a);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Every child is centered vertically in the area below the status bar; for example, a
            // 54dp back button (162px) in a 168px bar sits 3px below barTop.
            int childTop = barTop + (barHeight - h) / 2;
            // Right-gravity children such as the menu line up with the right edge minus their
            // right margin; all others use their left margin.
            int childLeft = (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? right - left - lp.rightMargin - w : lp.leftMargin;
            if (child == titleTextView && backButtonImageView == null) {
                childLeft = AndroidUtilities.dp(16);
            }
            child.layout(childLeft, childTop, childLeft + w, childTop + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Touches are consumed unless forceSkipTouches is set, so they do not pass to views behind
        // the bar.
        return !forceSkipTouches;
    }
}
