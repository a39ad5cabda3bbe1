/*
 * Watches the password field in the password-and-phone login view, clearing its tip after each
 * edit and re-running the view's login check.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class ChannelSSLoginActivityPasswordAndPhoneLoginViewPwdWatcher(
    val view: ChannelSSLoginActivity.PasswordAndPhoneLoginView
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        view.tvPwdTip?.text = ""
        // The edited text fills the second argument, and the other two are read from the view. A
        // null Editable or field text becomes the string "null" through Kotlin's nullable
        // toString.
        view.enabledLogin(
            view.editUserAndPhone?.text.toString(),
            s.toString(),
            view.editCode?.text.toString()
        )
    }

}
