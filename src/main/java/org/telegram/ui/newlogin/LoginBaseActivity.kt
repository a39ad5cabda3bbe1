/*
 * Serves as the base fragment that the login and sign-up screens build on. It reads feature
 * switches from BuildVars, sends the auth requests (captcha, username login, phone code send and
 * resend, phone sign-in and sign-up, username sign-up, session-token auto-login) and turns server
 * error texts into tip text, alerts or new screens. Username login runs in sequence:
 * requestLoginSalt fetches the salt and hashes the password, requestLoginAuthorization adds
 * OpenInstall data when supported, and sendSignInByUserNameRequest signs in; phone login goes
 * onNextSendCode, then reqAuthSignIn, which falls into reqAuthSignUp when the server asks for
 * sign-up. The progressDialog field is shared: some methods take a dialog argument while others
 * show, dismiss or add cancel listeners to the field, and onFragmentDestroy dismisses and clears
 * it. Page slides, video or image backgrounds, input filters and the captcha spinner are view
 * helpers the subclasses call.
 */
package org.telegram.ui.newlogin

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject
import org.telegram.PhoneFormat.PhoneFormat
import org.telegram.appchannel.OpenInstall
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.PushListenerController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.Utilities
import org.telegram.messenger.utils.DeviceUtils
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.TLRPC2
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.SlideView
import org.telegram.ui.Components.VideoPlayer
import org.telegram.ui.CountrySelectActivity
import org.telegram.ui.GoogleVerificationSetupActivity
import org.telegram.ui.TwoStepVerificationActivity

/**
 * 登录base
 */
open class LoginBaseActivity : BaseFragment() {

    /**
     * 视频播放
     */
    var aspectRatioFrameLayout: AspectRatioFrameLayout? = null
    /**
     * Created in addVideoView, placed inside aspectRatioFrameLayout and handed to videoPlayer as
     * its render target; each addVideoView call replaces it with a new one.
     */
    private var textureView: TextureView? = null
    /**
     * Set by addVideoView and released in onFragmentDestroy; the delegate reads this field, not a
     * captured local, when it mutes the player on STATE_READY.
     */
    private var videoPlayer: VideoPlayer? = null
    /**
     * Last ratio computed in onVideoSizeChanged and pushed to aspectRatioFrameLayout; it stays 0
     * until the first size callback arrives.
     */
    var aspectRatio: Float = 0.toFloat()

    /**加载弹窗*/
    var progressDialog: AlertDialog? = null

    /**
     * Read once when the fragment is constructed, unlike the other switches, which call BuildVars
     * on every read, so getHasLoginPassword returns that first value for the whole life of the
     * fragment.
     */
    private val hasLoginPassword = BuildVars.hasLoginPassword()

    /**
     * 是否自动尝试自动登录
     */
    private var triedAutoLogin = false

    /**
     * 是否支持用户名注册
     */
    fun getHasUsernameRegister(): Boolean {
        // Each switch getter below calls BuildVars at call time, so a change there shows on the
        // next call; the property forms further down just forward to these.
        return BuildVars.hasUsernameRegister()
    }

    /**
     * 注册的时候是否有图形验证
     */
    fun getHasCaptchaByUsernameRegister(): Boolean {
        return BuildVars.hasCaptchaByUsernameRegister()
    }

    /**
     * 是否支持用户名登录
     */
    fun getHasUsernameLogin(): Boolean {
        return BuildVars.hasUsernameLogin()
    }

    /**
     * 用户名登录的时候是否有图形验证
     */
    fun getHasCaptchaByUsernameLogin(): Boolean {
        return BuildVars.hasCaptchaByUsernameLogin()
    }

    /**
     * 是否支持手机号注册
     */
    fun getHasTelephoneNumberRegister(): Boolean {
        return BuildVars.hasTelephoneNumberRegister()
    }

    /**
     * 是否支持手机号登录
     */
    fun getHasTelephoneNumberLogin(): Boolean {
        return BuildVars.hasTelephoneNumberLogin()
    }

    /**
     * 手机号登录是否需要图形验证
     */
    fun getHasCaptchaByTelephoneNumberLogin(): Boolean {
        return BuildVars.hasCaptchaByTelephoneNumberLogin()
    }

    /**
     * 手机号注册是否需要图形验证
     */
    fun getHasCaptchaByTelephoneNumberRegister(): Boolean {
        return BuildVars.hasCaptchaByTelephoneNumberRegister()
    }

    /**
     * 是否需要登录密码
     */
    fun getHasLoginPassword(): Boolean {
        return hasLoginPassword
    }

    /**
     * 是否有注册推荐码相关控件
     */
    fun getRegisterReferralCodeSwitch(): Boolean {
        return BuildVars.hasRegisterRecommendCodeSwitch()
    }

    /**
     * 邀请码是否必填
     * @return true 必填 false 非必填
     */
    fun getRecommendationCodeRequiredSwitch(): Boolean {
        return BuildVars.hasRecommendationCodeRequiredSwitch()
    }

    /**
     * 注册的时候是否支持输入绑定手机号
     * true:可以输入  false:不需要输入(跳过此步骤)
     */
    fun getPasswordRegisterPhoneNumberInputEnabled(): Boolean {
        return BuildVars.telephoneNumberPasswordRegister()
    }

    /**
     * 手机号验证码登录是否可以输入密码
     * true:可以输入  false:不需要输入(跳过此步骤)
     */
    fun getPasswordLoginPhoneNumberInputEnabled(): Boolean {
        return BuildVars.telephoneNumberPasswordLogin()
    }

    /**
     * 免密登录
     */
    fun getPasswordFreeLogin(): Any? {
        // Declared as Any? rather than Boolean, so callers get the BuildVars value untyped and
        // must compare or cast it themselves.
        return BuildVars.isEnableFreeLogin()
    }

    // Property forms of the switches above; the login screens read them both ways.
    val hasUsernameRegister: Boolean @JvmName("hasUsernameRegisterP") get() = getHasUsernameRegister()
    val hasCaptchaByUsernameRegister: Boolean @JvmName("hasCaptchaByUsernameRegisterP") get() = getHasCaptchaByUsernameRegister()
    val hasUsernameLogin: Boolean @JvmName("hasUsernameLoginP") get() = getHasUsernameLogin()
    val hasCaptchaByUsernameLogin: Boolean @JvmName("hasCaptchaByUsernameLoginP") get() = getHasCaptchaByUsernameLogin()
    val hasTelephoneNumberRegister: Boolean @JvmName("hasTelephoneNumberRegisterP") get() = getHasTelephoneNumberRegister()
    val hasTelephoneNumberLogin: Boolean @JvmName("hasTelephoneNumberLoginP") get() = getHasTelephoneNumberLogin()
    val hasCaptchaByTelephoneNumberLogin: Boolean @JvmName("hasCaptchaByTelephoneNumberLoginP") get() = getHasCaptchaByTelephoneNumberLogin()
    val hasCaptchaByTelephoneNumberRegister: Boolean @JvmName("hasCaptchaByTelephoneNumberRegisterP") get() = getHasCaptchaByTelephoneNumberRegister()
    val registerReferralCodeSwitch: Boolean @JvmName("registerReferralCodeSwitchP") get() = getRegisterReferralCodeSwitch()
    val recommendationCodeRequiredSwitch: Boolean @JvmName("recommendationCodeRequiredSwitchP") get() = getRecommendationCodeRequiredSwitch()
    val passwordRegisterPhoneNumberInputEnabled: Boolean @JvmName("passwordRegisterPhoneNumberInputEnabledP") get() = getPasswordRegisterPhoneNumberInputEnabled()
    val passwordLoginPhoneNumberInputEnabled: Boolean @JvmName("passwordLoginPhoneNumberInputEnabledP") get() = getPasswordLoginPhoneNumberInputEnabled()
    /**
     * Unlike the Boolean properties, this one builds a fresh Country on every read through
     * getCountry, so two reads give separate objects and each repeats the locale lookup.
     */
    val country: CountrySelectActivity.Country @JvmName("countryP") get() = getCountry()

