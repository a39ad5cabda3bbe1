/*
 * Fixed-text error handler for phone login: whatever error it gets, the phone captcha tip shows
 * the same localized message, and a null tip is left alone.
 */
package org.telegram.ui.newlogin

import kotlin.jvm.internal.Lambda
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

internal class LoginPhoneInternalErrorCallback(
    val view: ChannelSSLoginActivity.PasswordAndPhoneLoginView
) : Lambda<Unit>(1),
    Function1<String, Unit> {
    /**
     * Error callback: the message argument is ignored, and the phone tip shows InternalError.
     */
    override fun invoke(it: String) {
        view.tvCodePhoneTip?.text =
            LocaleController.getString("InternalError", R.string.InternalError)
    }
}
