/*
 * Clears the phone-number tip and re-checks whether phone login can be enabled, on whichever form
 * it was built with. It serves either the registration view or the password-and-phone login view.
 * Each step is null-safe, so only the form that was supplied is updated.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

class PhonesTipWatcher(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView?,
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView? = null
) : TextWatcher {

    /**
     * Builds a watcher for the login view alone, leaving the registration view null.
     */
    constructor(view: NewPageLoginActivity.PasswordAndPhoneLoginView) : this(null, view)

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
        registerView?.tvPhonesTip?.text = ""
        registerView?.enabledPhoneLogin()
        view?.tvPhonesTip?.setText("")
        view?.enabledPhoneLogin()
    }
}
