package org.telegram.ui.newlogin

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.AccountLoginRegisterViewBinding
import org.telegram.messenger.databinding.RegisterMainViewBinding
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme

class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {
    internal var binding: AccountLoginRegisterViewBinding? = null
    internal var captchaToken: String? = null
    internal var isForcedShrinkView = false
    internal var isLogin = false
    internal var isTvWelcomeGone = false
    private var mLastClickTime: Long = 0
    private var mSecretNumber = 0
    private val MIN_CLICK_INTERVAL: Long

    private fun createButtonSelector(): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_pressed), createGradientDrawable("#1E88E5", "#1565C0"))
        drawable.addState(intArrayOf(-android.R.attr.state_enabled), createGradientDrawable("#CACACE", "#CACACE"))
        drawable.addState(intArrayOf(android.R.attr.state_enabled), createGradientDrawable("#3478F5", "#43C1FF"))
        return drawable
    }

    private fun createGradientDrawable(startColor: String, endColor: String): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = AndroidUtilities.dpf2(10f)
        drawable.setColors(intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)))
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
        return drawable
    }

    private fun initView(registerMainView: RegisterMainViewBinding) {
        isLogin = false
        registerMainView.rbRegisterPassword.text = LocaleController.getString("PasswordRegister", R.string.PasswordRegister)
        registerMainView.rbRegisterSms.text = LocaleController.getString("SmsRegister", R.string.SmsRegister)
        registerMainView.tvRegister.text = LocaleController.getString("Next", R.string.Next)
        val isPwdRegister = hasUsernameRegister || passwordRegisterPhoneNumberInputEnabled
        // The mode switch is only shown when both password and SMS registration are available
        if (isPwdRegister && hasTelephoneNumberRegister) {
            registerMainView.registerModeChangeRg.visibility = View.VISIBLE
            if (!isForcedShrinkView) {
                binding?.let {
                    val layoutParams = it.tvWelcome.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin =
                        (AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight) / 2).toInt()
                    it.tvWelcome.visibility = View.INVISIBLE
                }
            }
            isTvWelcomeGone = true
        } else {
            registerMainView.registerModeChangeRg.visibility = View.GONE
            binding?.tvWelcome?.visibility = View.VISIBLE
            isTvWelcomeGone = false
            registerMainView.rbRegisterPassword.isChecked = isPwdRegister
            registerMainView.rbRegisterSms.isChecked = hasTelephoneNumberRegister
        }
        registerMainView.registerModeChangeRg.background.setColorFilter(
            Theme.getColor("f6f6f6_000000"),
            PorterDuff.Mode.SRC_IN
        )

        registerMainView.rbRegisterPassword.apply{
            if (isChecked) {
                setTextColor(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor(
                        "3478f5_007aff"
                    )
                )
                background.setColorFilter(Theme.getColor("ffffff_222e34"), PorterDuff.Mode.SRC_IN)
                when {
                    passwordRegisterPhoneNumberInputEnabled -> {
                        registerMainView.layoutPhonePassword.root.visibility = View.VISIBLE
                        registerMainView.accountRegisterView.root.visibility = View.GONE
                        initView(registerMainView.layoutPhonePassword)
                    }
                    hasUsernameRegister -> {
                        registerMainView.layoutPhonePassword.root.visibility = View.GONE
                        registerMainView.accountRegisterView.root.visibility = View.VISIBLE
                        initView(registerMainView.accountRegisterView)
                    }
                }
            }
            setTextColor(ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked),
                ), intArrayOf(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor("3478f5_007aff"),
                    Theme.getColor("key_959595_9aa7b0")
                )
            ))
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    registerMainView.tvRegister.text = LocaleController.getString("SignUp", R.string.SignUp)
                    setTextColor(Theme.getColor(if (isThemeOverridden()) "key_theme" else "3478f5_007aff"))
                    background.setColorFilter(
                        Theme.getColor("ffffff_222e34"),
                        PorterDuff.Mode.SRC_IN
                    )
                    AndroidUtilities.hideKeyboard(registerMainView.smsRegisterView.root)
                    when {
                        passwordRegisterPhoneNumberInputEnabled -> {
                            val phoneNumber = registerMainView.layoutPhonePassword.etPhone.text.toString()
                            val userPwd =
                                registerMainView.layoutPhonePassword.etRegisterPwd.text.toString()
                            val code = registerMainView.layoutPhonePassword.etCode.text.toString()
                            val nick = when{
                                BuildVars.is1028() -> registerMainView.layoutPhonePassword.etRealName.text.toString()
                                BuildVars.is1039() -> registerMainView.layoutPhonePassword.etNickName.text.toString()
                                else -> ""
                            }
                            enablePhonePasswordRegisterAndLogin(phoneNumber, userPwd, code, nick)
                            setPageChild(
                                registerMainView.smsRegisterView.root,
                                registerMainView.layoutPhonePassword.root,
                                false
                            )
                            AndroidUtilities.runOnUIThread({ initView(registerMainView.layoutPhonePassword) }, 400)
                        }
                        hasUsernameRegister -> {
                            val userName =
                                registerMainView.accountRegisterView.etRegisterUsername.text.toString()
                            val userPwd =
                                registerMainView.accountRegisterView.etRegisterPwd.text.toString()
                            val code = registerMainView.accountRegisterView.etCode.text.toString()
                            val nick = when{
                                BuildVars.is1028() -> registerMainView.accountRegisterView.etRealName.text.toString()
                                BuildVars.is1039() -> registerMainView.accountRegisterView.etNickName.text.toString()
                                else -> ""
                            }

                            enableRegister(
                                userName,
                                userPwd,
                                code, nick
                            )
                            setPageChild(
                                registerMainView.smsRegisterView.root,
                                registerMainView.accountRegisterView.root,
                                false
                            )
                            AndroidUtilities.runOnUIThread({ initView(registerMainView.accountRegisterView) }, 400)
                        }
                    }
                } else {
                    setTextColor(Theme.getColor("key_959595_9aa7b0"))
                }
            }
        }

        registerMainView.rbRegisterSms.apply {
            if (isChecked) {
                setTextColor(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor(
                        "3478f5_007aff"
                    )
                )
                background.setColorFilter(Theme.getColor("ffffff_222e34"), PorterDuff.Mode.SRC_IN)
                if (hasTelephoneNumberRegister) {
                    registerMainView.smsRegisterView.root.visibility = View.VISIBLE
                    inRegisterView(registerMainView.smsRegisterView)
                }
            }
            setTextColor(ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked),
                ), intArrayOf(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor("3478f5_007aff"),
                    Theme.getColor("key_959595_9aa7b0")
                )
            ))

            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    registerMainView.tvRegister.text =
                        LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode)
                    enabledPhoneLoginAndRegister(false)
                    setTextColor(Theme.getColor(if (isThemeOverridden()) "key_theme" else "3478f5_007aff"))
                    background.setColorFilter(
                        Theme.getColor("ffffff_222e34"),
                        PorterDuff.Mode.SRC_IN
                    )
                    when {
                        passwordRegisterPhoneNumberInputEnabled -> {
                            AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.root)
                            setPageChild(
                                registerMainView.layoutPhonePassword.root,
                                registerMainView.smsRegisterView.root,
                                false
                            )
                        }
                        hasUsernameRegister -> {
                            AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.root)
                            setPageChild(
                                registerMainView.accountRegisterView.root,
                                registerMainView.smsRegisterView.root,
                                false
                            )
                        }
                    }
                    AndroidUtilities.runOnUIThread({ inRegisterView(registerMainView.smsRegisterView) }, 400)
                    if(hasCaptchaByTelephoneNumberLogin) {
                        getImageCaptcha(
                            11,
                            this@LoginActivityV3,
                            registerMainView.smsRegisterView.imgPwdCaptcha,
                            registerMainView.smsRegisterView.imgLoadCaptcha,
                            captchaRefreshCallback(this@LoginActivityV3)
                        )
                    }else{
                        registerMainView.smsRegisterView.llLoginAndRegisterCode.visibility = View.GONE
                        registerMainView.smsRegisterView.llCaptchaTip.visibility = View.GONE
                    }
                } else {
                    setTextColor(Theme.getColor("key_959595_9aa7b0"))
                }
            }
        }

        val agreementUrl = BuildVars.agreementUrl()
        if (agreementUrl.isNullOrEmpty()) {
            registerMainView.userRegisterAgreement.visibility = View.GONE
        } else {
            registerMainView.userRegisterAgreement.visibility = View.VISIBLE
            registerMainView.userRegisterAgreement.setLinkTextColor(-0xae5b01)
            val stringBuilder = SpannableStringBuilder(LocaleController.getString("userAgreement1", R.string.userAgreement1))
            val len = stringBuilder.length
            stringBuilder.append(LocaleController.getString("userAgreement2", R.string.userAgreement2))
            // Only the appended part of the text opens the agreement
            stringBuilder.setSpan(
                agreementSpan(agreementUrl, this),
                len,
                stringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            registerMainView.userRegisterAgreement.text = stringBuilder
        }

        registerMainView.tvRegister.apply {
            if (registerMainView.rbRegisterPassword.isChecked) {
                text = LocaleController.getString("SignUp", R.string.SignUp)
            } else if (registerMainView.rbRegisterSms.isChecked) {
                text = LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode)
            }
            background = Theme.createLoginButtonBackgroundDrawable()

            setOnClickListener {
                when {
                    registerMainView.rbRegisterPassword.isChecked && passwordRegisterPhoneNumberInputEnabled -> {
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etPhone)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etRegisterPwd)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etCode)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etInviteCode)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etRealName)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etNickName)
                        val countryCode = registerMainView.layoutPhonePassword.phoneAreaCodes.text
                        val phoneText = registerMainView.layoutPhonePassword.etPhone.text
                        val phone = "$countryCode$phoneText"
                        val password =
                            registerMainView.layoutPhonePassword.etRegisterPwd.text.toString()
                        if (!BuildVars.checkLoginPwdLength(registerMainView.layoutPhonePassword.etRegisterPwd.length())) {
                            LoginViewUtils.setPwdErrorTip(
                                BuildVars.getLoginPwdTips(),
                                registerMainView.layoutPhonePassword.tvRegisterPwdTip
                            )
                            return@setOnClickListener
                        }
                        if(BuildVars.is1028() && (registerMainView.layoutPhonePassword.etRealName.text?.length?:0) == 0){
                            LoginViewUtils.setPwdErrorTip(
                                LocaleController.getString("enterRealNameTip", R.string.enterRealNameTip),
                                registerMainView.layoutPhonePassword.tvRegisterNameTip
                            )
                            return@setOnClickListener
                        }
                        if(BuildVars.is1039()
                            && (registerMainView.layoutPhonePassword.etNickName.text?.length?:0) == 0){
                            LoginViewUtils.setPwdErrorTip(
                                LocaleController.getString("enterNickname", R.string.enterNickname),
                                registerMainView.layoutPhonePassword.tvRegisterNicknameTip
                            )
                            return@setOnClickListener
                        }
                        if(registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                            val referCodeLength = registerMainView.layoutPhonePassword.etInviteCode.text?.length ?: 0
                            if (referCodeLength == 0) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1),
                                    registerMainView.layoutPhonePassword.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                            if(referCodeLength < 3 || referCodeLength > 15) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip),
                                    registerMainView.layoutPhonePassword.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                        }
                        if(hasCaptchaByUsernameRegister){
                            checkVerifyResult(
                                1,
                                captchaToken,
                                registerMainView.layoutPhonePassword.etCode.text.toString().trim(),
                                phonePasswordCaptchaPassed(this@LoginActivityV3, registerMainView, this, phone, password),
                                phonePasswordCaptchaFailed(registerMainView)
                            )
                        }else {
                            if (progressDialog == null) {
                                progressDialog = AlertDialog(context, 3)
                            }
                            LoginViewUtils.setPwdErrorTip("", registerMainView.layoutPhonePassword.tvRegisterPwdTip)
                            accountCheckAccountName(
                                phone, password,
                                registerMainView.layoutPhonePassword.tvPhoneErrorTip,
                                if (StringUtils.isEmpty(registerMainView.layoutPhonePassword.etInviteCode.text) || registerMainView.layoutPhonePassword.etInviteCode.text == null) null else registerMainView.layoutPhonePassword.etInviteCode.text.toString(),
                                registerMainView.layoutPhonePassword.tvRegisterInviteTip,
                                registerMainView.layoutPhonePassword.etRealName.text.toString(),
                                registerMainView.layoutPhonePassword.etNickName.text.toString()
                            )
                        }
                    }
                    registerMainView.rbRegisterPassword.isChecked && hasUsernameRegister -> {
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etRegisterUsername)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etRegisterPwd)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etCode)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etInviteCode)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etRealName)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etNickName)
                        val no = registerMainView.accountRegisterView.etRegisterUsername.text.toString()
                        val pwd = registerMainView.accountRegisterView.etRegisterPwd.text.toString()
                        if (!BuildVars.checkLoginPwdLength(registerMainView.accountRegisterView.etRegisterPwd.length())) {
                            LoginViewUtils.setPwdErrorTip(
                                BuildVars.getLoginPwdTips(),
                                registerMainView.accountRegisterView.tvRegisterPwdTip
                            )
                            return@setOnClickListener
                        }
                        if(BuildVars.is1028() && (registerMainView.accountRegisterView.etRealName.text?.length?:0) == 0){
                            LoginViewUtils.setPwdErrorTip(
                                LocaleController.getString("enterRealNameTip", R.string.enterRealNameTip),
                                registerMainView.accountRegisterView.tvRegisterNameTip
                            )
                            return@setOnClickListener
                        }
                        if(BuildVars.is1039()
                            && (registerMainView.accountRegisterView.etNickName.text?.length?:0) == 0){
                            LoginViewUtils.setPwdErrorTip(
                                LocaleController.getString("enterNickname", R.string.enterNickname),
                                registerMainView.accountRegisterView.tvRegisterNicknameTip
                            )
                            return@setOnClickListener
                        }
                        if(registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                            val referCodeLength = registerMainView.accountRegisterView.etInviteCode.text?.length ?: 0
                            if (referCodeLength == 0) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1),
                                    registerMainView.accountRegisterView.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                            if(referCodeLength < 3 || referCodeLength > 10) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip),
                                    registerMainView.accountRegisterView.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                        }
                        if (AppChannelController.getAppNumber() == "1024" || AppChannelController.getAppNumber() == "1022") {
                            if (no.length < 11) {
                                LoginViewUtils.setUserNameErrorTip(LocaleController.getString("ErrorPhone2", R.string.ErrorPhone2), registerMainView.accountRegisterView.tvRegisterUsernameTip)
                                return@setOnClickListener
                            }else{
                                LoginViewUtils.setUserNameErrorTip("", registerMainView.accountRegisterView.tvRegisterUsernameTip)
                            }
                        }
                        if(hasCaptchaByUsernameRegister){
                            checkVerifyResult(
                                1,
                                captchaToken,
                                registerMainView.accountRegisterView.etCode.text.toString().trim(),
                                usernameCaptchaPassed(this@LoginActivityV3, registerMainView, this, no, pwd),
                                usernameCaptchaFailed(registerMainView)
                            )
                        } else {
                            if (progressDialog == null) {
                                progressDialog = AlertDialog(context, 3)
                            }
                            LoginViewUtils.setPwdErrorTip(
                                "",
                                registerMainView.accountRegisterView.tvRegisterPwdTip
                            )
                            accountCheckAccountName(
                                no, pwd,
                                registerMainView.accountRegisterView.tvRegisterUsernameTip,
                                if (StringUtils.isEmpty(registerMainView.accountRegisterView.etInviteCode.text) || registerMainView.accountRegisterView.etInviteCode.text == null) null else registerMainView.accountRegisterView.etInviteCode.text.toString(),
                                registerMainView.accountRegisterView.tvRegisterInviteTip,
                                registerMainView.accountRegisterView.etRealName.text.toString(),
                                registerMainView.accountRegisterView.etNickName.text.toString()
                            )
                        }
                    }
                    registerMainView.rbRegisterSms.isChecked -> {
                        AndroidUtilities.hideKeyboard(registerMainView.smsRegisterView.etPhone)
                        AndroidUtilities.hideKeyboard(registerMainView.smsRegisterView.etCode)
                        AndroidUtilities.hideKeyboard(registerMainView.smsRegisterView.etInviteCode)
                        registerMainView.smsRegisterView.tvPhoneErrorTip.text = ""
                        registerMainView.smsRegisterView.tvCaptchaErrorTip.text = ""
                        registerMainView.smsRegisterView.tvRegisterInviteTip.text = ""
                        if(registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                            val referCodeLength = registerMainView.smsRegisterView.etInviteCode.text?.length ?: 0
                            if (referCodeLength == 0) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1),
                                    registerMainView.smsRegisterView.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                            if(referCodeLength < 3 || referCodeLength > 10) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip),
                                    registerMainView.smsRegisterView.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                        }
                        if (!hasCaptchaByTelephoneNumberRegister) {
                            sendCode(registerMainView.smsRegisterView.etPhone, registerMainView.smsRegisterView.tvPhoneErrorTip, registerMainView.smsRegisterView.etInviteCode, true)
                        }else{
                            checkVerifyResult(
                                11,
                                captchaToken,
                                registerMainView.smsRegisterView.etCode.text.toString().trim(),
                                smsCaptchaPassed(this@LoginActivityV3, registerMainView),
                                smsCaptchaFailed(registerMainView)
                            )
                        }
                    }
                }
            }
        }

        registerMainView.tvCreateAccount.apply {
            text = LocaleController.getString("LoginExistingaccount", R.string.LoginExistingaccount)
            if (isThemeOverridden()) {
                setTextColor(Theme.getColor("key_theme"))
            } else {
                setTextColor(Theme.getColor("login_register_button1"))
            }
            background = null
            setOnClickListener {
                binding?.loginMainView?.let { initView(it) }
                setPageChild(registerMainView.root, binding?.loginMainView!!.root, false)
                AndroidUtilities.hideKeyboard(registerMainView.root)
            }
        }

        registerMainView.logRegister.apply {
            if (BuildVars.LOGS_ENABLED) {
                // Four quick taps in a row send the logs
                setOnClickListener {
                    val clickTime = SystemClock.uptimeMillis()
                    val isDoubleClick = clickTime - mLastClickTime < MIN_CLICK_INTERVAL
                    mLastClickTime = clickTime
                    if (isDoubleClick) {
                        mSecretNumber++
                        if (4 == mSecretNumber) {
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
}
