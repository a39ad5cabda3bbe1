/*
 * For the confirm-password field: on each edit it clears the password error tip and re-checks
 * login, passing the new confirm text with the current username and password.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class PwdConfirmTipWatcher(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {

    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Clears the tip first, so an old mismatch message does not stay after the user changes
        // the confirmation.
        LoginViewUtils.setPwdErrorTip("", registerView.tvPwdTip)
        registerView.enabledLogin(
            registerView.editUserName?.text.toString(),
            registerView.editUserPwd?.text.toString(),
            s.toString()
        )
    }
}
