package org.telegram.ui.newlogin

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Lambda

internal class ChannelSSLoginActivityPasswordAndPhoneLoginViewSendCode2(
    val activity: ChannelSSLoginActivity
) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    /**
     * Saves the current page before switching to page 2; the last callback restores it and shows
     * the back button.
     */
    override fun invoke(it: Bundle) {
        val current = activity.currentViewNum
        activity.setPage(
            2, true, it, false,
            current, activity.views!!,
            ChannelSSLoginActivityPasswordAndPhoneLoginViewSendCode21(activity),
            {
                activity.currentViewNum = current
                activity.getActionBar().backButton.visibility = View.VISIBLE
            }
        )
    }
}
