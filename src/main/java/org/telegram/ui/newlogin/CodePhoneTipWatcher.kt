/*
 * Clears the phone captcha tip and re-checks whether phone login can be enabled after each edit of
 * the watched field; the other two hooks do nothing.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class CodePhoneTipWatcher(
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
        registerView.tvCodePhoneTip?.text = ""
        registerView.enabledPhoneLogin()
    }
}
