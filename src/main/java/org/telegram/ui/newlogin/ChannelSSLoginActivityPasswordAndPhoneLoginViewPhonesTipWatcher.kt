/*
 * Watches a text field in the password-and-phone login view and, after every edit, blanks the
 * view's tvPhonesTip message and then calls enabledPhoneLogin on the view.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class ChannelSSLoginActivityPasswordAndPhoneLoginViewPhonesTipWatcher(
    val view: ChannelSSLoginActivity.PasswordAndPhoneLoginView
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        view.tvPhonesTip?.text = ""
        view.enabledPhoneLogin()
    }

}
