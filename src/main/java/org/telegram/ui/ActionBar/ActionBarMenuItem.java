/*
 * One action bar menu item that is fixed at construction as either a text label or an icon;
 * setIcon and setText do nothing on the other kind. The first addSubItem call creates the pop-up
 * layout, and from then on hasSubMenu reports true. toggleSubMenu builds a single popup window
 * from that layout and reuses it. setIsSearchField creates one EditText. openSearch hands that
 * field to the action bar and tells the listener. Text edits are forwarded only while the bar
 * shows its search field.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/**
 * One item of an action bar menu: an icon or a text. It may open a sub menu (a pop-up list whose
 * rows report their ids to the bar) or be a search field that takes the title's place.
 */
public class ActionBarMenuItem extends FrameLayout {

    /**
     * Every method has an empty body, so a subclass overrides only the callbacks it needs.
     */
    public static class ActionBarMenuItemSearchListener {
        public void onSearchExpand() {
        }

        public void onSearchCollapse() {
        }

        public void onTextChanged(EditText editText) {
        }

        public void onSearchPressed(EditText editText) {
        }
    }

    private final ActionBarMenu parentMenu;
    private ImageView iconView;
    private TextView textView;
    private EditText searchField;
    private boolean isSearchField;
    private ActionBarMenuItemSearchListener listener;
    /**
     * Non-null exactly when at least one sub item was added; it is created on the first addSubItem
     * call.
     */
    private ActionBarPopupWindow.ActionBarPopupWindowLayout popupLayout;
    /**
     * Created from popupLayout on the first toggleSubMenu call and kept, so rows added later
     * appear in the same window.
     */
    private ActionBarPopupWindow popupWindow;

    /**
     * backgroundColor 0 leaves the item with no background; the text flag decides which child view
     * exists for the item's whole life.
     */
    public ActionBarMenuItem(Context context, ActionBarMenu menu, int backgroundColor, int iconColor, boolean text) {
        super(context);
        parentMenu = menu;
        if (backgroundColor != 0) {
            setBackground(Theme.createSelectorDrawable(backgroundColor, text ? 5 : 1));
        }
        if (text) {
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
            textView.setTextColor(iconColor);
            addView(textView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.MATCH_PARENT, Gravity.CENTER, 10, 0, 10, 0));
        } else {
            iconView = new ImageView(context);
            iconView.setScaleType(ImageView.ScaleType.CENTER);
            // MULTIPLY tints the icon image with iconColor.
            iconView.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.MULTIPLY));
            addView(iconView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        }
    }

    public void setIcon(int resId) {
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextSize(int size) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    /**
     * Recolors whichever child exists; ActionBarMenu.updateItemsColor calls this for every item.
     */
    public void setIconColor(int color) {
        if (iconView != null) {
            iconView.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        }
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Each call appends one 48-tall row to the pop-up column and returns it so the caller can
     * adjust it.
     */
    public TextView addSubItem(int id, CharSequence text) {
        if (popupLayout == null) {
            popupLayout = new ActionBarPopupWindow.ActionBarPopupWindowLayout(getContext());
        }
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        cell.setTextColor(Theme.getColor(Theme.key_actionBarDefaultSubmenuItem));
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        cell.setMinWidth(AndroidUtilities.dp(196));
        cell.setBackground(Theme.createSelectorDrawable(Theme.getColor(Theme.key_actionBarDefaultSelector), 2));
        cell.setTag(id);
        // The popup is dismissed before the id is reported, so the bar's handler runs with the sub
        // menu already closed.
        cell.setOnClickListener(view -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Uses the captured id, not the cell's tag, so changing the tag later does not change
            // what is reported.
            parentMenu.parentActionBar.onMenuItemClick(id);
        });
        popupLayout.addView(cell, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, 48));
        return cell;
    }

    boolean hasSubMenu() {
        return popupLayout != null;
    }

    /**
     * A second tap while the popup is showing closes it instead of reopening it.
     */
    void toggleSubMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        if (popupWindow == null) {
            popupWindow = new ActionBarPopupWindow(popupLayout);
        }
        // showAsDropDown places the popup below the anchor, and the negative offset of the item's
        // height moves it up. For a 48-pixel item it moves up 48 pixels, so its top lines up with
        // the item's top.
        popupWindow.showAsDropDown(this, 0, -getMeasuredHeight());
    }

    public ActionBarMenuItem setIsSearchField(boolean value) {
        return setIsSearchField(value, false);
    }

    /**
     * Switching to false keeps the existing field but stops clicks from opening search; switching
     * back to true reuses that field rather than creating a second one.
     */
    public ActionBarMenuItem setIsSearchField(boolean value, boolean wrapInScrollView) {
        isSearchField = value;
        if (value && searchField == null) {
            searchField = new EditText(getContext());
            searchField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            searchField.setSingleLine(true);
            searchField.setBackground(null);
            searchField.setPadding(0, 0, 0, 0);
            searchField.setGravity(Gravity.CENTER_VERTICAL);
            searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            // Any editor action, not only the search key, reports onSearchPressed and hides the
            // keyboard; returning true marks the action as handled.
            searchField.setOnEditorActionListener((v, actionId, event) -> {
                if (listener != null) {
                    listener.onSearchPressed(searchField);
                }
                AndroidUtilities.hideKeyboard(searchField);
                return true;
            });
            searchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Edits made while the bar's search field is not visible are not forwarded to
                    // the listener.
                    if (listener != null && parentMenu.parentActionBar.isSearchFieldVisible()) {
                        listener.onTextChanged(searchField);
                    }
                }
            });
        }
        return this;
    }

    boolean isSearchField() {
        return isSearchField;
    }

    public ActionBarMenuItem setActionBarMenuItemSearchListener(ActionBarMenuItemSearchListener searchListener) {
        listener = searchListener;
        return this;
    }

    public void setSearchFieldHint(CharSequence hint) {
        if (searchField != null) {
            searchField.setHint(hint);
        }
    }

    /**
     * Reached from onItemClick only when isSearchField is true, which happens only after
     * setIsSearchField(true) has created searchField, so the field passed here is non-null on that
     * path.
     */
    void openSearch() {
        parentMenu.parentActionBar.openSearchField(this, searchField);
        if (listener != null) {
            listener.onSearchExpand();
        }
    }

    /**
     * Only notifies the listener; the field and its text are left unchanged.
     */
    void onSearchClosed() {
        if (listener != null) {
            listener.onSearchCollapse();
        }
    }
}
