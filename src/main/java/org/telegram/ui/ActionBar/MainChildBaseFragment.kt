/*
 * Base class for fragments shown inside a MainActivity. When parentMainActivity is set, the parent
 * layout and the layout container come from that activity; otherwise BaseFragment's own values are
 * used. isVisible mirrors the last call to onVisibilityChanged. Every other override passes its
 * arguments straight to BaseFragment and returns its result unchanged. Among the overrides, only
 * the three layout members change behavior.
 */
package org.telegram.ui.ActionBar

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.telegram.ui.MainActivity

/**
 * JvmOverloads also gives Java callers a no-argument constructor, which passes null arguments to
 * BaseFragment.
 */
open class MainChildBaseFragment @JvmOverloads constructor(args: Bundle? = null) : BaseFragment(args) {
    /**
     * Starts false and is public and writable; within this class only onVisibilityChanged sets it.
     */
    var isVisible = false



    /**
     * A subclass that overrides this must call super, or isVisible stops tracking the value passed
     * in.
     */
    open fun onVisibilityChanged(visible: Boolean) {
        isVisible = visible
    }

    /**
     * Must be assigned before setParentLayout runs for that call to adopt the activity's layout.
     * The getters below read it on each call, so they also follow later changes.
     */
    var parentMainActivity: MainActivity? = null

    // When hosted by a MainActivity, its layout is used instead of our own
    override fun getParentLayout(): ActionBarLayout? {
        // If the activity is set but its parentLayout is still null, null is returned rather than
        // falling back to BaseFragment's layout.
        if (parentMainActivity != null){
            return parentMainActivity?.parentLayout
        }
        return super.getParentLayout()
    }

    /**
     * Order matters: super first stores the passed layout, then the field is overwritten with the
     * activity's layout. So when parentMainActivity is set, the argument is discarded after
     * BaseFragment has seen it.
     */
    override fun setParentLayout(layout: ActionBarLayout?) {
        super.setParentLayout(layout)
        if (parentMainActivity != null){
            this.parentLayout = parentMainActivity?.parentLayout
        }
    }

    /**
     * Same redirect as getParentLayout: with an activity set, its container is returned, even if
     * that container is null.
     */
    override fun getLayoutContainer(): FrameLayout? {
        if (parentMainActivity != null){
            return parentMainActivity?.getLayoutContainer()
        }
        return super.getLayoutContainer()
    }

    /**
     * Not redirected to parentMainActivity, so the action bar comes from BaseFragment for this
     * fragment. The return type is non-null, so a null from the base fails here rather than
     * reaching the caller.
     */
    override fun getActionBar(): ActionBar {
        return super.getActionBar()
    }

    override fun getFragmentView(): View? {
        return super.getFragmentView()
    }

    override fun createView(context: Context): View {
        return super.createView(context)
    }

    override fun getArguments(): Bundle? {
        return super.getArguments()
    }

    override fun getCurrentAccount(): Int {
        return super.getCurrentAccount()
    }

    override fun getClassGuid(): Int {
        return super.getClassGuid()
    }

    override fun isSwipeBackEnabled(event: MotionEvent?): Boolean {
        return super.isSwipeBackEnabled(event)
    }

    /**
     * The bubble, preview and menu mode flags live entirely in BaseFragment; nothing in this class
     * reads them.
     */
    override fun setInBubbleMode(value: Boolean) {
        super.setInBubbleMode(value)
    }

    override fun isInBubbleMode(): Boolean {
        return super.isInBubbleMode()
    }

    override fun isInPreviewMode(): Boolean {
        return super.isInPreviewMode()
    }

    override fun getInPassivePreviewMode(): Boolean {
        return super.getInPassivePreviewMode()
    }

    override fun setInPreviewMode(value: Boolean) {
        super.setInPreviewMode(value)
    }

    override fun setInMenuMode(value: Boolean) {
        super.setInMenuMode(value)
    }

    override fun onPreviewOpenAnimationEnd() {
        super.onPreviewOpenAnimationEnd()
    }

    override fun hideKeyboardOnShow(): Boolean {
        return super.hideKeyboardOnShow()
    }

    override fun clearViews() {
        super.clearViews()
    }

    override fun onRemoveFromParent() {
        super.onRemoveFromParent()
    }

