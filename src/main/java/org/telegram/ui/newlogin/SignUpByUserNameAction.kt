/*
 * Same shape as the sign-in action: it sets op_channel on the sign-up request, then has the
 * activity send it for the given account with the nullable progress dialog and tip views.
 */
package org.telegram.ui.newlogin

import android.widget.TextView
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.AlertDialog

class SignUpByUserNameAction(
    private val req: TLRPC.TL_auth_signUpByUserName,
    private val activity: LoginBaseActivity,
    private val account: Int,
    private val progressDialog: AlertDialog?,
    private val tvUserNameTip: TextView?,
    private val tvInviteCodeTip: TextView?
) : Function2<String, String, Unit> {
    override fun invoke(op_channel: String, s: String) {
        req.op_channel = op_channel
        activity.sendSignUpByUserNameRequest(account, req, progressDialog, tvUserNameTip, tvInviteCodeTip)
    }

}
