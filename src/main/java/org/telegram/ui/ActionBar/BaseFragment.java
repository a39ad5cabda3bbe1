/*
 * Base for a screen held by an ActionBarLayout stack. The layout attaches itself through
 * setParentLayout, which detaches the old view and action bar and drops them on a context change
 * so they are rebuilt. Subclasses build their view in createView and override lifecycle,
 * transition and result callbacks that do nothing by default. Opening and closing screens always
 * goes through parentLayout, so those calls do nothing once it is null. One dialog at a time is
 * tracked in visibleDialog, and per-account controllers are reached through currentAccount, which
 * is fixed when the screen is built.
 */
package org.telegram.ui.ActionBar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.telegram.messenger.AdController;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.NotificationsController;
import org.telegram.messenger.RpmController;
import org.telegram.messenger.SessionTokenController;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;

import java.util.ArrayList;

/**
 * A screen in the fragment stack (ActionBarLayout): it makes its view in createView, gets its
 * action bar from the stack, opens and closes screens, shows dialogs, and reaches the account's
 * controllers.
 */
public abstract class BaseFragment {

    /**
     * Set in onFragmentDestroy; after that, finishFragment and removeSelfFromStack do nothing.
     */
    private boolean isFinished;
    /**
     * Set by finishFragment before it asks the layout to close; it is never cleared here.
     */
    private boolean finishing;
    private boolean removingFromStack;
    /**
     * Set when the first opening transition starts and never cleared; isBeginToShow reads it.
     */
    private boolean fragmentBeginToShow;
    protected Dialog visibleDialog;
    /**
     * Taken from the selected account when the screen is built, so a later account switch does not
     * move an open screen to the new account.
     */
    protected int currentAccount = UserConfig.selectedAccount;
    protected View fragmentView;
    protected ActionBarLayout parentLayout;
    protected ActionBar actionBar;
    protected boolean inPreviewMode;
    protected boolean inMenuMode;
    protected boolean inBubbleMode;
    /**
     * Unique per instance; network requests tagged with it are cancelled in onFragmentDestroy.
     */
    protected int classGuid;
    protected Bundle arguments;
    protected boolean hasOwnBackground = false;
    /**
     * Starts true; onResume and onPause flip it.
     */
    protected boolean isPaused = true;
    protected Dialog parentDialog;
    /**
     * Kept even when there is no activity; it reaches the window only once an activity is found.
     */
    private int navigationBarColor = Color.BLACK;

    public BaseFragment() {
        classGuid = ConnectionsManager.generateClassGuid();
    }

    public BaseFragment(Bundle args) {
        arguments = args;
        classGuid = ConnectionsManager.generateClassGuid();
    }

    /**
     * Builds no view by default; screens override it to return their root view.
     */
    public View createView(Context context) {
        return null;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public int getCurrentAccount() {
        return currentAccount;
    }

    public int getClassGuid() {
        return classGuid;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }

    public View getFragmentView() {
        return fragmentView;
    }

    public boolean isSwipeBackEnabled(MotionEvent event) {
        return true;
    }

    public void setInBubbleMode(boolean value) {
        inBubbleMode = value;
    }

    public boolean isInBubbleMode() {
        return inBubbleMode;
    }

    public boolean isInPreviewMode() {
        return inPreviewMode;
    }

    public boolean getInPassivePreviewMode() {
        return false;
    }

    public void setInPreviewMode(boolean value) {
        inPreviewMode = value;
    }

    public void setInMenuMode(boolean value) {
        inMenuMode = value;
    }

    public void onPreviewOpenAnimationEnd() {
    }

    public boolean hideKeyboardOnShow() {
        return true;
    }

    /** Drops the view and the action bar; the next time the screen is shown they are made again. */
    public void clearViews() {
        if (fragmentView != null) {
            // A view can have only one parent, so it is detached first and can be added again
            // later; onRemoveFromParent runs only when there was a parent.
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                onRemoveFromParent();
                parent.removeView(fragmentView);
            }
            fragmentView = null;
        }
        if (actionBar != null) {
            ViewGroup parent = (ViewGroup) actionBar.getParent();
            if (parent != null) {
                parent.removeView(actionBar);
            }
            actionBar = null;
        }
        // Cleared as well, so getParentActivity returns null and navigation calls do nothing until
        // a new layout is set.
        parentLayout = null;
    }

