/*
 * After the watched field changes, re-checks whether login can be enabled, reading the username
 * and both password fields straight from the registration view instead of from the edited text.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class PwdConfirmEnabledWatcher(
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
        // If a field view is null, its value arrives as the string "null", because toString is
        // called on a null text.
        registerView.enabledLogin(
            registerView.editUserName?.text.toString(),
            registerView.editUserPwd?.text.toString(),
            registerView.editUserPwd1?.text.toString()
        )
    }
}
