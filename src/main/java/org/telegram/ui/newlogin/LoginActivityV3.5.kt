package org.telegram.ui.newlogin

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.core.graphics.toColorInt
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.doOnTextChanged
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.AccountLoginViewBinding
import org.telegram.ui.ActionBar.Theme

class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {
    /**
     * Null until the first captcha callback delivers a token; it is replaced on every refresh.
     */
    private var captchaToken: String? = null
    private var captchaExpireTime: Int? = null
    /**
     * False while the password is masked; the toggle below keeps it in step with the eye icon.
     */
    private var isShowPwd = false

    // Sets up the login form: username, password and captcha fields with their hints, filters,
    // focus and text handling, the password visibility toggle and the forgot-password link.
    private fun initView(binding: AccountLoginViewBinding) {
        // The same app-number check picks the phone-only hint here and the phone filter and
        // 11-length check below, so these places must change together.
        if (AppChannelController.appNumber != "1024"
            && AppChannelController.appNumber != "1022"
        ) {
            binding.etLoginUsername.hint =
                LocaleController.getString("UserNameOrPhoneNumber", R.string.UserNameOrPhoneNumber)
        } else {
            binding.etLoginUsername.hint =
                LocaleController.getString("PhoneNumberLogin", R.string.PhoneNumberLogin)
        }

        // Both captcha rows are shown only when captcha is required for username login, and only
        // then is an image fetched on open. The callback keeps the token and its expiry for the
        // login request.
        if (hasCaptchaByUsernameLogin) {
            getImageCaptcha(
                2,
                this,
                binding.imgLoginCaptcha,
                binding.imgLoadCaptcha
            ) { token, expireTime ->
                this.captchaToken = token
                this.captchaExpireTime = expireTime
            }
            binding.llLoginCode.visibility = View.VISIBLE
            binding.llCaptchaTip.visibility = View.VISIBLE
        } else {
            binding.llLoginCode.visibility = View.GONE
            binding.llCaptchaTip.visibility = View.GONE
        }
        loadImgCaptcha(binding.imgLoadCaptcha, true)
        // Each input row gets its own background variant: 0 for username, 1 for password, 2 for
        // captcha.
        binding.flEnterUsername.background = getCommonEditBackground(0)
        binding.llUserAndPhonePwd.background = getCommonEditBackground(1)
        binding.llLoginCode.background = getCommonEditBackground(2)

        //login username
        binding.etLoginUsername.apply {
            setTextColor(if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor("day2B2B2B_darkFFFFFF"))
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            // For app numbers "1024" and "1022" the field takes only phone input capped at 11
            // characters. Other app numbers allow 16 characters of free text.
            if (AppChannelController.appNumber != "1024"
                && AppChannelController.appNumber != "1022"
            ) {
                setEditFilters(
                    16,
                    false,
                    {},
                    {}
                )
            } else {
                setPhoneEditFilters(
                    11,
                    {},
                    {}
                )
            }
            doOnTextChanged { _, _, _, _ ->
            }

            addTextChangedListener(
                object :
                    TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                    // Each edit resets the tip line, then re-checks the login button. Every field
                    // passes its own fresh editable and reads the other two from their views, so
                    // the button state follows the latest edit in any field.
                    override fun afterTextChanged(editable: Editable?) {
                        if (hasUsernameLogin) {
                            if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                                binding.tvUsernameLoginTip.setTextColor(Color.parseColor("#B6B6BA"))
                                binding.tvUsernameLoginTip.text =
                                    LocaleController.getString("enterYourPhone", R.string.enterYourPhone)
                            } else if (AppChannelController.appNumber == "1013") {
                                binding.tvUsernameLoginTip.text = ""
                            } else {
                                binding.tvUsernameLoginTip.setTextColor(Color.parseColor("#B6B6BA"))
                                binding.tvUsernameLoginTip.text =
                                    LocaleController.getString(
                                        "PhonePwdLoginHint",
                                        R.string.PhonePwdLoginHint
                                    )
                            }

                        } else {
                            binding.tvUsernameLoginTip.text = ""
                        }
                        enabledLogin(
                            editable.toString(),
                            binding.etLoginPwd.text.toString(),
                            binding.etLoginCode.text.toString()
                        )
                    }
                }
            )
            setOnFocusChangeListener { _, hasFocus ->
                if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                    if (hasUsernameLogin) {
                        if (hasFocus) {
                            binding.tvUsernameLoginTip.text = ""
                            binding.tvUsernameLoginTip.setTextColor(Color.parseColor("#B6B6BA"))
                        } else {
                            // For app numbers "1024" and "1022" the field holds an 11-digit phone
                            // number. On losing focus, empty text clears the tip, 1 to 10
                            // characters show ErrorPhone2 in red, and 11 characters clear the tip
                            // again.
                            if (text.isNullOrEmpty() || text.length < 1) {
                                binding.tvUsernameLoginTip.text = ""
                                binding.tvUsernameLoginTip.setTextColor(Color.parseColor("#B6B6BA"))
                            } else {
                                if (text.length < 11) {
                                    binding.tvUsernameLoginTip.setTextColor(Color.parseColor("#FFEA4E3D"))
                                    binding.tvUsernameLoginTip.text =
                                        LocaleController.getString(
                                            "ErrorPhone2",
                                            R.string.ErrorPhone2
                                        )
                                } else {
                                    binding.tvUsernameLoginTip.text = ""
                                    binding.tvUsernameLoginTip.setTextColor(Color.parseColor("#B6B6BA"))
                                }
                            }
                        }
                    }
                } else {
                    // For other app numbers, non-empty text shorter than 5 characters clears the
                    // tip on any focus change. Otherwise PhonePwdLoginHint is shown, but only when
                    // hasUsernameLogin is set.
                    if (length() != 0 && length() < 5) {
                        binding.tvUsernameLoginTip.text = ""
                    } else {
                        if (hasUsernameLogin) {
                            binding.tvUsernameLoginTip.setTextColor(Color.parseColor("#B6B6BA"))
                            binding.tvUsernameLoginTip.text =
                                LocaleController.getString("PhonePwdLoginHint", R.string.PhonePwdLoginHint)
                        }
                    }
                }

