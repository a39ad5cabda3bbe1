/*
 * For the password field: after each edit it re-checks whether login can be enabled, using the new
 * text as the password and reading the username and confirmation from the view.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class PwdEnabledWatcher(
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
        // The edited text goes in the middle slot, which is the password argument.
        registerView.enabledLogin(
            registerView.editUserName?.text.toString(),
            s.toString(),
            registerView.editUserPwd1?.text.toString()
        )
    }
}
