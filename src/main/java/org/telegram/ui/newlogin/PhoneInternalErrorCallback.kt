/*
 * Shows a generic internal-error text in the phone captcha tip; the error string passed in is
 * ignored.
 */
package org.telegram.ui.newlogin

import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

class PhoneInternalErrorCallback(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView
) : (String) -> Unit {

    override fun invoke(it: String) {
        registerView.tvCodePhoneTip?.text =
            LocaleController.getString("InternalError", R.string.InternalError)
    }
}
