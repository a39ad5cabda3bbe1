package org.telegram.ui.newlogin

import android.graphics.PorterDuff
import android.text.InputType
import android.view.View
import androidx.core.graphics.toColorInt
import androidx.core.widget.doAfterTextChanged
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.LayoutPhonePasswordRegisterBinding
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.CountrySelectActivity

/**
 * Registration screen for phone number and password. It implements the notification delegate so it
 * can take NotificationCenter events.
 */
class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {


    /**
     * Both captcha fields are overwritten together by every captcha callback, so the token and its
     * expiry always come from the same fetch.
     */
    private var captchaToken = ""
    private var captchaExpireTime: Int? = 0
    /**
     * Starts false to match the password input type set on etRegisterPwd. The toggle flips this
     * flag and the icon together.
     */
    private var isShowPwd = false
    private var currentCountry: CountrySelectActivity.Country? = null

    /**
     * Wires the form. Every editable field's watcher recomputes the submit state from the phone,
     * password, captcha code and one name value. The invite code edits trigger that recompute, but
     * the invite code itself is never an argument.
     */
    private fun initView(binding: LayoutPhonePasswordRegisterBinding) {
        // 邀请码开关
        if (getRegisterReferralCodeSwitch()) {
            binding.llInviteCode.visibility = View.VISIBLE
            binding.tvRegisterInviteTip.visibility = View.VISIBLE
        } else {
            binding.llInviteCode.visibility = View.GONE
            binding.tvRegisterInviteTip.visibility = View.GONE
        }

        // 用户名和手机号注册控制图片验证码的显隐
        if (getHasCaptchaByUsernameRegister()) {
            binding.llRegisterCode.visibility = View.VISIBLE
            binding.llCaptchaTip.visibility = View.VISIBLE
            // The captcha uses type 1 here and on refresh. Keep the two in step.
            getImageCaptcha(
                type = 1,
                baseFragment = this,
                imgPwdCaptcha = binding.imgPwdCaptcha,
                imgLoadCaptcha = binding.imgLoadCaptcha
            ) { captchaToken, expireTime ->
                this.captchaToken = captchaToken
                this.captchaExpireTime = expireTime
            }
        } else {
            binding.llRegisterCode.visibility = View.GONE
            binding.llCaptchaTip.visibility = View.GONE
        }

        // 真实姓名
        if (BuildVars.is1028()) {
            binding.llRealName.visibility = View.VISIBLE
            binding.tvRegisterNameTip.visibility = View.VISIBLE
        } else {
            binding.llRealName.visibility = View.GONE
            binding.tvRegisterNameTip.visibility = View.GONE
        }

        if (BuildVars.is1039()) {
            binding.llNickName.visibility = View.VISIBLE
            binding.tvRegisterNicknameTip.visibility = View.VISIBLE
        } else {
            binding.llNickName.visibility = View.GONE
            binding.tvRegisterNicknameTip.visibility = View.GONE
        }

        binding.llEnterPhone.background = getCommonEditBackground(13)
        binding.llUserAndPhonePwd.background = getCommonEditBackground(14)
        binding.llRealName.background = getCommonEditBackground(15)
        binding.llRegisterCode.background = getCommonEditBackground(16)
        binding.llInviteCode.background = getCommonEditBackground(17)
        binding.llNickName.background = getCommonEditBackground(18)

        loadImgCaptcha(binding.imgLoadCaptcha, true)

        // Seeds the country before the selectCountry call further down renders it. A pick in the
        // country list replaces it.
        currentCountry = getCountry()
        // Hiding the area code button does not drop it from the account check. Its text is still
        // prefixed to the number on blur.
        binding.phoneAreaCodes.visibility =
            if (BuildVars.hidePhoneAreaCode()) View.GONE else View.VISIBLE

        binding.phoneAreaCodes.setOnClickListener {
            val fragment = CountrySelectActivity(true)
            fragment.setCountrySelectActivityDelegate { countryInfo: CountrySelectActivity.Country? ->
                currentCountry = countryInfo
                selectCountry(countryInfo, binding.phoneAreaCodes, binding.etPhone)
                // A country pick is not typed into any field, so the submit state is recomputed
                // here with the same arguments the text watchers use.
                enablePhonePasswordRegisterAndLogin(
                    phoneNumber = binding.etPhone.text.toString(),
                    userPwd = binding.etRegisterPwd.text.toString(),
                    code = binding.etCode.text.toString(),
                    nickName = if (BuildVars.is1028()) binding.etRealName.text.toString() else (if (BuildVars.is1039()) binding.etNickName.text.toString() else "")
                )
            }
            presentFragment(fragment)
        }

        // Under is1040 the text colour is fixed and ignores the day/dark theme. Otherwise it comes
        // from the theme key.
        binding.phoneAreaCodes.setTextColor(
            if (BuildVars.is1040()) {
                "#2b2b2b".toColorInt()
            } else {
                Theme.getColor("day2B2B2B_darkFFFFFF")
            }
        )

        selectCountry(currentCountry, binding.phoneAreaCodes, binding.etPhone)

        with(binding.phoneRegisterTitle) {
            text = LocaleController.getString("PhoneNumber1", R.string.PhoneNumber1)
            setTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        }

        with(binding.etPhone) {
            Theme.getColor("key_8e8e92_9aa7b0")
            setTextColor(
                if (BuildVars.is1040()) {
                    "#2b2b2b".toColorInt()
                } else {
                    Theme.getColor("day2B2B2B_darkFFFFFF")
                }
            )

            // The account check runs only when focus leaves a non-empty field. The area code and
            // number are joined with no separator, so "+1" and "5550100" become "+15550100".
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && text != null && text.isNotEmpty()) {
                    val phone = binding.phoneAreaCodes.text.toString() + text.toString()
                    checkAccount(phone, binding.tvPhoneErrorTip)
                }
                binding.llEnterPhone.changeEditBackground(hasFocus)
            }
            hint = LocaleController.getString("EnterPhoneNumber", R.string.EnterPhoneNumber)
            doAfterTextChanged {
                enablePhonePasswordRegisterAndLogin(
                    phoneNumber = binding.etPhone.text.toString(),
                    userPwd = binding.etRegisterPwd.text.toString(),
                    code = binding.etCode.text.toString(),
                    nickName = if (BuildVars.is1028()) binding.etRealName.text.toString() else (if (BuildVars.is1039()) binding.etNickName.text.toString() else "")
                )
            }
        }

        with(binding.etRegisterPwd) {
            setTextColor(
                if (BuildVars.is1040()) {
                    "#2b2b2b".toColorInt()
                } else {
                    Theme.getColor("day2B2B2B_darkFFFFFF")
                }
            )
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            hint = LocaleController.getString("LoginPassword", R.string.LoginPassword)

            // Gaining focus clears the tip so a stale error does not show while the user edits.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    LoginViewUtils.setPwdErrorTip("", binding.tvRegisterPwdTip)
                } else {
                    // An empty password shows no tip on blur. Only a non-zero length that fails
                    // the length rule does.
                    if (!BuildVars.checkLoginPwdLength(length()) && (length() != 0)) {
                        LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), binding.tvRegisterPwdTip)
                    }
                }
                binding.llUserAndPhonePwd.changeEditBackground(hasFocus)
            }
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Caps input at the configured maximum. The first lambda shows the length tip and the
            // second clears it.
            setEditFilters(
                binding.etRegisterPwd, BuildVars.getLoginPwdMaxLength(), true,
                { LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), binding.tvRegisterPwdTip) },
                { LoginViewUtils.setPwdErrorTip("", binding.tvRegisterPwdTip) }
            )
            doAfterTextChanged {
                enablePhonePasswordRegisterAndLogin(
                    phoneNumber = binding.etPhone.text.toString(),
                    userPwd = binding.etRegisterPwd.text.toString(),
                    code = binding.etCode.text.toString(),
                    nickName = if (BuildVars.is1028()) binding.etRealName.text.toString() else (if (BuildVars.is1039()) binding.etNickName.text.toString() else "")
                )
            }
        }

        with(binding.imgRegisterPwdHide) {
            setColorFilter(Theme.getColor("key_8e8e92_9aa7b0"), PorterDuff.Mode.SRC_IN)
            // Visibility is toggled before the icon swap. The icon and isShowPwd must change
            // together, or they fall out of step with the field.
            setOnClickListener {
                LoginViewUtils.togglePasswordEditTextVisibility(binding.etRegisterPwd)
                if (isShowPwd) {
                    setImageResource(R.drawable.login_password_hide)
                    isShowPwd = false
                } else {
                    setImageResource(R.drawable.login_password_display)
                    isShowPwd = true
                }
            }
        }

        with(binding.etCode) {
            setTextColor(
                if (BuildVars.is1040()) {
                    "#2b2b2b".toColorInt()
                } else {
                    Theme.getColor("day2B2B2B_darkFFFFFF")
                }
            )
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            hint = LocaleController.getString("GraphicCode", R.string.GraphicCode)
            // Focus on the captcha field clears its error text, but losing focus leaves the text
            // as is.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.tvCaptchaErrorTip.text = ""
                }
                binding.llRegisterCode.changeEditBackground(hasFocus)
            }

            doAfterTextChanged {
                enablePhonePasswordRegisterAndLogin(
                    phoneNumber = binding.etPhone.text.toString(),
                    userPwd = binding.etRegisterPwd.text.toString(),
                    code = binding.etCode.text.toString(),
                    nickName = if (BuildVars.is1028()) binding.etRealName.text.toString() else (if (BuildVars.is1039()) binding.etNickName.text.toString() else "")
                )
            }
        }

        with(binding.tvCodeRefresh) {
            setTextColor(
                Theme.getColor(if (isThemeOverridden) "key_theme" else "login_register_code_refresh")
            )
            text = LocaleController.getString("refreshCode2", R.string.refreshCode2)
            background = Theme.createSelectorDrawable("#1AFFFFFF".toColorInt(), 4)
            setOnClickListener {
                // A refresh requests a new image and replaces the stored token and expiry. The
                // previous token is then no longer kept.
                getImageCaptcha(
                    type = 1,
                    baseFragment = this@LoginActivityV3,
                    imgPwdCaptcha = binding.imgPwdCaptcha,
                    imgLoadCaptcha = binding.imgLoadCaptcha
                ) { captchaToken, expireTime ->
                    this@LoginActivityV3.captchaToken = captchaToken
                    this@LoginActivityV3.captchaExpireTime = expireTime
                }
            }
        }

        with(binding.etInviteCode) {
            setTextColor(
                if (BuildVars.is1040()) {
                    "#2b2b2b".toColorInt()
                } else {
                    Theme.getColor("day2B2B2B_darkFFFFFF")
                }
            )
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            hint = LocaleController.getString("enterReferralCode", R.string.enterReferralCode)
            setOnFocusChangeListener { _, hasFocus ->
                binding.llInviteCode.changeEditBackground(hasFocus)
            }
            doAfterTextChanged {
                enablePhonePasswordRegisterAndLogin(
                    phoneNumber = binding.etPhone.text.toString(),
                    userPwd = binding.etRegisterPwd.text.toString(),
                    code = binding.etCode.text.toString(),
                    nickName = if (BuildVars.is1028()) binding.etRealName.text.toString() else (if (BuildVars.is1039()) binding.etNickName.text.toString() else "")
                )
            }
        }

        with(binding.etRealName) {
            setTextColor(
                if (BuildVars.is1040()) {
                    "#2b2b2b".toColorInt()
                } else {
                    Theme.getColor("day2B2B2B_darkFFFFFF")
                }
            )
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            hint = LocaleController.getString("PleaseEnterYourName", R.string.PleaseEnterYourName)
            setOnFocusChangeListener { _, hasFocus ->
                binding.llRealName.changeEditBackground(hasFocus)
            }
            doAfterTextChanged {
                enablePhonePasswordRegisterAndLogin(
                    phoneNumber = binding.etPhone.text.toString(),
                    userPwd = binding.etRegisterPwd.text.toString(),
                    code = binding.etCode.text.toString(),
                    nickName = if (BuildVars.is1028()) binding.etRealName.text.toString() else (if (BuildVars.is1039()) binding.etNickName.text.toString() else "")
                )
            }
        }

        with(binding.etNickName) {
            setTextColor(
                if (BuildVars.is1040()) {
                    "#2b2b2b".toColorInt()
                } else {
                    Theme.getColor("day2B2B2B_darkFFFFFF")
                }
            )
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            hint = LocaleController.getString("enterNickname", R.string.enterNickname)
            setOnFocusChangeListener { _, hasFocus ->
                binding.llNickName.changeEditBackground(hasFocus)
            }
            doAfterTextChanged {
                enablePhonePasswordRegisterAndLogin(
                    phoneNumber = binding.etPhone.text.toString(),
                    userPwd = binding.etRegisterPwd.text.toString(),
                    code = binding.etCode.text.toString(),
                    nickName = if (BuildVars.is1028()) binding.etRealName.text.toString() else (if (BuildVars.is1039()) binding.etNickName.text.toString() else "")
                )
            }
        }


    }
}
