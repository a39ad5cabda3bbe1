package org.telegram.ui.newlogin

import android.view.View
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.AccountLoginRegisterViewBinding
import org.telegram.messenger.databinding.SmsLoginAndRegisterViewBinding
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.CountrySelectActivity

class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {
    var binding: AccountLoginRegisterViewBinding? = null
    var captchaExpireTime: Int? = null
    var captchaToken: String? = null
    private var currentCountry: CountrySelectActivity.Country? = null

    /**
     * Sets up the phone registration form: invite-code and captcha rows are shown or hidden by
     * their switches, and every field that affects the register button re-evaluates it on change.
     */
    private fun inRegisterView(registerView: SmsLoginAndRegisterViewBinding) {
        if (getRegisterReferralCodeSwitch()){
            registerView.llInviteCode.isVisible = true
            registerView.tvRegisterInviteTip.isVisible = true
        } else {
            registerView.llInviteCode.isGone = true
            registerView.tvRegisterInviteTip.isGone = true
        }

        if (getHasCaptchaByTelephoneNumberRegister()) {
            // The returned token and expiry are kept so the register request can send them. The
            // refresh button stores them the same way, so the newest captcha always replaces the
            // old one.
            getImageCaptcha(
                11, this, registerView.imgPwdCaptcha, registerView.imgLoadCaptcha
            ) { token, expireTime ->
                captchaToken = token
                captchaExpireTime = expireTime
            }
            registerView.llLoginAndRegisterCode.isVisible = true
            registerView.llCaptchaTip.isVisible = true
        } else {
            registerView.llLoginAndRegisterCode.isGone = true
            registerView.llCaptchaTip.isGone = true
        }

        loadImgCaptcha(registerView.imgLoadCaptcha, true)
        registerView.llEnterPhone.background = getCommonEditBackground(18)
        registerView.llLoginAndRegisterCode.background = getCommonEditBackground(19)
        registerView.llInviteCode.background = getCommonEditBackground(20)

        // ZX builds pin the country to code 86 / CN and attach no picker listener, so the area
        // code cannot be changed there.
        if (BuildVars.isZX()) {
            currentCountry = CountrySelectActivity.Country().apply { code = "86" }
            currentCountry?.shortname = "CN"
        } else {
            currentCountry = getCountry()
            val phoneAreaCodes = registerView.phoneAreaCodes
            phoneAreaCodes.setOnClickListener {
                val countryActivity = CountrySelectActivity(true)
                countryActivity.setCountrySelectActivityDelegate { country ->
                    currentCountry = country
                    selectCountry(country, phoneAreaCodes, registerView.etPhone)
                    // This form is the register view, so button state is always re-evaluated with
                    // isLogin = false.
                    enabledPhoneLoginAndRegister(false)
                }
                presentFragment(countryActivity)
            }
        }

        // 选择国家
        run {
            var colorPhonePrefixes = if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor(
                "day2B2B2B_darkFFFFFF"
            )
            registerView.phoneAreaCodes.setTextColor(colorPhonePrefixes)
            val etPhone = registerView.etPhone
            // Runs after currentCountry is resolved above, so the prefix and phone field reflect
            // either the pinned or the default country.
            selectCountry(currentCountry, registerView.phoneAreaCodes, etPhone)
        }

        // 手机号输入
        run {
            val choicePhoneTitle = registerView.phoneLoginTitle
            choicePhoneTitle.text = LocaleController.getString(
                "PhoneNumber1", R.string.PhoneNumber1
            )
            choicePhoneTitle.setTextColor(Theme.getColor("key_8e8e92_9aa7b0"))

            val etPhone = registerView.etPhone
            val etPhoneHintKey = Theme.getColor("key_8e8e92_9aa7b0")
            var colorPhonePrefixes = if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor(
                "day2B2B2B_darkFFFFFF"
            )
            etPhone.setTextColor(colorPhonePrefixes)
            etPhone.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                changeEditBackground(
                    registerView.llEnterPhone, hasFocus
                )
            }
            etPhone.hint = LocaleController.getString("EnterPhoneNumber", R.string.EnterPhoneNumber)

            registerView.etPhone.doAfterTextChanged {
                enabledPhoneLoginAndRegister(false)
            }
        }

