/*
 * Runs a login screen that holds three slide pages in one frame: login by password or phone,
 * registration by account or phone, and SMS code entry. The pages sit in views in the order of the
 * companion constants. currentViewNum records which page is shown. Page switches go through
 * setPage with that index and a callback that writes the new index back. moveChildView animates
 * the frame's top padding when the keyboard opens or a page closes. Each page reads the base
 * activity's switches to choose which forms, captcha rows and referral fields appear, stores
 * fetched captcha tokens in its own captchaToken, and passes submissions to base-class requests
 * together with callback objects.
 */
package org.telegram.ui.newlogin

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.StringUtils
import org.telegram.PhoneFormat.PhoneFormat
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.ActivityNewLoginBinding
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.SizeNotifierFrameLayout
import org.telegram.ui.Components.SlideView
import org.telegram.ui.CountrySelectActivity

/**
 * Keeps three SlideView pages in views and keeps currentViewNum in step with whichever one setPage
 * shows. createView must run before any page handler fires, because views is filled in initView
 * and many handlers dereference it with !!.
 */
class ChannelSSLoginActivity : LoginBaseActivity() {

    /**
     * View binding for activity_new_login; frameRoot holds the pages, and its top padding is the
     * value moveChildView animates.
     */
    private var mBinding: ActivityNewLoginBinding? = null
    /**
     * Pages in the order of the companion constants, so views[VIEW_PHONE_VERIFICATION_CODE] is the
     * code page; null until initView runs.
     */
    var views: Array<SlideView>? = null
    private var actionBarLinear: LinearLayout? = null
    /**
     * Root view returned as fragmentView; its keyboard-height delegate decides when moveChildView
     * runs.
     */
    private var sizeNotifierFrameLayout: SizeNotifierFrameLayout? = null
    /**
     * Distance in pixels from the register page's login link to the screen bottom, written by
     * getNeedShowView; 0 means not yet measured, and the keyboard delegate then ignores it.
     */
    var accountRegisterBottomDistance = 0
    /**
     * Same distance for the login page's create-account link; the keyboard delegate treats 0 as
     * unmeasured here too.
     */
    var accountLoginBottomDistance = 0

    /**
     * Index of the page now shown. setPage callbacks overwrite it, and the code page's watcher and
     * countdown check it so they act only while that page is current.
     */
    var currentViewNum = 0

