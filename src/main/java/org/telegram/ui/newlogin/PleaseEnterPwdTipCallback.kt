/*
 * Puts the localized "enter password" message into the password tip of the registration form,
 * using the same LoginViewUtils helper that clears that tip elsewhere.
 */
package org.telegram.ui.newlogin

import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

class PleaseEnterPwdTipCallback(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView
) : () -> Unit {

    override fun invoke() {
        LoginViewUtils.setPwdErrorTip(
            LocaleController.getString("PleaseEnterPwdTip4", R.string.PleaseEnterPwdTip4),
            registerView.tvPwdTip
        )
    }
}
