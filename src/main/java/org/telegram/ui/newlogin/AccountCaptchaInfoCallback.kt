/*
 * Handles the captcha check reply for the username-and-password registration form. When the
 * reply's flood flag is set, it shows an expired or wrong-captcha tip and asks the activity to
 * load a new captcha image; UserCaptchaRetryCallback then stores the new token and expiry on the
 * register view. Otherwise it makes sure a spinner dialog exists, clears the password tip and
 * hands the name, password and optional invite code to accountCheckAccountName.
 */
package org.telegram.ui.newlogin

import android.content.Context
import com.blankj.utilcode.util.StringUtils
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.AlertDialog

class AccountCaptchaInfoCallback(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView,
    private val activity: ChannelSSLoginActivity,
    private val context: Context,
    private val userName: String,
    private val userPwd: String
) : (TLRPC.TL_auth_captchaInfo) -> Unit {

    override fun invoke(it: TLRPC.TL_auth_captchaInfo) {
        if (it.flood) {
            // With no stored expiry the code counts as wrong, not expired; with an expiry of 990
            // and a current time of 1000 the expired tip is shown.
            if (registerView.captchaExpireTime != null && ((activity.connectionsManager.currentTime)
                    > (registerView.captchaExpireTime ?: 0))
            ) {
                registerView.tvCodeTip?.text =
                    LocaleController.getString("CodeHasExpired", R.string.CodeHasExpired)
            } else {
                registerView.tvCodeTip?.text =
                    LocaleController.getString("GraphicCodeError", R.string.GraphicCodeError)
            }
            // imgCaptcha must already be set, or the !! throws before a new captcha is requested.
            activity.setImgCaptcha(
                it,
                registerView.imgCaptcha!!,
                UserCaptchaRetryCallback(registerView)
            )
        } else {
            // The dialog is created once and reused on later submits.
            if (registerView.progressDialog == null) {
                registerView.progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
            }
            LoginViewUtils.setPwdErrorTip("", registerView.tvPwdTip)
            // An empty invite-code field is sent as null rather than as an empty string;
            // tvUserNameTip must be non-null.
            activity.accountCheckAccountName(
                userName,
                userPwd,
                registerView.tvUserNameTip!!,
                if (StringUtils.isEmpty(registerView.editInviteCodes?.text)) null else registerView.editInviteCodes?.text?.toString(),
                registerView.tvInviteCodeTips
            )
        }
    }
}

/** Keeps the token and expiry of the captcha shown after a wrong answer. */
class UserCaptchaRetryCallback(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView
) : (String, Int) -> Unit {
    override fun invoke(token: String, expireTime: Int) {
        registerView.captchaToken = token
        registerView.captchaExpireTime = expireTime
    }
}
