/*
 * Keeps the activity's currentViewNum in step with the page number it is called with, and reveals
 * the back button.
 */
package org.telegram.ui.newlogin

import android.view.View
import kotlin.jvm.internal.Lambda

internal class LoginSendCodeViewNumCallback(
    val activity: ChannelSSLoginActivity
) : Lambda<Unit>(1),
    Function1<Int, Unit> {
    /**
     * Records the page number it receives and shows the back button.
     */
    override fun invoke(it: Int) {
        activity.currentViewNum = it
        activity.getActionBar().backButton.visibility = View.VISIBLE
    }
}
