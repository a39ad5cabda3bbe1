package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class PhonesTipWatcher(
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Any edit clears the old phone tip and rechecks whether phone login is enabled.
     */
    override fun afterTextChanged(s: Editable?) {
        view.tvPhonesTip?.setText("")
        view.enabledPhoneLogin()
    }
}
