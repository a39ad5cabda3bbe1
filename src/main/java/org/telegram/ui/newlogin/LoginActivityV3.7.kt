package org.telegram.ui.newlogin

import android.graphics.Color
import androidx.core.view.isVisible
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.SmsLoginAndRegisterViewBinding
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.CountrySelectActivity

// Holds the login view setup, which wires up the captcha, phone and code inputs,
// the country picker and the refresh control.
class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {

    /**
     * Stays null until a captcha callback delivers a token. Only those callbacks write it, always
     * together with captchaExpireTime.
     */
    internal var captchaToken: String? = null
    internal var captchaExpireTime: Int? = null

    private var currentCountry: CountrySelectActivity.Country? = null


    private fun inLoginView(binding: SmsLoginAndRegisterViewBinding) {
        binding.llInviteCode.isVisible = false
        binding.tvRegisterInviteTip.isVisible = false
        binding.phoneLoginTitle.setText(LocaleController.getString("PhoneNumber1", R.string.PhoneNumber1))
        binding.phoneLoginTitle.setTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.llEnterPhone.background = getCommonEditBackground(6)
        binding.llLoginAndRegisterCode.background = getCommonEditBackground(7)
        // When a captcha is required, the code row and its tip are shown and a first captcha is
        // requested straight away.
        if (getHasCaptchaByTelephoneNumberLogin()) {
            getImageCaptcha(
                12, this, binding.imgPwdCaptcha, binding.imgLoadCaptcha
            ) { token, exp ->
                captchaToken = token
                captchaExpireTime = exp
            }
            binding.llLoginAndRegisterCode.isVisible = true
            binding.llCaptchaTip.isVisible = true
        } else {
            binding.llLoginAndRegisterCode.isVisible = false
            binding.llCaptchaTip.isVisible = false
        }
        // Called whether or not the captcha row is shown.
        loadImgCaptcha(binding.imgLoadCaptcha, true)
        binding.etPhone.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etPhone.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        binding.etPhone.setOnFocusChangeListener { v, hasFocus -> changeEditBackground(binding.llEnterPhone, hasFocus) }
        binding.etPhone.setHint(LocaleController.getString("EnterPhoneNumber", R.string.EnterPhoneNumber))
        binding.etPhone.addTextChangedListener(PhoneTextWatcher(binding, this))
        binding.etCode.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        binding.etCode.setOnFocusChangeListener { v, hasFocus -> changeEditBackground(binding.llLoginAndRegisterCode, hasFocus) }
        binding.etCode.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etCode.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etCode.setHint(LocaleController.getString("GraphicCode", R.string.GraphicCode))
        setEditFilters(binding.etCode, 8, false, { }, { })
        binding.etCode.addTextChangedListener(CodeTextWatcher(binding, this))
        if (BuildVars.isZX()) {
            // ZX builds use a fixed country instead of the picker
            currentCountry = CountrySelectActivity.Country()
            currentCountry?.code = "86"
            currentCountry?.shortname = "CN"
        } else {
            binding.phoneAreaCodes.setOnClickListener {
                val activity = CountrySelectActivity(true)
                activity.setCountrySelectActivityDelegate { country ->
                    currentCountry = country
                    selectCountry(country, binding.phoneAreaCodes, binding.etPhone)
                    // Picking a country turns the phone login and register action back on.
                    enabledPhoneLoginAndRegister(true)
                }
                presentFragment(activity)
            }
            // This is only the initial value. A later picker selection replaces it through the
            // delegate above.
            currentCountry = getCountry()
        }
        binding.phoneAreaCodes.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        // Runs after both branches, so currentCountry already holds either the fixed entry or the
        // result of getCountry() when the prefix and phone field are filled.
        selectCountry(currentCountry, binding.phoneAreaCodes, binding.etPhone)
        binding.tvCodeRefresh.setTextColor(Theme.getColor(if (isThemeOverridden()) "key_theme" else "login_register_code_refresh"))
        binding.tvCodeRefresh.setText(LocaleController.getString("refreshCode2", R.string.refreshCode2))
        binding.tvCodeRefresh.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)

        // Each tap requests a new captcha and overwrites both the token and its expiry in one
        // callback, so the pair always comes from the same response.
        binding.tvCodeRefresh.setOnClickListener {
            getImageCaptcha(
                12, this, binding.imgPwdCaptcha, binding.imgLoadCaptcha
            ) { token, exp ->
                captchaToken = token
                captchaExpireTime = exp
            }
        }
    }

}
