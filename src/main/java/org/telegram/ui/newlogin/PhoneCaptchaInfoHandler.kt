/*
 * Phone-code counterpart of the password captcha handler. With the flood flag set, it explains the
 * failure in the phone code tip and loads a new captcha into imgPhoneCaptcha; otherwise it calls
 * sendCode. The retry lambda writes the same captchaToken and captchaExpireTime fields as the
 * password handler, so both flows share that state.
 */
package org.telegram.ui.newlogin

import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC

class PhoneCaptchaInfoHandler(
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView,
    private val activity: NewPageLoginActivity
): (TLRPC.TL_auth_captchaInfo) -> Unit {

    override fun invoke(it: TLRPC.TL_auth_captchaInfo) {
        if (it.flood) {
            // The captcha counts as expired only when an expiry is stored and the server time
            // exceeds it. With expiry 500, time 501 shows CodeHasExpired, while time 500 or a null
            // expiry shows GraphicCodeError.
            if (null != view.captchaExpireTime && activity.getConnectionsManager()
                    .getCurrentTime() > (view.captchaExpireTime ?: 0)
            ) {
                view.tvCodePhoneTip?.setText(
                    LocaleController.getString(
                        "CodeHasExpired",
                        R.string.CodeHasExpired
                    )
                )
            } else {
                view.tvCodePhoneTip?.setText(
                    LocaleController.getString(
                        "GraphicCodeError",
                        R.string.GraphicCodeError
                    )
                )
            }

            activity.setImgCaptcha(
                it,
                view.imgPhoneCaptcha!!,
                phoneCaptchaRetry(view)
            )
        } else {
            view.sendCode()
        }
    }

}

/** Keeps the token and expiry of the phone captcha shown after a wrong answer. */
fun phoneCaptchaRetry(view: NewPageLoginActivity.PasswordAndPhoneLoginView): (String, Int) -> Unit = { token, expireTime ->
    view.captchaToken = token
    view.captchaExpireTime = expireTime
}
