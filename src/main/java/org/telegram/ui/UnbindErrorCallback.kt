/*
 * Error callback for the unbind request; it shows the server message as a simple alert over the
 * given screen on the UI thread.
 */
package org.telegram.ui

import org.telegram.messenger.AndroidUtilities
import org.telegram.ui.Components.AlertsCreator

internal class UnbindErrorCallback internal constructor(private val activity: BindCardActivity) : (Int?, String?) -> Unit {
    override fun invoke(errorCode: Int?, emsg: String?) {
        AndroidUtilities.runOnUIThread { AlertsCreator.showSimpleAlert(activity, emsg) }
    }
}
