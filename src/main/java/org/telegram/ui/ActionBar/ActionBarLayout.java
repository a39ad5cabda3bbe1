/*
 * Keeps a stack of BaseFragment screens in the list given to init and shows only the top one,
 * inside a single LayoutContainer. Every change of the shown screen goes through showTop, which
 * clears the container, attaches the screen's view and action bar with attachFragment, and runs
 * its resume and visibility callbacks. detachFragment and removeFragmentFromStackInternal undo
 * this and destroy screens. presentFragment pushes a screen, and closeLastFragment pops one,
 * ending the activity when the stack empties outside a nested layout. Back, resume, pause,
 * permission results and activity results go only to the top screen.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;

import java.util.ArrayList;

/**
 * The fragment stack. The top screen's view (with its action bar, unless the screen places the bar
 * itself) is the one shown in this layout; presenting adds a screen on top, closing removes it and
 * shows the one below again.
 */
public class ActionBarLayout extends FrameLayout {

    /** Holds one screen: its action bar at the top and its view below the bar. */
    public static class LayoutContainer extends FrameLayout {

        public LayoutContainer(Context context) {
            super(context);
        }

        /**
         * The first ActionBar is measured with unlimited height so it can add the status bar.
         * Every other child is then measured with that height already used; for example, a 2000px
         * container and a 240px bar leave 1760px for the screen's view.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int actionBarHeight = 0;
            for (int a = 0, n = getChildCount(); a < n; a++) {
                View child = getChildAt(a);
                if (child instanceof ActionBar) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    actionBarHeight = child.getMeasuredHeight();
                    break;
                }
            }
            for (int a = 0, n = getChildCount(); a < n; a++) {
                View child = getChildAt(a);
                if (!(child instanceof ActionBar)) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, actionBarHeight);
                }
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int actionBarHeight = 0;
            for (int a = 0, n = getChildCount(); a < n; a++) {
                View child = getChildAt(a);
                if (child instanceof ActionBar) {
                    actionBarHeight = child.getMeasuredHeight();
                    // The bar sits at the top, and only the first ActionBar child is placed this
                    // way.
                    child.layout(0, 0, child.getMeasuredWidth(), actionBarHeight);
                    break;
                }
            }
            for (int a = 0, n = getChildCount(); a < n; a++) {
                View child = getChildAt(a);
                if (!(child instanceof ActionBar)) {
                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    // The other children start below the bar, offset by their top and left
                    // margins.
                    child.layout(layoutParams.leftMargin, layoutParams.topMargin + actionBarHeight, layoutParams.leftMargin + child.getMeasuredWidth(), layoutParams.topMargin + actionBarHeight + child.getMeasuredHeight());
                }
            }
        }
    }

    /**
     * The list passed to init, changed in place here. It is null until init, so the add, remove,
     * index and check calls need init first.
     */
    public ArrayList<BaseFragment> fragmentsStack;
    public DrawerLayoutContainer drawerLayoutContainer;
    /**
     * The only child of this layout; it holds the views of the shown screen.
     */
    private final LayoutContainer containerView;