                // The border highlight follows focus for every app number, after the tip text has
                // been settled.
                changeEditBackground(binding.flEnterUsername, hasFocus)
            }
        }

        //login pwd
        binding.etLoginPwd.apply {
            setTextColor(if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor("day2B2B2B_darkFFFFFF"))
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            hint = LocaleController.getString("LoginPassword", R.string.LoginPassword)
            setOnFocusChangeListener { _, hasFocus ->
                changeEditBackground(binding.llUserAndPhonePwd, hasFocus)
            }
            // The text class with the password variation starts masked, which matches isShowPwd =
            // false.
            inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            // The password filter is capped at BuildVars.getLoginPwdMaxLength() and rejects spaces
            // and Chinese characters. Rejections are reported on the username tip line, which the
            // next username edit or focus change overwrites.
            setEditFilters(
                BuildVars.getLoginPwdMaxLength(),
                isNoSpaceAndChineseRegex = true,
                onContainsSpaceLet = {
                    binding.tvUsernameLoginTip.visibility = View.VISIBLE
                    binding.tvUsernameLoginTip.text =
                        LocaleController.getString("PwdNoSpace", R.string.PwdNoSpace)
                },
                onContainsChineseLet = {
                    binding.tvUsernameLoginTip.visibility = View.VISIBLE
                    binding.tvUsernameLoginTip.text =
                        LocaleController.getString("PwdNoChinese", R.string.PwdNoChinese)
                },
            )
            doAfterTextChanged { editable ->
                enabledLogin(
                    binding.etLoginUsername.text.toString(),
                    editable.toString(),
                    binding.etLoginCode.text.toString()
                )
            }
        }

        binding.imgLoginPwdHide.apply {
            setColorFilter(
                Theme.getColor("key_8e8e92_9aa7b0"),
                PorterDuff.Mode.SRC_IN
            )
            // The icon flips on every click, so it stays in step with the field only while each
            // toggle call flips the masking exactly once.
            setOnClickListener {
                LoginViewUtils.togglePasswordEditTextVisibility(binding.etLoginPwd)

                if (isShowPwd) {
                    setImageResource(R.drawable.login_password_hide)
                    isShowPwd = false
                } else {
                    setImageResource(R.drawable.login_password_display)
                    isShowPwd = true
                }
            }
        }

        binding.etLoginCode.apply {
            setTextColor(if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor("day2B2B2B_darkFFFFFF"))
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            hint = LocaleController.getString("GraphicCode", R.string.GraphicCode)
            setOnFocusChangeListener { _, hasFocus ->
                changeEditBackground(binding.llLoginCode, hasFocus)
            }

            binding.etLoginPwd.setEditFilters(
                BuildVars.getLoginPwdMaxLength(),
                isNoSpaceAndChineseRegex = true,
                onContainsSpaceLet = {},
                onContainsChineseLet = {}
            )
            doAfterTextChanged { editable ->
                enabledLogin(
                    binding.etLoginUsername.text.toString(),
                    binding.etLoginPwd.text.toString(),
                    editable.toString()
                )
            }
        }

        binding.tvLoginCodeRefresh.apply {
            text = LocaleController.getString("refreshCode2", R.string.refreshCode2)
            setTextColor(Theme.getColor("key_theme"))
            background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)
            // A refresh asks for a new image of the same type 2 and overwrites the stored token
            // and expiry, so an older token is never kept alongside a newer image.
            setOnClickListener {
                getImageCaptcha(
                    2,
                    this@LoginActivityV3,
                    binding.imgLoginCaptcha,
                    binding.imgLoadCaptcha
                ) { token,expireTime ->
                    this@LoginActivityV3.captchaToken = token
                    this@LoginActivityV3.captchaExpireTime = expireTime
                }
            }
        }

        binding.tvLoginPwdForget.apply {
            // The link is shown only on is1028 builds with a non-empty customer URL, and the click
            // opens that same URL.
            visibility =
                if (BuildVars.is1028() && !messagesController.forgetPasswordCustomerUrl.isNullOrEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            text = LocaleController.getString("ForgotPassword", R.string.ForgotPassword)
            background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)
            setOnClickListener {
                checkUrlAndClick(
                    context,
                    messagesController.forgetPasswordCustomerUrl
                )
            }
        }
    }
}
