package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher

/**
 * Phone-field watcher of two views: ChannelSSLoginActivity's register view and
 * NewPageLoginActivity's login view. Each constructor takes one of them.
 */
class PhonesTipWatcher private constructor(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView?,
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView?
) : TextWatcher {

    constructor(
        registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView
    ) : this(registerView, null)

    constructor(view: NewPageLoginActivity.PasswordAndPhoneLoginView) : this(null, view)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Clears the phone-number tip, then re-checks whether phone login can be enabled.
     * Any edit clears the old phone tip and rechecks whether phone login is enabled.
     */
    override fun afterTextChanged(s: Editable?) {
        if (registerView != null) {
            registerView.tvPhonesTip?.text = ""
            registerView.enabledPhoneLogin()
        }
        if (view != null) {
            view.tvPhonesTip?.setText("")
            view.enabledPhoneLogin()
        }
    }
}
