/*
 * Handles the captcha-check reply for phone login, writing to the phone tip and the phone captcha
 * image instead of the password ones.
 */
package org.telegram.ui.newlogin

import kotlin.jvm.internal.Lambda
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC

internal class LoginPhoneCaptchaInfoCallback(
    val view: ChannelSSLoginActivity.PasswordAndPhoneLoginView,
    val activity: ChannelSSLoginActivity
) : Lambda<Unit>(1),
    Function1<TLRPC.TL_auth_captchaInfo, Unit> {
    /**
     * Same captcha handling as the password login, but for the phone fields and ending in
     * sendCode.
     */
    override fun invoke(it: TLRPC.TL_auth_captchaInfo) {
        if (it.flood) {
            // A null expiry always gives the wrong-code message, never the expired one.
            if (view.captchaExpireTime != null && activity.connectionsManager.currentTime > view.captchaExpireTime ?: 0) {
                // Expired only when server time is past the stored expiry, for example 1001
                // against 1000; equal times give the wrong-code tip.
                view.tvCodePhoneTip?.text =
                    LocaleController.getString("CodeHasExpired", R.string.CodeHasExpired)
            } else {
                view.tvCodePhoneTip?.text =
                    LocaleController.getString("GraphicCodeError", R.string.GraphicCodeError)
            }
            // A failed image load only sets a network error tip.
            activity.setImgCaptcha(
                it, view.imgPhoneCaptcha!!,
                { _, _ ->
                    view.tvCodePhoneTip?.text =
                        LocaleController.getString("NetworkError", R.string.NetworkError)
                }
            )
        } else {
            // No flood means the captcha passed, and only then is a code sent.
            view.sendCode()
        }
    }
}
