/*
 * Adjusts the login and registration screens on every pre-draw pass as the window's visible frame
 * shrinks or grows. Each pass compares the root view's height with its visible display frame. It
 * then hides or restores the bottom links and switches the mode radio groups between INVISIBLE and
 * GONE. Finally it calls the activity's foldLayout or expandLayout. The activity's
 * isForcedShrinkView flag carries state between passes: it is set when a fold starts from the
 * normal state and cleared when the frame grows back.
 */
package org.telegram.ui.newlogin

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import org.telegram.messenger.AndroidUtilities

/**
 * Holds the root view to measure and the activity whose binding, flags and layout methods it
 * drives; registering it on a ViewTreeObserver is left to the caller.
 */
class OnResumePreDrawListener(
    private val rootView: View,
    private val activity: LoginActivityV3
) : ViewTreeObserver.OnPreDrawListener {
    /**
     * Runs before every frame, so whichever branch matches is applied again on each pass, not only
     * when the frame size changes.
     */
    override fun onPreDraw(): Boolean {
        val contentHeight = rootView.height
        val dr = Rect()
        rootView.getWindowVisibleDisplayFrame(dr)
        val visibleHeight = dr.height()
        // True when the visible frame is more than 200dp shorter than the root view. For example,
        // with height 2000px, visible 1200px and dp(200f) = 500px at density 2.5, the gap of 800
        // exceeds 500, giving true.
        val isHiddenKeyboard =
            contentHeight - visibleHeight > AndroidUtilities.dp(200f)
        // Set only by an earlier pass that folded from the normal state; this branch handles a
        // fold that is still in progress or is ending.
        if (activity.isForcedShrinkView) {
            if (isHiddenKeyboard) {
                // 底部内容折叠
                if (activity.isTvWelcomeGone) {
                    if (activity.isLogin) {
                        activity.binding?.loginMainView?.tvCreateAccount?.visibility = View.GONE
                        activity.binding?.loginMainView?.chatCustomerService?.visibility = View.GONE
                    } else {
                        activity.binding?.registerMainView?.tvCreateAccount?.visibility = View.GONE
                        activity.binding?.registerMainView?.chatCustomerService?.visibility =
                            View.GONE
                    }
                } else {
                    // Only groups already INVISIBLE become GONE, so a group that is currently
                    // visible is left alone; GONE also releases the space INVISIBLE kept.
                    if (activity.binding?.loginMainView?.loginModeChangeRg?.visibility == View.INVISIBLE) {
                        activity.binding?.loginMainView?.loginModeChangeRg?.visibility =
                            View.GONE
                    }
                    if (activity.binding?.registerMainView?.registerModeChangeRg?.visibility == View.INVISIBLE) {
                        activity.binding?.registerMainView?.registerModeChangeRg?.visibility =
                            View.GONE
                    }
                }
                // While the flag stays set and the gap persists, this fold with argument 100
                // repeats on every pass.
                activity.foldLayout(100)
            } else {
                // 底部内容展开
                if (activity.isTvWelcomeGone) {
                    if (activity.isLogin) {
                        activity.binding?.loginMainView?.tvCreateAccount?.visibility = View.VISIBLE
                        // The customer service entry is shown only when the controller has a
                        // non-empty URL, otherwise it is removed.
                        if (!activity.messagesController.chatCustomerServiceUrl.isNullOrEmpty()) {
                            activity.binding?.loginMainView?.chatCustomerService?.visibility =
                                View.VISIBLE
                        } else {
                            activity.binding?.loginMainView?.chatCustomerService?.visibility =
                                View.GONE
                        }

                    } else {
                        activity.binding?.registerMainView?.tvCreateAccount?.visibility =
                            View.VISIBLE
                        if (!activity.messagesController.chatCustomerServiceUrl.isNullOrEmpty()) {
                            activity.binding?.registerMainView?.chatCustomerService?.visibility =
                                View.VISIBLE
                        } else {
                            activity.binding?.registerMainView?.chatCustomerService?.visibility =
                                View.GONE
                        }
                    }
                } else {
                    // Reverses the fold step: groups that were GONE become INVISIBLE again, taking
                    // back their space while still hidden.
                    if (activity.binding?.loginMainView?.loginModeChangeRg?.visibility == View.GONE) {
                        activity.binding?.loginMainView?.loginModeChangeRg?.visibility =
                            View.INVISIBLE
                    }
                    if (activity.binding?.registerMainView?.registerModeChangeRg?.visibility == View.GONE) {
                        activity.binding?.registerMainView?.registerModeChangeRg?.visibility =
                            View.INVISIBLE
                    }
                }
                // The flag is cleared before expanding, so the next pass that sees a gap takes the
                // normal branch and folds through foldLayout() again.
                activity.isForcedShrinkView = false
                activity.expandLayout()
            }
        } else {
            // Normal state: the flag is clear, so a gap here starts a new fold.
            if (isHiddenKeyboard) {
                // 底部内容折叠
                if (activity.isTvWelcomeGone) {
                    // The welcome text is shown only on this path, when folding starts from the
                    // normal state.
                    activity.binding?.tvWelcome?.visibility = View.VISIBLE
                    if (activity.isLogin) {
                        activity.binding?.loginMainView?.tvCreateAccount?.visibility = View.GONE
                        activity.binding?.loginMainView?.chatCustomerService?.visibility = View.GONE
                    } else {
                        activity.binding?.registerMainView?.tvCreateAccount?.visibility = View.GONE
                        activity.binding?.registerMainView?.chatCustomerService?.visibility =
                            View.GONE
                    }
                } else {
                    if (activity.binding?.loginMainView?.loginModeChangeRg?.visibility == View.INVISIBLE) {
                        activity.binding?.loginMainView?.loginModeChangeRg?.visibility =
                            View.GONE
                    }
                    if (activity.binding?.registerMainView?.registerModeChangeRg?.visibility == View.INVISIBLE) {
                        activity.binding?.registerMainView?.registerModeChangeRg?.visibility =
                            View.GONE
                    }
                }
                activity.foldLayout()
                // Setting the flag routes later passes with a gap to the forced branch, which
                // calls foldLayout(100) instead of foldLayout().
                activity.isForcedShrinkView = true
            } else {
                // 底部内容展开
                if (activity.isTvWelcomeGone) {
                    // Hides the welcome text again when the frame is full height and the flag is
                    // clear.
                    activity.binding?.tvWelcome?.visibility = View.GONE
                    if (activity.isLogin) {
                        activity.binding?.loginMainView?.tvCreateAccount?.visibility = View.VISIBLE
                        if (!activity.messagesController.chatCustomerServiceUrl.isNullOrEmpty()) {
                            activity.binding?.loginMainView?.chatCustomerService?.visibility =
                                View.VISIBLE
                        } else {
                            activity.binding?.loginMainView?.chatCustomerService?.visibility =
                                View.GONE
                        }

                    } else {
                        activity.binding?.registerMainView?.tvCreateAccount?.visibility =
                            View.VISIBLE
                        if (!activity.messagesController.chatCustomerServiceUrl.isNullOrEmpty()) {
                            activity.binding?.registerMainView?.chatCustomerService?.visibility =
                                View.VISIBLE
                        } else {
                            activity.binding?.registerMainView?.chatCustomerService?.visibility =
                                View.GONE
                        }
                    }
                } else {
                    if (activity.binding?.loginMainView?.loginModeChangeRg?.visibility == View.GONE) {
                        activity.binding?.loginMainView?.loginModeChangeRg?.visibility =
                            View.INVISIBLE
                    }
                    if (activity.binding?.registerMainView?.registerModeChangeRg?.visibility == View.GONE) {
                        activity.binding?.registerMainView?.registerModeChangeRg?.visibility =
                            View.INVISIBLE
                    }
                }
                // Called on every pass while the flag is clear and no gap exists.
                activity.expandLayout()
            }
        }
        // Returning true lets the current frame draw without being cancelled.
        return true
    }
}
