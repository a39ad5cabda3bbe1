/*
 * Callback that receives an op_channel value and writes it into the sign-in request. It then sends
 * the request through the activity, passing along the progress dialog, result callback, tip views
 * and fragment it was built with.
 */
package org.telegram.ui.newlogin

import android.widget.TextView
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment

class SignInByUserNameAction(
    private val req: TLRPC.TL_auth_signInByUserName,
    private val activity: LoginBaseActivity,
    private val progressDialog: AlertDialog,
    private val resultDialog: (AlertDialog) -> Unit,
    private val tvPwdTip: TextView,
    private val tvUserNameTip: TextView,
    private val baseFragment: BaseFragment
) : Function2<String, String, Unit> {
    override fun invoke(op_channel: String, s: String) {
        req.op_channel = op_channel
        activity.sendSignInByUserNameRequest(req, progressDialog, resultDialog, tvPwdTip, tvUserNameTip, baseFragment)
    }

}
