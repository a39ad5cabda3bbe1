/*
 * No-argument hook bound to one login view; each call writes the same localized prompt to that
 * view's password tip.
 */
package org.telegram.ui.newlogin

import kotlin.jvm.internal.Lambda
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

internal class LoginPleaseEnterPwdTipCallback(
    val view: ChannelSSLoginActivity.PasswordAndPhoneLoginView
) : Lambda<Unit>(0),
    Function0<Unit> {
    /**
     * Shows the PleaseEnterPwdTip4 message under the password field through the shared error-tip
     * helper.
     */
    override fun invoke() {
        LoginViewUtils.setPwdErrorTip(
            LocaleController.getString("PleaseEnterPwdTip4", R.string.PleaseEnterPwdTip4),
            view.tvPwdTip
        )
    }
}