    override fun createActionBar(context: Context): ActionBar {
        return super.createActionBar(context)
    }

    override fun movePreviewFragment(dy: Float) {
        super.movePreviewFragment(dy)
    }

    override fun finishPreviewFragment() {
        super.finishPreviewFragment()
    }

    /**
     * Both finishFragment overloads and removeSelfFromStack go through BaseFragment unchanged and
     * do not consult parentMainActivity directly.
     */
    override fun finishFragment() {
        super.finishFragment()
    }

    override fun finishFragment(animated: Boolean) {
        super.finishFragment(animated)
    }

    override fun removeSelfFromStack() {
        super.removeSelfFromStack()
    }

    override fun isFinishing(): Boolean {
        return super.isFinishing()
    }

    override fun onFragmentCreate(): Boolean {
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
    }

    override fun needDelayOpenAnimation(): Boolean {
        return super.needDelayOpenAnimation()
    }

    override fun resumeDelayedFragmentAnimation() {
        super.resumeDelayedFragmentAnimation()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }

    /**
     * Lifecycle callbacks here leave isVisible untouched; visibility is reported separately
     * through onVisibilityChanged.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun getFragmentForAlert(offset: Int): BaseFragment {
        return super.getFragmentForAlert(offset)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun onActivityResultFragment(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultFragment(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResultFragment(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        super.onRequestPermissionsResultFragment(requestCode, permissions, grantResults)
    }

    override fun saveSelfArgs(args: Bundle?) {
        super.saveSelfArgs(args)
    }

    override fun restoreSelfArgs(args: Bundle?) {
        super.restoreSelfArgs(args)
    }

    override fun isLastFragment(): Boolean {
        return super.isLastFragment()
    }

    /**
     * Preview presentation is left to BaseFragment; the popup menu given with a preview is passed
     * along unchanged and may be null.
     */
    override fun presentFragmentAsPreview(fragment: BaseFragment?): Boolean {
        return super.presentFragmentAsPreview(fragment)
    }

    override fun presentFragmentAsPreviewWithMenu(
        fragment: BaseFragment?,
        menu: ActionBarPopupWindow.ActionBarPopupWindowLayout?
    ): Boolean {
        return super.presentFragmentAsPreviewWithMenu(fragment, menu)
    }

    override fun presentFragment(fragment: BaseFragment?): Boolean {
        return super.presentFragment(fragment)
    }

    override fun presentFragment(fragment: BaseFragment?, removeLast: Boolean): Boolean {
        return super.presentFragment(fragment, removeLast)
    }

    override fun presentFragment(fragment: BaseFragment?, removeLast: Boolean, forceWithoutAnimation: Boolean): Boolean {
        return super.presentFragment(fragment, removeLast, forceWithoutAnimation)
    }

    /**
     * Not routed through parentMainActivity, so this returns whatever activity BaseFragment holds
     * for this fragment.
     */
    override fun getParentActivity(): Activity? {
        return super.getParentActivity()
    }

    /**
     * Declared non-null, so a null from BaseFragment throws a NullPointerException here instead of
     * reaching the caller.
     */
    override fun getContext(): Context {
        return super.getContext()
    }

    override fun setParentActivityTitle(title: String?) {
        super.setParentActivityTitle(title)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
    }

    override fun dismissCurrentDialog() {
        super.dismissCurrentDialog()
    }

    override fun dismissDialogOnPause(dialog: Dialog?): Boolean {
        return super.dismissDialogOnPause(dialog)
    }

    override fun canBeginSlide(): Boolean {
        return super.canBeginSlide()
    }

    override fun onBeginSlide() {
        super.onBeginSlide()
    }

    override fun onSlideProgress(isOpen: Boolean, progress: Float) {
        super.onSlideProgress(isOpen, progress)
    }

    override fun onTransitionAnimationProgress(isOpen: Boolean, progress: Float) {
        super.onTransitionAnimationProgress(isOpen, progress)
    }

    /**
     * Transition and slide callbacks all defer to BaseFragment; a subclass that overrides one
     * without calling super drops that base handling.
     */
    override fun onTransitionAnimationStart(isOpen: Boolean, backward: Boolean) {
        super.onTransitionAnimationStart(isOpen, backward)
    }

