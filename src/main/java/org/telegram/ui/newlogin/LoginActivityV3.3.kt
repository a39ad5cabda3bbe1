package org.telegram.ui.newlogin

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.AccountLoginRegisterViewBinding
import org.telegram.messenger.databinding.LoginMainViewBinding
import org.telegram.ui.ActionBar.Theme

class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {

    private val MIN_CLICK_INTERVAL: Long = 500
    private var mLastClickTime: Long = 0
    private var mSecretNumber = 0

    private var binding: AccountLoginRegisterViewBinding? = null

    /**
     * One token is shared by the phone-password, username and SMS forms. Every getImageCaptcha
     * callback overwrites it, and checkVerifyResult gets whatever it holds, including null before
     * any captcha has arrived.
     */
    private var captchaToken: String? = null
    /**
     * When true, the welcome text keeps its layout position and visibility while the mode toggle
     * is shown.
     */
    var isForcedShrinkView = false
    var isLogin = false
    /**
     * This is true whenever the mode toggle is shown, even though the welcome text is then only
     * INVISIBLE or left untouched.
     */
    var isTvWelcomeGone = false

    /**
     * This sets up the main login page: the tab toggle, the phone-password, username and SMS
     * forms, the create-account link, the login button, and a hidden log-sending tap on the
     * logLogin view.
     */
    private fun initView(loginMainView: LoginMainViewBinding) {
        isLogin = true
        loginMainView.rbLoginPassword.text = LocaleController.getString("PasswordLogins", R.string.PasswordLogins)
        loginMainView.rbLoginSms.text =
            LocaleController.getString("MobileLogins", R.string.MobileLogins)

        // && binds tighter than ||. The mode toggle is hidden when no password-style login exists,
        // or when phone-number login is off. In that case each radio button is checked from its
        // own flag, and neither is checked if all three flags are false.
        if (!hasUsernameLogin && !passwordLoginPhoneNumberInputEnabled || !hasTelephoneNumberLogin) {
            loginMainView.loginModeChangeRg.visibility = View.GONE
            binding?.tvWelcome?.visibility = View.VISIBLE
            isTvWelcomeGone = false

            loginMainView.rbLoginPassword.isChecked = (hasUsernameLogin || passwordLoginPhoneNumberInputEnabled)
            loginMainView.rbLoginSms.isChecked = hasTelephoneNumberLogin
        } else {
            loginMainView.loginModeChangeRg.visibility = View.VISIBLE
            if (!isForcedShrinkView) {
                binding?.tvWelcome?.let {
                    //TOP=欢迎使用，靠上
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    // This puts the welcome text halfway between the bottom of the status bar and
                    // 147dp. With a 48px status bar and 147dp = 294px, the margin is 48 + (294 -
                    // 48) / 2 = 171px.
                    val topMargin = AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight) / 2
                    lp.topMargin = topMargin.toInt()
                    // INVISIBLE keeps the text's space in the layout, unlike GONE. isTvWelcomeGone
                    // still becomes true below, even when this block is skipped.
                    it.visibility = View.INVISIBLE
                }
            }

            isTvWelcomeGone = true
        }

