/*
 * When invoked, shows the build's login password tips in the password tip view through
 * LoginViewUtils.setPwdErrorTip.
 */
package org.telegram.ui.newlogin

import org.telegram.messenger.BuildVars

class LoginPwdTipAction(
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView
) : () -> Unit {

    override fun invoke() {
        LoginViewUtils.setPwdErrorTip(
            BuildVars.getLoginPwdTips(),
            view.tvPwdTip
        )
    }
}
