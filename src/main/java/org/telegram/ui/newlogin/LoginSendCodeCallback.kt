/*
 * Moves login to page 2 once a code has been sent, handing setPage the sent-code bundle, the
 * current page and the page list.
 */
package org.telegram.ui.newlogin

import android.os.Bundle
import android.view.View
import kotlin.jvm.internal.Lambda

internal class LoginSendCodeCallback(
    val activity: ChannelSSLoginActivity
) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    /**
     * Opens page 2 with the sent-code bundle; the last callback, run as the slide starts, brings
     * back the page padding folded for the keyboard.
     */
    override fun invoke(it: Bundle) {
        // Read before setPage so the move starts from the page now shown.
        val current = activity.currentViewNum
        activity.setPage(
            2, true, it, false,
            current, activity.views!!,
            LoginSendCodeViewNumCallback(activity),
            { activity.moveChildView(false) }
        )
    }
}
