/*
 * Clears the invite-code tip on the username form once the watched field has been edited, so an
 * old error goes away as soon as the user types.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class InviteCodeTipWatcher(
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
        registerView.tvInviteCodeTips?.text = ""
    }
}
