/*
 * Whatever error message it receives, shows the localized InternalError text in the code tip of
 * the password login page.
 */
package org.telegram.ui.newlogin

import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

class PasswordCodeErrorHandler(
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView
) : (String) -> Unit {

    override fun invoke(it: String) {
        view.tvCodeTip?.setText(
            LocaleController.getString(
                "InternalError",
                R.string.InternalError
            )
        )
    }
}
