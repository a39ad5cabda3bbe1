/*
 * Reacts to captcha info from password login. With the flood flag set, it explains the failure in
 * the code tip and loads a new captcha image; otherwise it retries login through reqLogin. The
 * retry lambda saves the new token and expiry on the view, and the next expiry check reads them.
 */
package org.telegram.ui.newlogin

import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC

class PasswordCaptchaInfoHandler(
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView,
    private val activity: NewPageLoginActivity
) : (TLRPC.TL_auth_captchaInfo) -> Unit {
    override fun invoke(it: TLRPC.TL_auth_captchaInfo) {
        if (it.flood) {
            // The captcha counts as expired only if an expiry is stored and the server clock is
            // strictly past it. With expiry 1000, time 1001 shows CodeHasExpired, while time 1000
            // or no stored expiry shows GraphicCodeError.
            if (null != view.captchaExpireTime && activity.getConnectionsManager()
                    .getCurrentTime() > (view.captchaExpireTime ?: 0)
            ) {
                view.tvCodeTip?.setText(
                    LocaleController.getString(
                        "CodeHasExpired",
                        R.string.CodeHasExpired
                    )
                )
            } else {
                view.tvCodeTip?.setText(
                    LocaleController.getString(
                        "GraphicCodeError",
                        R.string.GraphicCodeError
                    )
                )
            }

            activity.setImgCaptcha(
                it,
                view.imgCaptcha!!,
                passwordCaptchaRetry(view)
            )
        } else {
            view.reqLogin()
        }
    }
}

/** Keeps the token and expiry of the captcha shown after a wrong answer. */
fun passwordCaptchaRetry(view: NewPageLoginActivity.PasswordAndPhoneLoginView): (String, Int) -> Unit = { token, expireTime ->
    view.captchaToken = token
    view.captchaExpireTime = expireTime
}
