/*
 * Handles the captcha-check reply for password login. A flood reply writes an expired or
 * wrong-code tip and loads the new captcha image; any other reply goes on to reqLogin.
 */
package org.telegram.ui.newlogin

import kotlin.jvm.internal.Lambda
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC

/**
 * Holds the view whose tip and image it updates, and the activity that supplies the server time
 * and the image loading.
 */
internal class LoginPasswordCaptchaInfoCallback(
    val view: ChannelSSLoginActivity.PasswordAndPhoneLoginView,
    val activity: ChannelSSLoginActivity
) : Lambda<Unit>(1),
    Function1<TLRPC.TL_auth_captchaInfo, Unit> {
    override fun invoke(it: TLRPC.TL_auth_captchaInfo) {
        // Flood means the captcha was rejected, so a new image is loaded below.
        if (it.flood) {
            // A null expiry always gives the wrong-code message, never the expired one.
            if (view.captchaExpireTime != null && activity.connectionsManager.currentTime > view.captchaExpireTime ?: 0) {
                // The check is strictly later: with expiry 1000, server time 1001 shows expired,
                // while 1000 still shows wrong code.
                view.tvCodeTip?.text =
                    LocaleController.getString("CodeHasExpired", R.string.CodeHasExpired)
            } else {
                view.tvCodeTip?.text =
                    LocaleController.getString("GraphicCodeError", R.string.GraphicCodeError)
            }
            // A failed image load only changes the tip to a network error.
            activity.setImgCaptcha(
                it, view.imgCaptcha!!,
                { _, _ ->
                    view.tvCodeTip?.text =
                        LocaleController.getString("NetworkError", R.string.NetworkError)
                }
            )
        } else {
            // Without flood the captcha passed, so the login request goes out.
            view.reqLogin()
        }
    }
}
