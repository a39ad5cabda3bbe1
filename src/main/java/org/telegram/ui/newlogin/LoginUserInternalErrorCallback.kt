/*
 * Fixed-text error handler for password login: any error puts the same message on the password
 * captcha tip, unlike the phone variant's phone tip; a null tip is skipped.
 */
package org.telegram.ui.newlogin

import kotlin.jvm.internal.Lambda
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

internal class LoginUserInternalErrorCallback(
    val view: ChannelSSLoginActivity.PasswordAndPhoneLoginView
) : Lambda<Unit>(1),
    Function1<String, Unit> {
    /**
     * Error callback: the string argument is ignored, and the tip always shows InternalError.
     */
    override fun invoke(it: String) {
        view.tvCodeTip?.text =
            LocaleController.getString("InternalError", R.string.InternalError)
    }
}
