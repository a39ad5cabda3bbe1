package org.telegram.ui.newlogin

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.InputFilter
import android.text.InputType
import android.view.View
import androidx.core.graphics.toColorInt
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.AccountRegisterViewBinding
import org.telegram.ui.ActionBar.Theme

class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {
    /**
     * Both captcha fields stay null until a captcha fetch calls back, and stay null for good when
     * the captcha row is hidden.
     */
    var captchaExpireTime: Int? = null
    var captchaToken: String? = null
    private var isShowPwd = false

    /**
     * Sets up the register form. Server switches and BuildVars flags decide which rows appear, and
     * every row gets the same text and hint colors plus a background that changes with focus.
     */
    private fun initView(binding: AccountRegisterViewBinding) {
        // The invite row and its tip are always shown or hidden together.
        if (getRegisterReferralCodeSwitch()) {
            binding.llInviteCode.visibility = View.VISIBLE
            binding.tvRegisterInviteTip.visibility = View.VISIBLE
        } else {
            binding.llInviteCode.visibility = View.GONE
            binding.tvRegisterInviteTip.visibility = View.GONE
        }
        // A captcha is only fetched when the captcha row is shown.
        if (getHasCaptchaByUsernameRegister()) {
            binding.llRegisterCode.visibility = View.VISIBLE
            binding.llCaptchaTip.visibility = View.VISIBLE
            // The callback stores the token and expiry together, so both always come from the same
            // captcha image.
            getImageCaptcha(
            1,
                this,
                binding.imgRegisterAccountCaptcha, binding.imgLoadCaptcha){
                token: String, expireTime: Int ->
                captchaToken = token
                captchaExpireTime = expireTime
            }
        }else{
            binding.llRegisterCode.visibility = View.GONE
            binding.llCaptchaTip.visibility = View.GONE
        }
        // The real-name row and its tip follow the same build flag.
        if (BuildVars.is1028()) {
            binding.llRealName.visibility = View.VISIBLE
            binding.tvRegisterNameTip.visibility = View.VISIBLE
        } else {
            binding.llRealName.visibility = View.GONE
            binding.tvRegisterNameTip.visibility = View.GONE
        }
        // The nickname row and its tip follow the same build flag.
        if (BuildVars.is1039()) {
            binding.llNickName.visibility = View.VISIBLE
            binding.tvRegisterNicknameTip.visibility = View.VISIBLE
        } else {
            binding.llNickName.visibility = View.GONE
            binding.tvRegisterNicknameTip.visibility = View.GONE
        }
        binding.llRealName.background = getCommonEditBackground(8)
        binding.llEnterUsername.background = getCommonEditBackground(9)
        binding.llUserAndPhonePwd.background = getCommonEditBackground(10)
        binding.llRegisterCode.background = getCommonEditBackground(11)
        binding.llInviteCode.background = getCommonEditBackground(12)
        binding.llNickName.background = getCommonEditBackground(13)
        loadImgCaptcha(binding.imgLoadCaptcha, true)
        // With is1040 the text uses a fixed dark color, otherwise a theme key that changes between
        // day and dark themes.
        binding.etRegisterUsername.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor(
            "day2B2B2B_darkFFFFFF"
        ))
        binding.etRegisterUsername.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etRegisterUsername.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etRegisterUsername.hint = LocaleController.getString("UserName", R.string.UserName)
        binding.etRegisterUsername.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            // Leaving the field with at least 5 characters checks the account name
            if (!hasFocus && binding.etRegisterUsername.text?.length?:0 > 0 && binding.etRegisterUsername.text?.length?:0 >= 5) {
                checkAccount(
                    binding.etRegisterUsername.text.toString(),
                    binding.tvRegisterUsernameTip
                )
            }else if (binding.etRegisterUsername.length() == 0 || binding.etRegisterUsername.length() >= 5) {
                // Reached on gaining focus with an empty name or one of 5 or more characters, and
                // on leaving an empty field; this clears any earlier account-name tip.
                LoginViewUtils.setUserNameErrorTip("", binding.tvRegisterUsernameTip)
            }
            changeEditBackground(binding.llEnterUsername, hasFocus)
        }
        // Android runs input filters in array order, so the length cap applies to the text the
        // username filter lets through.
        binding.etRegisterUsername.filters = arrayOf(LoginActivityV3InitViewUsernameFilter(binding),
            InputFilter.LengthFilter(BuildVars.getRegisterAccountMaxLength()))
        binding.etRegisterUsername.addTextChangedListener(LoginActivityV3InitViewUsernameWatcher(binding, this))
        binding.etRegisterPwd.setTextColor(
        if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor(
            "day2B2B2B_darkFFFFFF"
        ))
        binding.etRegisterPwd.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etRegisterPwd.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etRegisterPwd.hint = LocaleController.getString("LoginPassword", R.string.LoginPassword)
        binding.etRegisterPwd.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                LoginViewUtils.setPwdErrorTip("", binding.tvRegisterPwdTip)
            } else if (!BuildVars.checkLoginPwdLength(binding.etRegisterPwd.length())) {
                // Leaving an empty password shows no error. Only a non-empty password of the wrong
                // length gets the length tip.
                if (!(binding.etRegisterPwd.length() == 0)) LoginViewUtils.setPwdErrorTip(
                    BuildVars.getLoginPwdTips(),
                    binding.tvRegisterPwdTip
                )
            }
            changeEditBackground(binding.llUserAndPhonePwd, hasFocus)
        }
        // The field starts masked, which matches isShowPwd starting false and the hide icon.
        binding.etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        setEditFilters(binding.etRegisterPwd, BuildVars.getLoginPwdMaxLength(), true,
            LoginActivityV3InitViewPwdFilter(binding),
            LoginActivityV3InitViewPwdCallback(binding))
        binding.etRegisterPwd.addTextChangedListener(LoginActivityV3InitViewPwdWatcher(binding, this))
        binding.imgRegisterPwdHide.setColorFilter(Theme.getColor("key_8e8e92_9aa7b0"), PorterDuff.Mode.SRC_IN)
        // The icon follows isShowPwd, not the field's real state. Both stay in step only if every
        // toggle is matched by flipping the flag here.
        binding.imgRegisterPwdHide.setOnClickListener {
            LoginViewUtils.togglePasswordEditTextVisibility(binding.etRegisterPwd)
            if (isShowPwd) {
                isShowPwd = false
                binding.imgRegisterPwdHide.setImageResource(R.drawable.login_password_hide)
            } else {
                isShowPwd = true
                binding.imgRegisterPwdHide.setImageResource(R.drawable.login_password_display)
            }
        }
        binding.etCode.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor(
            "day2B2B2B_darkFFFFFF"
        ))
        binding.etCode.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etCode.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etCode.hint = LocaleController.getString("GraphicCode", R.string.GraphicCode)
        binding.etCode.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                // Focusing the code field clears the captcha tip. Leaving it does not set a new
                // tip here.
                binding.tvRegisterCaptchaTip.text = ""
            }
            changeEditBackground(binding.llRegisterCode, hasFocus)
        }
        binding.etCode.addTextChangedListener(LoginActivityV3InitViewCodeWatcher(binding, this))
        // An overridden theme uses its own accent key instead of the refresh key.
        binding.tvCodeRefresh.setTextColor(Theme.getColor(if (isThemeOverridden()) "key_theme" else "login_register_code_refresh"))
        binding.tvCodeRefresh.text = LocaleController.getString("refreshCode2", R.string.refreshCode2)
        binding.tvCodeRefresh.background = Theme.createSelectorDrawable("#1AFFFFFF".toColorInt(), 4)
        binding.tvCodeRefresh.setOnClickListener {
            // A refresh overwrites the token and expiry, so only the newest image's token is kept.
            getImageCaptcha(
            1,
                this,
                binding.imgRegisterAccountCaptcha, binding.imgLoadCaptcha){
                token: String, expireTime: Int ->
                captchaToken = token
                captchaExpireTime = expireTime
            }
        }
        binding.etInviteCode.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor(
            "day2B2B2B_darkFFFFFF"
        ))
        binding.etInviteCode.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etInviteCode.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etInviteCode.hint = LocaleController.getString("enterReferralCode", R.string.enterReferralCode)
        binding.etInviteCode.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            changeEditBackground(binding.llInviteCode, hasFocus)
        }
        binding.etInviteCode.addTextChangedListener(LoginActivityV3InitViewInviteWatcher(binding))
        binding.etRealName.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor(
            "day2B2B2B_darkFFFFFF"
        ))
        binding.etRealName.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etRealName.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etRealName.setHint(LocaleController.getString("PleaseEnterYourName", R.string.PleaseEnterYourName))
        binding.etRealName.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            changeEditBackground(
                binding.llRealName,
                hasFocus
            )
        }
        binding.etRealName.addTextChangedListener(LoginActivityV3InitViewRealNameWatcher(binding, this))
        binding.etNickName.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor(
            "day2B2B2B_darkFFFFFF"
        ))
        binding.etNickName.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etNickName.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etNickName.setHint(LocaleController.getString("enterNickname", R.string.enterNickname))
        binding.etNickName.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            changeEditBackground(
                binding.llNickName,
                hasFocus
            )
        }
        binding.etNickName.addTextChangedListener(LoginActivityV3InitViewNickNameWatcher(binding, this))
    }
}
