/*
 * Queues dialogs under integer priorities and shows one at a time, always the highest key first.
 * When a shown dialog is dismissed, it is removed from the queue and the next highest is shown.
 * onPause, onStop and onResume share flags so that a dialog hidden by a pause stays queued instead
 * of being dequeued. The named constants are the top priorities, with AD above SYSTEM_NOTICE above
 * CHECK_IN.
 */
package org.telegram.ui.Components

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper

object StartUpDialogProcessor {
    private var stoped = false
    val AD = Int.MAX_VALUE
    val SYSTEM_NOTICE = Int.MAX_VALUE - 1
    val CHECK_IN = Int.MAX_VALUE - 2
    private var priority = CHECK_IN - 1
    private val alerts = HashMap<Int, Dialog>()

    private var igonreDismiss:Boolean = false
    private var currentAlert: Dialog? = null
    private var ignoreOnResume: Boolean = false

    /**
     * A newer dialog replaces the queued one at the same priority, and the older one is dismissed
     * first.
     */
    fun putDialog(priority: Int, alertDialog: Dialog) {
        alerts[priority]?.dismiss()
        alerts[priority] = alertDialog
    }

    fun showAlert() {
        if (alerts.isNotEmpty() && currentAlert?.isShowing != true) {
            // With keys {CHECK_IN, AD} this picks AD, since AD is Int.MAX_VALUE.
            val priority = alerts.keys.max()
            alerts[priority]?.let dialog@{ alertDialog ->
               val context = alertDialog.ownerActivity()
                // With no live owner activity nothing is shown, and the dialog is dropped so the
                // next queued one can be shown.
                if (context == null || context.isFinishing || context.isDestroyed) {
                    alerts.remove(priority)
                    showAlert()
                    return@dialog
                }

                currentAlert = alertDialog
                alertDialog.setOnDismissListener {
                    // The identity check keeps a replacement stored under the same key from being
                    // removed when the older dialog's dismissal arrives. When igonreDismiss was
                    // set by onPause, only the flag is cleared and the dialog stays queued.
                    if (!igonreDismiss && alerts[priority]?.isShowing != true) {
                        if (alerts[priority] === alertDialog) alerts.remove(priority)
                        showAlert()
                    } else {
                        igonreDismiss = false
                    }
                }

                alertDialog.show()
            }
        }
    }

    fun onStop() {
        stoped = true
    }

    /**
     * Dismisses the visible dialog while flagging both the listener and the next resume, so the
     * entry is not removed.
     */
    fun onPause() {
        if (currentAlert?.isShowing == true) {
            ignoreOnResume = true
            igonreDismiss = true
            currentAlert?.dismiss()
        } else {
            ignoreOnResume = false
            igonreDismiss = false
        }
    }

    fun onResume() {
        // If onPause hid a dialog and no onStop followed, this resume only clears the flag and
        // shows nothing. After an onStop, the queue is shown again.
        if (ignoreOnResume && !stoped) {
            ignoreOnResume = false
            return
        }
        stoped = false
        showAlert()
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it reaches an Activity, and returns
     * null if the chain ends first.
     */
    private fun Dialog.ownerActivity(): Activity? {
        var activityContext: Context? = this.context
        while (activityContext is ContextWrapper) {
            if (activityContext is Activity) {
                return activityContext
            }
            activityContext = activityContext.baseContext
        }
        return null
    }
}
