/*
 * For the username field: after each edit it re-checks whether login can be enabled, passing the
 * new text as the name along with the current password and confirmation.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class UserNameEnabledWatcher(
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
        // Edited text is the first argument, the username.
        registerView.enabledLogin(
            s.toString(),
            registerView.editUserPwd?.text.toString(),
            registerView.editUserPwd1?.text.toString()
        )
    }
}