    public ActionBarLayout(Context context) {
        super(context);
        containerView = new LayoutContainer(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void init(ArrayList<BaseFragment> stack) {
        fragmentsStack = stack;
    }

    public DrawerLayoutContainer getDrawerLayoutContainer() {
        return drawerLayoutContainer;
    }

    public BaseFragment getLastFragment() {
        if (fragmentsStack == null || fragmentsStack.isEmpty()) {
            return null;
        }
        return fragmentsStack.get(fragmentsStack.size() - 1);
    }

    private Activity getParentActivity() {
        Context context = getContext();
        // Unwraps context wrappers until an Activity is found, and returns null if the chain ends
        // without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Puts the screen's view (made now if needed) and its action bar into the container. */
    private void attachFragment(BaseFragment fragment) {
        View fragmentView = fragment.fragmentView;
        if (fragmentView == null) {
            // The view is created once and kept on the fragment, so a screen shown again reuses
            // it.
            fragmentView = fragment.createView(getContext());
            fragment.fragmentView = fragmentView;
        }
        if (fragmentView != null && fragmentView.getParent() != containerView) {
            // A view that still has another parent is taken out of it first, after the fragment is
            // told, because a view can have only one parent.
            if (fragmentView.getParent() instanceof ViewGroup) {
                fragment.onRemoveFromParent();
                ((ViewGroup) fragmentView.getParent()).removeView(fragmentView);
            }
            // A default background is set only when the screen does not draw its own and the view
            // has none yet.
            if (!fragment.hasOwnBackground && fragmentView.getBackground() == null) {
                fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
            }
            containerView.addView(fragmentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        ActionBar actionBar = fragment.actionBar;
        // The bar is added after the view. A bar whose addToContainer is false is left for the
        // screen to place itself.
        if (actionBar != null && actionBar.shouldAddToContainer() && actionBar.getParent() != containerView) {
            if (actionBar.getParent() instanceof ViewGroup) {
                ((ViewGroup) actionBar.getParent()).removeView(actionBar);
            }
            containerView.addView(actionBar);
        }
    }

    private void detachFragment(BaseFragment fragment) {
        View fragmentView = fragment.fragmentView;
        // Only views currently in this container are removed, so detaching a screen that is not
        // shown does nothing.
        if (fragmentView != null && fragmentView.getParent() == containerView) {
            fragment.onRemoveFromParent();
            containerView.removeView(fragmentView);
        }
        if (fragment.actionBar != null && fragment.actionBar.getParent() == containerView) {
            containerView.removeView(fragment.actionBar);
        }
    }

    private void showTop(BaseFragment fragment) {
        // Clears whatever was shown before, so only this screen's views are in the container.
        containerView.removeAllViews();
        attachFragment(fragment);
        // Without animation, the start and end callbacks run just before and after onResume, and
        // then the screen is told it is fully visible.
        fragment.onTransitionAnimationStart(true, false);
        fragment.onResume();
        fragment.onTransitionAnimationEnd(true, false);
        fragment.onBecomeFullyVisible();
    }

    /** Adds a created screen to the stack without showing it. */
    public boolean addFragmentToStack(BaseFragment fragment) {
        return addFragmentToStack(fragment, -1);
    }

    public boolean addFragmentToStack(BaseFragment fragment, int position) {
        fragment.setParentLayout(this);
        // -1 or any position past the end appends. The screen is neither created nor shown, and
        // the result is always true.
        if (position == -1 || position >= fragmentsStack.size()) {
            fragmentsStack.add(fragment);
        } else {
            fragmentsStack.add(position, fragment);
        }
        return true;
    }

    public boolean presentFragment(BaseFragment fragment) {
        return presentFragment(fragment, false, false);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        return presentFragment(fragment, removeLast, false);
    }

    /**
     * Creates the screen and shows it on top; the screen below pauses, or is removed from the stack
     * when removeLast is set.
     */
    public boolean presentFragment(BaseFragment fragment, boolean removeLast, boolean forceWithoutAnimation) {
        // A screen whose onFragmentCreate returns false is not added, and the result is false.
        if (fragment == null || fragmentsStack == null || !fragment.onFragmentCreate()) {
            return false;
        }
        AndroidUtilities.hideKeyboard(findFocus());
        BaseFragment currentFragment = getLastFragment();
        fragment.setParentLayout(this);
        // The new screen is pushed before the old one is handled, so removing the old one never
        // leaves the stack empty.
        fragmentsStack.add(fragment);
        if (currentFragment != null) {
            // The old screen is paused and hidden before its views are taken out; with removeLast
            // it is also destroyed and dropped from the stack.
            currentFragment.onPause();
            currentFragment.onBecomeFullyHidden();
            detachFragment(currentFragment);
            if (removeLast) {
                removeFragmentFromStackInternal(currentFragment);
            }
        }
        showTop(fragment);
        return true;
    }

    /** Closes the top screen and shows the one below it; with nothing left the activity ends. */
    public void closeLastFragment(boolean animated) {
        BaseFragment currentFragment = getLastFragment();
        if (currentFragment == null) {
            return;
        }
        AndroidUtilities.hideKeyboard(findFocus());
        // The screen is marked as leaving, then paused if needed, destroyed, detached and removed
        // from the stack.
        currentFragment.setRemovingFromStack(true);
        removeFragmentFromStackInternal(currentFragment);
        BaseFragment previousFragment = getLastFragment();
        if (previousFragment == null) {
            Activity activity = getParentActivity();
            // An empty stack ends the activity only for a top-level layout; a nested layout is
            // just left empty.
            if (activity != null && !isNested()) {
                activity.finish();
            }
            return;
        }
        // The screen below may point at another layout, so it is relinked to this one before it is
        // shown.
        if (previousFragment.parentLayout != this) {
            previousFragment.setParentLayout(this);
        }
        showTop(previousFragment);
    }

    private boolean isNested() {
        // Walks all ancestors; any ActionBarLayout above this one makes it nested.
        for (android.view.ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ActionBarLayout) {
                return true;
            }
        }
        return false;
    }

    public void removeFragmentFromStack(BaseFragment fragment) {
        if (fragmentsStack == null || !fragmentsStack.contains(fragment)) {
            return;
        }
        // Removing the top screen goes through closeLastFragment so that the screen below is
        // shown; any other screen is removed without changing what is shown.
        if (fragment == getLastFragment()) {
            closeLastFragment(false);
        } else {
            removeFragmentFromStackInternal(fragment);
        }
    }

    private void removeFragmentFromStackInternal(BaseFragment fragment) {
        // onPause runs only while isPaused is still false, so a screen that is already paused is
        // not paused twice.
        if (!fragment.isPaused) {
            fragment.onPause();
        }
        fragment.onFragmentDestroy();
        detachFragment(fragment);
        fragment.setParentLayout(null);
        // The screen leaves the list last, after it has been destroyed and detached.
        fragmentsStack.remove(fragment);
    }

    /** Removes every screen below the given one. */
    public void removeAllFragmentsBefore(BaseFragment fragment) {
        int index = fragmentsStack.indexOf(fragment);
        // Walks down from just below the given screen; removing at index a shifts only later
        // items, which are not visited again. For example, in [A, B, C] with C given, B is removed
        // at a=1 and A at a=0, while a screen not in the stack gives index -1 and removes nothing.
        for (int a = index - 1; a >= 0; a--) {
            removeFragmentFromStackInternal(fragmentsStack.get(a));
        }
    }

    public void removeAllFragments() {
        // Always removes the bottom item until the stack is empty; nothing is shown afterwards.
        while (fragmentsStack != null && !fragmentsStack.isEmpty()) {
            removeFragmentFromStackInternal(fragmentsStack.get(0));
        }
    }

    /** Shows the top screen of the stack (after init or after the activity resumes). */
    public void showLastFragment() {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            showFragment(fragmentsStack.size() - 1);
        }
    }

    /** Shows the screen at the given index; the screens above it stay in the stack, hidden. */
    public void showFragment(int index) {
        if (fragmentsStack == null || index < 0 || index >= fragmentsStack.size()) {
            return;
        }
        BaseFragment fragment = fragmentsStack.get(index);
        // A view already in the container means the screen is already shown, so nothing runs
        // again.
        if (fragment.fragmentView != null && fragment.fragmentView.getParent() == containerView) {
            return;
        }
        // Every other screen is detached, and screens above the index stay in the stack.
        for (int a = 0, n = fragmentsStack.size(); a < n; a++) {
            if (a != index) {
                detachFragment(fragmentsStack.get(a));
            }
        }
        fragment.setParentLayout(this);
        showTop(fragment);
    }

    /** Whether the main screen (the tabs) is somewhere in the stack. */
    public boolean checkMainActivityInStack() {
        for (int a = 0, n = fragmentsStack.size(); a < n; a++) {
            // Matches the exact class name, so a subclass of that screen does not count.
            if ("org.telegram.ui.MainActivity".equals(fragmentsStack.get(a).getClass().getName())) {
                return true;
            }
        }
        return false;
    }

    public void onResume() {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            lastFragment.onResume();
        }
    }

    public void onPause() {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            lastFragment.onPause();
        }
    }

    /** Back: the top screen may keep it; otherwise it closes. Returns false when nothing is left to close. */
    public boolean onBackPressed() {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment == null) {
            return false;
        }
        // An open search field takes the first back press before the screen is asked.
        if (lastFragment.actionBar != null && lastFragment.actionBar.isSearchFieldVisible()) {
            lastFragment.actionBar.closeSearchField();
            return true;
        }
        // The screen returns true to allow closing; with one screen left, false is returned so the
        // activity handles back. If the screen returns false it has kept the press, and true is
        // returned.
        if (lastFragment.onBackPressed()) {
            if (fragmentsStack.size() <= 1) {
                return false;
            }
            closeLastFragment(true);
        }
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            // Only the top screen receives these results.
            lastFragment.onRequestPermissionsResultFragment(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseFragment lastFragment = getLastFragment();
        if (lastFragment != null) {
            lastFragment.onActivityResultFragment(requestCode, resultCode, data);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getParentActivity();
        // Nothing happens without an Activity in the context chain or without an intent.
        if (activity != null && intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