    /**
     * 请求图片验证码
     *
     * @param checkType 检查类型 1 password_login    2 telephone_login  3 password_register  4 telephone_register
     * @param result 成功回调
     */
    fun reqCaptcha(checkType: Int, baseFragment: BaseFragment, result: (captchaInfo: TLRPC.TL_auth_captchaInfo) -> Unit) {
        // The captcha request carries the check type, the channel source id and this device's id.
        val captcha = TLRPC.TL_auth_getCaptcha()
        captcha.check_type = checkType
        captcha.source_id = AppChannelController.sourceId
        captcha.unique_device_id = DeviceUtils.getDeviceId()
        captcha.account = ""
        // The reply is moved to the UI thread before anything happens, because result and the
        // alert both touch views.
        connectionsManager.sendRequest(captcha, { obj, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                if (obj is TLRPC.TL_auth_captchaInfo) {
                    // Only captcha_type 1 reaches result; any other type, and a reply that is
                    // neither captchaInfo nor an error, ends with no callback and no alert.
                    if (obj.captcha_type == 1) {//1:图片
                        result.invoke(obj)
                    }
                } else if(error != null){
                    AlertsCreator.showSimpleAlert(baseFragment, error.text)
                }
            })
        }, ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagWithoutLogin)
    }


    /**
     * 设置验证码
     */
    fun setImgCaptcha(captchaInfo: TLRPC.TL_auth_captchaInfo?,
                      imgCaptcha: ImageView,
                      result: (captchaToken: String, captchaExpireTime: Int) -> Unit) {
        if (captchaInfo != null) {
            try {
                // captcha_para.data is one JSON text read twice: here for captcha_expire_time and
                // in decodeBase64Image for img_data. If the JSON or that key is missing, the
                // exception is swallowed and result is skipped, but the image step below still
                // runs.
                result.invoke(captchaInfo.captcha_token, JSONObject(captchaInfo.captcha_para.data).getInt("captcha_expire_time"))
            } catch (e: Throwable) {
            }
            // A null captchaInfo leaves both the ImageView and result untouched.
            imgCaptcha.setImageBitmap(decodeBase64Image(captchaInfo.captcha_para.data))
        }
    }


    /**
     * 获取并设置图片验证码 有请求接口
     */
    fun getImageCaptcha(type: Int, baseFragment: BaseFragment, imgPwdCaptcha: ImageView,imgLoadCaptcha: AppCompatImageView?, result: (captchaToken: String, captchaExpireTime: Int) -> Unit) {
        reqCaptcha(type, baseFragment) {
            // On success the loading spinner is stopped before the image is set; when reqCaptcha
            // never calls back (an error or a non-image type), the spinner passed as
            // imgLoadCaptcha stays in whatever state the caller left it.
            loadImgCaptcha(imgLoadCaptcha, false)
            setImgCaptcha(it, imgPwdCaptcha, result)
        }
    }

    /**
     * base64转bitmap
     * @param imgData app提供的字符串图片编码数据
     * 需要请求成功后自行设置。
     */
    fun decodeBase64Image(imgData: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val jsonObj = JSONObject(imgData)
            val imgDataBase64 = jsonObj.getString("img_data")
            // split(",")[1] keeps only the text between the first and second commas, dropping the
            // header before the first comma; for "hdr,XYZ" only "XYZ" is decoded. With no comma
            // the index throws, the catch prints it and null is returned.
            val strToDecodeBase64 = imgDataBase64.split(",")[1]
            val dataBytes = Base64.decode(strToDecodeBase64, Base64.DEFAULT)
            // decodeByteArray returns null for bytes that are not an image, so a null result from
            // this method covers JSON failures, a missing comma, bad Base64 and undecodable image
            // bytes.
            bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.size)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * 校验图片验证码
     * @param check_type  检查类型 1 password_login    2 telephone_login  3 password_register  4 telephone_register
     * @param captcha_token
     * @param codeCaptcha 验证码
     */
    fun checkVerifyResult(check_type: Int
                          , captcha_token: String?
                          , codeCaptcha: String
                          , result: (captchaInfo: TLRPC.TL_auth_captchaInfo) -> Unit
                          , onFail: (errorText: String) -> Unit
    ) {
        val  captchaAnswer = TLRPC.TL_account_checkCaptchaAnswer()
        captchaAnswer.check_type = check_type
        captchaAnswer.captcha_token = captcha_token
        captchaAnswer.captcha_answer = TLRPC.TL_dataJSON()
        // The typed code goes into the data field of a TL_dataJSON unchanged, with no trimming.
        captchaAnswer.captcha_answer.data = codeCaptcha
        // Unlike reqCaptcha, any captchaInfo reply reaches result whatever its captcha_type, and
        // errors go to onFail instead of an alert, so the caller decides how to show them.
        connectionsManager.sendRequest(captchaAnswer, { obj, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                if (obj is TLRPC.TL_auth_captchaInfo) {
                    result.invoke(obj)
                } else if (error != null) {
                    onFail.invoke(error.text)
                }
            })
        }, ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagWithoutLogin)

    }


    /**
     * 用户名登录，获取加⻣盐
     * @property userName 用户的账号
     * @property userPwd 用户的密码
     * @property baseFragment
     * @property progressDialog
     * @property resultDialog 用于之后让弹窗消失  如果请求中userName或则userPwd为空则不会触发此回调。
     */
    fun requestLoginSalt(userName: String, userPwd: String, tvUserNameTip: TextView, tvPwdTip: TextView, baseFragment: BaseFragment, progressDialog: AlertDialog, resultDialog: (progressDialog: AlertDialog) -> Unit) {
        val loadPassInfo = TLRPC.TL_account_loadPassInfo()
        loadPassInfo.user_name = userName
        // Step one of username login: loadPassInfo asks for this user's salt; on success step two
        // hashes userPwd with it and signs in through requestLoginAuthorization.
        val reqId = connectionsManager.sendRequest(loadPassInfo, { response, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                // Every error first dismisses the dialog and hands it to resultDialog; only the
                // listed error texts then write a tip, so any other error ends with no message
                // shown.
                if (error != null) {
                    try {
                        progressDialog.dismiss()
                        resultDialog.invoke(progressDialog)
                    } catch (e: Exception) {
                        FileLog.e(e)
                    }

                    // Both unknown-user texts share one message, and NOT_SET_PASSWORD and the
                    // phone errors also write to the username tip, since this method has no other
                    // tip for the account field.
                    if (error.text == "USER_NOT_EXISTS" || error.text == "USERNAME_INVALID") {
                        val errorStr = LocaleController.getString("UserDoesNotexist", R.string.UserDoesNotexist)
                        LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                    } else if (error.text == "NOT_SET_PASSWORD") {
                        val errorStr = LocaleController.getString("phonetologin", R.string.phonetologin)
                        LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                    } else if (error.text == "PHONE_NUMBER_INVALID" || error.text == "PHONE_NUMBER_UNOCCUPIED") {
                        val errorStr = LocaleController.getString("InvalidPhoneNumber", R.string.InvalidPhoneNumber)
                        LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                    }
                } else {
                    if (response is TLRPC.TL_account_loginPassword) {
                        val currentSalt = response.currentSalt
                        // Both the salt and the resulting hash must be non-empty before step two
                        // runs; otherwise nothing more is sent from here.
                        if (currentSalt.isNotEmpty()) {
                            // Login hashes with the salt the server returns for this account,
                            // whereas reqAuthSignUpByUserName generates a fresh salt; both go
                            // through generatePasswordHash, so the same password and salt give the
                            // same hash.
                            val passwordHash = messagesController.generatePasswordHash(response.currentSalt, userPwd)
                            if (passwordHash.isNotEmpty()) {
                                requestLoginAuthorization(userName, passwordHash, tvPwdTip, tvUserNameTip, baseFragment, progressDialog) {
                                    resultDialog.invoke(it)
                                }
                            }
                        }
                    }
                }
            })
        }, ConnectionsManager.RequestFlagWithoutLogin or ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagTryDifferentDc or ConnectionsManager.RequestFlagEnableUnauthorized)

        // Binding, the cancel listener and show all happen right after sendRequest returns, before
        // any reply; cancelling the dialog cancels reqId, which is only this salt request and not
        // the sign-in sent later.
        connectionsManager.bindRequestToGuid(reqId, classGuid)
        progressDialog.setOnCancelListener {
            connectionsManager.cancelRequest(reqId, true)
        }
        progressDialog.show()
    }


    /**
     * 用户名登录-请求登录
     */
    private fun requestLoginAuthorization(userName: String,
                                          passwordHash: ByteArray,
                                          tvPwdTip: TextView,
                                          tvUserNameTip: TextView,
                                          baseFragment: BaseFragment,
                                          progressDialog: AlertDialog,
                                          resultDialog: (progressDialog: AlertDialog) -> Unit) {
        val signInByUserName = TLRPC.TL_auth_signInByUserName()
        signInByUserName.user_name = userName
        signInByUserName.password_hash = passwordHash
        signInByUserName.source_id = AppChannelController.sourceId
        signInByUserName.unique_device_id = DeviceUtils.getDeviceId()

        // When OpenInstall is supported, the sign-in is sent only from inside the getAppData
        // callback, after ext_data is set to appData.toString() or an empty string; otherwise it
        // is sent at once with ext_data left at its default.
        if (OpenInstall.getSupport()) {
            OpenInstall.getAppData { _, appData ->
                if (appData != null) {
                    val dataBean = appData
                    signInByUserName.ext_data = dataBean.toString()
                } else {
                    signInByUserName.ext_data = ""
                }
                sendSignInByUserNameRequest(signInByUserName, progressDialog, resultDialog, tvPwdTip, tvUserNameTip, baseFragment)
            }
        } else {
            sendSignInByUserNameRequest(signInByUserName, progressDialog, resultDialog, tvPwdTip, tvUserNameTip, baseFragment)
        }

    }

    /**
     * 用户名登录请求接口
     */
    internal fun sendSignInByUserNameRequest(req: TLRPC.TL_auth_signInByUserName,
                                             progressDialog: AlertDialog,
                                             resultDialog: (progressDialog: AlertDialog) -> Unit,
                                             tvPwdTip: TextView,
                                             tvUserNameTip: TextView,
                                             baseFragment: BaseFragment) {
        // Unlike requestLoginSalt, this dismisses the dialog and calls resultDialog before looking
        // at the reply, so success and every error both close it.
        connectionsManager.sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                try {
                    progressDialog.dismiss()
                    resultDialog.invoke(progressDialog)
                } catch (e: Exception) {
                    FileLog.e(e)
                }

                if (error != null) {
                    // SRP_PASSWORD_CHANGED is shown as a wrong password under the password field
                    // and USERNAME_INVALID under the username field; the other texts use alerts or
                    // open a new screen.
                    if (error.text == "SRP_PASSWORD_CHANGED") {
                        val errorStr = LocaleController.getString("wrongPassword", R.string.wrongPassword)
                        LoginViewUtils.setPwdErrorTip(errorStr, tvPwdTip)
                    } else if (error.text == "USERNAME_INVALID") {
                        val errorStr = LocaleController.getString("UserDoesNotexist", R.string.UserDoesNotexist)
                        LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                    } else if (error.text == "USER_RESTRICTED") {
                        AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("UserAccountBanned", R.string.UserAccountBanned))
                    } else if (error.text == "RIGHT_FORBIDDEN") {
                        AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("LoginRightForbidden", R.string.LoginRightForbidden))
                    } else if (error.text == "SESSION_PASSWORD_NEEDED") {
                        // SESSION_PASSWORD_NEEDED sets needTwostep on this fragment's
                        // messagesController before TwoStepVerificationActivity is opened;
                        // reqAuthSignIn does the same for the same error.
                        messagesController.needTwostep = true
                        presentFragment(TwoStepVerificationActivity())
                    } else if (error.text == "MULTI_TERMINAL_LIMIT_1") {
                        // The exact MULTI_TERMINAL_LIMIT_1 test has to come before the prefix
                        // test: that text gets its own string, while MULTI_TERMINAL_LIMIT_3 or any
                        // other suffix falls to the generic LoginMultiTerminalLimit message.
                        AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("LoginMultiTerminalLimit1", R.string.LoginMultiTerminalLimit1))
                    } else if (error.text.startsWith("MULTI_TERMINAL_LIMIT_")) {
                        AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("LoginMultiTerminalLimit", R.string.LoginMultiTerminalLimit))
                    } else if (error.text.startsWith("IP_FORBIDDEN")) {
                        // IP_FORBIDDEN is matched as a prefix here, so longer texts that start
                        // with it also show the sign-in ban alert.
                        AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("IpBannedSignin", R.string.IpBannedSignin))
                    } else if (error.text == "SESSION_TOTP_NEEDED") {
                        // SESSION_TOTP_NEEDED opens GoogleVerificationSetupActivity with action 2
                        // and forSignIn true in its Bundle; reqAuthSignIn builds the same pair for
                        // this error.
                        val action:Int = 2
                        val bundle = Bundle()
                        bundle.putBoolean("forSignIn", true)
                        presentFragment(GoogleVerificationSetupActivity(action, bundle))
                    } else if (error.text == "INVALID_SOURCE_ID") {
                        // From here on alerts are shown on this fragment instead of baseFragment;
                        // the final else shows the raw server text.
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidSourceId", R.string.InvalidSourceId))
                    } else if (error.text == "USER_NOT_EXISTS") {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("UserDoesNotexist", R.string.UserDoesNotexist))
                    } else if (error.text == "INVALID_CLIENT_IP") {
                        // INVALID_CLIENT_IP appends the numeric error code in brackets, so code
                        // 403 shows the localized string followed by (403).
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidClientIp", R.string.InvalidClientIp) + "(" + error.code + ")")
                    } else {
                        AlertsCreator.showSimpleAlert(this, error.text)
                    }
                } else {
                    // onAuthSuccess receives baseFragment's account and baseFragment itself, not
                    // this fragment.
                    if (response is TLRPC.auth_Authorization) {
                        LoginUtils().onAuthSuccess(response as TLRPC.TL_auth_authorization, baseFragment.currentAccount, baseFragment)
                    }
                }
            })
        }, ConnectionsManager.RequestFlagWithoutLogin or ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagTryDifferentDc or ConnectionsManager.RequestFlagEnableUnauthorized)
    }

    /**
     * 手机号获取验证码
     * @param countryCode 国家区号
     * @param phone 手机号
     * @param tvPhoneTip 错误的提示~
     * @param hasRegisterPage 是否是注册页面的获取验证码 true：是  false:不是  null:未知(登录页手机号验证码)
     * @param progressDialog
     * @param resultDialog 用于之后让弹窗消失
     */
    fun onNextSendCode(countryCode: String,
                       phone: String,
                       tvPhoneTip: TextView,
                       hasRegisterPage: Boolean?,
                       progressDialog: AlertDialog,
                       resultDialog: (progressDialog: AlertDialog) -> Unit,
                       authSentCode: (params: Bundle) -> Unit
    ) {

        // Joins country code and number and keeps only digits, e.g. "+1" and "555 0100" become
        // "15550100"; this digit string is what the server gets and what the success Bundle
        // returns as phone_number.
        val phoneFmt = PhoneFormat.stripExceptNumbers(countryCode + phone)

        val tm = ApplicationLoader.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        if (BuildVars.DEBUG_VERSION) {
            FileLog.d("sim status = " + tm.simState)
        }
        AndroidUtilities.isSimAvailable()
        val settings = TLRPC.TL_codeSettings()
        settings.allow_flashcall = false
        settings.allow_missed_call = false
        // App-hash delivery is allowed only when the push listener reports services, and flash and
        // missed calls are turned off for every request from here.
        settings.allow_app_hash = PushListenerController.GooglePushListenerServiceProvider.INSTANCE.hasServices()
        // Saved logout tokens are copied in, one future_auth_token each, with the list created on
        // the first token, and the saved list is then written back through saveLogOutTokens.
        val logOutTokens = MessagesController.getSavedLogOutTokens()
        if (logOutTokens != null) {
            var a = 0
            val size = logOutTokens.size
            while (a < size) {
                if (settings.logout_tokens == null) {
                    settings.logout_tokens = ArrayList()
                }
                settings.logout_tokens.add(logOutTokens[a].future_auth_token)
                a++
            }
            MessagesController.saveLogOutTokens(logOutTokens)
        }
        // Bit 64 is set only when the loop above created the list; a null or empty saved list
        // never creates it, so flags keeps its value.
        if (settings.logout_tokens != null) {
            settings.flags = settings.flags or 64
        }
        val prefs = ApplicationLoader.applicationContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE)
        // The sms_hash entry in mainconfig follows the flag sent in this request: it is written
        // with BuildVars.SMS_HASH when app-hash delivery is allowed and removed otherwise.
        if (settings.allow_app_hash) {
            prefs.edit().putString("sms_hash", BuildVars.SMS_HASH).apply()
        } else {
            prefs.edit().remove("sms_hash").apply()
        }
        if (settings.allow_flashcall) {
            try {
                val simNumber = tm.line1Number
                if (!TextUtils.isEmpty(simNumber)) {
                    settings.current_number = PhoneNumberUtils.compare(phoneFmt, simNumber)
                    if (!settings.current_number) {
                        settings.allow_flashcall = false
                    }
                } else if (UserConfig.getActivatedAccountsCount() > 0) {
                    settings.allow_flashcall = false
                } else {
                    settings.current_number = false
                }
            } catch (e: Exception) {
                settings.allow_flashcall = false
                FileLog.e(e)
            }

        }
        val req = TLRPC.TL_auth_sendCode()
        req.api_hash = BuildVars.APP_HASH
        req.api_id = BuildVars.APP_ID
        req.phone_number = phoneFmt
        req.settings = settings
        req.source_id = AppChannelController.sourceId
        req.unique_device_id = DeviceUtils.getDeviceId()
        // true sets sign_up_send; false sets sign_in_send to the negation of false, so true; null,
        // used by code login, sets neither.
        if (hasRegisterPage != null) {//验证码登录不需要
            if (hasRegisterPage) {//注册页获取验证码
                req.settings.sign_up_send = true
            } else {
                req.settings.sign_in_send = !hasRegisterPage
            }
        }
        // reqId is captured by the cancel listener below; on the UI thread the dialog is dismissed
        // first for every reply.
        val reqId = connectionsManager.sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                try {
                    progressDialog.dismiss()
                } catch (e: Exception) {
                    FileLog.e(e)
                }
                if (error == null) {
                    // Success hands the next page a Bundle with phone_code_hash, the digit-only
                    // phone_number, timeout and the code length from response.type.
                    if (response is TLRPC.TL_auth_sentCode) {
                        val params = Bundle()
                        params.putString("phone_code_hash", response.phone_code_hash)
                        params.putString("phone_number", phoneFmt)
                        params.putInt("timeout", response.timeout)
                        params.putInt("length", response.type?.length!!)
                        authSentCode.invoke(params)
                    }
                } else {
                    if (error.text != null) {
                        // Every error with text turns the tip red before its message is chosen;
                        // the first five texts match with contains, so FLOOD_WAIT_60 hits the
                        // FLOOD branch, and the rest need equality.
                        tvPhoneTip.setTextColor(Color.parseColor("#FF6757"))
                        if (error.text.contains("PHONE_NUMBER_INVALID")) {
                            tvPhoneTip.text = LocaleController.getString(R.string.InvalidPhoneNumber)
                        } else if (error.text.contains("FLOOD")) {
                            tvPhoneTip.text = LocaleController.getString("PhoneNumberFlood", R.string.PhoneNumberFlood)
                        } else if (error.text.contains("PHONE_NUMBER_BANNED")) {
                            tvPhoneTip.text = LocaleController.getString("BannedPhoneNumber", R.string.BannedPhoneNumber)
                        } else if (error.text.contains("PHONE_NUMBER_OCCUPIED")) {
                            tvPhoneTip.text = LocaleController.getString("phoneIsRegistered", R.string.phoneIsRegistered)
                        } else if (error.text.contains("PHONE_NUMBER_UNOCCUPIED")) {
                            tvPhoneTip.text = LocaleController.getString("phoneNotRegistered", R.string.phoneNotRegistered)
                        } else if (error.text == "IP_SIGNUP_FORBIDDEN") {
                            tvPhoneTip.text = LocaleController.getString("TooManyRegisterHint", R.string.TooManyRegisterHint)
                        } else if (error.text == "INVALIDE_RECOMMEND_CODE") {
                            tvPhoneTip.text = LocaleController.getString("InvitationCodeError", R.string.InvitationCodeError)
                            // When BuildVars.is1039() is true, the tip is set and an error-detail
                            // alert carrying the request is shown as well.
                            if (BuildVars.is1039()) {
                                AlertsCreator.showRequestErrorDetail(this, LocaleController.getString("InvitationCodeError", R.string.InvitationCodeError), req, error)
                            }
                        } else if (error.text == "SMS_CODE_CREATE_FAILED") {//保存验证码失败
                            tvPhoneTip.text = LocaleController.getString("SentSmsCodeFailed", R.string.SentSmsCodeFailed)
                        } else if (error.text == "IP_FORBIDDEN") {
                            // IP_FORBIDDEN shows an alert instead of writing the tip, using the
                            // sign-up text only when hasRegisterPage is true; false and null both
                            // show the sign-in text.
                            if (hasRegisterPage?:false) {
                                AlertsCreator.showSimpleAlertNoTitle(this, LocaleController.getString("IpBannedSignup", R.string.IpBannedSignup))
                            } else {
                                AlertsCreator.showSimpleAlertNoTitle(this, LocaleController.getString("IpBannedSignin", R.string.IpBannedSignin))
                            }
                        } else {
                            // Any other error text shows InternalError; an error whose text is
                            // null leaves the tip and its color untouched.
                            tvPhoneTip.text = LocaleController.getString("InternalError", R.string.InternalError)
                        }
                    }
                }
            })
        }, ConnectionsManager.RequestFlagWithoutLogin or ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagTryDifferentDc or ConnectionsManager.RequestFlagEnableUnauthorized)
        // Unlike requestLoginSalt, resultDialog is called here right after show and before any
        // reply, which hands the caller the dialog it can close later.
        progressDialog.setOnCancelListener {
            connectionsManager.cancelRequest(reqId, true)
        }
        progressDialog.show()
        resultDialog.invoke(progressDialog)
    }


    /**
     * 用户名和手机登录接口请求
     * @param verificationCode  验证码
     * @param phone_number 手机号
     * @param phone_code_hash 验证码Hash
     * @param tvErrorTip 错误的提示~
     * @param baseFragment
     * @param editInvitationCode 用户输入的邀请码
     * @param result 完成之后的动作 关闭弹窗
     */
    fun reqAuthSignIn(verificationCode: String,
                      phone_number: String,
                      phone_code_hash: String,
                      tvErrorTip: TextView,
                      baseFragment: BaseFragment,
                      editInvitationCode:String?,
                      result: () -> Unit
    ) {
        val req = TLRPC.TL_auth_signIn()
        req.phone_number = phone_number
        req.phone_code = verificationCode
        req.phone_code_hash = phone_code_hash
        req.source_id = AppChannelController.sourceId
        req.flags = req.flags or 1
        val reqId = connectionsManager.sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                // result runs first for every reply, success or error, so the caller's dialog
                // closes before any next step or message.
                result.invoke()
                if (error == null) {
                    // A SignUpRequired reply goes straight to reqAuthSignUp with the same
                    // phone_number and phone_code_hash and the invite code passed here; any other
                    // success is treated as a full authorization.
                    if (response is TLRPC.TL_auth_authorizationSignUpRequired) {
                        reqAuthSignUp(phone_number, phone_code_hash, baseFragment.currentAccount,editInvitationCode)
                    } else {
                        LoginUtils().onAuthSuccess(response as TLRPC.TL_auth_authorization, baseFragment.currentAccount,baseFragment)
                    }
                } else {
                    if (error.text != null) {
                        if (error.text.contains("PHONE_NUMBER_INVALID")) {//无效的手机号
                            tvErrorTip.text = LocaleController.getString("InvalidPhoneNumber", R.string.InvalidPhoneNumber)
                        } else if (error.text.contains("PHONE_CODE_EXPIRED")) {//验证过期
                            tvErrorTip.text = LocaleController.getString("CodeExpired", R.string.CodeExpired)
                        } else if (error.text.contains("FLOOD")) {//请求频繁
                            tvErrorTip.text = LocaleController.getString("FloodWait", R.string.FloodWait)
                        } else if (error.text.contains("PHONE_CODE_EMPTY") || error.text.contains("PHONE_CODE_INVALID")) {//验证码无效
                            //新页面的验证码
                            if (baseFragment is NewPageLoginActivity) {
                                // NewPageLoginActivity screens get the InvalidCodes string and
                                // other screens InvalidCode; resendCode makes the same choice.
                                tvErrorTip.text = LocaleController.getString("InvalidCodes", R.string.InvalidCodes)
                            } else {
                                tvErrorTip.text = LocaleController.getString("InvalidCode", R.string.InvalidCode)
                            }
                        } else if (error.text == "USER_RESTRICTED") {
                            AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("UserAccountBanned", R.string.UserAccountBanned))
                        } else if (error.text == "RIGHT_FORBIDDEN") {
                            AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("LoginRightForbidden", R.string.LoginRightForbidden))
                        } else if (error.text == "MULTI_TERMINAL_LIMIT_1") {
                            AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("LoginMultiTerminalLimit1", R.string.LoginMultiTerminalLimit1))
                        } else if (error.text.startsWith("MULTI_TERMINAL_LIMIT_")) {
                            AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("LoginMultiTerminalLimit", R.string.LoginMultiTerminalLimit))
                        } else if (error.text == "IP_FORBIDDEN") {
                            AlertsCreator.showSimpleAlertNoTitle(baseFragment, LocaleController.getString("IpBannedSignin", R.string.IpBannedSignin))
                        } else if (error.text == "SESSION_PASSWORD_NEEDED") {
                            messagesController.needTwostep = true
                            presentFragment(TwoStepVerificationActivity())
                        } else if (error.text == "SESSION_TOTP_NEEDED") {
                            val action:Int = 2
                            val bundle = Bundle()
                            bundle.putBoolean("forSignIn", true)
                            presentFragment(GoogleVerificationSetupActivity(action, bundle))
                        } else if (error.text == "INVALID_SOURCE_ID") {
                            AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidSourceId", R.string.InvalidSourceId))
                        } else if (error.text == "INVALID_CLIENT_IP") {
                            // Error texts not listed here, and errors with null text, show nothing
                            // from this method.
                            AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidClientIp", R.string.InvalidClientIp) + "(" + error.code + ")")
                        }
                    }
                }
            })
        }, ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagWithoutLogin)

        // The request is bound to classGuid, but this method adds no cancel listener for reqId.
        connectionsManager.bindRequestToGuid(reqId, classGuid)
    }

    /**
     * 注册接口
     */
    fun reqAuthSignUp(phone_number: String, phone_code_hash: String, currentAccount: Int,editInvitationCode: String?) {
        val req = TLRPC.TL_auth_signUp()
        req.phone_code_hash = phone_code_hash
        req.phone_number = phone_number
        // Sign-up sends an empty first_name and zero sex and birth_date; the invite code is
        // trimmed, and a null code becomes an empty string.
        req.sex = 0
        req.first_name = ""
        req.birth_date = 0
        req.invite_code = editInvitationCode?.trim()?:""
        req.source_id = AppChannelController.sourceId

        // The send, the guid binding and the cancel all use the ConnectionsManager of the
        // currentAccount argument, not this fragment's own connectionsManager.
        val reqId = ConnectionsManager.getInstance(currentAccount).sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                try {
                    // This method takes no dialog argument, so it closes the shared progressDialog
                    // field; a null field is skipped.
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                } catch (e: Exception) {
                    FileLog.e(e)
                }

                if (response is TLRPC.auth_Authorization) {
                    // A new registration is reported to OpenInstall before onAuthSuccess is called
                    // with its extra true argument, the same order sendSignUpByUserNameRequest
                    // uses.
                    OpenInstall.reportRegister()
                    LoginUtils().onAuthSuccess(response as TLRPC.TL_auth_authorization, true, currentAccount, this)
                } else if (error != null) {
                    // The phone, code and name texts match with contains and the rest with
                    // equality; anything unmatched shows the generic ErrorOccurred alert.
                    if (error.text.contains("PHONE_NUMBER_INVALID")) {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidPhoneNumber", R.string.InvalidPhoneNumber))
                    } else if (error.text.contains("PHONE_CODE_EMPTY") || error.text.contains("PHONE_CODE_INVALID")) {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidCode", R.string.InvalidCode))
                    } else if (error.text.contains("PHONE_CODE_EXPIRED")) {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("CodeExpired", R.string.CodeExpired))
                    } else if (error.text.contains("FIRSTNAME_INVALID")) {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidFirstName", R.string.InvalidFirstName))
                    } else if (error.text.contains("PHONE_NUMBER_OCCUPIED")) {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("numberRegistered", R.string.numberRegistered))
                    } else if (error.text == "INVALID_INVITE_CODE") {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("ReferralCodeWrong", R.string.ReferralCodeWrong))
                    } else if (error.text == "IP_SIGNUP_FORBIDDEN") {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("TooManyRegisterHint", R.string.TooManyRegisterHint))
                    } else if (error.text == "INVALIDE_RECOMMEND_CODE") {
                        if (BuildVars.is1039()) {
                            AlertsCreator.showRequestErrorDetail(this, LocaleController.getString("InvitationCodeError", R.string.InvitationCodeError), req, error)
                        } else {
                            AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvitationCodeError", R.string.InvitationCodeError))
                        }
                    } else if (error.text == "IP_FORBIDDEN") {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("IpBannedSignup", R.string.IpBannedSignup))
                    } else if (error.text == "EMPTY_RECOMMEND_CODE") {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("EmptyRecommend", R.string.EmptyRecommend))
                    } else if (error.text == "INVALID_SOURCE_ID") {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidSourceId", R.string.InvalidSourceId))
                    } else {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred))
                    }
                }
            })
        }, ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagWithoutLogin)
        ConnectionsManager.getInstance(currentAccount).bindRequestToGuid(reqId, classGuid)
        // The cancel listener is set only if the field already holds a dialog, and it replaces any
        // listener set on that dialog earlier.
        if (progressDialog != null) {
            progressDialog!!.setOnCancelListener { dialog -> ConnectionsManager.getInstance(currentAccount).cancelRequest(reqId, true) }
        }
    }

    /**
     * 重发验证码
     *
     * @param phone_number    手机号
     * @param phone_code_hash Hash
     * @param tvErrorTip      错误提示
     * @param baseFragment    当前页面
     * @param result            成功回调 进行提示
     */
    fun resendCode(phone_number: String,
                   phone_code_hash: String,
                   tvErrorTip: TextView,
                   baseFragment: BaseFragment,
                   result: (response: TLRPC.TL_auth_sentCode) -> Unit
    ) {
        val req = TLRPC.TL_auth_resendCode()
        req.phone_number = phone_number
        req.phone_code_hash = phone_code_hash

        val reqId = connectionsManager.sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                try {
                    // Uses the shared progressDialog field, which may be null; the dialog is
                    // closed before any result or tip.
                    progressDialog?.dismiss()
                } catch (e: Exception) {
                    FileLog.e(e)
                }
                if (error == null) {
                    if (response is TLRPC.TL_auth_sentCode) {
                        result.invoke(response)
                    }
                } else {
                    if (error.text != null) {
                        if (error.text.contains("PHONE_NUMBER_INVALID")) {
                            tvErrorTip.text = LocaleController.getString("InvalidPhoneNumber", R.string.InvalidPhoneNumber)
                        } else if (error.text.contains("PHONE_CODE_EMPTY") || error.text.contains("PHONE_CODE_INVALID")) {
                            if (baseFragment is NewPageLoginActivity) {
                                tvErrorTip.text = LocaleController.getString("InvalidCodes", R.string.InvalidCodes)
                            } else {
                                tvErrorTip.text = LocaleController.getString("InvalidCode", R.string.InvalidCode)
                            }
                        } else if (error.text.contains("PHONE_CODE_EXPIRED")) {
                            tvErrorTip.text = LocaleController.getString("CodeExpired", R.string.CodeExpired)
                        } else if (error.text.startsWith("FLOOD_WAIT")) {
                            // Flood errors match here only as a FLOOD_WAIT prefix, while
                            // onNextSendCode and reqAuthSignIn match any text containing FLOOD.
                            tvErrorTip.text = LocaleController.getString("FloodWait", R.string.FloodWait)
                        } else if (error.text == "IP_SIGNUP_FORBIDDEN") {
                            tvErrorTip.text = LocaleController.getString("TooManyRegisterHint", R.string.TooManyRegisterHint)
                        } else if (error.text == "SMS_CODE_CREATE_FAILED") {//保存验证码失败
                            tvErrorTip.text = LocaleController.getString("SentSmsCodeFailed", R.string.SentSmsCodeFailed)
                        } else if (error.text == "IP_FORBIDDEN") {
                            // IP_FORBIDDEN always shows the sign-up ban text here, whichever page
                            // called.
                            tvErrorTip.text = LocaleController.getString("IpBannedSignup", R.string.IpBannedSignup)
                        } else {
                            // Unmatched errors show the raw server text, except code -1000, which
                            // leaves the tip as it was.
                            if (error.code != -1000) {
                                tvErrorTip.text = error.text
                            }
                        }
                    }
                }
            })
        }, ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagWithoutLogin)
        // The field dialog gets a cancel listener for reqId and is shown after the send; with a
        // null field the request runs with no visible progress.
        progressDialog?.setOnCancelListener { dialog -> connectionsManager.cancelRequest(reqId, true) }
        progressDialog?.show()
    }

    /**
     * 检查用户是否存在
     */
    fun checkAccountName(accountName: String, tvUserNameTip: TextView) {
        val req = TLRPC.TL_account_checkAccountname()
        req.accountName = accountName

        connectionsManager.sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                // A TL_boolTrue reply with no error means the name is free; any error, or any
                // other reply, goes to the taken branch below.
                if (error == null && response is TLRPC.TL_boolTrue) {//可以使用
                    // appNumber 1031 first checks length with BuildVars.checkRegisterAccounLength;
                    // 1024 and 1022 need at least 11 characters, so a 10-character name shows
                    // ErrorPhone2; other app numbers only report availability.
                    if (AppChannelController.appNumber == "1031") {
                        if (!BuildVars.checkRegisterAccounLength(accountName.length)) {
                            val errorStr = LocaleController.getString("UserNameError3", R.string.UserNameError3)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                        } else {
                            val errorStr = LocaleController.getString("AccountNameAvailable", R.string.AccountNameAvailable)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                            // Availability messages go through setUserNameErrorTip and are then
                            // recolored with an explicit text color.
                            tvUserNameTip.setTextColor(Color.parseColor("#ff007aff"))
                        }
                    } else if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                        if (accountName.length < 11) {
                            val errorStr = LocaleController.getString("ErrorPhone2", R.string.ErrorPhone2)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                        } else {
                            val errorStr = LocaleController.getString("PhoneNumberAvailable", R.string.PhoneNumberAvailable)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                            tvUserNameTip.setTextColor(Color.parseColor("#ff007aff"))
                        }
                    } else {
                        val errorStr = LocaleController.getString("AccountNameAvailable", R.string.AccountNameAvailable)
                        LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                        tvUserNameTip.setTextColor(Color.parseColor("#ff007aff"))
                    }
                } else {//用户名已经存在
                    // The taken branch repeats the same appNumber checks, so a bad length is still
                    // reported as a length error even when the server rejects the name.
                    if (AppChannelController.appNumber == "1031") {
                        if (!BuildVars.checkRegisterAccounLength(accountName.length)) {
                            val errorStr = LocaleController.getString("UserNameError3", R.string.UserNameError3)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                        } else {
                            val errorStr = LocaleController.getString("AccountNameHasBeenRegistered", R.string.AccountNameHasBeenRegistered)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                            // For 1031 the taken message also gets the explicit color; the other
                            // taken messages keep what setUserNameErrorTip gives them.
                            tvUserNameTip.setTextColor(Color.parseColor("#ff007aff"))
                        }
                    } else if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                        if (accountName.length < 11) {
                            val errorStr = LocaleController.getString("ErrorPhone2", R.string.ErrorPhone2)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                        } else {
                            val errorStr = LocaleController.getString("phoneIsRegistered", R.string.phoneIsRegistered)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                        }
                    } else {
                        val errorStr = LocaleController.getString("AccountNameHasBeenRegistered", R.string.AccountNameHasBeenRegistered)
                        LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                    }
                }
            })
        }, ConnectionsManager.RequestFlagWithoutLogin or ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagTryDifferentDc or ConnectionsManager.RequestFlagEnableUnauthorized)
    }

    /**
     * 用户名注册，检查用户是否存在
     */
    fun accountCheckAccountName(accountName: String,
                                userPwd: String,
                                tvUserNameTip: TextView,
                                editInvitationCode: String?,
                                tvInviteCodeTip:TextView?,
                                name:String? = null,
                                nickName:String? = null) {
        val req = TLRPC.TL_account_checkAccountname()
        req.accountName = accountName

        // Step one of username sign-up: only a free name (TL_boolTrue and no error) continues to
        // reqAuthSignUpByUserName with the progressDialog field and this fragment's
        // currentAccount; everything else shows UsernameInUse.
        val reqId = connectionsManager.sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                try {
                    // The field dialog is dismissed on every reply, before the outcome is known.
                    progressDialog?.dismiss()
                } catch (e: Exception) {
                    FileLog.e(e)
                }
                if (error == null && response is TLRPC.TL_boolTrue) {//可以使用
                    //此处传入的 accountName 为用户名
                    reqAuthSignUpByUserName(accountName, userPwd, this.currentAccount, progressDialog, tvUserNameTip,tvInviteCodeTip,editInvitationCode,name, nickName)
                } else {
                    val errorStr = LocaleController.getString("UsernameInUse", R.string.UsernameInUse)
                    LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                }
            })
        }, ConnectionsManager.RequestFlagWithoutLogin or ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagTryDifferentDc or ConnectionsManager.RequestFlagEnableUnauthorized)

        // Only this name check is bound to classGuid and cancellable from the dialog; the sign-up
        // sent afterwards by sendSignUpByUserNameRequest has neither.
        connectionsManager.bindRequestToGuid(reqId, classGuid)
        progressDialog?.setOnCancelListener { dialog -> connectionsManager.cancelRequest(reqId, true) }
        progressDialog?.show()
    }
    /**
     * 切换页面
     * @param page 要切换到的页面
     * @param animated 是否使用动画
     * @param params 切换的参数
     * @param back 是否是退回的情况  true:是  false:否
     * @param result 在动画开始之前做的操作
     * @param animationCompleted 关闭此页面
     */
    fun setPage(page: Int,
                animated: Boolean = true,
                params: Bundle?,
                back: Boolean,
                currentViewNum: Int,
                views:Array<out SlideView?>,
                result: (page: Int) -> Unit,
                animationCompleted: () -> Unit
    ) {
        if (page == currentViewNum || !animated) {
            // When page equals currentViewNum, the same view is hidden, gets onHide, then is shown
            // again with the new params and onShow.
            views[currentViewNum]?.visibility = View.GONE
            views[currentViewNum]?.onHide()
            // In both branches result runs before the new view gets setParams and onShow.
            result.invoke(page)
            views[page]?.setParams(params, false)
            views[page]?.visibility = View.VISIBLE
            views[page]?.onShow()
        } else {
            val outView = views[currentViewNum]
            val newView = views[page]
            result.invoke(page)
            newView?.setParams(params, false)
            newView?.onShow()

            // The new view starts one display width off-screen, left when going back and right
            // going forward; with a 1080 px display a forward move puts it at x 1080 and slides
            // outView to translationX -1080.
            newView?.x = if (back) (-AndroidUtilities.displaySize.x).toFloat() else AndroidUtilities.displaySize.x.toFloat()
            newView?.visibility = View.VISIBLE
            val animatorSet = AnimatorSet()
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // outView is hidden only when the slide finishes, so both views stay visible
                    // during the 400 ms.
                    outView?.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
            })
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(outView, View.TRANSLATION_X, if (back) AndroidUtilities.displaySize.x.toFloat() else (-AndroidUtilities.displaySize.x).toFloat()),
                    ObjectAnimator.ofFloat(newView, View.TRANSLATION_X, 0.toFloat())
            )
            animatorSet.duration = 400
            animatorSet.interpolator = AccelerateDecelerateInterpolator()
            animatorSet.start()
            // animationCompleted runs right after start, not when the slide ends; the keyboard is
            // hidden at the same moment.
            animationCompleted.invoke()
            KeyboardUtils.hideSoftInput(parentActivity)
        }
    }

    /**
     * 用于登录页面的左右切换
     * @param outView 要移动的View
     * @param newView 新页面
     * @param back 是否逆向  false：正向   true：反向
     */
    fun setPageChild(outView: View, newView: View, back: Boolean) {
        // newView is made visible here, so it slides in shown; outView is hidden when the slide ends.
        newView.x = if (back) (-AndroidUtilities.displaySize.x).toFloat() else AndroidUtilities.displaySize.x.toFloat()
        newView.visibility = View.VISIBLE
        // The same 400 ms paired slide as the animated branch of setPage, without params, onShow,
        // onHide, callbacks or hiding the keyboard.
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                outView.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {
            }
        })
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(outView, View.TRANSLATION_X, if (back) AndroidUtilities.displaySize.x.toFloat() else (-AndroidUtilities.displaySize.x).toFloat()),
                ObjectAnimator.ofFloat(newView, View.TRANSLATION_X, 0.toFloat())
        )
        animatorSet.duration = 400
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.start()
    }

    /**
     * 设置播放视频
     */
    fun addVideoView(context: Context, fileName: String, loginBg: FrameLayout?) {
        // Each call makes a new player, TextureView and AspectRatioFrameLayout and adds the layout
        // to loginBg; the fields then point at the newest ones.
        videoPlayer = VideoPlayer()
        videoPlayer?.setDelegate(object : VideoPlayer.VideoPlayerDelegate {
            override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY) {
                    // Mute is set whenever playback reaches STATE_READY; nothing mutes the player
                    // before that state.
                    videoPlayer?.setMute(true)
                }
            }

            override fun onError(player: VideoPlayer, e: Exception) {

            }

            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                // With rotation 0 or 180 the ratio is width × pixel ratio ÷ height, so 1920×1080
                // at 1.0 gives about 1.78; at 90 or 270 it is height × pixel ratio ÷ width, about
                // 0.56. A zero height gives 1.
                aspectRatio = if (unappliedRotationDegrees != 90 && unappliedRotationDegrees != 270) if (height == 0) 1f else width * pixelWidthHeightRatio / height else if (height == 0) 1f else height * pixelWidthHeightRatio / width
                aspectRatioFrameLayout?.setAspectRatio(aspectRatio)
            }

            override fun onSurfaceDestroyed(player: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

            }

            override fun onRenderedFirstFrame() {//第一帧展示后给背景加上半透明前景
                // The foreground goes on loginBg only after the first frame is drawn, posted to
                // the UI thread; the image branch of detectionLoginBackground sets the same
                // foreground directly.
                AndroidUtilities.runOnUIThread({ loginBg?.setForeground(ColorDrawable(Integer.MIN_VALUE)) })

            }
        })
        textureView = TextureView(context)
        aspectRatioFrameLayout = AspectRatioFrameLayout(context)
        aspectRatioFrameLayout?.setResizeMode(3)
        aspectRatioFrameLayout?.addView(textureView)
        // fileName is resolved inside the app's assets folder through the android_asset file URI,
        // so only bundled assets can play.
        val videoPath = Uri.parse("file:///android_asset/$fileName")
        videoPlayer?.preparePlayer(videoPath, "other")
        videoPlayer?.setPlayWhenReady(true)
        // The layout is added to loginBg before the texture view is attached to the player;
        // looping is set and play is called last.
        loginBg?.addView(aspectRatioFrameLayout)
        videoPlayer?.setTextureView(textureView)
        videoPlayer?.setLooping(true)
        videoPlayer?.play()
    }

    /**
     * app装修后 适配登录页和播放的动效
     * login.mp4存在播放动效 login.png不会播放动效
     */
    fun detectionLoginBackground(context: Context, imgLogin: ImageView?, loginBg: FrameLayout?) {
        try {
            // A null parentActivity becomes an exception, so the catch below plays
            // default_login.mp4.
            if (parentActivity == null) {
                throw Exception()
            }
            val assetManager = parentActivity.assets
            var isVideo = false
            var isPhoto = false
            val list = assetManager?.list("")
            // Names are matched with startsWith, so an asset named login.mp4, or any longer name
            // that begins that way, counts.
            list?.iterator()?.forEach {
                if (it.startsWith("login.mp4")) {
                    isVideo = true
                } else if (it.startsWith("login.png")) {
                    isPhoto = true
                }
            }
            // Exactly one of video or photo picks that asset; both present or neither present
            // falls back to default_login.mp4.
            if (isVideo && !isPhoto) {
                addVideoView(context, "login.mp4", loginBg)
            } else if (isPhoto && !isVideo) {
                try{
                    val inputStream = assetManager?.open("login.png")
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    bitmap?.run {
                        imgLogin?.setImageBitmap(this)
                    }
                    inputStream?.close()
                }catch (e: IOException) {
                    e.printStackTrace()
                }
                // The still image gets the foreground at once, while videos get it later in
                // onRenderedFirstFrame.
                loginBg?.setForeground(ColorDrawable(Integer.MIN_VALUE))
            } else {
                addVideoView(context, "default_login.mp4", loginBg)
            }
            //尺寸
            val laParams = FrameLayout.LayoutParams(AndroidUtilities.displaySize.x, AndroidUtilities.displaySize.y + ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight)
            // img_login is sized to the full display plus the action bar and status bar heights,
            // e.g. 1080×2000 with a 168 px bar and a 63 px status bar gives 1080×2231; this runs
            // after whichever branch chose the background.
            fragmentView.findViewById<View>(R.id.img_login)?.layoutParams = laParams
        } catch (e: Throwable) {
            // Any throwable in the block, including a failure after a background was chosen, plays
            // default_login.mp4.
            addVideoView(context, "default_login.mp4", loginBg)
        }
    }

    /**
     * 设置文本的监听鱼 和尺寸
     * @param editText EditText
     * @param isLoginPwd 是否是登录的密码  true:是  false:不是
     * @param verifySuccess 校验成功的动作 一般数变色
     * @param verifyFail 校验失败的动作
     */
    fun setEditFilters(editText: EditText, max: Int = 8, isLoginPwd: Boolean, verifySuccess: () -> Unit, verifyFail: () -> Unit) {
        // Replaces all filters on the field with a checker followed by LengthFilter(max), with max
        // defaulting to 8.
        editText.filters = arrayOf<InputFilter>(object : InputFilter {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                //拼出输入后的文本并回调校验结果
                val input = StringBuilder(dest ?: "").replace(dstart, dend, source?.subSequence(start, end)?.toString() ?: "")
                // The checker rebuilds the text as it would be after the edit: dest "ab" with
                // source "c" at 2..2 gives "abc", and deleting the only character gives "" and
                // verifyFail. Passwords use isNotBlank, so "   " fails; other fields need just one
                // character. It runs before LengthFilter, so the check sees the text before max
                // trims it.
                val valid = if (isLoginPwd) input.isNotBlank() else input.isNotEmpty()
                if (valid) verifySuccess.invoke() else verifyFail.invoke()
                // Returning null accepts the edit unchanged, so this filter never blocks input; it
                // only reports validity.
                return null
            }
        }, InputFilter.LengthFilter(max))
    }

    /**
     * Caps the field at max; with isNoSpaceAndChineseRegex an insert holding a space or a Chinese
     * character is dropped and the matching callback runs.
     */
    @JvmName("setEditFiltersExt")
    fun EditText.setEditFilters(max: Int, isNoSpaceAndChineseRegex: Boolean, onContainsSpaceLet: () -> Unit, onContainsChineseLet: () -> Unit) {
        // @JvmName keeps this extension from clashing on the JVM with the member setEditFilters,
        // whose parameter types are identical. It replaces any filters on the receiver, inspects
        // only the inserted text rather than the result, and with the flag false only the length
        // cap applies.
        filters = arrayOf(InputFilter { source, start, end, _, _, _ ->
            val input = source.subSequence(start, end)
            // Whitespace is tested before Chinese, so an insert with both runs only
            // onContainsSpaceLet; returning "" drops the whole insert, so pasting "ab c" adds
            // nothing.
            if (isNoSpaceAndChineseRegex && input.any { it.isWhitespace() }) {
                onContainsSpaceLet()
                ""
            } else if (isNoSpaceAndChineseRegex && input.any { it in '\u4e00'..'\u9fa5' }) {
                onContainsChineseLet()
                ""
            } else {
                null
            }
        }, InputFilter.LengthFilter(max))
    }

    @JvmName("setPhoneEditFiltersExt")
    fun EditText.setPhoneEditFilters(max: Int, verifySuccess: () -> Unit, verifyFail: () -> Unit) {
        this@LoginBaseActivity.setPhoneEditFilters(this, max, verifySuccess, verifyFail)
    }

    /**
     * Renamed on the JVM for the same clash with the member changeEditBackground, to which it
     * forwards the receiver.
     */
    @JvmName("changeEditBackgroundExt")
    fun ViewGroup.changeEditBackground(hasFocus: Boolean) {
        this@LoginBaseActivity.changeEditBackground(this, hasFocus)
    }

    /**
     * 设置手机号输入框监听器
     */
    fun setPhoneEditFilters(editText: EditText, max: Int = 8, verifySuccess: () -> Unit, verifyFail: () -> Unit) {
        // The same rebuild-and-check as setEditFilters but without the password case: any
        // non-empty result calls verifySuccess, so a single space passes.
        editText.filters = arrayOf<InputFilter>(object : InputFilter {
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
                //拼出输入后的文本并回调校验结果
                val input = StringBuilder(dest ?: "").replace(dstart, dend, source?.subSequence(start, end)?.toString() ?: "")
                if (input.isNotEmpty()) verifySuccess.invoke() else verifyFail.invoke()
                return null
            }
        }, InputFilter.LengthFilter(max))
    }