    public void onRemoveFromParent() {
    }

    public void setParentLayout(ActionBarLayout layout) {
        // Passing the same layout again leaves the current view and action bar untouched.
        if (parentLayout != layout) {
            parentLayout = layout;
            if (fragmentView != null) {
                ViewGroup parent = (ViewGroup) fragmentView.getParent();
                // The view is taken out of the old container before the new layout adds it, since
                // a view may have only one parent.
                if (parent != null) {
                    onRemoveFromParent();
                    parent.removeView(fragmentView);
                }
                // A view built for a different context is dropped so that createView builds it
                // again for the new one.
                if (parentLayout != null && parentLayout.getContext() != fragmentView.getContext()) {
                    fragmentView = null;
                }
            }
            if (actionBar != null) {
                boolean differentParent = parentLayout != null && parentLayout.getContext() != actionBar.getContext();
                // The bar is detached only when it is added to the layout's container or was built
                // for another context; otherwise it stays where it is.
                if (actionBar.shouldAddToContainer() || differentParent) {
                    ViewGroup parent = (ViewGroup) actionBar.getParent();
                    if (parent != null) {
                        parent.removeView(actionBar);
                    }
                }
                if (differentParent) {
                    actionBar = null;
                }
            }
            // Makes sure a screen bound to a layout always has an action bar, built with the new
            // layout's context.
            if (parentLayout != null && actionBar == null) {
                actionBar = createActionBar(parentLayout.getContext());
            }
        }
    }

    public ActionBarLayout getParentLayout() {
        return parentLayout;
    }

    /** The frame that holds the screens of the stack. */
    public FrameLayout getLayoutContainer() {
        return parentLayout;
    }

