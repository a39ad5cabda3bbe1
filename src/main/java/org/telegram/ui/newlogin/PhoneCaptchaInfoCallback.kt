/*
 * Handles the captcha check reply for the phone-number form. If the reply's flood flag is set, the
 * phone tip shows either an expired or a wrong-code message and a new captcha is loaded into
 * imgPhoneCaptcha. PhoneCaptchaRetryCallback then records its token and expiry. Otherwise sendCode
 * is called.
 */
package org.telegram.ui.newlogin

import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC

class PhoneCaptchaInfoCallback(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView,
    private val activity: ChannelSSLoginActivity
) : (TLRPC.TL_auth_captchaInfo) -> Unit {

    override fun invoke(it: TLRPC.TL_auth_captchaInfo) {
        if (it.flood) {
            // Expired only when an expiry is stored and the current time is past it, e.g. expiry
            // 990 and time 1000; otherwise the wrong-code tip is shown.
            if (registerView.captchaExpireTime != null && ((activity.connectionsManager.currentTime)
                    > (registerView.captchaExpireTime ?: 0))
            ) {
                registerView.tvCodePhoneTip?.text =
                    LocaleController.getString("CodeHasExpired", R.string.CodeHasExpired)
            } else {
                registerView.tvCodePhoneTip?.text =
                    LocaleController.getString("GraphicCodeError", R.string.GraphicCodeError)
            }
            activity.setImgCaptcha(
                it,
                registerView.imgPhoneCaptcha!!,
                PhoneCaptchaRetryCallback(registerView)
            )
        } else {
            // Reached only when the flood flag is false.
            registerView.sendCode()
        }
    }
}

/** Keeps the token and expiry of the phone captcha shown after a wrong answer. */
class PhoneCaptchaRetryCallback(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView
) : (String, Int) -> Unit {
    override fun invoke(token: String, expireTime: Int) {
        registerView.captchaToken = token
        registerView.captchaExpireTime = expireTime
    }
}