        // 验证码
        run {
            val codeNumber = registerView.etCode
            var colorPhonePrefixes = if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor(
                "day2B2B2B_darkFFFFFF"
            )
            codeNumber.setTextColor(colorPhonePrefixes)
            codeNumber.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
                changeEditBackground(
                    registerView.llLoginAndRegisterCode, hasFocus
                )
            }
            codeNumber.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            codeNumber.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            codeNumber.setHint(LocaleController.getString("GraphicCode", R.string.GraphicCode))
            setEditFilters(codeNumber, 8, false, {}, {})
            registerView.etCode.doAfterTextChanged {
                enabledPhoneLoginAndRegister(
                    false
                )
            }
        }


        // 刷新图形验证码
        run {
            val tvCodeRefresh = registerView.tvCodeRefresh
            tvCodeRefresh.setTextColor(
                Theme.getColor(
                    if (isThemeOverridden()) "key_theme" else "login_register_code_refresh"
                )
            )
            tvCodeRefresh.text = LocaleController.getString("refreshCode2", R.string.refreshCode2)
            tvCodeRefresh.background = Theme.createSelectorDrawable("#1AFFFFFF".toColorInt(), 4)
            tvCodeRefresh.setOnClickListener {
                getImageCaptcha(
                    11, this,
                    registerView.imgPwdCaptcha, registerView.imgLoadCaptcha
                ) { token, expireTime ->
                    captchaToken = token
                    captchaExpireTime = expireTime
                }
            }
        }

        // 邀请码
        run {
            val etInviteCode = registerView.etInviteCode
            var colorPhonePrefixes = if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor(
                "day2B2B2B_darkFFFFFF"
            )
            etInviteCode.setTextColor(colorPhonePrefixes)
            etInviteCode.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
                changeEditBackground(
                    registerView.llInviteCode, hasFocus
                )
            }
            etInviteCode.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            etInviteCode.hint = LocaleController.getString(
                "enterReferralCode", R.string.enterReferralCode
            )
            registerView.etInviteCode.doAfterTextChanged {
                // 只保留数字，内容不变时不再重设，避免反复触发
                val input = it.toString()
                val digits = input.replace("[^0-9]".toRegex(), "")
                // setText fires this listener again. Because of the equality check, the second
                // pass finds only digits and stops. For example, "a1b2" becomes "12" and the next
                // pass leaves "12" alone.
                if (digits != input) {
                    registerView.etInviteCode.setText(digits)
                    // setText moves the cursor to the start, so it is put back at the end of the
                    // filtered text.
                    registerView.etInviteCode.setSelection(digits.length)
                }
            }
        }
    }

    /**
     * 请求登录：先获取盐
     */
    fun reqLogin(
        userName: String, userPwd: String, tvUserNameTip: TextView, tvPwdTip: TextView
    ) {
        // A dialog is created only when none exists. requestLoginSalt may hand back a different
        // dialog, which then replaces the stored one.
        progressDialog ?: let { progressDialog = AlertDialog(context, 3) }
        requestLoginSalt(userName, userPwd, tvUserNameTip, tvPwdTip,  this@LoginActivityV3, progressDialog!!) { alertDialog ->
            progressDialog = alertDialog
        }
    }

    //  登陆页面
    fun enabledLogin(userName: String?, userPwd: String?, code: String?) {
        binding?.loginMainView?.tvLogin?.apply {
            // A null code passes because the captcha field is not in use. Only an empty code
            // blocks login, and only while username-login captcha is enabled. A 4-character
            // username keeps the button disabled.
            isEnabled = !userName.isNullOrEmpty() &&        //  用户名
                    !userPwd.isNullOrEmpty() &&             // 密码
                    (userName?.length ?: 0) >= 5 && //  账号至少5位
                    BuildVars.checkLoginPwdLength(userPwd?.length ?: 0)
                                && !(getHasCaptchaByUsernameLogin() && code != null && code.isEmpty())
            // 验证码
        }
    }

    // 注册页面
    fun enableRegister(userName: String?, userPwd: String?, code: String?, nickName: String?) {
        binding?.registerMainView?.tvRegister?.apply {
            // The nickname is required only on 1039 and 1028 builds, and even there only an empty
            // string blocks the button; a null nickname passes. Registration reuses the
            // username-login captcha switch.
            isEnabled = !userName.isNullOrEmpty() &&        //  用户名
                    !userPwd.isNullOrEmpty() &&            // 密码
                    BuildVars.checkRegisterAccounLength(userName?.length ?: 0) &&
                    BuildVars.checkLoginPwdLength(userPwd?.length ?: 0) &&
                    !(getHasCaptchaByUsernameLogin() && code != null && code.isEmpty()) && // 验证码
                    ( if (BuildVars.is1039() || BuildVars.is1028()) !(nickName != null &&nickName.isEmpty()) else true) // 昵称
        }
    }

    // 手机号登陆/注册页面
    fun enabledPhoneLoginAndRegister(isLogin: Boolean) {
        // Phone and country are always required. The code field is required only when the matching
        // phone captcha switch is on, so each branch checks its own switch.
        if (isLogin) { // 登陆
            if (getHasCaptchaByTelephoneNumberLogin()) { // 是否启用手机号验证码
                binding?.loginMainView?.tvLogin?.apply {
                    isEnabled = binding?.loginMainView?.smsLoginView?.etPhone?.text.toString().isNotEmpty() && currentCountry != null
                            && binding?.loginMainView?.smsLoginView?.etCode?.text.toString().isNotEmpty()
                }
            } else {
                binding?.loginMainView?.tvLogin?.apply {
                    isEnabled = binding?.loginMainView?.smsLoginView?.etPhone?.text.toString().isNotEmpty() && currentCountry != null
                }
            }
        }
        else { // 注册
            if (getHasCaptchaByTelephoneNumberRegister()) {
                binding?.registerMainView?.tvRegister?.apply {
                    isEnabled = binding?.registerMainView?.smsRegisterView?.etPhone?.text.toString().isNotEmpty()
                            && currentCountry != null && binding?.registerMainView?.smsRegisterView?.etCode?.text.toString().isNotEmpty()
                }

            }
            else {
                binding?.registerMainView?.tvRegister?.apply {
                    isEnabled = binding?.registerMainView?.smsRegisterView?.etPhone?.text.toString().isNotEmpty() && currentCountry != null
                }
            }
        }
    }

}
