package org.telegram.ui.newlogin

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.core.widget.doAfterTextChanged
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.LayoutPhonePasswordLoginBinding
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.CountrySelectActivity

class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {
    private var currentCountry: CountrySelectActivity.Country? = null
    /**
     * Both captcha fields stay null until getImageCaptcha reports a result, and they are only set
     * when the captcha row is in use.
     */
    var captchaToken: String? = null
    var captchaExpireTime: Int? = null

    private var isShowPwd = false


    private fun initView(view: LayoutPhonePasswordLoginBinding) {
        // The captcha row and its tip appear only when hasCaptchaByUsernameLogin is set; otherwise
        // no captcha is requested here.
        if (hasCaptchaByUsernameLogin) {
            getImageCaptcha(2, this@LoginActivityV3, view.imgLoginCaptcha, view.imgLoadCaptcha, { captchaToken: String, expireTime: Int ->
                this.captchaToken = captchaToken
                captchaExpireTime = expireTime
            })
            view.llLoginCode.visibility = View.VISIBLE
            view.llCaptchaTip.visibility = View.VISIBLE
        } else {
            view.llLoginCode.visibility = View.GONE
            view.llCaptchaTip.visibility = View.GONE
        }
        loadImgCaptcha(view.imgLoadCaptcha, true)

        view.llEnterPhone.background = getCommonEditBackground(3)
        view.llUserAndPhonePwd.background = getCommonEditBackground(4)
        view.llLoginCode.background = getCommonEditBackground(5)

        view.etPhone.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        view.etPhone.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        view.etPhone.setOnFocusChangeListener { _, hasFocus: Boolean ->
            changeEditBackground(view.llEnterPhone, hasFocus)
        }
        view.etPhone.hint = LocaleController.getString("EnterPhoneNumber", R.string.EnterPhoneNumber)
        // Every field's watcher recomputes the button state from all three fields, reading the
        // other two as they stand now, so editing any one of them re-checks the whole form.
        view.etPhone.doAfterTextChanged {
            enablePhonePasswordRegisterAndLogin(
                it.toString(),
                view.etLoginPwd.text.toString(),
                view.etLoginCode.text.toString()
            )
        }

        view.etLoginPwd.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        view.etLoginPwd.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        view.etLoginPwd.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        view.etLoginPwd.hint = LocaleController.getString("LoginPassword", R.string.LoginPassword)
        view.etLoginPwd.setOnFocusChangeListener { _, hasFocus: Boolean ->
            changeEditBackground(view.llUserAndPhonePwd, hasFocus)
        }
        view.etLoginPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        setEditFilters(
            view.etLoginPwd,
            BuildVars.getLoginPwdMaxLength(),
            true,
            { },
            { }
        )
        view.etLoginPwd.doAfterTextChanged {
            enablePhonePasswordRegisterAndLogin(
                view.etPhone.text.toString(),
                it.toString(),
                view.etLoginCode.text.toString()
            )
        }
        view.imgLoginPwdHide.setColorFilter(Theme.getColor("key_8e8e92_9aa7b0"), PorterDuff.Mode.SRC_IN)
        view.imgLoginPwdHide.setOnClickListener {
            LoginViewUtils.togglePasswordEditTextVisibility(view.etLoginPwd)
            // isShowPwd starts false to match the masked input type set above; each tap flips it
            // and swaps the icon so the icon keeps tracking the state that
            // togglePasswordEditTextVisibility changed.
            isShowPwd = if (isShowPwd) {
                view.imgLoginPwdHide.setImageResource(R.drawable.login_password_hide)
                false
            } else {
                view.imgLoginPwdHide.setImageResource(R.drawable.login_password_display)
                true
            }
        }

        view.etLoginCode.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        view.etLoginCode.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        view.etLoginCode.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        view.etLoginCode.hint = LocaleController.getString("GraphicCode", R.string.GraphicCode)
        view.etLoginCode.setOnFocusChangeListener { _, hasFocus: Boolean ->
            changeEditBackground(view.llLoginCode, hasFocus)
        }
        setEditFilters(
            view.etLoginPwd,
            BuildVars.getLoginPwdMaxLength(),
            true,
            { },
            { }
        )
        view.etLoginCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The captcha text is passed even when its row is hidden, in which case it is usually
            // empty.
            override fun afterTextChanged(s: Editable?) {
                enablePhonePasswordRegisterAndLogin(
                    view.etPhone.text.toString(),
                    view.etLoginPwd.text.toString(),
                    s.toString()
                )
            }
        })

        view.tvLoginCodeRefresh.text = LocaleController.getString("refreshCode2", R.string.refreshCode2)
        view.tvLoginCodeRefresh.setTextColor(Theme.getColor("key_theme"))
        view.tvLoginCodeRefresh.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)
        view.tvLoginCodeRefresh.setOnClickListener {
            // A refresh overwrites both the token and the expiry, so only the newest captcha is
            // kept.
            getImageCaptcha(2, this@LoginActivityV3, view.imgLoginCaptcha, view.imgLoadCaptcha) { captchaTokens: String, expireTime: Int ->
                captchaToken = captchaTokens
                captchaExpireTime = expireTime
            }
        }

        // The forgot-password link shows only on the is1028 build and only with a non-empty URL,
        // the same URL its click opens.
        view.tvLoginPwdForget.visibility = if (BuildVars.is1028()) (if (messagesController.forgetPasswordCustomerUrl.isNullOrEmpty()) View.GONE else View.VISIBLE) else View.GONE
        view.tvLoginPwdForget.text = LocaleController.getString("ForgotPassword", R.string.ForgotPassword)
        view.tvLoginPwdForget.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)
        view.tvLoginPwdForget.setOnClickListener {
            checkUrlAndClick(view.tvLoginPwdForget.context, messagesController.forgetPasswordCustomerUrl)
        }

        // 区号选择
        view.phoneAreaCodes.visibility = if (BuildVars.hidePhoneAreaCode()) View.GONE else View.VISIBLE
        view.phoneAreaCodes.setOnClickListener {
            presentFragment(CountrySelectActivity(true).apply {
                setCountrySelectActivityDelegate {
                    // The chosen country is stored before selectCountry runs, and the button state
                    // is re-checked afterwards because the phone field may have changed.
                    currentCountry = it
                    selectCountry(it, view.phoneAreaCodes, view.etPhone)
                    enablePhonePasswordRegisterAndLogin(
                        view.etPhone.text.toString(), view.etLoginPwd.text.toString(),
                        view.etLoginCode.text.toString()
                    )

                }
            })
        }
        // The screen starts with the inherited country, which may be null, so the area code is
        // filled in before the user picks one.
        currentCountry = country
        view.phoneAreaCodes.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        selectCountry(currentCountry, view.phoneAreaCodes, view.etPhone)
    }

}
