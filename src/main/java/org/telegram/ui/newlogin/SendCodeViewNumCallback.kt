/*
 * Records which page number is now shown on the activity and makes the action-bar back button
 * visible.
 */
package org.telegram.ui.newlogin

import android.view.View

class SendCodeViewNumCallback(
    private val activity: ChannelSSLoginActivity
) : (Int) -> Unit {

    override fun invoke(i: Int) {
        activity.currentViewNum = i
        activity.actionBar.backButton.visibility = View.VISIBLE
    }
}
