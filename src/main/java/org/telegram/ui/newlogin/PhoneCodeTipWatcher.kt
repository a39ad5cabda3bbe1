/*
 * After each edit of the watched field, clears the phone code tip and calls enabledPhoneLogin, so
 * the view re-evaluates phone login against the new text.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class PhoneCodeTipWatcher(
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        view.tvCodePhoneTip?.setText("")
        view.enabledPhoneLogin()
    }

}