    override fun onTransitionAnimationEnd(isOpen: Boolean, backward: Boolean) {
        super.onTransitionAnimationEnd(isOpen, backward)
    }

    override fun onBecomeFullyVisible() {
        super.onBecomeFullyVisible()
    }

    override fun getPreviewHeight(): Int {
        return super.getPreviewHeight()
    }

    override fun onBecomeFullyHidden() {
        super.onBecomeFullyHidden()
    }

    override fun onCustomTransitionAnimation(isOpen: Boolean, callback: Runnable?): AnimatorSet? {
        return super.onCustomTransitionAnimation(isOpen, callback)
    }

    override fun showDialog(dialog: Dialog?): Dialog? {
        return super.showDialog(dialog)
    }

    override fun showDialog(dialog: Dialog?, onDismissListener: DialogInterface.OnDismissListener?): Dialog? {
        return super.showDialog(dialog, onDismissListener)
    }

    override fun showDialog(
        dialog: Dialog?,
        allowInTransition: Boolean,
        onDismissListener: DialogInterface.OnDismissListener?
    ): Dialog? {
        return super.showDialog(dialog, allowInTransition, onDismissListener)
    }

    override fun onDialogDismiss(dialog: Dialog?) {
        super.onDialogDismiss(dialog)
    }

    override fun onPanTranslationUpdate(y: Float) {
        super.onPanTranslationUpdate(y)
    }

    override fun onPanTransitionStart() {
        super.onPanTransitionStart()
    }

    override fun onPanTransitionEnd() {
        super.onPanTransitionEnd()
    }

    override fun getVisibleDialog(): Dialog? {
        return super.getVisibleDialog()
    }

    override fun setVisibleDialog(dialog: Dialog?) {
        super.setVisibleDialog(dialog)
    }

    override fun extendActionMode(menu: Menu?): Boolean {
        return super.extendActionMode(menu)
    }

    override fun setFragmentPanTranslationOffset(offset: Int) {
        super.setFragmentPanTranslationOffset(offset)
    }

    override fun saveKeyboardPositionBeforeTransition() {
        super.saveKeyboardPositionBeforeTransition()
    }

    override fun getCustomSlideTransition(topFragment: Boolean, backAnimation: Boolean, distanceToMove: Float): Animator? {
        return super.getCustomSlideTransition(topFragment, backAnimation, distanceToMove)
    }

    override fun shouldOverrideSlideTransition(topFragment: Boolean, backAnimation: Boolean): Boolean {
        return super.shouldOverrideSlideTransition(topFragment, backAnimation)
    }

    override fun prepareFragmentToSlide(topFragment: Boolean, beginSlide: Boolean) {
        super.prepareFragmentToSlide(topFragment, beginSlide)
    }

    override fun setProgressToDrawerOpened(v: Float) {
        super.setProgressToDrawerOpened(v)
    }

    /**
     * Declared as a non-null array, so a null from BaseFragment throws here, as with getContext.
     */
    override fun showAsSheet(fragment: BaseFragment?): Array<ActionBarLayout> {
        return super.showAsSheet(fragment)
    }

    override fun hasForceLightStatusBar(): Boolean {
        return super.hasForceLightStatusBar()
    }

    /**
     * Navigation bar color is read and written through BaseFragment alone; the host activity is
     * not consulted.
     */
    override fun getNavigationBarColor(): Int {
        return super.getNavigationBarColor()
    }

    override fun setNavigationBarColor(color: Int) {
        super.setNavigationBarColor(color)
    }

    override fun isBeginToShow(): Boolean {
        return super.isBeginToShow()
    }

    override fun getResourceProvider(): Theme.ResourcesProvider? {
        return super.getResourceProvider()
    }

    override fun allowPresentFragment(): Boolean {
        return super.allowPresentFragment()
    }

    /**
     * This getter and setRemovingFromStack below both defer to BaseFragment, so the flag is kept
     * in one place.
     */
    override fun isRemovingFromStack(): Boolean {
        return super.isRemovingFromStack()
    }

    override fun setRemovingFromStack(b: Boolean) {
        super.setRemovingFromStack(b)
    }

    /**
     * Status bar lightness is left to BaseFragment even when the fragment is hosted by a
     * MainActivity.
     */
    override fun isLightStatusBar(): Boolean {
        return super.isLightStatusBar()
    }

}
