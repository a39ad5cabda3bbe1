/*
 * Watches a text field in the password-and-phone login view and, after each edit, blanks the
 * view's tvCodePhoneTip message and then calls enabledPhoneLogin on the view.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class ChannelSSLoginActivityPasswordAndPhoneLoginViewCodePhoneTipWatcher(
    val view: ChannelSSLoginActivity.PasswordAndPhoneLoginView
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        view.tvCodePhoneTip?.text = ""
        view.enabledPhoneLogin()
    }

}