/**
 * 用户名注册
 *
 * @param userName 用户名
 * @param userPwd 密码
 * @param realName 真实姓名
 * @param nickName 昵称
 * @param tvUserNameTip  错误提示
 * @param account 当前账号
 * @param editInvitationCode 用户输入的邀请码
 */
    fun reqAuthSignUpByUserName(userName: String?,
                                userPwd: String?,
                                account: Int,
                                progressDialog: AlertDialog?,
                                tvUserNameTip: TextView?,
                                tvInviteCodeTip: TextView?,
                                editInvitationCode: String?,
                                realName:String? = null,
                                nickName:String? = null) {
        // A fresh salt is generated on every call and sent alongside the hash made from it, unlike
        // login, which hashes with the salt the server returns.
        val salt_new = LoginViewUtils.generatePasswordNewSalt()

        val req = TLRPC.TL_auth_signUpByUserName()
        req.user_name = userName?:""
        // With a null or empty userName, salt and password_hash are both empty arrays and
        // user_name is an empty string.
        req.salt = if (userName.isNullOrEmpty()) {
            ByteArray(0)
        } else salt_new
        req.password_hash = if (userName.isNullOrEmpty()) {
            ByteArray(0)
        } else {
            MessagesController.getInstance(account).generatePasswordHash(salt_new, userPwd)
        }
        req.sex = 0
        // first_name prefers a non-empty nickName, then realName, then an empty string; nickName
        // "" with realName "Ann" sends "Ann".
        req.first_name = if (TextUtils.isEmpty(nickName)) (if(realName == null) "" else realName) else nickName!!
        req.birth_date = 0
        req.source_id = AppChannelController.sourceId
        req.unique_device_id = DeviceUtils.getDeviceId()
        req.invite_code = editInvitationCode?.trim()?:""
        // As in requestLoginAuthorization, with OpenInstall supported the send waits for
        // getAppData and fills ext_data first.
        if (OpenInstall.getSupport()) {
            OpenInstall.getAppData { _, appData ->
                if (appData != null) {
                    val dataBean = appData
                    req.ext_data = dataBean.toString()
                } else {
                    req.ext_data = ""
                }
                sendSignUpByUserNameRequest(account, req, progressDialog, tvUserNameTip, tvInviteCodeTip)
            }
        } else {
            sendSignUpByUserNameRequest(account, req, progressDialog, tvUserNameTip, tvInviteCodeTip)
        }
    }


    /**
     * 用户名注册--注册请求
     */
    internal fun sendSignUpByUserNameRequest(
        account: Int,
        req: TLRPC.TL_auth_signUpByUserName,
        progressDialog: AlertDialog?,
        tvUserNameTip: TextView?,
        tvInviteCodeTip: TextView?
    ) {
        // Sent on the account passed in, not bound to classGuid and with no cancel listener; the
        // dialog argument, when present, is dismissed first on every reply.
        ConnectionsManager.getInstance(account).sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread(Runnable {
                if (progressDialog != null) {
                    try {
                        progressDialog?.dismiss()
                    } catch (e: Exception) {
                        FileLog.e(e)
                    }
                }

                if (error != null) {
                    if (error.text == "USERNAME_INVALID") {
                        // The errors tied to a field (USERNAME_INVALID, INVALID_INVITE_CODE,
                        // EMPTY_RECOMMEND_CODE) write that field's tip only when its TextView was
                        // given; with a null view they show nothing.
                        if (tvUserNameTip != null) {
                            val errorStr = LocaleController.getString("UsernameInUse", R.string.UsernameInUse)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvUserNameTip)
                        }
                    } else if (error.text == "INVALID_INVITE_CODE") {
                        if (tvInviteCodeTip != null) {
                            val errorStr = LocaleController.getString("ReferralCodeWrong", R.string.ReferralCodeWrong)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvInviteCodeTip)
                        }
                    } else if (error.text == "IP_SIGNUP_FORBIDDEN") {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("TooManyRegisterHint", R.string.TooManyRegisterHint))
                    } else if (error.text == "INVALIDE_RECOMMEND_CODE") {
                        if (BuildVars.is1039()) {
                            AlertsCreator.showRequestErrorDetail(this, LocaleController.getString("InvitationCodeError", R.string.InvitationCodeError), req, error)
                        } else {
                            AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvitationCodeError", R.string.InvitationCodeError))
                        }
                    } else if (error.text == "IP_FORBIDDEN") {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("IpBannedSignup", R.string.IpBannedSignup))
                    } else if (error.text == "EMPTY_RECOMMEND_CODE") {
                        if (tvInviteCodeTip != null) {
                            val errorStr = LocaleController.getString("EmptyRecommend", R.string.EmptyRecommend)
                            LoginViewUtils.setUserNameErrorTip(errorStr, tvInviteCodeTip)
                        }
                    } else if (error.text == "INVALID_SOURCE_ID") {
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidSourceId", R.string.InvalidSourceId))
                    } else if(error.text.contains("PHONE_NUMBER_INVALID")){
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("InvalidPhoneNumber", R.string.InvalidPhoneNumber))
                    }else {
                        // Unmatched errors show UnknownError followed by the raw server text.
                        AlertsCreator.showSimpleAlert(this, LocaleController.getString("UnknownError", R.string.UnknownError) + ": " + error.text)
                    }
                } else {
                    if (response is TLRPC.auth_Authorization) {
                        OpenInstall.reportRegister()
                        LoginUtils().onAuthSuccess(response as TLRPC.TL_auth_authorization, true, account, this)
                    }
                }
            })
        }, ConnectionsManager.RequestFlagWithoutLogin or ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagTryDifferentDc or ConnectionsManager.RequestFlagEnableUnauthorized)
    }


    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        // The field dialog is dismissed and cleared, then the player is released; dialogs passed
        // to methods as arguments are left to their callers.
        if (progressDialog != null) {
            progressDialog?.dismiss()
            progressDialog = null
        }
        videoPlayer?.releasePlayer(true)
    }

    /**
     * 获取默认国家码
     * @return 默认国家码
     */
    fun getCountry(): CountrySelectActivity.Country {
        val country = CountrySelectActivity.Country()
        // The default is 86 and CN, and it is returned as is when BuildVars does not allow picking
        // an area code.
        country.code = "86"
        country.shortname = "CN"
        if(!BuildVars.canSelectAreaCode()){
            return country
        }
        val locale = LanguageUtils.getSystemLanguage()
        locale?.let {
            val countryKey = locale.country
            // With area codes allowed, the system locale's country key replaces both fields only
            // when the map from countries.txt is non-empty and the key is non-empty; otherwise the
            // default stays.
            if (languageMap.isNotEmpty() && !StringUtils.isEmpty(countryKey)) {
                country.code = languageMap[countryKey]
                country.shortname = countryKey
            }
        }
        return country
    }

    /* 国家和代码 */
    private val languageMap = HashMap<String, String>()

    /**
     * languageMap is declared above this block, and Kotlin runs property initializers and init
     * blocks in textual order, so the map exists before lines are put into it.
     */
    init {
        try {
            val inps = ApplicationLoader.applicationContext.resources.assets.open("countries.txt")
            val bufferedReader = BufferedReader(InputStreamReader(inps))
            var line: String
            while (true) {
                line = bufferedReader.readLine() ?: break
                // Each line is split on ';' with trailing empty parts dropped; field 1 becomes the
                // key and field 0 the value, so "1;US;..." stores US → 1. A line with fewer than
                // two fields throws, the catch logs it, and the remaining lines are not read.
                val args =  Regex(";").split(line, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                languageMap[args[1]] = args[0]
            }
            bufferedReader.close()
        } catch (e: Exception) {
            FileLog.e(e)
        }
    }

    /**
     * Builds a new rotation about the view's centre on each call, one 1.5 s turn repeated forever,
     * and attaches it; isStart shows the view and starts the animation, otherwise the animation is
     * cancelled and cleared and the view hidden. A null view is ignored.
     */
    fun loadImgCaptcha(imgView: AppCompatImageView?,isStart:Boolean){
        if(null != imgView){
            val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            //将线性插入器设置给动画。
            rotateAnimation.interpolator = LinearInterpolator()
            //每次动画的时间
            rotateAnimation.duration = 1500
            //无限循环
            rotateAnimation.repeatCount = Animation.INFINITE
            //停留在最后的状态
            rotateAnimation.fillAfter = true
            rotateAnimation.startOffset = 10

            imgView.setAnimation(rotateAnimation)

            if(isStart){
                imgView.visibility = View.VISIBLE
                rotateAnimation.reset()
                rotateAnimation.start()
            }else{
                rotateAnimation.cancel()
                imgView.clearAnimation()
                imgView.visibility = View.GONE
            }
        }
    }

    fun sendLogs(){

    }

    override
    fun dismissDialogOnPause(dialog: Dialog?): Boolean {
        return false
    }

    override
    fun onResume() {
        super.onResume()
        // Auto-login is tried at most once per fragment instance. The flag is set first, so
        // returning from the permission prompt does not start a second attempt from here; the
        // permission result handler starts it instead.
        if (!triedAutoLogin && BuildVars.enableAutoLogin()) {
            triedAutoLogin = true
            autoLoginWithSessionTokenIfExist()
        }
    }

    override
    fun onRequestPermissionsResultFragment(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        super.onRequestPermissionsResultFragment(requestCode, permissions, grantResults)
        // Continues only for this class's request code with exactly two results, both granted; a
        // partial grant does nothing.
        if (requestCode == REQUEST_CODE_PERMISSIONS_READ_WRITE_CONTACTS
            && grantResults?.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {//用户允许了通讯录读写权限
            autoLoginWithSessionTokenIfExist()
        }
    }

    private fun autoLoginWithSessionTokenIfExist() {
        // Both contacts permissions must be granted before the token is read; otherwise both are
        // requested, and onRequestPermissionsResultFragment retries once they are granted.
        if (parentActivity.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
            && parentActivity.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
        ) {
            // Reuses the progressDialog field as a spinner, creating it only if none exists, and
            // shows it through showDialog.
            if (progressDialog == null) {
                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER);
            }
            showDialog(progressDialog)
            Utilities.globalQueue.postRunnable {
                // The token at index 0 is read on globalQueue, off the UI thread; every path then
                // returns to the UI thread to dismiss the current dialog.
                val sessionToken = sessionTokenController.getLocalSessionToken(0)
                if (!TextUtils.isEmpty(sessionToken)) {
                    val req = TLRPC2.TL_auth_loginWithSessionToken()
                    req.token = sessionToken
                    req.sourceId = AppChannelController.sourceId
                    connectionsManager.sendRequest(req, { response, error ->
                        AndroidUtilities.runOnUIThread(Runnable {
                            dismissCurrentDialog()
                            // Only a TL_auth_authorization reply logs in; any other reply or an
                            // error calls sessionTokenController.cleanup.
                            if (response is TLRPC.TL_auth_authorization) {
                                LoginUtils().onAuthSuccess(response, currentAccount, this)
                            } else {
                                sessionTokenController.cleanup()
                            }
                        })
                    }, ConnectionsManager.RequestFlagWithoutLogin)
                } else {
                    AndroidUtilities.runOnUIThread(Runnable {
                        dismissCurrentDialog()
                    })
                }
            }
        } else {
            parentActivity.requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), LoginBaseActivity.REQUEST_CODE_PERMISSIONS_READ_WRITE_CONTACTS)
        }
    }

    companion object {
        /**
         * Equals 65536; the same constant is passed to requestPermissions and compared in
         * onRequestPermissionsResultFragment.
         */
        private const val REQUEST_CODE_PERMISSIONS_READ_WRITE_CONTACTS = 1 shl 16
    }

    /**
     * 检查用户是否存在
     */
    protected fun checkAccountName(accountName: String, callback: (resp: TLObject?, error: TLRPC.TL_error?) -> Unit) {
        val req = TLRPC.TL_account_checkAccountname()
        req.accountName = accountName

        // Hands the raw reply and error straight to callback without the runOnUIThread hop the
        // TextView overload uses, so callback runs on whatever thread sendRequest delivers on;
        // nothing is bound to classGuid here.
        connectionsManager.sendRequest(req, { response, error ->
            callback(response, error)
        }, ConnectionsManager.RequestFlagWithoutLogin or ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagTryDifferentDc or ConnectionsManager.RequestFlagEnableUnauthorized)
    }

    /**
     * 用户名注册，检查用户是否存在
     */
    protected fun accountCheckAccountName(accountName: String, callback: (resp: TLObject?, error: TLRPC.TL_error?) -> Unit) {
        val req = TLRPC.TL_account_checkAccountname()
        req.accountName = accountName

        // Same check as above, but bound to classGuid, cancellable from the field dialog and shown
        // with it; nothing here dismisses that dialog, so callback has to.
        val reqId = connectionsManager.sendRequest(req, { response, error ->
            callback(response, error)
        }, ConnectionsManager.RequestFlagWithoutLogin or ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagTryDifferentDc or ConnectionsManager.RequestFlagEnableUnauthorized)

        connectionsManager.bindRequestToGuid(reqId, classGuid)
        progressDialog?.setOnCancelListener { dialog -> connectionsManager.cancelRequest(reqId, true) }
        progressDialog?.show()
    }

    /**
     * 设置登录信息输入框的背景色
     */
    fun changeEditBackground(layout: ViewGroup, hasFocus: Boolean) {
        if (hasFocus) {
            // layout.background must be a GradientDrawable or the cast throws; focus draws a 1 dp
            // stroke in the theme color, and losing focus sets a 0 dp transparent stroke.
            var back = layout.background as GradientDrawable
            back.setStroke(AndroidUtilities.dp(1f), Theme.getColor("day2B2B2B_darkFFFFFF"))
        } else {
            var back = layout.background as GradientDrawable
            back.setStroke(AndroidUtilities.dp(0f), Color.TRANSPARENT)
        }
    }

    /**
     * 等待app config 返回时的loading
     * @param result app config 返回时的回调
     */
    fun requestAppConfigWithTimeout(result: () -> Unit) {
        // Reuses or creates the field spinner; its cancel listener, replacing any earlier one,
        // opens LoadingActivity.
        if (progressDialog == null) {
            progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
        }
        progressDialog?.setOnCancelListener {
            //弹窗取消
            presentFragment(LoadingActivity(), true)
        }
        showDialog(progressDialog)
        // The reqAppConfigByBefore callback is moved to the UI thread, where result runs before
        // the dialog is dismissed; the returned id is bound to classGuid.
        var requestId = messagesController.reqAppConfigByBefore {
            //app config 返回
            AndroidUtilities.runOnUIThread {
                result.invoke()
                dismissCurrentDialog()
            }
        }
        connectionsManager.bindRequestToGuid(requestId, classGuid)
    }
}