    public ActionBar createActionBar(Context context) {
        ActionBar actionBar = new ActionBar(context);
        actionBar.setBackgroundColor(Theme.getColor(Theme.key_actionBarDefault));
        actionBar.setItemsBackgroundColor(Theme.getColor(Theme.key_actionBarDefaultSelector), false);
        actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarDefaultIcon), false);
        actionBar.setTitleColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
        // Only preview and bubble screens change the status-bar setting; all other screens keep
        // the bar's default.
        if (inPreviewMode || inBubbleMode) {
            actionBar.setOccupyStatusBar(false);
        }
        return actionBar;
    }

    public void clearActionBarBackground() {
        if (actionBar != null) {
            actionBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setTitleOverlayText(String title, int titleId, Runnable action) {
        if (actionBar != null) {
            actionBar.setTitleOverlayText(title, titleId, action);
        }
    }

    public void movePreviewFragment(float dy) {
    }

    public void finishPreviewFragment() {
    }

    public void finishFragment() {
        finishFragment(true);
    }

    public void finishFragment(boolean animated) {
        // Does nothing once the screen is destroyed or when it is not in a stack, so a second or
        // early call has no effect.
        if (isFinished || parentLayout == null) {
            return;
        }
        finishing = true;
        // The top screen goes through the layout's close path with optional animation; a screen
        // lower down is removed from the stack directly.
        if (parentLayout.getLastFragment() == this) {
            parentLayout.closeLastFragment(animated);
        } else {
            parentLayout.removeFragmentFromStack(this);
        }
    }

    /** Closes this screen and the screens below it, n in all. */
    public void finishNFragment(int n) {
        if (parentLayout == null) {
            return;
        }
        ActionBarLayout layout = parentLayout;
        // Example: with n = 3 and this screen at index 4, the screens at 3 and 2 are removed and
        // then this one finishes. With n <= 1, or a screen not in the stack (index -1), nothing
        // else is removed.
        int index = layout.fragmentsStack.indexOf(this);
        for (int a = 1; a < n && index - a >= 0; a++) {
            layout.removeFragmentFromStack(layout.fragmentsStack.get(index - a));
        }
        finishFragment();
    }

    /** Removes the screen just below this one from the stack. */
    public void finishLastFragment() {
        if (parentLayout == null) {
            return;
        }
        int index = parentLayout.fragmentsStack.indexOf(this);
        // With this screen at index 0 or not in the stack, nothing is removed.
        if (index > 0) {
            parentLayout.removeFragmentFromStack(parentLayout.fragmentsStack.get(index - 1));
        }
    }

    public void removeSelfFromStack() {
        if (isFinished || parentLayout == null) {
            return;
        }
        parentLayout.removeFragmentFromStack(this);
    }

    public boolean isFinishing() {
        return finishing;
    }

    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
        // Cancels this screen's pending requests by its guid, then marks it finished so later
        // finish calls are ignored.
        getConnectionsManager().cancelRequestsForGuid(classGuid);
        isFinished = true;
        if (actionBar != null) {
            actionBar.setEnabled(false);
        }
    }

    public boolean needDelayOpenAnimation() {
        return false;
    }

    public void resumeDelayedFragmentAnimation() {
    }

    public void onUserLeaveHint() {
    }

    public void onResume() {
        isPaused = false;
    }

    public void onPause() {
        if (actionBar != null) {
            // Any open search field in the bar is closed when the screen pauses.
            actionBar.closeSearchField();
        }
        isPaused = true;
        try {
            // A dialog stays open across a pause only when dismissDialogOnPause returns false for
            // it. If dismiss throws, the error is swallowed and the reference is kept.
            if (visibleDialog != null && visibleDialog.isShowing() && dismissDialogOnPause(visibleDialog)) {
                visibleDialog.dismiss();
                visibleDialog = null;
            }
        } catch (Exception ignore) {

        }
    }

    public BaseFragment getFragmentForAlert(int offset) {
        // Picks the screen below the top one, moved further down by offset. With a stack of size
        // 4, offset 0 gives index 2 and offset 1 gives index 1. When there is no layout or the
        // stack is too short (size <= 1 + offset), this screen is returned.
        if (parentLayout == null || parentLayout.fragmentsStack.size() <= 1 + offset) {
            return this;
        }
        return parentLayout.fragmentsStack.get(parentLayout.fragmentsStack.size() - 2 - offset);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Returns true when back may close the screen. */
    public boolean onBackPressed() {
        return true;
    }

    public void onActivityResultFragment(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResultFragment(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void saveSelfArgs(Bundle args) {
    }

    public void restoreSelfArgs(Bundle args) {
    }

    public boolean isLastFragment() {
        return parentLayout != null && parentLayout.getLastFragment() == this;
    }

    public boolean presentFragmentAsPreview(BaseFragment fragment) {
        // Every present call checks allowPresentFragment first and returns false without a layout;
        // otherwise the result is whatever the layout returns.
        return allowPresentFragment() && parentLayout != null && parentLayout.presentFragment(fragment, false, true);
    }

    public boolean presentFragmentAsPreviewWithMenu(BaseFragment fragment, ActionBarPopupWindow.ActionBarPopupWindowLayout menu) {
        return presentFragmentAsPreview(fragment);
    }

    public boolean presentFragment(BaseFragment fragment) {
        return allowPresentFragment() && parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return allowPresentFragment() && parentLayout != null && parentLayout.presentFragment(fragment, removeLast);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation) {
        return allowPresentFragment() && parentLayout != null && parentLayout.presentFragment(fragment, removeLast, forceWithoutAnimation);
    }

    public Activity getParentActivity() {
        if (parentLayout != null) {
            Context context = parentLayout.getContext();
            // Walks the wrapper chain from the layout's context down to the first Activity.
            // Returns null when there is no layout or no Activity in the chain.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    public Context getContext() {
        // Same object as getParentActivity, so it is null while the screen is detached.
        return getParentActivity();
    }

    public void setParentActivityTitle(String title) {
        Activity activity = getParentActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (parentLayout != null) {
            // Without a layout the request is dropped.
            parentLayout.startActivityForResult(intent, requestCode);
        }
    }

    public void dismissCurrentDialog() {
        if (visibleDialog == null) {
            return;
        }
        // If dismiss throws, the error is swallowed and the reference is left set.
        try {
            visibleDialog.dismiss();
            visibleDialog = null;
        } catch (Exception ignore) {

        }
    }

    public boolean dismissDialogOnPause(Dialog dialog) {
        return true;
    }

    public boolean canBeginSlide() {
        return true;
    }

    public void onBeginSlide() {
    }

    public void onSlideProgress(boolean isOpen, float progress) {
    }

    public void onTransitionAnimationProgress(boolean isOpen, float progress) {
    }

    public void onTransitionAnimationStart(boolean isOpen, boolean backward) {
        if (isOpen) {
            fragmentBeginToShow = true;
        }
    }

    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
    }

    public void onBecomeFullyVisible() {
    }

    public int getPreviewHeight() {
        return -1;
    }

    public void onBecomeFullyHidden() {
    }

    public AnimatorSet onCustomTransitionAnimation(boolean isOpen, Runnable callback) {
        return null;
    }

    public Dialog showDialog(Dialog dialog) {
        return showDialog(dialog, false, null);
    }

    public Dialog showDialog(Dialog dialog, DialogInterface.OnDismissListener onDismissListener) {
        return showDialog(dialog, false, onDismissListener);
    }

    /** Shows the dialog in place of the one shown before; it is dismissed when the screen pauses. */
    public Dialog showDialog(Dialog dialog, boolean allowInTransition, final DialogInterface.OnDismissListener onDismissListener) {
        // Refuses, returning null, when there is no dialog, no layout or no activity, or when the
        // activity is finishing.
        if (dialog == null || parentLayout == null || getParentActivity() == null || getParentActivity().isFinishing()) {
            return null;
        }
        try {
            // Only one dialog is tracked, so the earlier one is dismissed before the new one takes
            // its place.
            if (visibleDialog != null) {
                visibleDialog.dismiss();
                visibleDialog = null;
            }
        } catch (Exception ignore) {

        }
        try {
            visibleDialog = dialog;
            // Every shown dialog closes on an outside tap, and the dismiss listener below replaces
            // any listener set on it before.
            visibleDialog.setCanceledOnTouchOutside(true);
            visibleDialog.setOnDismissListener(d -> {
                if (onDismissListener != null) {
                    // The caller's listener runs first, then onDialogDismiss.
                    onDismissListener.onDismiss(d);
                }
                onDialogDismiss((Dialog) d);
                // Clears the field only if it still holds this dialog, so a late dismiss of a
                // replaced dialog cannot clear a newer one.
                if (d == visibleDialog) {
                    visibleDialog = null;
                }
            });
            visibleDialog.show();
            return visibleDialog;
        } catch (Exception e) {
            // A failed show leaves no tracked dialog, and the method returns null.
            visibleDialog = null;
        }
        return null;
    }

    public void onDialogDismiss(Dialog dialog) {
    }

    public void onPanTranslationUpdate(float y) {
    }

    public void onPanTransitionStart() {
    }

    public void onPanTransitionEnd() {
    }

    public Dialog getVisibleDialog() {
        return visibleDialog;
    }

    public void setVisibleDialog(Dialog dialog) {
        // Only stores the reference: nothing is shown or dismissed, and showDialog's dismiss
        // wiring is not added.
        visibleDialog = dialog;
    }

    public boolean extendActionMode(Menu menu) {
        return false;
    }

    public void setFragmentPanTranslationOffset(int offset) {
    }

    public void saveKeyboardPositionBeforeTransition() {
    }

    public Animator getCustomSlideTransition(boolean topFragment, boolean backAnimation, float distanceToMove) {
        return null;
    }

    public boolean shouldOverrideSlideTransition(boolean topFragment, boolean backAnimation) {
        return false;
    }

    public void prepareFragmentToSlide(boolean topFragment, boolean beginSlide) {
    }

    public void setProgressToDrawerOpened(float v) {
    }

    /** Opens the screen in a stack of its own inside a bottom sheet. */
    public ActionBarLayout[] showAsSheet(BaseFragment fragment) {
        // An activity is needed to build the sheet's own ActionBarLayout, which is seeded with an
        // empty stack.
        if (getParentActivity() == null) {
            return null;
        }
        ActionBarLayout[] actionBarLayout = new ActionBarLayout[]{new ActionBarLayout(getParentActivity())};
        actionBarLayout[0].init(new ArrayList<>());
        BottomSheet bottomSheet = new BottomSheet(getParentActivity(), true);
        // If the new stack refuses the screen, nothing is shown and null is returned.
        if (!actionBarLayout[0].presentFragment(fragment)) {
            return null;
        }
        // Lets the shown screen reach the sheet that holds it.
        fragment.parentDialog = bottomSheet;
        bottomSheet.setCustomView(actionBarLayout[0]);
        // Dismissing the sheet empties its stack. The result is a one-element array holding that
        // same layout.
        showDialog(bottomSheet, d -> actionBarLayout[0].removeAllFragments());
        return actionBarLayout;
    }

    public boolean hasForceLightStatusBar() {
        return false;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public void setNavigationBarColor(int color) {
        navigationBarColor = color;
        Activity activity = getParentActivity();
        if (activity != null) {
            // The window is updated at once when the screen is attached; otherwise the colour is
            // only stored.
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    public boolean isBeginToShow() {
        return fragmentBeginToShow;
    }

    public Theme.ResourcesProvider getResourceProvider() {
        return null;
    }

    public int getThemedColor(String key) {
        return Theme.getColor(key);
    }

    public boolean allowPresentFragment() {
        return true;
    }

    public boolean isRemovingFromStack() {
        return removingFromStack;
    }

    public void setRemovingFromStack(boolean b) {
        removingFromStack = b;
    }

    public boolean isLightStatusBar() {
        // A luminance above 0.7 counts as light. actionBarDefault maps to opaque white, which has
        // luminance 1.0, so this is true with the shown colour map even without the forced light
        // bar.
        return hasForceLightStatusBar() || androidx.core.graphics.ColorUtils.calculateLuminance(Theme.getColor(Theme.key_actionBarDefault)) > 0.7f;
    }

    public ArrayList<ThemeDescription> getThemeDescriptions() {
        return new ArrayList<>();
    }

    public ConnectionsManager getConnectionsManager() {
        // Each getter looks the controller up by currentAccount on every call; nothing is cached
        // in this class.
        return ConnectionsManager.getInstance(currentAccount);
    }

    public NotificationCenter getNotificationCenter() {
        return NotificationCenter.getInstance(currentAccount);
    }

    public MessagesController getMessagesController() {
        return MessagesController.getInstance(currentAccount);
    }

    public MessagesStorage getMessagesStorage() {
        return MessagesStorage.getInstance(currentAccount);
    }

    public UserConfig getUserConfig() {
        return UserConfig.getInstance(currentAccount);
    }

    public NotificationsController getNotificationsController() {
        return NotificationsController.getInstance(currentAccount);
    }

    public FileLoader getFileLoader() {
        return FileLoader.getInstance(currentAccount);
    }

    public RpmController getRpmController() {
        return RpmController.Companion.getInstance(currentAccount);
    }

    public AdController getAdController() {
        return AdController.Companion.getInstance(currentAccount);
    }

    public SessionTokenController getSessionTokenController() {
        return SessionTokenController.getInstance(currentAccount);
    }
}