    /**
     * Login page with two forms in one radio group: account or phone plus password, and phone plus
     * a request for an SMS code. Either form may show an image captcha. The submit handlers pass
     * captchaToken and the typed code to checkVerifyResult when the captcha row is visible, and
     * otherwise go straight to reqLogin or sendCode.
     */
    inner class PasswordAndPhoneLoginView(context: Context) : SlideView(context) {

        private var currentCountry: CountrySelectActivity.Country? = null
        /**
         * Spinner shared by the requests. reqLogin and sendCode create it only when it is null,
         * and onShow, onHide and the request callbacks dismiss it and set it to null so the next
         * request builds a fresh one.
         */
        var progressDialog: AlertDialog? = null
        private var ragLogin: RadioGroup? = null
        private var rabPwdLogin : RadioButton? = null
        private var rabPhoneLogin : RadioButton? = null
        private var llPwdLogin: LinearLayout? = null
        private var llPhoneLogin: LinearLayout? = null
        private var tvCreateAccount: TextView? = null
        private var tvCreateAccount1: TextView? = null
        private var tvAccountPwdLogin: TextView? = null
        private var tvPhoneLogin: TextView? = null
        var imgCaptcha: ImageView? = null
        private var imgLoadCaptcha: AppCompatImageView? = null
        private var imgPhoneLoadCaptcha: AppCompatImageView? = null
        var imgPhoneCaptcha: ImageView? = null
        private var tvCodeRefresh: TextView? = null
        var tvUserNameTip: TextView? = null
        var editUserAndPhone: EditText? = null
        var tvPhonesTip: TextView? = null
        var editUserAndPhonePwd: EditText? = null
        var editCode: EditText? = null
        private var editPhoneCode: EditText? = null
        private var editPhone: EditText? = null
        var tvPwdTip: TextView? = null
        var tvCodeTip: TextView? = null
        var tvCodePhoneTip: TextView? = null
        private var llImgCode: LinearLayout? = null
        private var llPhoneImgCode: LinearLayout? = null
        private var editCountryCode: EditText? = null
        /**
         * True while the password shows as plain text; onShow resets it to false together with the
         * icon and the input type.
         */
        private var isShowPwd = false
        private var imgPwdHide: ImageView? = null
        private var tvCodePhoneRefresh: TextView? = null
        private var logLogin : View? = null
        /**
         * Largest gap in milliseconds between consecutive taps on the log view for the taps to
         * count as one sequence.
         */
        private val MIN_CLICK_INTERVAL: Long = 1000
        private var mLastClickTime: Long = 0
        /**
         * Count of quick taps in the current sequence; any slower tap resets it to 0.
         */
        private var mSecretNumber = 0
        /**
         * Token from the most recent getImageCaptcha callback, whichever form asked for it; both
         * forms' submit paths read this one field.
         */
        var captchaToken: String? = null
        var captchaExpireTime: Int? = null
        /**
         * Country field whose choice prefixes a digits-only username in reqLogin; it is kept apart
         * from editCountryCode, which serves the phone form.
         */
        var editCountryCodeSs: EditText? = null
        var currentCountrySs: CountrySelectActivity.Country? = null
        private var ll_user_and_phone_pwd_ss: LinearLayout? = null

        /**
         * Binds the layout, then sets texts and icons, gives both country fields the default
         * country and wires the listeners. setSwitchShow and onShow later decide which form and
         * which captcha rows appear.
         */
        init {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_page_passrword_and_phone_ss, this)
            ragLogin = view.findViewById(R.id.rag_login)
            rabPwdLogin = view.findViewById(R.id.rab_pwd_login)
            rabPhoneLogin = view.findViewById(R.id.rab_phone_login_ss)
            llPwdLogin = view.findViewById(R.id.ll_pwd_login)
            llPhoneLogin = view.findViewById(R.id.ll_phone_login)
            tvCreateAccount = view.findViewById(R.id.tv_create_account)
            tvCreateAccount1 = view.findViewById(R.id.tv_create_account1)
            tvAccountPwdLogin = view.findViewById(R.id.tv_account_pwd_login)
            tvPhoneLogin = view.findViewById(R.id.tv_phone_login)
            imgCaptcha = view.findViewById(R.id.img_pwd_captcha)
            imgLoadCaptcha = view.findViewById(R.id.img_load_captcha)
            imgPhoneLoadCaptcha = view.findViewById(R.id.img_phone_load_captcha)
            imgPhoneCaptcha = view.findViewById(R.id.img_phone_captcha)
            tvCodeRefresh = view.findViewById(R.id.tv_code_refresh)
            tvUserNameTip = view.findViewById(R.id.tvUserNameTip)
            editUserAndPhone = view.findViewById(R.id.edit_user_and_phone)
            tvPhonesTip = view.findViewById(R.id.tv_phones_tip)
            editUserAndPhonePwd = view.findViewById(R.id.edit_user_and_phone_pwd)
            editCode = view.findViewById(R.id.edit_code)
            editPhoneCode = view.findViewById(R.id.edit_phone_code)
            editPhone = view.findViewById(R.id.edit_phone)
            tvPwdTip = view.findViewById(R.id.tv_pwd_tip)
            tvCodeTip = view.findViewById(R.id.tv_code_tip)
            tvCodePhoneTip = view.findViewById(R.id.tv_code_phone_tip)
            llImgCode = view.findViewById(R.id.ll_img_code)
            llPhoneImgCode = view.findViewById(R.id.ll_phone_img_code)
            editCountryCode = view.findViewById(R.id.edit_country_code)
            imgPwdHide = view.findViewById(R.id.img_pwd_hide)
            tvCodePhoneRefresh = view.findViewById(R.id.tv_code_phone_refresh)
            logLogin = view.findViewById(R.id.log_login)
            editCountryCodeSs = view.findViewById(R.id.edit_country_code_ss)
            ll_user_and_phone_pwd_ss = view.findViewById(R.id.ll_user_and_phone_pwd_ss)

            rabPwdLogin?.text = LocaleController.getString("PasswordLogins", R.string.PasswordLogins)
            rabPhoneLogin?.text = LocaleController.getString("MobileLogins", R.string.MobileLogins)


            editUserAndPhone?.hint = LocaleController.getString("enterYourPhone", R.string.enterYourPhone)
            editUserAndPhonePwd?.hint = LocaleController.getString("pleaseYourPassword", R.string.pleaseYourPassword)
            // getCountry supplies the starting country, and the same value seeds currentCountrySs
            // below, so both country fields start out the same.
            currentCountry = getCountry()
            selectCountry(currentCountry)

            loadImgCaptcha(imgLoadCaptcha, true)
            loadImgCaptcha(imgPhoneLoadCaptcha, true)

            editUserAndPhonePwd?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.icon_login_password_ss),null,null,null)
            editUserAndPhonePwd?.compoundDrawablePadding = AndroidUtilities.dp(8f)
            editCode?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.icon_login_verificationcode_ss),null,null,null)
            editCode?.compoundDrawablePadding = AndroidUtilities.dp(8f)

            editCountryCodeSs?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.icon_login_phone_ss),null,null,null)
            editCountryCodeSs?.compoundDrawablePadding = AndroidUtilities.dp(8f)
            editCountryCodeSs?.visibility = View.VISIBLE
            currentCountrySs = currentCountry
            selectCountrySs(currentCountrySs)

            editCountryCode?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.icon_login_phone_ss),null,null,null)
            editCountryCode?.compoundDrawablePadding = AndroidUtilities.dp(8f)
            editPhoneCode?.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.icon_login_verificationcode_ss),null,null,null)
            editPhoneCode?.compoundDrawablePadding = AndroidUtilities.dp(8f)

            // Only the password button has a listener. In a two-button RadioGroup that button is
            // checked or unchecked on every switch, so both directions land here. Each switch
            // fetches a new captcha for the form now shown when that form's switch asks for one,
            // and this replaces captchaToken.
            rabPwdLogin?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    setPageChild(llPhoneLogin!!, llPwdLogin!!, false)
                    if (getHasCaptchaByUsernameLogin()) {
                        getImageCaptcha(2, this@ChannelSSLoginActivity, imgCaptcha!!, imgLoadCaptcha) { token, expireTime ->
                            captchaToken = token
                            captchaExpireTime = expireTime
                        }
                    }
                } else {
                    setPageChild(llPwdLogin!!, llPhoneLogin!!, false)
                    if (getHasCaptchaByTelephoneNumberLogin()) {
                        getImageCaptcha(12, this@ChannelSSLoginActivity, imgPhoneCaptcha!!, imgPhoneLoadCaptcha) { token, expireTime ->
                            captchaToken = token
                            captchaExpireTime = expireTime
                        }
                    }
                }
            }

            // The icon is chosen from the state before the toggle, and then the flag flips. If the
            // password was shown, it is now hidden and gets the hide icon.
            imgPwdHide?.apply {
                setOnClickListener { v: View ->
                    LoginViewUtils.togglePasswordEditTextVisibility(editUserAndPhonePwd)
                    if (isShowPwd) {
                        setImageResource(R.drawable.icon_login_hide_ss)
                    } else {
                        setImageResource(R.drawable.icon_login_display_ss)
                    }
                    isShowPwd = !isShowPwd
                }
            }

            // Both create-account links open the register page. The first lambda stores the new
            // index in currentViewNum, and the second restores the frame's top padding.
            tvCreateAccount?.let { createAccount ->
                createAccount.text = LocaleController.getString("CreateAccoun", R.string.CreateAccoun)
                createAccount.setOnClickListener { v: View ->
                    setPage(VIEW_ACCOUNT_AND_NUMBER_REGISTER, true, null, false,
                        currentViewNum, views!!, { id: Int ->
                            currentViewNum = id
                        }, {
                            moveChildView(false)
                        })
                }
            }
            // Same navigation as the link above, for the second create-account link in the layout.
            tvCreateAccount1?.let { createAccount ->
                createAccount.text = LocaleController.getString("CreateAccoun", R.string.CreateAccoun)
                createAccount.setOnClickListener { v: View ->
                    setPage(VIEW_ACCOUNT_AND_NUMBER_REGISTER, true, null, false,
                        currentViewNum, views!!, { id: Int ->
                            currentViewNum = id
                        }, {
                            moveChildView(false)
                        })
                }
            }
            // Refresh asks again for the password-form captcha with type 2 and overwrites
            // captchaToken; the phone-form refresh below does the same with type 12.
            tvCodeRefresh?.let { refresh ->
                refresh.text = LocaleController.getString("refreshCode", R.string.refreshCode)
                refresh.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)
                refresh.setOnClickListener { v: View -> getImageCaptcha(2, this@ChannelSSLoginActivity, imgCaptcha!!, imgLoadCaptcha) { token, expireTime ->
                    captchaToken = token
                    captchaExpireTime = expireTime
                } }
            }
            tvCodePhoneRefresh?.let { refresh ->
                refresh.text = LocaleController.getString("refreshCode", R.string.refreshCode)
                refresh.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)
                refresh.setOnClickListener { v: View -> getImageCaptcha(12, this@ChannelSSLoginActivity, imgPhoneCaptcha!!, imgPhoneLoadCaptcha) { token, expireTime ->
                    captchaToken = token
                    captchaExpireTime = expireTime
                } }
            }
            tvAccountPwdLogin?.let { accountPwdLogin ->
                accountPwdLogin.text = LocaleController.getString("Logins", R.string.Logins)
                // Keyboards are closed and the old captcha tip is cleared first. When the captcha
                // row shows, checkVerifyResult gets the typed code, the current captchaToken, a
                // callback bound to this page and a lambda that empties the code field. Otherwise
                // reqLogin runs at once.
                accountPwdLogin.setOnClickListener { v: View ->
                    AndroidUtilities.hideKeyboard(editUserAndPhone)
                    AndroidUtilities.hideKeyboard(editUserAndPhonePwd)
                    AndroidUtilities.hideKeyboard(editCode)
                    tvCodeTip?.text = ""
                    if (llImgCode?.visibility == View.VISIBLE) {
                        checkVerifyResult(
                            2,
                            captchaToken,
                            editCode?.text.toString().trim(),
                            LoginPasswordCaptchaInfoCallback(this, this@ChannelSSLoginActivity),
                            { editCode?.setText("") })
                    } else {
                        reqLogin()
                    }
                }
            }
            tvPhoneLogin?.let { phoneLogin ->
                phoneLogin.text = LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode)
                // Follows the same pattern: the tips are cleared, then either a captcha check with
                // type 12 or sendCode runs, depending on whether the phone captcha row is visible.
                phoneLogin.setOnClickListener { v: View ->
                    AndroidUtilities.hideKeyboard(editPhone)
                    AndroidUtilities.hideKeyboard(editPhoneCode)
                    tvCodePhoneTip?.text = ""
                    tvPhonesTip?.text = ""
                    if (llPhoneImgCode?.visibility == View.VISIBLE) {
                        checkVerifyResult(
                            12,
                            captchaToken,
                            editPhoneCode?.text.toString().trim(),
                            LoginPhoneCaptchaInfoCallback(this, this@ChannelSSLoginActivity),
                            { editPhoneCode?.setText("") })
                    } else {
                        sendCode()
                    }
                }
            }

            if (editPhone != null) {
                editPhone!!.hint = LocaleController.getString("enterYourPhone", R.string.enterYourPhone)
                // The watcher receives this page; how it changes the tip and the button is handled
                // in that class.
                editPhone!!.addTextChangedListener(ChannelSSLoginActivityPasswordAndPhoneLoginViewPhonesTipWatcher(this))
                editPhone!!.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        LoginViewUtils.changeEditViewBottomLine(hasFocus, editPhone)
                    }
            }

            if (editPhoneCode != null) {
                editPhoneCode!!.hint = LocaleController.getString("enterGraphicCode", R.string.enterGraphicCode)
                // setEditFilters caps the captcha code at 8 characters, with no-op callbacks.
                setEditFilters(editPhoneCode!!, 8, false, {}, {})
                editPhoneCode!!.addTextChangedListener(ChannelSSLoginActivityPasswordAndPhoneLoginViewCodePhoneTipWatcher(this))
                editPhoneCode!!.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        LoginViewUtils.changeEditViewBottomLine(hasFocus, editPhoneCode)
                    }
            }

            // Opens the country picker. The delegate stores the choice, shows it as +code and
            // re-checks the send button, since enabledPhoneLogin requires currentCountry.
            editCountryCode?.setOnClickListener {v: View ->
                val fragment = CountrySelectActivity(true)
                fragment.setCountrySelectActivityDelegate { country ->
                    currentCountry = country
                    selectCountry(country)
                    enabledPhoneLogin()
                }
                presentFragment(fragment)
            }

            // Same picker for the password form's prefix country; the choice goes to
            // currentCountrySs, which reqLogin reads.
            editCountryCodeSs?.setOnClickListener {v: View ->
                val fragment = CountrySelectActivity(true)
                fragment.setCountrySelectActivityDelegate { country ->
                    currentCountrySs = country
                    selectCountrySs(country)
                    enabledPhoneLogin()
                }
                presentFragment(fragment)
            }

            if (editUserAndPhone != null) {
                // Account or phone entry is capped at 16 characters.
                setEditFilters(editUserAndPhone!!, 16, false, {}, {})
                editUserAndPhone!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Every edit re-runs enabledLogin with the current text of all three fields,
                    // so the button always follows the latest input.
                    override fun afterTextChanged(s: Editable?) {
                        enabledLogin(s?.toString(), editUserAndPhonePwd?.text?.toString(), editCode?.text?.toString())
                    }
                })
                // Runs on both focus gain and loss. A non-empty entry shorter than 5 characters
                // shows the tip, and this listener never clears it. For example, 'abc' shows the
                // tip, while '' and 'abcde' leave it as it was.
                editUserAndPhone!!.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        if (editUserAndPhone?.length() != 0){
                            if ((editUserAndPhone?.length() ?: 0) < 5){
                                LoginViewUtils.setUserNameErrorTip(LocaleController.getString("pleaseEnterletters", R.string.pleaseEnterletters), tvUserNameTip)
                            }
                        }
                        LoginViewUtils.changeEditViewBottomLine(hasFocus, editUserAndPhone)
                    }
            }

            if (editUserAndPhonePwd != null) {
                // The password limit comes from BuildVars. The two lambdas fill tvPwdTip from
                // setEditFilters' callbacks, one with the letters tip and one saying the password
                // is full.
                setEditFilters(editUserAndPhonePwd!!, BuildVars.getLoginPwdMaxLength(), true, {
                    LoginViewUtils.setPwdErrorTip(LocaleController.getString("pleaseEnterletters", R.string.pleaseEnterletters), tvPwdTip)
                }, {
                    LoginViewUtils.setPwdErrorTip(LocaleController.getString("passwordIsFull", R.string.passwordIsFull), tvPwdTip)
                })
                editUserAndPhonePwd!!.addTextChangedListener(ChannelSSLoginActivityPasswordAndPhoneLoginViewPwdWatcher(this))
                // The focus line is drawn on the wrapper ll_user_and_phone_pwd_ss rather than on
                // the password field itself.
                editUserAndPhonePwd!!.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        LoginViewUtils.changeEditViewBottomLine(hasFocus, ll_user_and_phone_pwd_ss)
                    }
            }

            if (editCode != null) {
                editCode!!.hint = LocaleController.getString("enterGraphicCode", R.string.enterGraphicCode)
                setEditFilters(
                    editUserAndPhonePwd!!,
                    BuildVars.getLoginPwdMaxLength(),
                    true,
                    {},
                    {}
                )
                editCode!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        // Code edits re-run enabledLogin, which requires a non-empty code only
                        // while the captcha row is visible.
                        enabledLogin(editUserAndPhone?.text?.toString(), editUserAndPhonePwd?.text?.toString(), s.toString())
                    }
                })
                editCode!!.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        LoginViewUtils.changeEditViewBottomLine(hasFocus, editCode)
                    }
            }

            // tapping four times in quick succession sends the logs
            if (logLogin != null && BuildVars.LOGS_ENABLED){
                // Trace: mLastClickTime starts at 0, so the first tap sees a huge gap and sets the
                // count to 0. Each next tap within 1000 ms adds one, so the count reaches 4 on the
                // fifth quick tap and the logs are sent then. Further quick taps push the count
                // past 4 without sending again, and any slower tap starts over.
                logLogin!!.setOnClickListener {
                    val thisTime = SystemClock.uptimeMillis()
                    val timeD = thisTime - mLastClickTime
                    // The time is stored on every tap, so each gap is measured between consecutive
                    // taps, not from the first tap of the sequence.
                    mLastClickTime = thisTime
                    if (timeD < MIN_CLICK_INTERVAL) {
                        mSecretNumber++
                        if (4 == mSecretNumber) {
                            try {
                                // A failure while sending is logged and not rethrown, so the tap
                                // handler keeps running.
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

        /**
         * Shows the choice as '+' followed by its code; a null country or null code leaves the
         * field as it is. For code 86 the phone field is limited to 11 characters, and other codes
         * do not touch its filters.
         */
        private fun selectCountry(country: CountrySelectActivity.Country?) {
            if (country != null && country.code != null) {
                editCountryCode?.setText("+" + country.code)
                if ("86" == country.code){
                    editPhone?.filters = arrayOf(InputFilter.LengthFilter(11))
                }
            }
        }

        /**
         * Only updates the password form's prefix field; no phone-length limit is set here.
         */
        fun selectCountrySs(country: CountrySelectActivity.Country?) {
            if (country != null && country.code != null) {
                editCountryCodeSs?.setText("+" + country.code)
            }
        }

        /**
         * Each time the page appears, any old spinner is dropped and the password goes back to
         * hidden (flag, icon and input type together). The bottom distance is measured again, and
         * a captcha is fetched only for the form whose radio is checked and whose switch asks for
         * one.
         */
        override fun onShow() {
            super.onShow()
            progressDialog?.dismiss()
            progressDialog = null
            isShowPwd = false
            imgPwdHide?.setImageResource(R.drawable.icon_login_hide_ss)
            // text password input type
            editUserAndPhonePwd?.inputType = 129
            // Measures accountLoginBottomDistance again for the keyboard delegate.
            getNeedShowView()

            if (getHasCaptchaByUsernameLogin()) {
                if (rabPwdLogin?.isChecked == true){
                    getImageCaptcha(2, this@ChannelSSLoginActivity, imgCaptcha!!, imgLoadCaptcha) { token, expireTime ->
                        this.captchaToken = token
                        captchaExpireTime = expireTime
                    }
                }
            }
            if (getHasCaptchaByTelephoneNumberLogin()) {
                if (rabPhoneLogin?.isChecked == true){
                    getImageCaptcha(12, this@ChannelSSLoginActivity, imgPhoneCaptcha!!, imgPhoneLoadCaptcha) { token, expireTime ->
                        this.captchaToken = token
                        captchaExpireTime = expireTime
                    }
                }
            }
        }

        /**
         * Drops the spinner so it does not outlive the page.
         */
        override fun onHide() {
            super.onHide()
            progressDialog?.dismiss()
            progressDialog = null
        }

        /**
         * Adapts the radio header to the login switches. With phone login only, the password
         * button is relabelled for phone login, the phone button is hidden, the phone form is
         * shown and a captcha is fetched if needed. With account login only, the phone button is
         * hidden and the hint asks for an account name. With both or neither switch on, the radios
         * stay as init set them. Captcha rows are set last in every case, and INVISIBLE keeps
         * their space in the layout.
         */
        fun setSwitchShow() {
            if (getHasTelephoneNumberLogin() && !getHasUsernameLogin()) {
                rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f)
                rabPwdLogin?.text = LocaleController.getString("MobileLogins", R.string.MobileLogins)
                rabPhoneLogin?.visibility = View.INVISIBLE
                rabPwdLogin?.setBackground(null)
                llPwdLogin?.visibility = View.GONE
                llPhoneLogin?.visibility = View.VISIBLE
                if (getHasCaptchaByTelephoneNumberLogin()) {
                    getImageCaptcha(12, this@ChannelSSLoginActivity, imgPhoneCaptcha!!, imgPhoneLoadCaptcha) { token, expireTime ->
                        this.captchaToken = token
                        captchaExpireTime = expireTime
                    }
                }
            } else if (getHasUsernameLogin() && !getHasTelephoneNumberLogin()) {
                rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,34f)
                rabPhoneLogin?.visibility = View.INVISIBLE
                rabPwdLogin?.setBackground(null)
                editUserAndPhone?.hint = LocaleController.getString("PleaseEnterYourAccountName", R.string.PleaseEnterYourAccountName)
                tvUserNameTip?.text = ""
            }
            llImgCode?.visibility = if (getHasCaptchaByUsernameLogin()) View.VISIBLE else View.INVISIBLE
            llPhoneImgCode?.visibility = if (getHasCaptchaByTelephoneNumberLogin()) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Enables the password-login button only when the username has at least 5 characters, the
         * password has exactly 8, and, while the captcha row shows, the code is not empty.
         * Example: 'alice' with a 7-character password stays disabled; with an 8-character
         * password and no captcha row it is enabled.
         */
        fun enabledLogin(userName: String?, userPwd: String?, code: String?) {
            if (tvAccountPwdLogin != null) {
                tvAccountPwdLogin!!.isEnabled = (userName != null && userName.isNotEmpty()
                        && userPwd != null && userPwd.isNotEmpty()
                        && userName.length >= 5
                        && userPwd.length == 8
                        && !(llImgCode?.visibility == View.VISIBLE && editCode?.length() == 0))

            }
        }

        /**
         * Reads both fields, creates a spinner if none exists and passes everything to
         * requestLoginSalt along with the two tip views to fill. The completion lambda dismisses
         * the spinner and sets it to null.
         */
        fun reqLogin() {
            var phoneOrUserName = editUserAndPhone?.text.toString()
            val userPwd = editUserAndPhonePwd?.text.toString()
            if (progressDialog == null) {
                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
            }
            // A digits-only entry is treated as a phone number and prefixed with the chosen
            // country's code, without '+'. For example, code 86 and '12345' become '8612345'. An
            // entry with letters is left unchanged.
            if (currentCountrySs != null && LoginViewUtils.isNumber(phoneOrUserName)){
                phoneOrUserName = currentCountrySs?.code + phoneOrUserName
            }
            requestLoginSalt(phoneOrUserName, userPwd, tvUserNameTip!!, tvPwdTip!!,
                this@ChannelSSLoginActivity, progressDialog!!) {
                progressDialog?.dismiss()
                progressDialog = null
            }

        }

        /**
         * The send button needs a phone number and a non-null currentCountry, plus a non-empty
         * captcha code only while the captcha row is visible.
         */
        fun enabledPhoneLogin() {
            if (llPhoneImgCode?.visibility == View.VISIBLE){
                if (tvPhoneLogin != null) {
                    tvPhoneLogin!!.isEnabled = (editPhone?.text.toString().isNotEmpty() && currentCountry != null && editPhoneCode?.text.toString().isNotEmpty())
                }
            }else{
                if (tvPhoneLogin != null) {
                    tvPhoneLogin!!.isEnabled = (editPhone?.text.toString().isNotEmpty() && currentCountry != null)
                }
            }
        }

        /**
         * Passes the country code (or an empty string when none is chosen), the phone text and
         * false to onNextSendCode; the register page passes true instead. The second lambda sets
         * the spinner reference to null and forwards the result to LoginSendCodeCallback.
         */
        fun sendCode() {
            if (progressDialog == null) {
                progressDialog = AlertDialog(
                    context,
                    AlertDialog.ALERT_TYPE_SPINNER
                )
            }

            onNextSendCode(currentCountry?.code?:"", editPhone?.text.toString(), tvPhonesTip!!, false,
                progressDialog!!, { }, {
                    progressDialog = null
                    LoginSendCodeCallback(this@ChannelSSLoginActivity).invoke(it)
                })

        }

        /**
         * Stores the create-account link's distance to the screen bottom in
         * accountLoginBottomDistance, which the keyboard delegate uses to decide whether the frame
         * must move.
         */
        fun getNeedShowView() {
            LoginViewUtils.getViewScreenBottomDistance(tvCreateAccount!!, parentActivity) {
                accountLoginBottomDistance = it
            }
        }
    }

    /**
     * Code-entry page. setParams fills in the phone number, hash, expected code length and
     * countdown from a Bundle, restarts the timer and caps the field. Typing exactly that many
     * characters submits on its own, and once the countdown ends the tip turns into a resend link.
     */
    inner class PhoneVerificationCodeView(context: Context) : SlideView(context) {
        /**
         * Becomes true once the countdown has finished; only then does tapping the tip resend the
         * code.
         */
        var isTimeOut = false
        var phone_number: String? = null
        var phone_code_hash: String? = null

        /**
         * Countdown length in seconds and required code length, both set by setParams; an empty
         * Bundle sets both to 0.
         */
        var timeout = 0
        var length = 0
        /**
         * Optional referral code passed on to reqAuthSignIn; null when the Bundle does not contain
         * it.
         */
        var inviteCode: String? = null

        /**
         * Current countdown. It is cancelled before a new one starts, so only one timer updates
         * the tip.
         */
        private var timer: CountDownTimer? = null
        private val tvPhoneTitle: TextView?
        val tvCodeTip: TextView?
        private val tvSendTip: TextView?
        val tvErrorTip: TextView?
        val editCode: EditText?
        private var progressDialog: AlertDialog? = null
        private var llVerifCode: LinearLayout? = null


        init {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_phone_verification_code, this)
            tvPhoneTitle = view.findViewById(R.id.tv_phone_titles)
            tvCodeTip = view.findViewById(R.id.tv_code_tip)
            tvSendTip = view.findViewById(R.id.tv_send_tip)
            tvErrorTip = view.findViewById(R.id.tv_error_tip)
            editCode = view.findViewById(R.id.edit_code)
            llVerifCode = view.findViewById(R.id.ll_verif_code)

            tvPhoneTitle?.setTextColor(Color.parseColor("#959595"))
            tvSendTip?.setTextColor(Color.parseColor("#2B2B2B"))
            tvCodeTip?.setTextColor(Color.parseColor("#B6B6BA"))
            ContextCompat.getColor(context, R.color.color2B2B2B)
            editCode?.setHintTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorCCCCCC
                )
            )
            editCode?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color2B2B2B
                )
            )
            llVerifCode?.background = context.getDrawable(R.drawable.bottom_line_ss)
            // The field's own background is removed so that only the wrapper's bottom line shows.
            editCode?.background = null

            tvPhoneTitle?.text =
                LocaleController.getString("verificationCode", R.string.verificationCode)

            if (editCode != null) {
                editCode.hint = LocaleController.getString("PleaseEnterCodes", R.string.PleaseEnterCodes)
                editCode.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        LoginViewUtils.changeEditViewBottomLine(hasFocus, llVerifCode)
                    }
                editCode.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        // Acts only while this page is current, so text changes made while another
                        // page shows cannot submit. When the typed length equals length, a spinner
                        // opens and sign-in runs 500 ms later. Example: with length 5, the fifth
                        // character triggers it, and the length filter blocks a sixth.
                        if (currentViewNum == VIEW_PHONE_VERIFICATION_CODE) {
                            val codeLength = s.toString().length
                            if (codeLength == length) {
                                // The spinner is stored so that the completion lambda, onShow and
                                // onHide can dismiss it.
                                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER).apply { show() }
                                postDelayed({
                                    // s is read inside the delayed call, so the code sent is
                                    // whatever the field holds 500 ms later. phone_number and
                                    // phone_code_hash must already have been set by setParams.
                                    reqAuthSignIn(
                                        s.toString(),
                                        phone_number!!,
                                        phone_code_hash!!,
                                        tvErrorTip!!,
                                        this@ChannelSSLoginActivity,
                                        inviteCode
                                    ) { progressDialog?.dismiss() }
                                }, 500)
                            }
                        }
                    }
                })

            }

            // Tapping the tip does nothing while the countdown runs. After it ends, resendCode
            // gets the stored number and hash, or empty strings when they are missing. Its
            // callback drops the spinner and passes the result to CodeResentCallback for this
            // page.
            tvCodeTip?.setOnClickListener {
                if (isTimeOut) {
                    if (progressDialog == null) {
                        progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                    }
                    resendCode(
                        phone_number?:"",
                        phone_code_hash?:"",
                        tvErrorTip!!,
                        this@ChannelSSLoginActivity
                    ) {
                        progressDialog?.dismiss()
                        progressDialog = null
                        CodeResentCallback(this)(it)
                    }
                }
            }
        }

        /**
         * Clears the code field so each visit starts with an empty code.
         */
        override fun onShow() {
            super.onShow()
            progressDialog?.dismiss()
            progressDialog = null
            editCode?.setText("")
        }

        /**
         * Hiding clears the parameters and the timer through resetParam, then drops the spinner
         * and closes the keyboard.
         */
        override fun onHide() {
            super.onHide()
            resetParam()
            progressDialog?.dismiss()
            progressDialog = null
            AndroidUtilities.hideKeyboard(editCode)
        }

        /**
         * Back also clears the parameters and the timer before the normal back handling runs.
         */
        override fun onBackPressed(force: Boolean): Boolean {
            resetParam()
            return super.onBackPressed(force)
        }

        /**
         * Cancels any running timer, then counts down timeout seconds in 1-second steps. Each tick
         * writes the whole seconds left into the tip (59,400 ms left shows 59) and keeps isTimeOut
         * false. When the countdown finishes, isTimeOut is set and the tip shows the resend text.
         * The tip text only changes while this page is current, but isTimeOut is updated either
         * way.
         */
        fun startCountDownTimer() {
            timer?.cancel()
            tvCodeTip?.setTextColor(Color.parseColor("#FFB6B6BA"))
            timer = object : CountDownTimer(timeout * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (currentViewNum == VIEW_PHONE_VERIFICATION_CODE) {
                        tvCodeTip?.text = LocaleController.formatString(
                            "SmsWeCanActive",
                            R.string.SmsWeCanActive,
                            (millisUntilFinished / 1000).toInt()
                        )
                    }
                    isTimeOut = false
                }

                override fun onFinish() {
                    isTimeOut = true
                    if (currentViewNum == VIEW_PHONE_VERIFICATION_CODE) {
                        tvCodeTip?.setTextColor(Color.parseColor("#FF28A5FF"))
                        tvCodeTip?.text =
                            LocaleController.getString("VerificationSendNewCode", R.string.VerificationSendNewCode)
                    }
                }
            }.start()
        }

        /**
         * With the default true, an empty Bundle wipes the fields: timeout and length become 0 and
         * the strings become null. setParams also starts a zero-length timer and sets a
         * 0-character length filter, so the timer is cancelled afterwards, and the field accepts
         * no input until setParams receives real values. With false, only the keyboard is hidden.
         */
        fun resetParam(isClearParam: Boolean? = true) {
            if (isClearParam == true) {
                setParams(Bundle(), false)
                timer?.cancel()
            }
            AndroidUtilities.hideKeyboard(editCode)
        }

        /**
         * A null Bundle leaves the current state untouched. Otherwise every call restarts the
         * countdown and sets the length limit again, so a new call replaces the previous session.
         * Missing int keys read as 0.
         */
        override fun setParams(params: Bundle?, restore: Boolean) {
            if (params == null) {
                return
            }
            timeout = params.getInt("timeout")
            length = params.getInt("length")
            phone_number = params.getString("phone_number")
            phone_code_hash = params.getString("phone_code_hash")
            inviteCode = params.getString("inviteCode", null)
            if (tvSendTip != null) {
                // The number is formatted with a leading '+' by PhoneFormat, and any dashes in the
                // result become spaces.
                val hintText = PhoneFormat.getInstance().format("+$phone_number")
                tvSendTip.text = hintText.replace("-", " ")
            }
            isTimeOut = false
            startCountDownTimer()
            // The length filter equals the expected code length, so the auto-submit check in the
            // watcher can only match at that length.
            editCode?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        }
    }

    /**
     * Sets up the transparent action bar with its back button hidden, then builds the page tree in
     * initView, which assigns fragmentView before this method returns it.
     */
    override fun createView(context: Context): View {
        actionBar.setAddToContainer(false)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Item id -1 hides the back button and returns to the login page, restoring the
                // top padding when that finishes.
                if (id == -1) {
                    actionBar.backButton.visibility = View.INVISIBLE
                    setPage(VIEW_PASSWORD_AND_PHONE_LOGIN, true, null, false,
                        currentViewNum, views!!, {
                            currentViewNum = it
                        }) {
                        moveChildView(false)
                    }
                }
            }
        })
        actionBar.setItemsColor(Color.parseColor("#28A5FF"), false)
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.backButton.visibility = View.INVISIBLE
        actionBar.setForceSkipTouches(true)
        initView(context)
        return fragmentView
    }

    private fun initView(context: Context) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.activity_new_login, null)
        mBinding = ActivityNewLoginBinding.bind(view)

        // Top padding starts at the action bar height plus the status bar height, leaving room for
        // the action bar laid over the content. moveChildView animates between this value and the
        // status bar height alone.
        val currentActionBarHeight =
            ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight
        mBinding?.frameRoot?.setPadding(0, currentActionBarHeight, 0, 0)

        sizeNotifierFrameLayout = SizeNotifierFrameLayout(context)
        // Last keyboard height the delegate acted on, captured by the lambda; an unchanged height
        // is ignored, so the padding only moves when the height changes.
        var keyboardHeightOld = 0
        // Does nothing while the code page is current or visible. On a height change, the login or
        // register page stays put when its measured bottom distance is non-zero and at least the
        // keyboard height: a distance of 700 with a 600 keyboard skips, while an 800 keyboard
        // folds. Any other change calls moveChildView with true while a keyboard is up and false
        // when it closes.
        sizeNotifierFrameLayout?.setDelegate { keyboardHeight, isWidthGreater ->
            if (currentViewNum != VIEW_PHONE_VERIFICATION_CODE) {
                val codeViewShown = views?.get(VIEW_PHONE_VERIFICATION_CODE)?.visibility == View.VISIBLE
                if (!codeViewShown && keyboardHeightOld != keyboardHeight) {
                    // The height is recorded before the distance checks, so a height that was
                    // skipped is not considered again.
                    keyboardHeightOld = keyboardHeight
                    // no move needed when the bottom view stays above the keyboard
                    if (currentViewNum == VIEW_PASSWORD_AND_PHONE_LOGIN
                        && accountLoginBottomDistance != 0 && accountLoginBottomDistance >= keyboardHeight) {
                        return@setDelegate
                    }
                    if (currentViewNum == VIEW_ACCOUNT_AND_NUMBER_REGISTER
                        && accountRegisterBottomDistance != 0 && accountRegisterBottomDistance >= keyboardHeight) {
                        return@setDelegate
                    }
                    moveChildView(keyboardHeight > 0)
                }
            }
        }
        fragmentView = sizeNotifierFrameLayout
        // The binding root fills the frame. The action bar is added after it in its own
        // LinearLayout, so it draws on top.
        sizeNotifierFrameLayout?.addView(mBinding?.root, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT))
        actionBarLinear = LinearLayout(context)
        actionBar.setBackgroundColor(Color.parseColor("#00000000"))
        actionBarLinear?.addView(actionBar)
        sizeNotifierFrameLayout?.addView(actionBarLinear,
            LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT.toFloat()))

        // Construction order must match the companion constants, because pages are looked up by
        // those indices.
        views = arrayOf<SlideView>(
            PasswordAndPhoneLoginView(context),
            AccountAndNumberRegisterView(context),
            PhoneVerificationCodeView(context)
        )

        // Every page is added to frameRoot at full size; only the login page starts visible.
        for (a in views!!.indices) {
            views!![a].visibility = if (a == VIEW_PASSWORD_AND_PHONE_LOGIN) View.VISIBLE else View.GONE
            mBinding?.frameRoot?.addView(views!![a],
                LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT.toFloat(),
                    Gravity.CENTER, 0f, 0f, 0f, 0f))
        }

        /**
         * show login window
         */
        mBinding?.frameRoot?.visibility = View.GONE
        mBinding?.frameRoot?.visibility = View.VISIBLE
        (views!![VIEW_PASSWORD_AND_PHONE_LOGIN] as? PasswordAndPhoneLoginView)?.setSwitchShow()
        (views!![VIEW_ACCOUNT_AND_NUMBER_REGISTER] as? AccountAndNumberRegisterView)?.setSwitchShow()
        // By this point setSwitchShow has arranged the login and register pages. This loop shows
        // the current page and calls its onShow. Pages that the first loop already set to GONE do
        // not get onHide, so on the first build only onShow runs.
        for (a in views!!.indices) {
            val show = currentViewNum == a
            val v = views!![a]
            if (show) {
                v.visibility = View.VISIBLE
                v.onShow()
            } else {
                if (v.visibility != View.GONE) {
                    v.visibility = View.GONE
                    v.onHide()
                }
            }
        }
        mBinding?.llLoginBg?.visibility = View.GONE
        mBinding?.frameRoot?.setBackgroundColor(Color.parseColor("#ffffff"))
    }

    /**
     * Requests adjust-resize soft-input mode on every resume, keyed to this fragment's classGuid.
     */
    override fun onResume() {
        super.onResume()
        AndroidUtilities.requestAdjustResize(parentActivity, classGuid)
    }

    /**
     * Animates frameRoot's top padding over 400 ms, starting from its current value. fold=true
     * targets the status bar height alone, which slides the pages up by one action bar height;
     * false targets the action bar height plus the status bar height. Example: a 150 px action bar
     * and a 60 px status bar give 60 when folding and 210 otherwise.
     */
    fun moveChildView(fold: Boolean) {
        val currentActionBarHeight =
            ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight
        val animator = ValueAnimator.ofFloat(
            mBinding?.frameRoot?.paddingTop?.toFloat() ?: 0f,
            if (fold) currentActionBarHeight - ActionBar.getCurrentActionBarHeight()
                .toFloat() else currentActionBarHeight.toFloat()
        )
        // Each frame sets only the top padding; left, right and bottom stay at 0.
        animator.addUpdateListener { valueAnimator ->
            mBinding?.frameRoot?.setPadding(
                0,
                (valueAnimator.animatedValue as Float).toInt(),
                0,
                0
            )
        }
        animator.duration = 400
        animator.start()
    }

    /**
     * On the code page, back resets that page through its own onBackPressed, hides the back button
     * and returns to the login page, then returns false without calling super. On the other pages
     * the default handling runs.
     */
    override fun onBackPressed(): Boolean {
        return if (currentViewNum == VIEW_PHONE_VERIFICATION_CODE) {
            (views!![VIEW_PHONE_VERIFICATION_CODE] as? PhoneVerificationCodeView)?.onBackPressed(true)
            actionBar.backButton.visibility = View.INVISIBLE
            setPage(VIEW_PASSWORD_AND_PHONE_LOGIN, true, null, false,
                currentViewNum, views!!, {
                    currentViewNum = it
                }) {
                moveChildView(false)
            }
            false
        } else {
            super.onBackPressed()
        }
    }

    //////////////////////////////// login register
    inner class AccountAndNumberRegisterView(context: Context) : SlideView(context) {
        private var currentCountry: CountrySelectActivity.Country? = null
        var progressDialog: AlertDialog? = null
        private var ragLogin: RadioGroup? = null
        private var rabPwdLogin: RadioButton? = null
        private var rabPhoneLogin: RadioButton? = null
        private var llPwdLogin: LinearLayout? = null
        private var llPhoneLogin: LinearLayout? = null
        private var tvAccountLogin: TextView? = null
        private var tvAccountLogin1: TextView? = null
        var imgCaptcha: ImageView? = null
        var editInviteCodes: EditText? = null
        var tvInviteCodeTips: TextView? = null
        var editInvitePhoneCodes: EditText? = null
        var tvInviteCodePhoneTips: TextView? = null
        private var tvCodeRefresh: TextView? = null
        private var tvCodePhoneRefresh: TextView? = null
        var imgPhoneCaptcha: ImageView? = null
        var editUserName: EditText? = null
        private var editCode: EditText? = null
        var editUserPwd: EditText? = null
        var editUserPwd1: EditText? = null
        var tvUserNameTip: TextView? = null
        var tvPwdTip: TextView? = null
        private var tvLogin: TextView? = null
        private var editPhone: EditText? = null
        private var editPhoneCode: EditText? = null
        var tvCodeTip: TextView? = null
        private var imgPwdHide: ImageView? = null
        private var imgPwdHide1: ImageView? = null
        private var llImgCode: LinearLayout? = null
        var tvCodePhoneTip: TextView? = null
        var tvPhonesTip: TextView? = null
        private var editCountryCode: EditText? = null
        private var tvPhoneLogin: TextView? = null
        private var llPhoneImgCode: LinearLayout? = null
        /**
         * Plain-text state for the password field and the repeat field, toggled separately.
         */
        private var isShowPwd = false
        private var isShowPwd1 = false
        private var logRegister : View? = null
        private val MIN_CLICK_INTERVAL: Long = 1000
        private var mLastClickTime: Long = 0
        private var mSecretNumber = 0
        /**
         * Last captcha token fetched by either form on this page; it is separate from the login
         * page's token.
         */
        var captchaToken: String? = null
        var captchaExpireTime: Int? = null

        private var ll_user_pwd: LinearLayout? = null
        private var img_name_load_regi_captcha: AppCompatImageView? = null
        private var img_phone_load_regi_captcha: AppCompatImageView? = null

        /**
         * Registration page with an account-and-password form and a phone form, switched by a
         * radio group. Captcha rows and referral fields appear according to the base activity's
         * switches. Each submit checks its inputs on the page first, then either goes through
         * checkVerifyResult with captchaToken or calls the request directly.
         */
        init {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_account_and_number_register_ss, this)
            ragLogin = view.findViewById(R.id.rag_logins)
            rabPwdLogin = view.findViewById(R.id.rab_pwd_logins)
            rabPhoneLogin = view.findViewById(R.id.rab_phone_logins)
            llPwdLogin = view.findViewById(R.id.ll_pwd_login)
            llPhoneLogin = view.findViewById(R.id.ll_phone_login)
            tvAccountLogin = view.findViewById(R.id.tv_account_login)
            tvAccountLogin1 = view.findViewById(R.id.tv_account_login1)
            imgCaptcha = view.findViewById(R.id.img_captcha)
            editInviteCodes = view.findViewById(R.id.edit_invite_codes)
            tvInviteCodeTips = view.findViewById(R.id.tv_invite_code_tips)
            editInvitePhoneCodes = view.findViewById(R.id.edit_invite_phone_codes)
            tvInviteCodePhoneTips = view.findViewById(R.id.tv_invite_code_phone_tips)
            tvCodeRefresh = view.findViewById(R.id.tv_code_refresh)
            tvCodePhoneRefresh = view.findViewById(R.id.tv_code_phone_refresh)
            imgPhoneCaptcha = view.findViewById(R.id.img_phone_captcha)
            editUserName = view.findViewById(R.id.edit_user_name)
            editCode = view.findViewById(R.id.edit_code)
            editUserPwd = view.findViewById(R.id.edit_user_pwd)
            editUserPwd1 = view.findViewById(R.id.edit_user_pwd1)
            tvUserNameTip = view.findViewById(R.id.tv_user_name_tip)
            tvPwdTip = view.findViewById(R.id.tv_pwd_tip)
            tvLogin = view.findViewById(R.id.tv_login)
            editPhone = view.findViewById(R.id.edit_phone)
            editPhoneCode = view.findViewById(R.id.edit_phone_code)
            tvCodeTip = view.findViewById(R.id.tv_code_tip)
            imgPwdHide = view.findViewById(R.id.img_pwd_hide)
            imgPwdHide1 = view.findViewById(R.id.img_pwd_hide1)
            llImgCode = view.findViewById(R.id.ll_img_code)
            tvCodePhoneTip = view.findViewById(R.id.tv_code_phone_tip)
            tvPhonesTip = view.findViewById(R.id.tv_phones_tip)
            editCountryCode = view.findViewById(R.id.edit_country_code)
            tvPhoneLogin = view.findViewById(R.id.tv_phone_login)
            llPhoneImgCode = view.findViewById(R.id.ll_phone_img_code)
            logRegister = view.findViewById(R.id.log_register)
            ll_user_pwd = view.findViewById(R.id.ll_user_pwd)
            img_name_load_regi_captcha = view.findViewById(R.id.img_name_load_regi_captcha)
            img_phone_load_regi_captcha = view.findViewById(R.id.img_phone_load_regi_captcha)

            rabPwdLogin?.text = LocaleController.getString("RegisterAnAccount", R.string.RegisterAnAccount)
            rabPhoneLogin?.text = LocaleController.getString("RegisterYourPhone", R.string.RegisterYourPhone)
            tvAccountLogin?.text = LocaleController.getString("LoginExistingaccount", R.string.LoginExistingaccount)
            tvAccountLogin1?.text = LocaleController.getString("LoginExistingaccount", R.string.LoginExistingaccount)
            tvLogin?.text = LocaleController.getString("Next", R.string.Next)

            loadImgCaptcha(img_name_load_regi_captcha, true)
            loadImgCaptcha(img_phone_load_regi_captcha, true)
            currentCountry = getCountry()
            selectCountry(currentCountry)

            // As on the login page, one listener covers both directions. The selected tab gets 24
            // dp text and the other 20 dp, and a captcha for the form now shown is fetched when
            // its switch requires one.
            rabPwdLogin?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24f)
                    rabPhoneLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
                    setPageChild(llPhoneLogin!!, llPwdLogin!!, false)
                    if (getHasCaptchaByUsernameRegister()) {
                        getImageCaptcha(1, this@ChannelSSLoginActivity, imgCaptcha!!, img_name_load_regi_captcha) { token, expireTime ->
                            captchaToken = token
                            captchaExpireTime = expireTime
                        }
                    }
                } else {
                    setPageChild(llPwdLogin!!, llPhoneLogin!!, false)
                    rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20f)
                    rabPhoneLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24F)
                    if (getHasCaptchaByTelephoneNumberRegister()) {
                        getImageCaptcha(11, this@ChannelSSLoginActivity, imgPhoneCaptcha!!, img_phone_load_regi_captcha) { token, expireTime ->
                            captchaToken = token
                            captchaExpireTime = expireTime
                        }
                    }
                }
            }
            // tapping four times in quick succession sends the logs
            if (logRegister != null && BuildVars.LOGS_ENABLED){
                // Same counting as on the login page: the logs are sent when the count reaches 4,
                // on the fifth tap with every gap under 1000 ms.
                logRegister!!.setOnClickListener {
                    val thisTime = SystemClock.uptimeMillis()
                    val timeD = thisTime - mLastClickTime
                    mLastClickTime = thisTime
                    if (timeD < MIN_CLICK_INTERVAL) {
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

            // The refresh buttons request captcha types 1 and 11 for the account and phone forms
            // and overwrite captchaToken.
            tvCodeRefresh?.let { refresh ->
                refresh.text = LocaleController.getString("refreshCode", R.string.refreshCode)
                refresh.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)
                refresh.setOnClickListener { v: View -> getImageCaptcha(1, this@ChannelSSLoginActivity, imgCaptcha!!, img_name_load_regi_captcha) { token, expireTime ->
                    captchaToken = token
                    captchaExpireTime = expireTime
                } }
            }
            tvCodePhoneRefresh?.let { refresh ->
                refresh.text = LocaleController.getString("refreshCode", R.string.refreshCode)
                refresh.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)
                refresh.setOnClickListener { v: View -> getImageCaptcha(11, this@ChannelSSLoginActivity, imgPhoneCaptcha!!, img_phone_load_regi_captcha) { token, expireTime ->
                    captchaToken = token
                    captchaExpireTime = expireTime
                } }
            }
            // Both existing-account links return to the login page and restore the top padding.
            tvAccountLogin?.setOnClickListener { v: View ->
                setPage(VIEW_PASSWORD_AND_PHONE_LOGIN, true, null, false,
                    currentViewNum, views!!,
                    { id: Int -> currentViewNum = id },
                    { moveChildView(false) }
                )
            }
            tvAccountLogin1?.setOnClickListener { v: View ->
                setPage(VIEW_PASSWORD_AND_PHONE_LOGIN, true, null, false,
                    currentViewNum, views!!,
                    { id: Int -> currentViewNum = id },
                    { moveChildView(false) }
                )
            }
            if (editUserName != null) {
                editUserName!!.hint = LocaleController.getString(
                    "PleaseEnterYourAccountName",
                    R.string.PleaseEnterYourAccountName
                )

                // On losing focus with at least 5 characters, the name goes to checkAccountName,
                // which fills tvUserNameTip, and the rest is skipped. Otherwise a name of 1 to 4
                // characters shows the too-short tip, and an empty or longer name clears it. For
                // example, on focus gain 'abc' shows the tip and 'abcdef' clears it.
                editUserName!!.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->

                        if (!hasFocus && editUserName?.text?.isNotEmpty() == true){
                            if ((editUserName?.text?.length ?: 0) >= 5){
                                val username = editUserName?.text.toString()
                                checkAccountName(username, tvUserNameTip!!)
                                LoginViewUtils.changeEditViewBottomLine(hasFocus, editUserName)
                                return@OnFocusChangeListener
                            }
                        }
                        if (editUserName?.length() != 0){
                            if ((editUserName?.length() ?: 0) < 5){
                                LoginViewUtils.setUserNameErrorTip(LocaleController.getString("pleaseEnterletters", R.string.pleaseEnterletters), tvUserNameTip)
                            }else{
                                LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                            }
                        }else{
                            LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                        }
                        LoginViewUtils.changeEditViewBottomLine(hasFocus, editUserName)
                    }
                // Assigning filters replaces any earlier ones. The first filter accepts every
                // change as is (it returns null) but clears the tip on each edit, and the second
                // caps the name at 16 characters.
                editUserName!!.filters = arrayOf<InputFilter>(object : InputFilter {
                    override fun filter(
                        source: CharSequence?,
                        start: Int,
                        end: Int,
                        dest: Spanned?,
                        dstart: Int,
                        dend: Int
                    ): CharSequence? {
                        tvUserNameTip?.text = ""
                        return null
                    }
                }, InputFilter.LengthFilter(16))

                editUserName!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Re-checks the Next button and clears the name tip on every edit.
                    override fun afterTextChanged(s: Editable) {
                        enabledLogin(s.toString(), editUserPwd?.text?.toString(), editUserPwd1?.text?.toString())
                        tvUserNameTip?.text = ""
                    }
                })
            }

            if (editUserPwd != null) {
                editUserPwd!!.hint = LocaleController.getString("pleaseYourPassword", R.string.pleaseYourPassword)

                // Gaining focus clears the password tip. Losing focus with a length other than 0
                // or 8 shows the 8-character tip: 6 characters show it, while 8 or none do not.
                // The focus line is drawn on ll_user_pwd.
                editUserPwd!!.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->

                        if (hasFocus){
                            LoginViewUtils.setPwdErrorTip("", tvPwdTip)

                        }else {
                            if (editUserPwd?.length() != 0) {
                                if (editUserPwd?.length() != 8) {
                                    LoginViewUtils.setPwdErrorTip(LocaleController.getString("PleaseEnterPwdTip4", R.string.PleaseEnterPwdTip4), tvPwdTip)
                                }
                            }
                        }
                        LoginViewUtils.changeEditViewBottomLine(hasFocus, ll_user_pwd)
                    }

                // The password limit comes from BuildVars, and the two callbacks put the letters
                // tip or the password-full tip into tvPwdTip.
                setEditFilters(editUserPwd!!, BuildVars.getLoginPwdMaxLength(), true, {
                    LoginViewUtils.setPwdErrorTip(LocaleController.getString("pleaseEnterletters", R.string.pleaseEnterletters), tvPwdTip)
                }, {
                    LoginViewUtils.setPwdErrorTip(LocaleController.getString("passwordIsFull", R.string.passwordIsFull), tvPwdTip)
                })
                editUserPwd!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        enabledLogin(editUserName?.text?.toString(), s?.toString(), editUserPwd1?.text?.toString())
                    }
                })
            }

            // Captcha code edits re-run enabledLogin, which requires a non-empty code while
            // llImgCode is visible.
            if (editCode != null) {
                editCode!!.hint = LocaleController.getString("enterGraphicCode", R.string.enterGraphicCode)
                editCode!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        enabledLogin(editUserName?.text?.toString(), editUserPwd?.text?.toString(), editUserPwd1?.text?.toString())
                    }
                })
                editCode!!.onFocusChangeListener =
                    View.OnFocusChangeListener { v, hasFocus ->
                        LoginViewUtils.changeEditViewBottomLine(hasFocus, editCode)
                    }
            }

            if (editUserPwd1 != null) {
                editUserPwd1!!.hint = LocaleController.getString("enterPasswordAgain", R.string.enterPasswordAgain)

                setEditFilters(editUserPwd1!!, BuildVars.getLoginPwdMaxLength(), true, {}, {})
                // PwdConfirmTipWatcher receives this page and handles the repeat field's tip.
                editUserPwd1!!.addTextChangedListener(PwdConfirmTipWatcher(this))
            }

            imgPwdHide?.apply {
                setOnClickListener { v: View ->
                    LoginViewUtils.togglePasswordEditTextVisibility(editUserPwd)
                    if (isShowPwd) {
                        setImageResource(R.drawable.icon_login_hide_ss)
                    } else {
                        setImageResource(R.drawable.icon_login_display_ss)
                    }
                    isShowPwd = !isShowPwd
                }
            }

            // The repeat-field toggle uses its own flag and a different pair of icons from the
            // main password toggle.
            imgPwdHide1?.apply {
                setOnClickListener { v: View ->
                    LoginViewUtils.togglePasswordEditTextVisibility(editUserPwd1)
                    if (isShowPwd1) {
                        setImageResource(R.drawable.login_password_hide)
                    } else {
                        setImageResource(R.drawable.login_password_display)
                    }
                    isShowPwd1 = !isShowPwd1
                }
            }

            if (editInviteCodes != null) {
                editInviteCodes!!.hint =LocaleController.getString("enterReferralCode", R.string.enterReferralCode)
                editInviteCodes!!.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Any non-empty referral code clears its error tip; deleting the code back to
                    // empty leaves the tip as it is.
                    override fun afterTextChanged(s: Editable) {
                        enabledLogin(editUserName?.text?.toString(), editUserPwd?.text?.toString(), editUserPwd1?.text?.toString())
                        if (s.isNotEmpty()) {
                            tvInviteCodeTips?.text = ""
                        }
                    }
                })
            }

            if (editInvitePhoneCodes != null) {
                editInvitePhoneCodes!!.hint =LocaleController.getString("enterReferralCode", R.string.enterReferralCode)
                editInvitePhoneCodes!!.addTextChangedListener(PhoneInviteCodeTipWatcher(this))
            }

            // Checks run in this order, and each failure shows its tip and stops. First the
            // password must be exactly 8 characters and match the repeated one. Next, when both
            // referral switches are on, the referral code must be non-empty and 3 to 10 characters
            // long. Last comes the captcha, if registration by username requires one.
            if (tvLogin != null) {
                tvLogin!!.setOnClickListener { v: View? ->
                    AndroidUtilities.hideKeyboard(editUserName)
                    AndroidUtilities.hideKeyboard(editUserPwd)
                    AndroidUtilities.hideKeyboard(editCode)
                    AndroidUtilities.hideKeyboard(editInviteCodes)
                    val userName = editUserName?.text.toString()
                    val userPwd = editUserPwd?.text.toString()
                    if (editUserPwd?.length() != 8) {
                        LoginViewUtils.setPwdErrorTip(LocaleController.getString("PleaseEnterPwdTip4", R.string.PleaseEnterPwdTip4), tvPwdTip)
                        return@setOnClickListener
                    }
                    if (userPwd != editUserPwd1?.text.toString()) {
                        LoginViewUtils.setPwdErrorTip(LocaleController.getString("PasswordDoNotMatch", R.string.PasswordDoNotMatch), tvPwdTip)
                        return@setOnClickListener
                    }
                    if (getRegisterReferralCodeSwitch() && getRecommendationCodeRequiredSwitch()) {
                        val recommendationCodeText = editInviteCodes?.text
                        val recommendationCodeTextLength = recommendationCodeText?.length ?: 0
                        if (recommendationCodeTextLength == 0) {
                            LoginViewUtils.setPwdErrorTip(LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1), tvInviteCodeTips)
                            return@setOnClickListener
                        }
                        // The bounds are inclusive: 3 and 10 characters pass, while 2 and 11 fail.
                        if (recommendationCodeTextLength < 3 || recommendationCodeTextLength > 10) {
                            LoginViewUtils.setPwdErrorTip(LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip), tvInviteCodeTips)
                            return@setOnClickListener
                        }
                    }

                    // The captcha step is chosen by getHasCaptchaByUsernameRegister, not by
                    // whether llImgCode is visible. Without a captcha, the password tip is cleared
                    // and accountCheckAccountName runs directly.
                    if (getHasCaptchaByUsernameRegister()) {
                        checkVerifyResult(1, captchaToken, editCode?.text.toString().trim(),
                            AccountCaptchaInfoCallback(this, this@ChannelSSLoginActivity, context, userName, userPwd), {
                            editCode?.setText("")
                        })
                    } else {
                        if (progressDialog == null) {
                            progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                        }
                        LoginViewUtils.setPwdErrorTip("", tvPwdTip)
                        // An empty referral field is sent as null rather than as an empty string.
                        accountCheckAccountName(userName, userPwd, tvUserNameTip!!,
                            if (StringUtils.isEmpty(editInviteCodes?.text)) null else editInviteCodes?.text?.toString(),
                            tvInviteCodeTips)
                    }
                }
            }

            editCountryCode?.setOnClickListener { v: View ->
                val fragment = CountrySelectActivity(true)
                fragment.setCountrySelectActivityDelegate { country ->
                    currentCountry = country
                    selectCountry(country)
                    enabledPhoneLogin()
                }
                presentFragment(fragment)
            }

            if (editPhone != null) {
                editPhone!!.hint = LocaleController.getString("enterYourPhone", R.string.enterYourPhone)
                editPhone!!.addTextChangedListener(PhonesTipWatcher(this))
                editPhone!!.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    LoginViewUtils.changeEditViewBottomLine(hasFocus, editPhone)
                }
            }

            if (editPhoneCode != null) {
                editPhoneCode!!.hint = LocaleController.getString("enterGraphicCode", R.string.enterGraphicCode)
                setEditFilters(editPhoneCode!!, 8, false, {}, {})
                editPhoneCode!!.addTextChangedListener(CodePhoneTipWatcher(this))
                editPhoneCode!!.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    LoginViewUtils.changeEditViewBottomLine(hasFocus, editPhoneCode)
                }
            }

            if (tvPhoneLogin != null) {
                tvPhoneLogin!!.setText(LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode))
                // Clears all three tips, then applies the same referral rule as the account form
                // (3 to 10 characters when both referral switches are on). After that comes the
                // captcha check with type 11, or sendCode. Here the captcha step depends on
                // llPhoneImgCode being visible.
                tvPhoneLogin!!.setOnClickListener { v: View ->
                    AndroidUtilities.hideKeyboard(editPhone)
                    AndroidUtilities.hideKeyboard(editPhoneCode)
                    AndroidUtilities.hideKeyboard(editInvitePhoneCodes)
                    tvCodePhoneTip?.text = ""
                    tvPhonesTip?.text = ""
                    tvInviteCodePhoneTips?.text = ""
                    if (getRegisterReferralCodeSwitch() && getRecommendationCodeRequiredSwitch()) {
                        val inviteCodeLength = editInvitePhoneCodes?.text?.length ?: 0
                        if (inviteCodeLength == 0) {
                            LoginViewUtils.setPwdErrorTip(LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1), tvInviteCodePhoneTips)
                            return@setOnClickListener
                        }
                        if (inviteCodeLength < 3 || inviteCodeLength > 10) {
                            LoginViewUtils.setPwdErrorTip(LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip), tvInviteCodePhoneTips)
                            return@setOnClickListener
                        }
                    }
                    if (llPhoneImgCode?.visibility == View.VISIBLE) {
                        checkVerifyResult(11, captchaToken, editPhoneCode?.text.toString().trim(),
                            PhoneCaptchaInfoCallback(this, this@ChannelSSLoginActivity), {
                            editPhoneCode?.setText("")
                        })
                    } else {
                        sendCode()
                    }
                }
            }
        }

        /**
         * Shows '+' followed by the code and returns early on a null country or null code. For
         * code 86 the phone field is limited to 11 characters; other codes leave its filters
         * alone.
         */
        private fun selectCountry(country: CountrySelectActivity.Country?) {
            if (country == null) return
            if (null == country.code) return
            editCountryCode?.setText("+" + country.code)
            if ("86" == country.code){
                editPhone?.filters = arrayOf(InputFilter.LengthFilter(11))
            }
        }

        /**
         * Enables Next when the name has at least 5 characters and the password is not empty, plus
         * a non-empty captcha code while llImgCode is visible. The exact 8-character length and
         * the match with the repeat field are checked only in the click handler.
         */
        fun enabledLogin(userName: String?, userPwd: String?, userPwd1: String?) {
            if (llImgCode?.visibility == View.VISIBLE){
                if (tvLogin != null) {
                    tvLogin!!.isEnabled = (userName != null && userName.isNotEmpty()
                            && userPwd != null && userPwd.isNotEmpty()
                            && userName.length >= 5
                            && editCode?.length() != 0)

                }
            }else{
                if (tvLogin != null) {
                    tvLogin!!.isEnabled = ((userName != null && userName.isNotEmpty()
                            && userPwd != null && userPwd.isNotEmpty()
                            && userName.length >= 5
                            ))
                }
            }
        }

        /**
         * The send button needs a phone number and a non-null currentCountry, plus a non-empty
         * captcha code while llPhoneImgCode is visible.
         */
        fun enabledPhoneLogin() {
            if (llPhoneImgCode?.visibility == View.VISIBLE){
                if (tvPhoneLogin != null) {
                    tvPhoneLogin!!.isEnabled = (editPhone?.text.toString().length > 0 && currentCountry != null
                            && editPhoneCode?.text.toString().length > 0)
                }
            }else{
                if (tvPhoneLogin != null) {
                    tvPhoneLogin!!.isEnabled = (editPhone?.text.toString().length > 0 && currentCountry != null)
                }
            }
        }

        /**
         * On each showing, the old spinner is dropped and the bottom distance is measured again.
         * An account-form captcha is fetched whenever registration by account asks for one,
         * whichever radio is checked.
         */
        override fun onShow() {
            super.onShow()
            progressDialog?.dismiss()
            progressDialog = null
            getNeedShowView()
            if (getHasCaptchaByUsernameRegister()) {
                getImageCaptcha(1, this@ChannelSSLoginActivity, imgCaptcha!!, img_name_load_regi_captcha) { token, expireTime ->
                    captchaToken = token
                    captchaExpireTime = expireTime
                }
            }
        }

        /**
         * Also restores the frame's top padding, so leaving this page with the keyboard up does
         * not leave the frame folded.
         */
        override fun onHide() {
            super.onHide()
            progressDialog?.dismiss()
            progressDialog = null
            moveChildView(false)
        }

        /**
         * With phone registration only, the first button is relabelled for phone registration, the
         * second is hidden and the phone form is shown. With account registration only, the second
         * button is hidden and the account form is shown. Each case fetches its form's captcha if
         * needed, and with both or neither switch on, the radios stay as built. Referral fields
         * appear only when the referral switch is on.
         */
        fun setSwitchShow() {
            if (getHasTelephoneNumberRegister() && !getHasUsernameRegister()) {
                rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,34f)
                rabPwdLogin?.text = LocaleController.getString("RegisterYourPhone", R.string.RegisterYourPhone)
                rabPhoneLogin?.visibility = View.INVISIBLE
                rabPwdLogin?.setBackground(null)
                rabPhoneLogin?.setBackground(null)
                llPwdLogin?.visibility = View.GONE
                llPhoneLogin?.visibility = View.VISIBLE
                if (getHasCaptchaByTelephoneNumberRegister()) {
                    getImageCaptcha(11, this@ChannelSSLoginActivity, imgPhoneCaptcha!!, img_phone_load_regi_captcha) { token, expireTime ->
                        captchaToken = token
                        captchaExpireTime = expireTime
                    }
                }
            } else if (getHasUsernameRegister() && !getHasTelephoneNumberRegister()) {
                rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP,34f)
                rabPhoneLogin?.visibility = View.INVISIBLE
                rabPwdLogin?.setBackground(null)
                rabPhoneLogin?.setBackground(null)
                llPwdLogin?.visibility = View.VISIBLE
                llPhoneLogin?.visibility = View.GONE
                if (getHasCaptchaByUsernameRegister()) {
                    getImageCaptcha(1, this@ChannelSSLoginActivity, imgCaptcha!!, img_name_load_regi_captcha) { token, expireTime ->
                        captchaToken = token
                        captchaExpireTime = expireTime
                    }
                }
            }
            editInviteCodes?.visibility = if (getRegisterReferralCodeSwitch()) View.VISIBLE else View.GONE
            tvInviteCodeTips?.visibility = if (getRegisterReferralCodeSwitch()) View.VISIBLE else View.GONE
            editInvitePhoneCodes?.visibility = if (getRegisterReferralCodeSwitch()) View.VISIBLE else View.GONE
            tvInviteCodePhoneTips?.visibility = if (getRegisterReferralCodeSwitch()) View.VISIBLE else View.GONE
            // With the referral switch on, captcha rows that are not needed become GONE so the
            // layout closes up; with it off they become INVISIBLE and keep their space.
            if (getRegisterReferralCodeSwitch()){
                llImgCode?.visibility = (if (getHasCaptchaByUsernameRegister()) View.VISIBLE else View.GONE)
                llPhoneImgCode?.visibility = (if (getHasCaptchaByTelephoneNumberRegister()) View.VISIBLE else View.GONE)
            }else{
                llImgCode?.visibility = (if (getHasCaptchaByUsernameRegister()) View.VISIBLE else View.INVISIBLE)
                llPhoneImgCode?.visibility = (if (getHasCaptchaByTelephoneNumberRegister()) View.VISIBLE else View.INVISIBLE)
            }
        }

        /**
         * Stores the existing-account link's distance to the screen bottom in
         * accountRegisterBottomDistance for the keyboard delegate.
         */
        fun getNeedShowView() {
            LoginViewUtils.getViewScreenBottomDistance(tvAccountLogin!!, parentActivity) {
                accountRegisterBottomDistance = it
            }
        }

        /**
         * Works like the login page's sendCode but passes true, and forwards the result to
         * RegisterSendCodeCallback with this page.
         */
        fun sendCode() {
            if (progressDialog == null) {
                progressDialog = AlertDialog(
                    context,
                    AlertDialog.ALERT_TYPE_SPINNER
                )
            }
            onNextSendCode(currentCountry?.code?:"", editPhone?.text.toString(), tvPhonesTip!!,
                true, progressDialog!!,
                { },
                {
                    progressDialog = null
                    RegisterSendCodeCallback(this, this@ChannelSSLoginActivity).invoke(it)
                })
        }
    }

    /**
     * Page indices into views; currentViewNum and setPage use the same values, so these must stay
     * in step with the array order in initView.
     */
    private companion object {
        const val VIEW_PASSWORD_AND_PHONE_LOGIN = 0
        const val VIEW_ACCOUNT_AND_NUMBER_REGISTER = 1
        const val VIEW_PHONE_VERIFICATION_CODE = 2
    }

}
