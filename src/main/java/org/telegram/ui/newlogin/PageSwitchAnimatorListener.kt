/*
 * Finishes a page slide when the animation ends. The outgoing view is hidden, told it is hidden
 * and moved back to x 0, and the incoming view is made visible if it was gone.
 */
package org.telegram.ui.newlogin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import org.telegram.ui.Components.SlideView

class PageSwitchAnimatorListener(
    private val outView: SlideView?,
    private val newView: SlideView?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        outView?.visibility = View.GONE
        outView?.onHide()
        outView?.x = 0f
        if (newView?.visibility == View.GONE) {
            newView.visibility = View.VISIBLE
        }
        if (outView?.visibility == View.VISIBLE) {
            outView.visibility = View.GONE
        }
    }
}