        // SRC_IN replaces the drawable's colors with the theme color but keeps its shape and
        // transparency.
        loginMainView.loginModeChangeRg.background.setColorFilter(
            Theme.getColor("f6f6f6_000000"),
            PorterDuff.Mode.SRC_IN
        )
        val rbLoginUserName: RadioButton = loginMainView.rbLoginPassword
        if (rbLoginUserName.isChecked) {
            rbLoginUserName.background.setColorFilter(
                Theme.getColor("ffffff_222e34"),
                PorterDuff.Mode.SRC_IN
            )

            // When both are enabled, the phone-password form wins over the username form. The
            // checked-change listener and the login button use the same priority.
            if (passwordLoginPhoneNumberInputEnabled) {
                loginMainView.layoutPhonePassword.root.visibility = View.VISIBLE
                loginMainView.accountLoginView.root.visibility = View.GONE
                initView(loginMainView.layoutPhonePassword)

            } else if (hasUsernameLogin) {
                loginMainView.layoutPhonePassword.root.visibility = View.GONE
                loginMainView.accountLoginView.root.visibility = View.VISIBLE
                initView(loginMainView.accountLoginView)
            }
        }
        // The first matching state wins. The negated attribute matches "not checked", so checked
        // text gets the theme color and unchecked text gets gray.
        rbLoginUserName.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(
                        android.R.attr.state_checked
                    ),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor("3478f5_007aff"),
                    Theme.getColor("key_959595_9aa7b0")
                )
            )
        )
        // The listener replaces the ColorStateList with a plain color on every change, so after
        // the first toggle the text color is managed only here. The listener does not run for the
        // initial checked state, which relies on the ColorStateList.
        rbLoginUserName.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                loginMainView.tvLogin.text = LocaleController.getString("Logins", R.string.Logins)
                rbLoginUserName.setTextColor(
                    if (isThemeOverridden()) Theme.getColor(
                        "key_theme"
                    ) else Theme.getColor("3478f5_007aff")
                )
                rbLoginUserName.background.setColorFilter(
                    Theme.getColor("ffffff_222e34"),
                    PorterDuff.Mode.SRC_IN
                )
                // Hide the SMS view's keyboard before leaving it, so it does not stay open over
                // the password page.
                AndroidUtilities.hideKeyboard(loginMainView.smsLoginView.root)

                if (passwordLoginPhoneNumberInputEnabled) {
                    enablePhonePasswordRegisterAndLogin(
                        loginMainView.layoutPhonePassword.etPhone.text.toString(),
                        loginMainView.layoutPhonePassword.etLoginPwd.text.toString(),
                        loginMainView.layoutPhonePassword.etLoginCode.text.toString()
                    )
                    setPageChild(
                        loginMainView.smsLoginView.root,
                        loginMainView.layoutPhonePassword.root,
                        false
                    )
                    // The inner form is initialised 400 ms after the page switch begins. The other
                    // tab change uses the same delay.
                    AndroidUtilities.runOnUIThread({
                        initView(loginMainView.layoutPhonePassword)
                    }, 400)

                } else if (hasUsernameLogin) {
                    enableRegister(
                        loginMainView.accountLoginView.etLoginUsername.text.toString(),
                        loginMainView.accountLoginView.etLoginPwd.text.toString(),
                        loginMainView.accountLoginView.etLoginCode.text.toString(),
                        ""
                    )
                    setPageChild(
                        loginMainView.smsLoginView.root, loginMainView.accountLoginView.root,
                        false
                    )
                    AndroidUtilities.runOnUIThread({
                        initView(loginMainView.accountLoginView)
                    }, 400)
                }
            } else {
                // The unchecked tab goes back to gray.
                rbLoginUserName.setTextColor(Theme.getColor("key_959595_9aa7b0"))
            }
        }

        val rbLoginPhoneNum: RadioButton = loginMainView.rbLoginSms
        if (rbLoginPhoneNum.isChecked) {
            rbLoginPhoneNum.background.setColorFilter(
                Theme.getColor("ffffff_222e34"),
                PorterDuff.Mode.SRC_IN
            )

            if (hasTelephoneNumberLogin) {
                inLoginView(loginMainView.smsLoginView)
                loginMainView.smsLoginView.root.visibility = View.VISIBLE
            }
        }
        rbLoginPhoneNum.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(
                        android.R.attr.state_checked
                    ),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor("3478f5_007aff"),
                    Theme.getColor("key_959595_9aa7b0")
                )
            )
        )
        rbLoginPhoneNum.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                loginMainView.tvLogin.text =
                    LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode)
                enabledPhoneLoginAndRegister(true)
                rbLoginPhoneNum.setTextColor(
                    if (isThemeOverridden()) Theme.getColor(
                        "key_theme"
                    ) else Theme.getColor("3478f5_007aff")
                )
                rbLoginPhoneNum.background.setColorFilter(
                    Theme.getColor("ffffff_222e34"),
                    PorterDuff.Mode.SRC_IN
                )

                // The page being left is chosen with the same priority as above: phone-password
                // first, then username.
                if (passwordLoginPhoneNumberInputEnabled) {
                    AndroidUtilities.hideKeyboard(loginMainView.layoutPhonePassword.root)
                    setPageChild(
                        loginMainView.layoutPhonePassword.root,
                        loginMainView.smsLoginView.root,
                        true
                    )
                } else if (hasUsernameLogin) {
                    AndroidUtilities.hideKeyboard(loginMainView.accountLoginView.root)
                    setPageChild(
                        loginMainView.accountLoginView.root,
                        loginMainView.smsLoginView.root,
                        true
                    )
                }

                AndroidUtilities.runOnUIThread({
                    inLoginView(loginMainView.smsLoginView)
                }, 400)

                // A new captcha is requested every time the SMS tab is checked. The token it
                // returns is the one checked when the SMS login is submitted.
                if (hasCaptchaByTelephoneNumberLogin) {
                    getImageCaptcha(
                        2, this, loginMainView.smsLoginView.imgPwdCaptcha,
                        loginMainView.smsLoginView.imgLoadCaptcha
                    ) { token, _ ->
                        captchaToken = token
                    }
                } else {
                    // With no SMS captcha, the captcha row and its tip are hidden.
                    loginMainView.smsLoginView.llLoginAndRegisterCode.visibility = View.GONE
                    loginMainView.smsLoginView.llCaptchaTip.visibility = View.GONE
                }
            } else {
                // The unchecked tab goes back to gray.
                rbLoginPhoneNum.setTextColor(Theme.getColor("key_959595_9aa7b0"))
            }
        }

        val tvCreateAccount: TextView = loginMainView.tvCreateAccount
        tvCreateAccount.text = LocaleController.getString("CreateAccoun", R.string.CreateAccoun)
        if (isThemeOverridden()) {
            tvCreateAccount.setTextColor(Theme.getColor("key_theme"))
        } else {
            tvCreateAccount.setTextColor(Theme.getColor("login_register_button1"))
        }
        tvCreateAccount.background = null
        tvCreateAccount.setOnClickListener {
            binding?.registerMainView?.let {
                initView(it)
            }
            // binding must be set by the time this is tapped. The let above silently skips a null
            // binding, but !! throws.
            setPageChild(loginMainView.root, binding!!.registerMainView.root, false)
            AndroidUtilities.hideKeyboard(loginMainView.root)
        }

        val tvLogin: TextView = loginMainView.tvLogin
        // The button text follows whichever radio button is checked. If neither is checked, the
        // text stays as it was.
        if (loginMainView.rbLoginPassword.isChecked) {
            tvLogin.text = LocaleController.getString("Logins", R.string.Logins)
        } else if (loginMainView.rbLoginSms.isChecked) {
            tvLogin.text =
                LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode)
        }
        tvLogin.background = Theme.createLoginButtonBackgroundDrawable()
        tvLogin.setOnClickListener {
            // Branches are tried in this order: phone-password, then username, then SMS. If the
            // password button is checked but both password flags are false, the tap does nothing.
            if (loginMainView.rbLoginPassword.isChecked && passwordLoginPhoneNumberInputEnabled) {
                AndroidUtilities.hideKeyboard(loginMainView.layoutPhonePassword.etPhone)
                AndroidUtilities.hideKeyboard(loginMainView.layoutPhonePassword.etLoginPwd)
                AndroidUtilities.hideKeyboard(loginMainView.layoutPhonePassword.etLoginCode)
                // The previous captcha tip is cleared before each new attempt.
                loginMainView.layoutPhonePassword.tvLoginCaptchaTip.text = ""

                // The phone-password form is gated on the username captcha flag, the same flag the
                // username form uses.
                if (hasCaptchaByUsernameLogin) { // 需要图形验证码
                    checkVerifyResult(
                        2,
                        captchaToken,
                        loginMainView.layoutPhonePassword.etLoginCode.text.toString().trim(),
                        { result ->
                            if (result) {
                                loginMainView.layoutPhonePassword.tvLoginCaptchaTip.setTextColor(
                                    Theme.getColor(
                                        Theme.key_dialogTextGray3
                                    )
                                )
                                // The captcha row is hidden once the captcha has been accepted.
                                loginMainView.layoutPhonePassword.ctlLoginCode.visibility = View.GONE
                                // The area code text is followed directly by the number, with
                                // nothing between them. For example, "44" and "7700900123" give
                                // "447700900123".
                                reqLogin(
                                    loginMainView.layoutPhonePassword.phoneAreaCodes.text
                                        .toString() + "" + loginMainView.layoutPhonePassword.etPhone.text,
                                    loginMainView.layoutPhonePassword.etLoginPwd.text.toString(),
                                    loginMainView.layoutPhonePassword.tvPhoneErrorTip,
                                    loginMainView.layoutPhonePassword.tvLoginPwdTip
                                )
                            } else {
                                loginMainView.layoutPhonePassword.tvLoginCaptchaTip.setTextColor(
                                    Theme.getColor(
                                        Theme.key_dialogTextRed
                                    )
                                )
                                // A failed check loads a fresh captcha image, and its callback
                                // replaces captchaToken for the next attempt.
                                getImageCaptcha(
                                    2,
                                    this,
                                    loginMainView.layoutPhonePassword.imgLoginCaptcha,
                                    loginMainView.layoutPhonePassword.imgLoginLoad
                                ) { token, _ ->
                                    captchaToken = token
                                }
                                loginMainView.layoutPhonePassword.tvLoginCaptchaTip.text =
                                    LocaleController.getString(
                                        "CodeTipString",
                                        R.string.CodeTipString
                                    )
                            }
                        },
                        { _ ->
                            loginMainView.layoutPhonePassword.tvLoginCaptchaTip.text =
                                LocaleController.getString(
                                    "CodeTipString",
                                    R.string.CodeTipString
                                )
                        })
                } else { //手机号登录
                    val phone = (loginMainView.layoutPhonePassword.phoneAreaCodes.text
                        .toString() + "" + loginMainView.layoutPhonePassword.etPhone.text)
                    val userPwd = loginMainView.layoutPhonePassword.etLoginPwd.text.toString()
                    reqLogin(
                        phone,
                        userPwd,
                        loginMainView.layoutPhonePassword.tvPhoneErrorTip,
                        loginMainView.layoutPhonePassword.tvLoginPwdTip
                    )
                }


            } else if (loginMainView.rbLoginPassword.isChecked && hasUsernameLogin) {
                AndroidUtilities.hideKeyboard(loginMainView.accountLoginView.etLoginUsername)
                AndroidUtilities.hideKeyboard(loginMainView.accountLoginView.etLoginPwd)
                AndroidUtilities.hideKeyboard(loginMainView.accountLoginView.etLoginCode)
                loginMainView.accountLoginView.tvLoginCaptchaTip.text = ""

                // For these two app numbers, a username shorter than 11 characters shows an error
                // and stops before any captcha check or login request.
                if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                    if (loginMainView.accountLoginView.etLoginUsername.text!!.length < 11) {
                        LoginViewUtils.setUserNameErrorTip(
                            LocaleController.getString(
                                "ErrorPhone2",
                                R.string.ErrorPhone2
                            ), loginMainView.accountLoginView.tvUsernameLoginTip
                        )
                        // This returns only from the click lambda, not from initView.
                        return@setOnClickListener
                    }
                    // The check passed, so the earlier error tip is cleared.
                    LoginViewUtils.setUserNameErrorTip("", loginMainView.accountLoginView.tvUsernameLoginTip)
                }

                if (hasCaptchaByUsernameLogin) {// 用户名登陆
                    checkVerifyResult(
                        2,
                        captchaToken,
                        loginMainView.accountLoginView.etLoginCode.text.toString().trim(),
                        { result ->
                            if (result) {
                                loginMainView.accountLoginView.tvLoginCaptchaTip.setTextColor(
                                    Theme.getColor(
                                        Theme.key_dialogTextGray3
                                    )
                                )
                                loginMainView.accountLoginView.ctlLoginCode.visibility = View.GONE
                                reqLogin(
                                    loginMainView.accountLoginView.etLoginUsername.text.toString(),
                                    loginMainView.accountLoginView.etLoginPwd.text.toString(),
                                    loginMainView.accountLoginView.tvUsernameLoginTip,
                                    loginMainView.accountLoginView.tvLoginPwdTip
                                )

                            } else {
                                loginMainView.accountLoginView.tvLoginCaptchaTip.setTextColor(
                                    Theme.getColor(
                                        Theme.key_dialogTextRed
                                    )
                                )
                                getImageCaptcha(
                                    2,
                                    this,
                                    loginMainView.accountLoginView.imgLoginCaptcha,
                                    loginMainView.accountLoginView.imgLoginLoad
                                ) { token, _ ->
                                    captchaToken = token
                                }
                                loginMainView.accountLoginView.tvLoginCaptchaTip.text =
                                    LocaleController.getString(
                                        "CodeTipString",
                                        R.string.CodeTipString
                                    )
                            }
                        },
                        { _ ->
                            loginMainView.accountLoginView.tvLoginCaptchaTip.text =
                                LocaleController.getString(
                                    "CodeTipString",
                                    R.string.CodeTipString
                                )
                        })
                } else {
                    reqLogin(
                        loginMainView.accountLoginView.etLoginUsername.text.toString(),
                        loginMainView.accountLoginView.etLoginPwd.text.toString(),
                        loginMainView.accountLoginView.tvUsernameLoginTip,
                        loginMainView.accountLoginView.tvLoginPwdTip
                    )
                }
            } else if (loginMainView.rbLoginSms.isChecked) {
                AndroidUtilities.hideKeyboard(loginMainView.smsLoginView.etPhone)
                AndroidUtilities.hideKeyboard(loginMainView.smsLoginView.etCode)
                // Old phone and captcha tips are cleared before a new code request.
                loginMainView.smsLoginView.tvPhoneErrorTip.text = ""
                loginMainView.smsLoginView.tvCaptchaErrorTip.text = ""

                if (hasCaptchaByTelephoneNumberLogin) {
                    // 短信登陆
                    checkVerifyResult(
                        12,
                        captchaToken,
                        loginMainView.smsLoginView.etCode.text.toString().trim(),
                        { result ->
                            if (result) {
                                loginMainView.smsLoginView.tvCaptchaErrorTip.setTextColor(
                                    Theme.getColor(
                                        Theme.key_dialogTextGray3
                                    )
                                )
                                sendCode(
                                    loginMainView.smsLoginView.etPhone,
                                    loginMainView.smsLoginView.tvPhoneErrorTip,
                                    loginMainView.smsLoginView.etInviteCode,
                                    false
                                )
                            } else {
                                loginMainView.smsLoginView.tvCaptchaErrorTip.setTextColor(
                                    Theme.getColor(
                                        Theme.key_dialogTextRed
                                    )
                                )
                                getImageCaptcha(
                                    2,
                                    this,
                                    loginMainView.smsLoginView.imgPwdCaptcha,
                                    loginMainView.smsLoginView.imgLoadCaptcha
                                ) { token, _ ->
                                    captchaToken = token
                                }
                                loginMainView.smsLoginView.tvCaptchaErrorTip.text =
                                    LocaleController.getString(
                                        "CodeTipString",
                                        R.string.CodeTipString
                                    )
                            }
                        },
                        { _ ->
                            loginMainView.smsLoginView.tvCaptchaErrorTip.text =
                                LocaleController.getString(
                                    "CodeTipString",
                                    R.string.CodeTipString
                                )
                        })
                } else {
                    sendCode(
                        loginMainView.smsLoginView.etPhone,
                        loginMainView.smsLoginView.tvPhoneErrorTip,
                        loginMainView.smsLoginView.etInviteCode,
                        false
                    )
                }
            }
        }

        val tvLogSwitch: View = loginMainView.logLogin
        // The hidden log-sending tap exists only when logging is enabled.
        if (BuildVars.LOGS_ENABLED) {
            tvLogSwitch.setOnClickListener {
                // uptimeMillis is monotonic, so changing the wall clock cannot fake or break a
                // burst. Because mLastClickTime starts at 0, the first tap always looks slow.
                val currentClickTime = SystemClock.uptimeMillis()
                val elapsedTime = currentClickTime - mLastClickTime
                // The time is updated on every tap, so the interval is always measured from the
                // previous tap, not from the first tap of the burst.
                mLastClickTime = currentClickTime
                // Only quick taps count. A tap 500 ms or more after the previous one resets the
                // counter to 0, so that tap opens a burst and four more quick taps reach 4. For
                // example, taps at 0, 200, 400, 600 and 800 ms give counts 0, 1, 2, 3, 4, and logs
                // are sent on the fifth tap.
                if (elapsedTime < MIN_CLICK_INTERVAL) {
                    mSecretNumber++
                    //连续点击满4次
                    if (4 == mSecretNumber) {
                        // A failure while sending logs is only written to the log, so the click
                        // handler never crashes the screen.
                        try {
                            AndroidUtilities.sendLogs(parentActivity)
                        } catch (e: Exception) {
                            FileLog.e(e)
                        }

                    }
                } else {
                    mSecretNumber = 0
                }

            }
        }
    }

}
