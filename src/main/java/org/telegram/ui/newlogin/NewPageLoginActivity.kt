/*
 * Runs a sign-in and sign-up screen made of three SlideView pages: registration by account name or
 * phone, login by password or phone, and entry of a texted code. The pages sit in the views array,
 * and currentViewNum indexes it. Each page switch calls the base setPage with the target index,
 * the array and a lambda that writes the new index back into currentViewNum. Each page validates
 * its fields to enable its action button, fetches and checks image captchas before submitting,
 * then calls a request helper on the host. initView builds the pages and shows the starting one,
 * and a keyboard-size delegate calls moveChildView to slide the page container up or back.
 */
package org.telegram.ui.newlogin

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.doOnTextChanged

import com.blankj.utilcode.util.StringUtils

import java.util.regex.Pattern

import org.telegram.PhoneFormat.PhoneFormat
import org.telegram.appchannel.ShiledController
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.SharedConfig
import org.telegram.messenger.databinding.ActivityNewLoginBinding
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.SizeNotifierFrameLayout
import org.telegram.ui.Components.SlideView
import org.telegram.ui.CountrySelectActivity
import org.telegram.ui.CountrySelectActivity.Country

/**
 * Holds the three pages as inner classes, so they can read the host's switches such as
 * hasCaptchaByUsernameRegister and call its helpers directly. Every page-switch handler
 * dereferences views with !!, so they only work after initView has filled the array. That happens
 * inside createView, before any page can receive a click.
 */
class NewPageLoginActivity : LoginBaseActivity() {
    /**
     * Becomes fragmentView in initView. Its delegate is the only source of keyboard-height changes
     * that drive moveChildView.
     */
    private var sizeNotifierFrameLayout: SizeNotifierFrameLayout? = null
    /**
     * These values are indices into views. The array literal in initView must list the pages in
     * the same order, or setPage and the keyboard delegate would address the wrong page.
     */
    private companion object{
        // View 0: 账号和手机号注册方式
        const val VIEW_ACCOUNT_AND_NUMBER_REGISTER = 0

        // View 1: 密码和手机号登录视图
        const val VIEW_PASSWORD_AND_PHONE_LOGIN = 1

        // View 2: 手机验证码登录视图
        const val VIEW_PHONE_VERIFICATION_CODE = 2
    }

    /**
     * Stays null until initView assigns the three pages. The keyboard delegate reads it with ?. so
     * that it tolerates a null array, while the click handlers use !!.
     */
    var views: Array<SlideView>? =
        null
    /**
     * Starts on the login page unless BuildVars.isDefaultSignup() is true, in which case it starts
     * on index 0, the register page. initView repeats the same expression to pick the visible
     * page, so both places must change together.
     */
    var currentViewNum =  if (!BuildVars.isDefaultSignup()) VIEW_PASSWORD_AND_PHONE_LOGIN else 0

    /**
     * 用于账号注册和手机号注册的 View。
     *
     * @property imgCaptcha 图形验证码图片视图，用于显示或刷新验证码图片。
     * @property editInviteCodes 用户名注册模式下，用于输入邀请码的编辑框。
     * @property tvInviteCodeTips 用户名注册模式下，邀请码输入的提示信息视图。
     * @property editInvitePhoneCodes 手机号注册模式下，用于输入邀请码的编辑框。
     * @property tvInviteCodePhoneTips 手机号注册模式下，邀请码输入的提示信息视图。
     * @property imgPhoneCaptcha 手机号注册的图形验证码图片视图。
     * @property editUserName 用户名输入框。
     * @property editUserPwd 用户名注册模式下，用于输入密码的编辑框。
     * @property mSecretNumber 用于记录连续点击次数的计数器。
     * @property tvUserNameTip 用户名输入提示信息视图。
     * @property tvPwdTip 密码输入提示信息视图。
     * @property progressDialog 进度对话框，用于显示加载状态。
     * @property isShowPwd 记录当前密码框的显示或隐藏状态。
     * @property isShowPwd1 记录确认密码框的显示或隐藏状态。
     * @property MIN_CLICK_INTERVAL 连续点击的最小时间间隔，用于触发隐藏功能。
     * @property llImgCode 存放图形验证码的容器布局。
     * @property llPhoneImgCode 存放手机号图形验证码的容器布局。
     * @property img_phone_load_regi_captcha 手机号注册时用于加载验证码的图片。
     * @property img_name_load_regi_captcha 用户名注册时用于加载验证码的图片。
     * @property tvUserAgreement 用户协议 TextView。
     * @property tvUserAgreement2 另一个用户协议 TextView。
     */
    inner class AccountAndNumberRegisterView(context: Context) : SlideView(context) {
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
        /**
         * Counts quick taps on logRegister. The tap handler resets it to 0 whenever a tap comes
         * MIN_CLICK_INTERVAL or more after the previous one.
         */
        private var mSecretNumber = 0
        var tvUserNameTip: TextView? = null
        var tvPwdTip: TextView? = null
        var progressDialog: AlertDialog? = null
        private var isShowPwd = false
        private var isShowPwd1 = false
        private val MIN_CLICK_INTERVAL = 1000L
        /**
         * Holds SystemClock.uptimeMillis() of the last tap on logRegister. Because it starts at 0,
         * the first tap after start sees a delta equal to the whole uptime, which is far over 1000
         * ms, so the counter is reset rather than increased.
         */
        private var mLastClickTime: Long = 0

        private var ragLogin: RadioGroup? = null
        private var rabPwdLogin: RadioButton? = null
        private var rabPhoneLogin: RadioButton? = null

        private var llPwdLogin: LinearLayout? = null
        private var llPhoneLogin: LinearLayout? = null

        private var tvAccountLogin: TextView? = null
        private var tvAccountLogin1: TextView? = null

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

        private var logRegister: View? = null

        private var img_phone_load_regi_captcha: AppCompatImageView? = null
        private var img_name_load_regi_captcha: AppCompatImageView? = null
        private var tvUserAgreement: TextView? = null
        private var tvUserAgreement2: TextView? = null
        /**
         * Holds one token for both captchas on this page. The type-1 (account) and type-11 (phone)
         * fetch callbacks both write it, so whichever fetch finished last decides the token that
         * checkVerifyResult sends.
         */
        var captchaToken: String? = null
        var captchaExpireTime: Int? = null

        /**
         * Stays null until the end of init, where it is either fixed to code 86 or taken from the
         * base country. enabledPhoneLogin keeps the send button disabled while it is null.
         */
        var currentCountry: Country? = null

        init {
            // Inflating with this as the root attaches the layout's children to this SlideView.
            // Every later findViewById searches that attached tree.
            var view =
                LayoutInflater.from(context).inflate(R.layout.layout_account_and_number_register, this)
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

            img_phone_load_regi_captcha = view.findViewById(R.id.img_phone_load_regi_captcha)
            img_name_load_regi_captcha = view.findViewById(R.id.img_name_load_regi_captcha)
            tvUserAgreement = view.findViewById(R.id.tvUserAgreement)
            tvUserAgreement2 = view.findViewById(R.id.tvUserAgreement2)

            // Picks the label of the first tab. The same BuildVars switch also chooses the account
            // field's hint further down, so the label and the hint stay consistent.
            if (BuildVars.displayAccountTextWithPhoneText()) {
                rabPwdLogin?.setText(LocaleController.getString("PhoneNumberRegister", R.string.PhoneNumberRegister))
            } else {
                rabPwdLogin?.setText(LocaleController.getString("RegisterAnAccount", R.string.RegisterAnAccount))
            }
            rabPhoneLogin?.setText(LocaleController.getString("RegisterYourPhone", R.string.RegisterYourPhone))
            tvAccountLogin?.setText(LocaleController.getString("LoginExistingaccount", R.string.LoginExistingaccount))
            tvAccountLogin1?.setText(LocaleController.getString("LoginExistingaccount", R.string.LoginExistingaccount))
            tvLogin?.setText(LocaleController.getString("Next", R.string.Next))
            // An empty or null agreement URL hides both agreement lines completely. Otherwise both
            // lines get the same clickable text.
            val userAgreement = BuildVars.agreementUrl()
            if (userAgreement.isNullOrEmpty()) {
                tvUserAgreement?.visibility = GONE
                tvUserAgreement2?.visibility = GONE
            } else {
                tvUserAgreement?.visibility = VISIBLE
                tvUserAgreement2?.visibility = VISIBLE
                tvUserAgreement?.setLinkTextColor(-0xae5b01)
                tvUserAgreement2?.setLinkTextColor(-0xae5b01)
                // Builds the agreement text as plain text followed by a link part. startSb records
                // where the link begins. For example, if userAgreement1 has 12 characters and
                // userAgreement2 has 6, the span covers offsets 12 to 18, so only the second
                // string reacts to taps.
                val sb = SpannableStringBuilder(LocaleController.getString("userAgreement1", R.string.userAgreement1))
                val startSb: Int = sb.length
                sb.append(LocaleController.getString("userAgreement2", R.string.userAgreement2))
                sb.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Calls super first so the link color is applied, then removes only the
                        // underline.
                        ds.setUnderlineText(false)
                    }

                    override fun onClick(view: View) {
                        // startActivity throws when no installed app can open the URL. The
                        // exception is only logged, so a tap then does nothing visible.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(userAgreement))
                            parentActivity.startActivity(intent)
                        } catch (e: Exception) {
                            FileLog.e(e)
                        }
                    }
                }, startSb, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Both views receive the same SpannableStringBuilder instance, so a later change
                // to sb would show in both.
                tvUserAgreement?.text = sb
                tvUserAgreement2?.text = sb
                // Without LinkMovementMethod a TextView does not forward taps to the
                // ClickableSpan, and the link would never open.
                tvUserAgreement?.movementMethod = LinkMovementMethod()
                tvUserAgreement2?.movementMethod = LinkMovementMethod()
            }

            // Both captcha images get their loading state from loadImgCaptcha(..., true) before
            // any captcha is fetched.
            loadImgCaptcha(img_name_load_regi_captcha, true)
            loadImgCaptcha(img_phone_load_regi_captcha, true)

            //点击手机号注册，密码注册
            rabPwdLogin?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                // The listener is attached only to rabPwdLogin, so selecting the phone tab shows
                // up here as isChecked == false. Each branch swaps the two containers by passing
                // them to setPageChild in opposite order, resizes the tab labels and fetches a
                // fresh captcha for the tab that is now visible.
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                        rabPhoneLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        setPageChild(llPhoneLogin!!, llPwdLogin!!, false)
                        // Captcha type 1 belongs to account registration, and type 11, used in the
                        // other branch, belongs to phone registration. The callback stores the
                        // token and re-measures the bottom distance, because the captcha row can
                        // change the layout height.
                        if (hasCaptchaByUsernameRegister) { // 用帐号注册
                            getImageCaptcha(
                                1, this@NewPageLoginActivity, imgCaptcha!!,
                                img_name_load_regi_captcha) { token, _ ->
                                    captchaToken = token
                                    getNeedShowView()
                                }
                        }
                    } else {
                        setPageChild(llPwdLogin!!, llPhoneLogin!!, false)
                        rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        rabPhoneLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                        if (hasCaptchaByTelephoneNumberRegister) { // 用手机号注册
                            getImageCaptcha(
                                11,
                                this@NewPageLoginActivity,
                                imgPhoneCaptcha!!,
                                img_phone_load_regi_captcha) { token, _ ->
                                    captchaToken = token
                                    getNeedShowView()
                                }
                        }
                    }
                }
            })
            // The hidden log sender is wired only when LOGS_ENABLED is set and the view exists.
            // Example: after a pause, the first tap resets the count to 0. Taps two to five, each
            // under 1000 ms apart, raise it to 1, 2, 3 and 4, and the fifth tap sends the logs.
            // Further quick taps push the count past 4, so the logs are not sent again until a
            // pause resets the count.
            if (logRegister != null && BuildVars.LOGS_ENABLED) {
                logRegister?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val clickTime: Long = SystemClock.uptimeMillis()
                        val delta: Long = clickTime - mLastClickTime
                        mLastClickTime = clickTime
                        if (delta >= MIN_CLICK_INTERVAL) {
                            mSecretNumber = 0
                        } else if (4 == ++mSecretNumber) { //连续点击四次发送日志
                            try {
                                AndroidUtilities.sendLogs(parentActivity)
                            } catch (e: Exception) {
                                FileLog.e(e)
                            }
                        }
                    }
                })
            }
            // 刷新
            tvCodeRefresh?.setText(LocaleController.getString("refreshCode", R.string.refreshCode))
            // Gives the refresh link a pressed-state selector background. The second argument is
            // passed unchanged to Theme.createSelectorDrawable.
            tvCodeRefresh?.setBackground(
                Theme.createSelectorDrawable(
                    Color.parseColor("#1AFFFFFF"),
                    4
                )
            )
            // Fetches a new account-registration captcha (type 1). The new token replaces
            // captchaToken, and any text already typed into editCode is kept.
            tvCodeRefresh?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) { //刷新验证码
                    getImageCaptcha(
                        1, this@NewPageLoginActivity, imgCaptcha!!,
                        img_name_load_regi_captcha) { token, _ ->
                            captchaToken = token
                            getNeedShowView()
                        }
                }
            })
            tvCodePhoneRefresh?.setText(LocaleController.getString("refreshCode", R.string.refreshCode))
            tvCodePhoneRefresh?.setBackground(
                Theme.createSelectorDrawable(
                    Color.parseColor("#1AFFFFFF"),
                    4
                )
            )
            // Same as the account refresh above, but for the phone captcha, type 11, and its own
            // image views.
            tvCodePhoneRefresh?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) { //刷新验证码
                    getImageCaptcha(
                        11,
                        this@NewPageLoginActivity,
                        imgPhoneCaptcha!!,
                        img_phone_load_regi_captcha) { token, _ ->
                            captchaToken = token
                            getNeedShowView()
                        }
                }
            })
            // Returns to the login page. setPage gets the current index and the array, the first
            // lambda stores the index it reports, and the second lambda resets the container
            // padding through moveChildView(false).
            tvAccountLogin?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) { //back
                    setPage(
                        VIEW_PASSWORD_AND_PHONE_LOGIN,
                        true,
                        null,
                        false,
                        currentViewNum,
                        views!!,
                        { currentViewNum = it },
                        { moveChildView(false) })
                }
            })
            // Does the same as tvAccountLogin; the layout shows this second "existing account"
            // link under the other container.
            tvAccountLogin1?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) { //back
                    setPage(
                        VIEW_PASSWORD_AND_PHONE_LOGIN,
                        true,
                        null,
                        false,
                        currentViewNum,
                        views!!,
                        { currentViewNum = it },
                        { moveChildView(false) })
                }

            })
            // Sets up the account field: a hint that depends on the BuildVars display switch, a
            // focus listener that validates the name, input filters chosen by appNumber, and
            // re-evaluation of the register button.
            if (editUserName != null) {
                editUserName?.setHint(if (BuildVars.displayAccountTextWithPhoneText()) LocaleController.getString(
                    "enterYourPhone",
                    R.string.enterYourPhone
                ) else LocaleController.getString("PleaseEnterYourAccountName", R.string.PleaseEnterYourAccountName))

                /**
                 * 用户名输入框焦点监听器。
                 *
                 * 根据不同的 `appNumber`（应用编号）以及焦点状态，动态调整用户名输入提示信息。
                 *
                 * 判断规则：
                 * - 输入框失去焦点且内容满足长度要求时，校验用户名。
                 * - `appNumber` 为 "1024"、"1022" 或 "1031" 时，长度至少为 1 即校验，否则清空提示信息。
                 * - 其他情况下，长度至少为 5 才校验；输入为空或长度不少于 5 时清空提示信息。
                 */
                editUserName?.setOnFocusChangeListener { v, hasFocus ->
                    // 检查应用编号是否为 "1024"
                    val isPhoneNumberLogin = AppChannelController.appNumber.equals("1024")
                    // 检查应用编号是否为 "1022" 或 "1031"
                    val isSpecificAppNumber = (AppChannelController.appNumber.equals("1022")
                            || AppChannelController.appNumber.equals("1031"))

                    // appNumber "1024", "1022" or "1031" lowers the minimum length that triggers
                    // validation to 1. Every other value requires 5 characters.
                    val isPhoneLoginMode = isPhoneNumberLogin || isSpecificAppNumber

                    // 根据不同的登录模式应用不同的输入校验逻辑
                    if (isPhoneLoginMode) {
                        // 如果输入框失去焦点且内容不为空
                        if (!hasFocus && editUserName?.text != null && editUserName!!.text.length > 0) {
                            // 检查输入长度是否大于等于 1
                            if (editUserName!!.text.length >= 1) {
                                // 获取输入的用户名
                                val inputValue = editUserName?.text.toString()
                                // Only a field that loses focus with enough text reaches
                                // checkAccountName. The early return keeps the tip set by that
                                // check from being cleared by the line below.
                                checkAccountName(inputValue, tvUserNameTip!!)
                                return@setOnFocusChangeListener // 结束方法执行，避免执行下面的代码
                            }
                        }
                        // 否则清空用户名提示信息
                        LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                    } else {
                        // 如果输入框失去焦点且内容不为空
                        if (!hasFocus && editUserName?.text != null && editUserName!!.text.length > 0) {
                            // 检查输入长度是否大于等于 5
                            if (editUserName!!.text.length >= 5) {
                                // 获取输入的用户名
                                val inputValue = editUserName?.text.toString()
                                // Example: "abcdef" losing focus is checked here. "abcd" losing
                                // focus skips the check and is stopped by the next condition, so
                                // its current tip stays. An empty field falls through and its tip
                                // is cleared.
                                checkAccountName(inputValue, tvUserNameTip!!)
                                return@setOnFocusChangeListener // 结束方法执行，避免执行下面的代码
                            }
                        }
                        // 输入不为空且长度不足 5 时保留当前提示
                        if (!(editUserName != null && editUserName!!.length() == 0) && (editUserName?.length() ?: 0) < 5) {
                            return@setOnFocusChangeListener
                        }
                        LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                    }
                }

                // 在代码中手动设置View的过滤器
                if (AppChannelController.appNumber.equals("1024") || AppChannelController.appNumber
                        .equals("1022")
                ) {
                    // For "1024" and "1022" the account is typed as a number. The custom filter
                    // returns "" when any inserted character is not a digit, so pasting "12a3"
                    // inserts nothing at all, and null keeps the input as typed. LengthFilter(11)
                    // then caps the field at 11 characters.
                    editUserName?.setFilters(
                        arrayOf<InputFilter>(
                            object : InputFilter {
                                override fun filter(
                                    source: CharSequence, start: Int, end: Int,
                                    dest: Spanned, dstart: Int, dend: Int
                                ): CharSequence? {
                                    for (i in start until end) {
                                        if (!Character.isDigit(source[i])) {
                                            return ""
                                        }
                                    }
                                    return null
                                }
                            },
                            LengthFilter(11)
                        )
                    ) // 仅输入数字 + 限制长度
                } else {
                    // Other appNumber values accept letters and digits only.
                    // Character.isLetterOrDigit also accepts non-Latin letters and digits. The
                    // length cap comes from BuildVars.getRegisterAccountMaxLength().
                    editUserName?.setFilters(
                        arrayOf<InputFilter>(
                            object : InputFilter {
                                override fun filter(
                                    source: CharSequence, start: Int, end: Int,
                                    dest: Spanned, dstart: Int, dend: Int
                                ): CharSequence? {
                                    for (i in start until end) {
                                        if (!Character.isLetterOrDigit(source[i])) {
                                            return ""
                                        }
                                    }
                                    return null
                                }
                            }, LengthFilter(
                                BuildVars.getRegisterAccountMaxLength()
                            )
                        )
                    )
                }
                /**
                 * 根据用户名输入和验证码输入的情况，决定是否启用登录按钮。
                 */
                editUserName?.doAfterTextChanged {
                    // Every edit of any register field runs enabledLogin again, so the button
                    // reflects the current contents of all the fields.
                    enabledLogin(
                        editUserName?.text?.toString(),
                        editUserPwd?.text?.toString(),
                        editUserPwd1?.text?.toString()
                    )
                }
            }
            if (editUserPwd != null) {
                // Gaining focus clears the password tip. Losing focus with a length that
                // BuildVars.checkLoginPwdLength rejects shows the rule text from
                // getLoginPwdTips().
                editUserPwd?.setHint(LocaleController.getString("pleaseYourPassword", R.string.pleaseYourPassword))
                editUserPwd?.onFocusChangeListener = View.OnFocusChangeListener { arg0, arg1 ->
                    if (editUserPwd != null) {
                        if (arg1) {
                            LoginViewUtils.setPwdErrorTip("", tvPwdTip)
                        } else if (!BuildVars.checkLoginPwdLength(editUserPwd!!.length())) {
                            LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), tvPwdTip)
                        }
                    }
                }
                // 设置输入字符的长度以及字符限制
                setEditFilters(editUserPwd!!, BuildVars.getLoginPwdMaxLength(), true,
                    {
                        LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), tvPwdTip)
                    },
                    {
                        LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), tvPwdTip)
                    }
                )
                editUserPwd?.doAfterTextChanged {
                    enabledLogin(
                        editUserName?.text?.toString(),
                        editUserPwd?.text?.toString(),
                        editUserPwd1?.text?.toString()
                    )
                }
            }
            // The captcha text takes part in enabledLogin only while llImgCode is VISIBLE. Its
            // changes still trigger the same recheck.
            editCode?.setHint(LocaleController.getString("enterGraphicCode", R.string.enterGraphicCode))
            editCode?.doAfterTextChanged {
                enabledLogin(
                    editUserName?.text?.toString(),
                    editUserPwd?.text?.toString(),
                    editUserPwd1?.text?.toString()
                )
            }

            if (editUserPwd1 != null) {
                editUserPwd1?.setHint(LocaleController.getString("enterPasswordAgain", R.string.enterPasswordAgain))

                // 设置编辑框的过滤器
                setEditFilters(editUserPwd1!!, BuildVars.getLoginPwdMaxLength(), true, {}, {})
                editUserPwd1?.doAfterTextChanged {
                    enabledLogin(
                        editUserName?.text?.toString(),
                        editUserPwd?.text?.toString(),
                        editUserPwd1?.text?.toString()
                    )
                }
            }

            // 切换密码的显示/隐藏
            imgPwdHide?.setOnClickListener {
                // isShowPwd starts false and flips on each tap to choose the icon; the field
                // itself is switched by LoginViewUtils.togglePasswordEditTextVisibility.
                LoginViewUtils.togglePasswordEditTextVisibility(editUserPwd)
                if (isShowPwd) {
                    isShowPwd = false
                    //隐藏密码
                    imgPwdHide?.setImageResource(R.drawable.login_password_hide)
                } else {
                    isShowPwd = true
                    //显示密码
                    imgPwdHide?.setImageResource(R.drawable.login_password_display)
                }
            }
            imgPwdHide1?.setOnClickListener {
                // Does the same as the first eye icon, for the confirmation field, with its own
                // isShowPwd1 flag.
                LoginViewUtils.togglePasswordEditTextVisibility(editUserPwd1)
                if (isShowPwd1) {
                    isShowPwd1 = false
                    //隐藏密码
                    imgPwdHide1?.setImageResource(R.drawable.login_password_hide)
                } else {
                    isShowPwd1 = true
                    //显示密码
                    imgPwdHide1?.setImageResource(R.drawable.login_password_display)
                }
            }
            // The account-mode invite code re-runs enabledLogin, and the phone-mode invite code
            // below re-runs enabledPhoneLogin. Each tab only reacts to its own invite field.
            editInviteCodes?.setHint(LocaleController.getString("enterReferralCode", R.string.enterReferralCode))
            editInviteCodes?.doAfterTextChanged {
                enabledLogin(
                    editUserName?.text?.toString(),
                    editUserPwd?.text?.toString(),
                    editUserPwd1?.text?.toString()
                )
            }
            editInvitePhoneCodes?.setHint(LocaleController.getString("enterReferralCode", R.string.enterReferralCode))
            editInvitePhoneCodes?.doAfterTextChanged {
                enabledPhoneLogin()
            }

            // Validates in a fixed order and stops at the first failure, showing a tip for it:
            // password length, confirmation match, invite code when required, account-name rules
            // by appNumber, then the captcha. Only when all pass does accountCheckAccountName run,
            // so the server request never sees input that failed a local check.
            tvLogin?.setOnClickListener {
                AndroidUtilities.hideKeyboard(editUserName)
                AndroidUtilities.hideKeyboard(editUserPwd)
                AndroidUtilities.hideKeyboard(editCode)
                AndroidUtilities.hideKeyboard(editInviteCodes)
                val userName: String = editUserName?.text.toString()
                val pwd: String = editUserPwd?.text.toString()
                if (!BuildVars.checkLoginPwdLength(editUserPwd?.length() ?: 0)) {
                    LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), tvPwdTip)
                    return@setOnClickListener
                }
                if (pwd != editUserPwd1?.text.toString()) {
                    LoginViewUtils.setPwdErrorTip(LocaleController.getString("PasswordDoNotMatch", R.string.PasswordDoNotMatch), tvPwdTip)
                    return@setOnClickListener
                }
                // The invite code is enforced only when both the referral switch and the required
                // switch are on. Its length must be 3 to 10. Example: "ab" has length 2 and shows
                // enterReferralCodeTip, while an empty field shows enterReferralCodeTip1. Both
                // tips go to tvInviteCodeTips.
                if (registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                    var length = 0
                    if (editInviteCodes != null && editInviteCodes!!.getText() != null) {
                        length = editInviteCodes!!.getText().length
                    }
                    if (length == 0) { //请输入推荐码
                        val enterReferralCodeTip1: String =
                            LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1)
                        LoginViewUtils.setPwdErrorTip(enterReferralCodeTip1, tvInviteCodeTips)
                        return@setOnClickListener
                    }
                    if (length < 3 || length > 10) {
                        val enterReferralCodeTip: String =
                            LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip)
                        LoginViewUtils.setPwdErrorTip(enterReferralCodeTip, tvInviteCodeTips)
                        return@setOnClickListener
                    }
                }
                // "1031" validates the name length with BuildVars.checkRegisterAccounLength.
                // "1024" and "1022" need at least 11 characters, and the filter on this field
                // already caps them at 11 digits, so the name must be exactly 11 digits. Other
                // appNumber values skip this step.
                if (AppChannelController.appNumber.equals("1031")) {
                    if (!BuildVars.checkRegisterAccounLength(userName.length)) {
                        val userNameError3: String =
                            LocaleController.getString("UserNameError3", R.string.UserNameError3)
                        LoginViewUtils.setUserNameErrorTip(userNameError3, tvUserNameTip)
                        return@setOnClickListener
                    }
                    LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                } else if (AppChannelController.appNumber.equals("1024")
                    || AppChannelController.appNumber.equals("1022")
                ) {
                    if (userName.length < 11) { //请输入合法的手机号码
                        val errorPhone2: String = LocaleController.getString("ErrorPhone2", R.string.ErrorPhone2)
                        LoginViewUtils.setUserNameErrorTip(errorPhone2, tvUserNameTip)
                        return@setOnClickListener
                    }
                    LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                }

                // With an account captcha, the typed code is trimmed and checked against
                // captchaToken first. On success the account is submitted. On failure only a new
                // type-1 captcha is fetched; that callback stores the token but does not
                // re-measure the layout.
                if (hasCaptchaByUsernameRegister) { //先校验图形验证码
                    checkVerifyResult(
                        1, captchaToken,
                        editCode?.text.toString().trim(),
                        {
                            // 校验成功的逻辑
                            if (progressDialog == null) {
                                // Creates the spinner lazily and reuses it across attempts.
                                // sendCode, onShow and onHide in this page share the same
                                // progressDialog field.
                                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                            }
                            LoginViewUtils.setPwdErrorTip("", tvPwdTip)
                            // The invite code is passed as null when the field is empty, so an
                            // empty string is never sent.
                            accountCheckAccountName(
                                userName, pwd, tvUserNameTip!!,
                                if (!StringUtils.isEmpty(editInviteCodes?.text)) editInviteCodes?.text?.toString() else null,
                                tvInviteCodeTips
                            )
                        }, {
                            // 校验失败，重新获取
                            getImageCaptcha(1, this@NewPageLoginActivity, imgCaptcha!!, img_name_load_regi_captcha) { token, _ -> captchaToken = token }
                        })
                } else {
                    // Without an account captcha the same submission runs directly, with the same
                    // dialog setup and invite handling as the success branch above.
                    if (progressDialog == null) {
                        progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                    }
                    LoginViewUtils.setPwdErrorTip("", tvPwdTip)
                    accountCheckAccountName(
                        userName, pwd, tvUserNameTip!!,
                        if (!StringUtils.isEmpty(editInviteCodes?.text)) editInviteCodes?.text?.toString() else null,
                        tvInviteCodeTips
                    )
                }
            }
            // In the BuildVars.isZX() build the country is fixed to code 86 / CN and no picker is
            // attached, so tapping the country code does nothing. Other builds start from the base
            // class's country and let the user pick another.
            if (BuildVars.isZX()) {
                currentCountry = Country()
                currentCountry!!.code = "86"
                currentCountry?.shortname = "CN"
            } else {
                currentCountry = country
                editCountryCode?.setOnClickListener {
                    // A chosen country updates currentCountry and the code text, then rechecks the
                    // send button. A null country is stored as well and keeps the button disabled.
                    val fragment: CountrySelectActivity = CountrySelectActivity(true)
                    fragment.setCountrySelectActivityDelegate(object :
                        CountrySelectActivity.CountrySelectActivityDelegate {
                        override fun didSelectCountry(country: Country?) {
                            currentCountry = country
                            selectCountry(country)
                            enabledPhoneLogin()
                        }
                    })
                    presentFragment(fragment)
                }
            }
            // Shows the starting country. For code 86 it also limits the phone field to 11
            // characters.
            selectCountry(currentCountry)

            editPhone?.setHint(LocaleController.getString("enterYourPhone", R.string.enterYourPhone))
            editPhone?.doAfterTextChanged {
                enabledPhoneLogin()
            }

            // Caps the phone captcha at 8 characters. Its callbacks do nothing, so rejected input
            // gives no tip.
            if (editPhoneCode != null) {
                editPhoneCode?.setHint(LocaleController.getString("enterGraphicCode", R.string.enterGraphicCode))

                // 设置图形验证码的编辑过滤器，最大长度 8
                setEditFilters(editPhoneCode!!, 8, false, {}, {})
                editPhoneCode?.doAfterTextChanged {
                    enabledPhoneLogin()
                }
            }

            tvPhoneLogin?.setText(LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode))
            // Clears the three phone tips, applies the same invite-code rule as the account tab
            // (its tips go to tvInviteCodePhoneTips), then sends the code. The captcha is checked
            // first only while llPhoneImgCode is VISIBLE; a failed check fetches a new type-11
            // captcha.
            tvPhoneLogin?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    AndroidUtilities.hideKeyboard(editPhone)
                    AndroidUtilities.hideKeyboard(editPhoneCode)
                    AndroidUtilities.hideKeyboard(editInvitePhoneCodes)
                    tvCodePhoneTip?.setText("")
                    tvPhonesTip?.setText("")
                    tvInviteCodePhoneTips?.setText("")
                    if (registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                        var length = 0
                        if (editInvitePhoneCodes != null && editInvitePhoneCodes!!.getText() != null) {
                            length = editInvitePhoneCodes!!.getText().length
                        }
                        if (length == 0) { //请输入推荐码
                            val enterReferralCodeTip1: String =
                                LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1)
                            LoginViewUtils.setPwdErrorTip(enterReferralCodeTip1, tvInviteCodePhoneTips)
                            return
                        }
                        if (length < 3 || length > 10) {
                            val enterReferralCodeTip: String =
                                LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip)
                            LoginViewUtils.setPwdErrorTip(enterReferralCodeTip, tvInviteCodePhoneTips)
                            return
                        }
                    }
                    val visible = llPhoneImgCode != null && llPhoneImgCode!!.visibility == VISIBLE
                    if (visible) { //先校验图形验证码，再发送验证码
                        checkVerifyResult(
                            11, captchaToken,
                            editPhoneCode?.text.toString().trim(),
                            {
                                // 校验成功的逻辑
                                sendCode()
                            }, {
                                // 校验失败，重新获取
                                getImageCaptcha(11, this@NewPageLoginActivity, imgPhoneCaptcha!!, img_phone_load_regi_captcha) { token, _ -> captchaToken = token }
                            })
                    } else {
                        sendCode()
                    }
                }
            })
        }

        /**
         * Sends the country code, or "" when no country is set, and the typed phone number to
         * onNextSendCode. The true flag marks the register page; the login page's sendCode passes
         * false. On success the dialog is dropped and the params go to
         * AccountAndNumberSendCodeCallback. The result callback refreshes the phone captcha when
         * phone registration uses one.
         */
        fun sendCode() {
            if (progressDialog == null) {
                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
            }
            onNextSendCode(
                currentCountry?.code ?: "",
                editPhone?.text.toString(),
                tvPhonesTip!!, true, progressDialog!!,
                authSentCode = { params ->
                    progressDialog?.dismiss()
                    progressDialog = null
                    AccountAndNumberSendCodeCallback(this, this@NewPageLoginActivity).invoke(params)
                },
                resultDialog = {
                    if (hasCaptchaByTelephoneNumberRegister) {
                        getImageCaptcha(
                            11,
                            this@NewPageLoginActivity,
                            imgPhoneCaptcha!!,
                            img_phone_load_regi_captcha) { token, _ ->
                                captchaToken = token
                            }
                    }
                }
            )
        }

        /**
         * Writes the code with a leading "+". setFilters replaces the phone field's whole filter
         * array, and only code "86" changes it, to LengthFilter(11). A country whose code is null
         * leaves the field untouched.
         */
        private fun selectCountry(ct: Country?) {
            if (ct != null && ct.code != null) {
                editCountryCode?.setText("+" + ct.code)
                if (ct.code == "86") {
                    editPhone?.setFilters(arrayOf<InputFilter>(LengthFilter(11)))
                }
            }
        }

        /**
         * The send button needs a non-empty phone and a selected country, plus captcha text while
         * the captcha row is VISIBLE. Example: phone "12345" with the row visible and an empty
         * captcha keeps the button disabled. With the row GONE or INVISIBLE the captcha is
         * ignored.
         */
        fun enabledPhoneLogin() {
            val visible = llPhoneImgCode != null && llPhoneImgCode!!.visibility == VISIBLE
            if (visible) {
                if (tvPhoneLogin != null) {
                    val phone = editPhone?.text.toString()
                    val phoneCode = editPhoneCode?.text.toString()
                    tvPhoneLogin?.setEnabled(phone.length > 0 && currentCountry != null && phoneCode.length != 0)
                }
            } else {
                if (tvPhoneLogin != null) {
                    val phone = editPhone?.text.toString()
                    tvPhoneLogin?.setEnabled(phone.length != 0 && currentCountry != null)
                }
            }
        }

        /**
         * Dismisses any spinner left from an earlier visit, re-measures the bottom distance, and
         * fetches an account captcha only while the account container is the visible one. The
         * phone captcha is fetched by the tab switch or by setSwitchShow.
         */
        override fun onShow() {
            super.onShow()
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
            getNeedShowView()
            //获取验证码
            if (hasCaptchaByUsernameRegister && llPwdLogin?.visibility == VISIBLE) {
                getImageCaptcha(
                    1, this@NewPageLoginActivity, imgCaptcha!!,
                    img_name_load_regi_captcha) { token, _ ->
                        captchaToken = token
                        getNeedShowView()
                    }
            }
        }

        /**
         * Resetting the padding here keeps a page that was pushed up for the keyboard from staying
         * shifted after the user leaves it.
         */
        override fun onHide() {
            super.onHide()
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
            moveChildView(false)
        }

        /**
         * Sets up the tabs from the host switches. With phone registration only, the first tab is
         * relabelled for phone, the second is hidden (INVISIBLE keeps its space), the phone
         * container is shown and a type-11 captcha is fetched. With account registration only, the
         * second tab is hidden. With both, the tabs are left as they are.
         */
        fun setSwitchShow() {
            if (hasTelephoneNumberRegister && !hasUsernameRegister) { //只显示手机号注册
                rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
                rabPwdLogin?.setText(
                    LocaleController.getString(
                        "RegisterYourPhone",
                        R.string.RegisterYourPhone
                    )
                )
                rabPhoneLogin?.visibility = INVISIBLE
                rabPwdLogin?.setBackground(null)
                llPwdLogin?.visibility = GONE
                llPhoneLogin?.visibility = VISIBLE
                if (hasCaptchaByTelephoneNumberRegister) { //获取验证码
                    getImageCaptcha(
                        11,
                        this@NewPageLoginActivity,
                        imgPhoneCaptcha!!,
                        img_phone_load_regi_captcha) { token, _ ->
                            captchaToken = token
                            getNeedShowView()
                        }
                }
            } else if (hasUsernameRegister && !hasTelephoneNumberRegister) {
                rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
                rabPhoneLogin?.visibility = INVISIBLE
                rabPwdLogin?.setBackground(null)
            }
            // Shows or hides the invite fields on both tabs together, following
            // registerReferralCodeSwitch.
            if (registerReferralCodeSwitch) {
                editInviteCodes?.visibility = VISIBLE
                tvInviteCodeTips?.visibility = VISIBLE
                editInvitePhoneCodes?.visibility = VISIBLE
                tvInviteCodePhoneTips?.visibility = VISIBLE
            } else {
                editInviteCodes?.visibility = GONE
                tvInviteCodeTips?.visibility = GONE
                editInvitePhoneCodes?.visibility = GONE
                tvInviteCodePhoneTips?.visibility = GONE
            }

            // A captcha row that is off becomes GONE when invite fields are shown and INVISIBLE
            // otherwise, which keeps the row's space. enabledLogin and the phone send handler test
            // for VISIBLE, so either state counts as no captcha.
            if (registerReferralCodeSwitch) {
                llImgCode?.visibility =
                    if (hasCaptchaByUsernameRegister) VISIBLE else GONE
                llPhoneImgCode?.visibility = if (hasCaptchaByTelephoneNumberRegister) VISIBLE else GONE
            } else {
                llImgCode?.visibility =
                    if (hasCaptchaByUsernameRegister) VISIBLE else INVISIBLE
                llPhoneImgCode?.visibility =
                    if (hasCaptchaByTelephoneNumberRegister) VISIBLE else INVISIBLE
            }
        }

        /**
         * Enables the Next button when the name is non-empty and passes checkRegisterAccounLength,
         * the password is non-empty, and, while the captcha row is VISIBLE, the captcha is filled.
         * Password length and the confirmation match are not checked here; the click handler
         * checks them and shows tips.
         */
        fun enabledLogin(userName: String?, pwd: String?, pwd1: String?) {
            val visible = llImgCode != null && llImgCode!!.visibility == VISIBLE
            if (visible) {
                if (tvLogin != null) {
                    tvLogin?.setEnabled(
                        !(userName == null || userName.isEmpty() || pwd == null || pwd.isEmpty() || !BuildVars.checkRegisterAccounLength(
                            userName.length
                        )) && !(editCode != null && editCode!!.length() == 0)
                    )
                }
            } else {
                if (tvLogin != null) {
                    tvLogin?.setEnabled(
                        !(userName == null || userName.isEmpty() || pwd == null || pwd.isEmpty() || !BuildVars.checkRegisterAccounLength(
                            userName.length
                        ))
                    )
                }
            }
        }

        /**
         * 计算 tvAccountLogin 距屏幕底部的距离，并记录到 accountRegisterBottomDistance，
         * 用于判断软键盘弹出时是否需要移动视图。
         */
        fun getNeedShowView() {
            // parentActivity!! requires the fragment to be attached. The callback stores the
            // measured distance in the host's accountRegisterBottomDistance, which the keyboard
            // delegate compares with the keyboard height.
            LoginViewUtils.getViewScreenBottomDistance(tvAccountLogin!!, parentActivity!!) {
                accountRegisterBottomDistance = it
            }
        }
    }

    /**
     * 密码和手机号登录视图。
     *
     * @property ragLogin RadioGroup，用于管理密码登录和手机号登录之间的切换。
     * @property rabPwdLogin RadioButton，密码登录选项。
     * @property rabPhoneLogin RadioButton，手机号登录选项。
     * @property llPwdLogin 密码登录相关控件的容器。
     * @property llPhoneLogin 手机号登录相关控件的容器。
     * @property tvCreateAccount 创建账号的文本视图。
     * @property tvCreateAccount1 创建账号的另一个文本视图。
     * @property tvAccountPwdLogin 账号密码登录的文本视图。
     * @property tvPhoneLogin 手机号登录的文本视图。
     * @property imgCaptcha 图形验证码图片视图。
     * @property imgLoadCaptcha 密码登录验证码的加载图片。
     * @property imgPhoneLoadCaptcha 手机号登录验证码的加载图片。
     * @property tvCodeRefresh 验证码刷新的文本视图。
     * @property tvUserNameTip 用户名提示文本视图。
     * @property editUserAndPhone 用户名或手机号输入框。
     * @property tvPhonesTip 手机号提示文本视图。
     * @property editUserAndPhonePwd 用户密码输入框。
     * @property editCode 图形验证码输入框。
     * @property tvPwdTip 密码相关提示文本视图。
     * @property tvCodeTip 图形验证码提示文本视图。
     * @property llImgCode 图形验证码相关控件的容器。
     * @property isShowPwd 指示密码是否可见。
     * @property imgPwdHide 用于切换密码显示状态的图像按钮。
     * @property progressDialog 加载进度对话框。
     * @property editCountryCode 国家代码输入框。
     * @property editPhone 手机号输入框。
     * @property editPhoneCode 手机号验证码输入框。
     * @property imgPhoneCaptcha 手机号登录图形验证码的图片视图。
     * @property tvCodePhoneRefresh 手机号验证码刷新的文本视图。
     * @property tvCodePhoneTip 手机号验证码提示文本视图。
     * @property llPhoneImgCode 手机号验证码相关控件的容器。
     * @property accountPhoneEditMode 标记账号输入框当前是否只包含数字。
     * @property logLogin 登录日志相关布局容器。
     * @property MIN_CLICK_INTERVAL 最小点击间隔，用于防止快速连续点击。
     * @property mLastClickTime 上次点击的时间戳，用于判断是否为快速点击。
     * @property mSecretNumber 秘密点击计数器，达到特定次数将发送日志。
     * @property currentCountry 当前选择的国家信息对象。
     */
    inner class PasswordAndPhoneLoginView(context: Context) : SlideView(context) {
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
        private var mSecretNumber = 0
        var tvPwdTip: TextView? = null
        var tvCodeTip: TextView? = null
        var tvCodePhoneTip: TextView? = null
        private var llImgCode: LinearLayout? = null
        private var llPhoneImgCode: LinearLayout? = null
        /**
         * Shared by the password captcha (type 2) and the phone captcha (type 12). The last fetch
         * callback to run decides which token checkVerifyResult receives.
         */
        var captchaToken: String? = null
        var captchaExpireTime: Int? = null
        private var isShowPwd = false
        private val MIN_CLICK_INTERVAL = 1000L
        private var mLastClickTime: Long = 0
        private var imgPwdHide: ImageView? = null
        var progressDialog: AlertDialog? = null

        private var ragLogin: RadioGroup? = null
        private var rabPwdLogin: RadioButton? = null
        private var rabPhoneLogin: RadioButton? = null

        private var llPwdLogin: LinearLayout? = null
        private var llPhoneLogin: LinearLayout? = null

        private var tvCreateAccount: TextView? = null
        private var tvCreateAccount1: TextView? = null
        private var tvAccountPwdLogin: TextView? = null
        private var tvPhoneLogin: TextView? = null

        // 账号输入框当前是否只包含数字
        var accountPhoneEditMode = false

        private var editCountryCode: EditText? = null
        private var tvCodePhoneRefresh: TextView? = null
        private var logLogin: View? = null
        var currentCountry: Country? = null

        init {
            var view =
                LayoutInflater.from(context).inflate(R.layout.layout_page_passrword_and_phone, this)
            ragLogin = view.findViewById(R.id.rag_login)
            rabPwdLogin = view.findViewById(R.id.rab_pwd_login)
            rabPhoneLogin = view.findViewById(R.id.rab_phone_login)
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

            rabPwdLogin?.setText(LocaleController.getString("PasswordLogins", R.string.PasswordLogins))
            rabPhoneLogin?.setText(LocaleController.getString("MobileLogins", R.string.MobileLogins))
            //输入手机号码/帐号
            if (AppChannelController.appNumber.equals("1024")
                || AppChannelController.appNumber.equals("1022")
            ) {
                editUserAndPhone?.setHint(LocaleController.getString("PhoneNumberLogin", R.string.PhoneNumberLogin))
            } else {
                editUserAndPhone?.setHint(
                    LocaleController.getString(
                        "PleaseEnterYourAccountForLogin",
                        R.string.PleaseEnterYourAccountForLogin
                    )
                )
            }
            editUserAndPhonePwd?.setHint(LocaleController.getString("pleaseYourPassword", R.string.pleaseYourPassword))
            //获取验证码
            loadImgCaptcha(imgLoadCaptcha, true)
            loadImgCaptcha(imgPhoneLoadCaptcha, true)
            // Works like the register page's tab switch but with captcha types 2 (password) and 12
            // (phone). After a fetch the callbacks re-run the matching enable check, because a new
            // captcha can change whether the button may be used.
            rabPwdLogin?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    if (isChecked) {
                        rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                        rabPhoneLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        setPageChild(llPhoneLogin!!, llPwdLogin!!, false)
                        if (hasCaptchaByUsernameLogin) { // 用帐号登录
                            getImageCaptcha(
                                2,
                                this@NewPageLoginActivity,
                                imgCaptcha!!,
                                imgLoadCaptcha) { token, _ ->
                                    captchaToken = token
                                    enabledLogin(
                                        editUserAndPhone?.text?.toString(),
                                        editUserAndPhonePwd?.text?.toString(),
                                        editCode?.text?.toString()
                                    )
                                }
                        }
                    } else {
                        setPageChild(llPwdLogin!!, llPhoneLogin!!, false)
                        rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        rabPhoneLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                        if (hasCaptchaByTelephoneNumberLogin) { // 用手机号登录
                            getImageCaptcha(
                                12,
                                this@NewPageLoginActivity,
                                imgPhoneCaptcha!!,
                                imgPhoneLoadCaptcha) { token, _ ->
                                    captchaToken = token
                                    enabledPhoneLogin()
                                }
                        }
                    }
                }
            })
            // isShowPwd picks the eye icon. onShow sets it back to false and forces the field back
            // to password input.
            imgPwdHide?.setOnClickListener {
                LoginViewUtils.togglePasswordEditTextVisibility(editUserAndPhonePwd)
                if (isShowPwd) {
                    isShowPwd = false
                    //隐藏密码
                    imgPwdHide?.setImageResource(R.drawable.login_password_hide)
                } else {
                    isShowPwd = true
                    //显示密码
                    imgPwdHide?.setImageResource(R.drawable.login_password_display)
                }
            }
            tvCreateAccount?.setText(LocaleController.getString("CreateAccoun", R.string.CreateAccoun))
            // Opens the register page through setPage; the lambdas store the new index and reset
            // the container padding.
            tvCreateAccount?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 切换到注册页面视图
                    setPage(
                        VIEW_ACCOUNT_AND_NUMBER_REGISTER,
                        true,
                        null,
                        false,
                        currentViewNum,
                        views!!,
                        { currentViewNum = it },
                        { moveChildView(false) }
                    )
                }
            })
            tvCreateAccount1?.setText(LocaleController.getString("CreateAccoun", R.string.CreateAccoun))
            // Same switch to the register page, from the second create-account link.
            tvCreateAccount1?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setPage(
                        VIEW_ACCOUNT_AND_NUMBER_REGISTER,
                        true,
                        null,
                        false,
                        currentViewNum,
                        views!!,
                        { currentViewNum = it },
                        { moveChildView(false) }
                    )
                }
            })

            // 刷新
            tvCodeRefresh?.setText(LocaleController.getString("refreshCode", R.string.refreshCode))
            tvCodeRefresh?.setBackground(
                Theme.createSelectorDrawable(
                    Color.parseColor("#1AFFFFFF"),
                    4
                )
            )
            // Fetches a new type-2 captcha and re-runs enabledLogin so the button reflects the new
            // state.
            tvCodeRefresh?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) { //刷新验证码
                    getImageCaptcha(
                        2, this@NewPageLoginActivity, imgCaptcha!!,
                        imgLoadCaptcha) { token, _ ->
                            captchaToken = token
                            enabledLogin(
                                editUserAndPhone?.text?.toString(),
                                editUserAndPhonePwd?.text?.toString(),
                                editCode?.text?.toString()
                            )
                        }
                }
            })
            /**
             * 设置密码登录按钮的逻辑。
             *
             * 当点击密码登录按钮时，校验手机号（部分应用编号）和图形验证码，然后请求登录。
             */
            tvAccountPwdLogin?.setText(LocaleController.getString("Logins", R.string.Logins))
            tvAccountPwdLogin?.setOnClickListener(object : View.OnClickListener {
                /**
                 * 密码登录按钮的点击事件处理方法。
                 *
                 * @param v 被点击的视图。
                 */
                override fun onClick(v: View) {
                    AndroidUtilities.hideKeyboard(editUserAndPhone)
                    AndroidUtilities.hideKeyboard(editUserAndPhonePwd)
                    AndroidUtilities.hideKeyboard(editCode)
                    tvCodeTip?.setText("")

                    //验证手机号
                    if (AppChannelController.appNumber.equals("1024")
                        || AppChannelController.appNumber.equals("1022")
                    ) {
                        // For "1024" and "1022" the account must have at least 11 characters. Its
                        // filter caps it at 11, so exactly 11 digits pass. The !! on text throws
                        // if the field is missing.
                        if (editUserAndPhone?.text!!.length < 11) { //请输入合法的手机号码
                            val errorPhone2: String = LocaleController.getString("ErrorPhone2", R.string.ErrorPhone2)
                            LoginViewUtils.setUserNameErrorTip(errorPhone2, tvUserNameTip)
                            return
                        }
                        LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                    }
                    // The captcha is checked only when its row is VISIBLE. After a failed check,
                    // a new captcha is fetched.
                    if (llImgCode != null && llImgCode!!.visibility == VISIBLE) { //先校验图形验证码
                        // PasswordCaptchaInfoHandler is passed as the success action, in the place
                        // where the register page passes a lambda. The failure action only fetches
                        // a new type-2 captcha.
                        checkVerifyResult(
                            2, captchaToken,
                            editCode?.text.toString().trim(),
                            PasswordCaptchaInfoHandler(this@PasswordAndPhoneLoginView, this@NewPageLoginActivity),
                            {
                                // 校验失败，重新获取
                                getImageCaptcha(2, this@NewPageLoginActivity, imgCaptcha!!, imgLoadCaptcha) { token, _ -> captchaToken = token }
                            })
                    } else {
                        reqLogin()
                    }
                }
            })

            /**
             * 设置手机号登录按钮的逻辑。
             *
             * 当点击手机号登录按钮时，先校验图形验证码（如有），再发送短信验证码。
             */
            tvPhoneLogin?.setText(LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode))
            // Clears the captcha tip and the phone tip before a new attempt. The captcha is
            // checked first, through PhoneCaptchaInfoHandler, while llPhoneImgCode is VISIBLE;
            // otherwise sendCode runs at once.
            tvPhoneLogin?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    AndroidUtilities.hideKeyboard(editPhone)
                    AndroidUtilities.hideKeyboard(editPhoneCode)
                    tvCodePhoneTip?.setText("")
                    tvPhonesTip?.setText("")
                    if (llPhoneImgCode != null && llPhoneImgCode!!.visibility == VISIBLE) { //先校验图形验证码
                        checkVerifyResult(
                            12, captchaToken,
                            editPhoneCode?.text.toString().trim(),
                            PhoneCaptchaInfoHandler(this@PasswordAndPhoneLoginView, this@NewPageLoginActivity),
                            {
                                // 校验失败，重新获取
                                getImageCaptcha(12, this@NewPageLoginActivity, imgPhoneCaptcha!!, imgPhoneLoadCaptcha) { token, _ -> captchaToken = token }
                            })
                    } else {
                        sendCode()
                    }
                }
            })

            editPhone?.hint = LocaleController.getString("enterYourPhone", R.string.enterYourPhone)
            // PhonesTipWatcher gets this page and reacts to every edit of the phone field.
            editPhone?.addTextChangedListener(PhonesTipWatcher(this))

            if (editPhoneCode != null) {
                editPhoneCode?.hint = LocaleController.getString("enterGraphicCode", R.string.enterGraphicCode)

                // 设置图形验证码输入框的过滤器，最大长度 8
                setEditFilters(editPhoneCode!!, 8, false, {}, {})
                // The captcha field is capped at 8 characters, and PhoneCodeTipWatcher watches its
                // edits.
                editPhoneCode?.addTextChangedListener(PhoneCodeTipWatcher(this))
            }
            // The isZX build fixes code 86 / CN and attaches no picker. Other builds attach the
            // picker and then take the base country.
            if (BuildVars.isZX()) {
                currentCountry = Country()
                currentCountry!!.code = "86"
                currentCountry?.shortname = "CN"
            } else {
                editCountryCode?.setOnClickListener {
                    val fragment: CountrySelectActivity = CountrySelectActivity(true)
                    fragment.setCountrySelectActivityDelegate(object :
                        CountrySelectActivity.CountrySelectActivityDelegate {
                        override fun didSelectCountry(country: Country?) {
                            currentCountry = country
                            selectCountry(country)
                            enabledPhoneLogin()
                        }
                    })
                    presentFragment(fragment)
                }
                currentCountry = country
            }
            // Applies the starting country. For code 86 this limits the phone field to 11
            // characters.
            selectCountry(currentCountry)
            if (editUserAndPhone != null) {
                if (AppChannelController.appNumber.equals("1024")
                    || AppChannelController.appNumber.equals("1022")
                ) {
                    // "1024" and "1022" use setPhoneEditFilters with a cap of 11. Other apps use
                    // setEditFilters with a cap of 16 and the flag false, which the register page
                    // also passes for its captcha field.
                    setPhoneEditFilters(editUserAndPhone!!, 11, {}, {})
                } else {
                    setEditFilters(editUserAndPhone!!, 16, false, {}, {})
                }
                // A leading "+" switches the field to phone input (accountPhoneEditMode).
                editUserAndPhone?.addTextChangedListener(PhoneEditFormatWatcher(editUserAndPhone!!, this@NewPageLoginActivity, this))
                // Both watchers sit on the same field and run in the order they were added, so the
                // format watcher sees each edit before UserAndPhoneInputWatcher.
                editUserAndPhone?.addTextChangedListener(UserAndPhoneInputWatcher(this@NewPageLoginActivity, this))
                /**
                 * 当编辑框获得或失去焦点时触发的回调方法。
                 * @param v 焦点发生变化的视图。
                 * @param hasFocus 指示视图是否获得焦点。
                 */
                editUserAndPhone?.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                    if (AppChannelController.appNumber.equals("1024")
                        || AppChannelController.appNumber.equals("1022")
                    ) {
                        // For "1024" and "1022", and only when username login is on: losing focus
                        // with 1 to 10 characters shows ErrorPhone2 in red. Any other case,
                        // including gaining focus, clears the tip and sets it back to gray.
                        // Example: "12345" losing focus shows the error.
                        if (hasUsernameLogin) {
                            if (!hasFocus) {
                                if (editUserAndPhone?.text != null && editUserAndPhone!!.text.length > 0) {
                                    if (editUserAndPhone!!.text.length >= 1) {
                                        if (editUserAndPhone?.text!!.length < 11) {
                                            tvUserNameTip?.setTextColor(
                                                Color.parseColor("#FFEA4E3D")
                                            )
                                            val value: String =
                                                LocaleController.getString("ErrorPhone2", R.string.ErrorPhone2)
                                            tvUserNameTip?.setText(value)
                                            return@OnFocusChangeListener
                                        }
                                    }
                                }
                            }
                            tvUserNameTip?.text = ""
                            tvUserNameTip?.setTextColor(
                                Color.parseColor("#B6B6BA")
                            )
                        }
                    } else {
                        // 输入不为空且长度不足 5 时清空提示
                        if (!(editUserAndPhone != null && editUserAndPhone!!.length() == 0)
                            && (editUserAndPhone?.length() ?: 0) < 5
                        ) {
                            tvUserNameTip?.text = ""
                            return@OnFocusChangeListener
                        }
                        // Reached on gaining or losing focus when the field is empty or has 5 or
                        // more characters. "1013" clears the tip. Otherwise, when username login
                        // is on, the gray PhonePwdLoginHint is shown.
                        if (AppChannelController.appNumber.equals("1013")) {
                            tvUserNameTip?.text = ""
                        } else if (hasUsernameLogin) { //account login
                            tvUserNameTip?.setTextColor(Color.parseColor("#B6B6BA"))
                            val tipMsg: String =
                                LocaleController.getString("PhonePwdLoginHint", R.string.PhonePwdLoginHint)
                            tvUserNameTip?.setText(tipMsg)
                        }
                    }
                }
            }

            // The password field gets the login length cap. Both callbacks show the password rule
            // tip.
            if (editUserAndPhonePwd != null) {
                // 设置密码输入框的过滤器，参数包括: 目标编辑框 密码最大长度
                setEditFilters(
                    editUserAndPhonePwd!!,
                    BuildVars.getLoginPwdMaxLength(),
                    true,
                    { LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), tvPwdTip) },
                    { LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), tvPwdTip) }
                )
                // Each password edit runs enabledLogin, which also requires the length to pass
                // checkLoginPwdLength.
                editUserAndPhonePwd?.doAfterTextChanged {
                    enabledLogin(
                        editUserAndPhone?.text?.toString(),
                        editUserAndPhonePwd?.text?.toString(),
                        editCode?.text?.toString()
                    )
                }
            }
            if (editCode != null) {
                editCode?.hint = LocaleController.getString("enterGraphicCode", R.string.enterGraphicCode)

                // 设置密码输入框的过滤器，参数包括: 目标编辑框 密码最大长度
                setEditFilters(
                    editUserAndPhonePwd!!,
                    BuildVars.getLoginPwdMaxLength(),
                    true,
                    {},
                    {}
                )
                // The captcha text blocks the login button while the captcha row is VISIBLE, so
                // its edits run the same check.
                editCode?.doAfterTextChanged {
                    enabledLogin(
                        editUserAndPhone?.text?.toString(),
                        editUserAndPhonePwd?.text?.toString(),
                        editCode?.text?.toString()
                    )
                }
            }
            tvCodePhoneRefresh?.setText(LocaleController.getString("refreshCode", R.string.refreshCode))
            tvCodePhoneRefresh?.setBackground(
                Theme.createSelectorDrawable(
                    Color.parseColor("#1AFFFFFF"),
                    4
                )
            )
            tvCodePhoneRefresh?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) { //刷新验证码
                    // Fetches a new type-12 captcha and re-runs enabledPhoneLogin.
                    getImageCaptcha(
                        12,
                        this@NewPageLoginActivity,
                        imgPhoneCaptcha!!,
                        imgPhoneLoadCaptcha) { token, _ ->
                            captchaToken = token
                            enabledPhoneLogin()
                        }
                }
            })
            // Uses the same five-quick-tap log sender as the register page: the count resets after
            // a gap of 1000 ms or more and sends on reaching 4.
            if (logLogin != null && BuildVars.LOGS_ENABLED) {
                logLogin?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val clickTime: Long = SystemClock.uptimeMillis()
                        val delta: Long = clickTime - mLastClickTime
                        mLastClickTime = clickTime
                        if (delta >= MIN_CLICK_INTERVAL) {
                            mSecretNumber = 0
                        } else if (4 == ++mSecretNumber) { //连续点击四次发送日志
                            try {
                                AndroidUtilities.sendLogs(parentActivity)
                            } catch (e: Exception) {
                                FileLog.e(e)
                            }
                        }
                    }
                })
            }
        }

        /**
         * 检查输入的字符序列是否只包含数字字符。
         *
         * @param editable 待检查的可编辑字符序列。
         * @return 如果字符序列只包含数字字符，则返回true；否则返回false。
         */
        private fun checkInputPhoneAccount(editable: CharSequence): Boolean {
            // 使用正则表达式匹配字符序列，检查是否符合只包含数字字符的条件。
            return Pattern.matches("^[0-9]*$", editable)
        }

        /**
         * Same country display as the register page: a "+" prefix, and an 11-character phone limit
         * only for code "86".
         */
        private fun selectCountry(ct: Country?) {
            if (ct != null && ct.code != null) {
                editCountryCode?.setText("+" + ct.code)
                if (ct.code == "86") {
                    editPhone?.setFilters(arrayOf<InputFilter>(LengthFilter(11)))
                }
            }
        }

        /**
         * Calls onNextSendCode with false, marking the login page. On success it opens the
         * verification page with the returned params as its Bundle. Any other result only resets
         * the container padding.
         */
        fun sendCode() {
            if (progressDialog == null) {
                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
            }
            onNextSendCode(
                currentCountry?.code ?: "", editPhone?.text.toString(),
                tvPhonesTip!!, false, progressDialog!!,
                authSentCode = { params ->
                    progressDialog?.dismiss()
                    progressDialog = null
                    setPage(
                        VIEW_PHONE_VERIFICATION_CODE, true, params, false,
                        currentViewNum, views!!,
                        { currentViewNum = it },
                        { moveChildView(false) })
                },
                resultDialog = {
                    moveChildView(false)
                }
            )
        }

        /**
         * Resets the password field to hidden each time the page appears: flag, icon and
         * inputType. It then fetches a captcha only for the tab whose radio button is checked, so
         * hidden captchas are not loaded.
         */
        override fun onShow() {
            super.onShow()
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
            isShowPwd = false

            imgPwdHide?.setImageResource(R.drawable.login_password_hide)
            // TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD masks the text again,
            // whatever the eye toggle left behind.
            editUserAndPhonePwd?.inputType = EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                .let { EditorInfo.TYPE_CLASS_TEXT or it }

            // 加载图片验证码
            if (hasCaptchaByUsernameLogin) {
                if (rabPwdLogin?.isChecked == true) {
                    getImageCaptcha(
                        2,
                        this@NewPageLoginActivity,
                        imgCaptcha!!,
                        imgLoadCaptcha) { token, _ ->
                            captchaToken = token
                            enabledLogin(
                                editUserAndPhone?.text?.toString(),
                                editUserAndPhonePwd?.text?.toString(),
                                editCode?.text?.toString()
                            )
                        }
                }
            }

            // 加载手机验证码
            if (hasCaptchaByTelephoneNumberLogin) {
                if (rabPhoneLogin?.isChecked == true) {
                    getImageCaptcha(
                        12,
                        this@NewPageLoginActivity,
                        imgPhoneCaptcha!!,
                        imgPhoneLoadCaptcha) { token, _ ->
                            captchaToken = token
                            enabledPhoneLogin()
                        }
                }
            }
        }

        override fun onHide() {
            super.onHide()
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }

        /**
         * With phone login only, the first tab becomes the phone tab, the phone container is shown
         * and a type-12 captcha is fetched. With password login only, the second tab is hidden and
         * the account hint follows the display switch. Captcha rows that are off become INVISIBLE
         * here, never GONE.
         */
        fun setSwitchShow() {
            if (hasTelephoneNumberLogin && !hasUsernameLogin) { //只显示手机号登录
                rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
                rabPwdLogin?.setText(LocaleController.getString("MobileLogins", R.string.MobileLogins))
                rabPhoneLogin?.visibility = INVISIBLE
                rabPwdLogin?.setBackground(null)
                llPwdLogin?.visibility = GONE
                llPhoneLogin?.visibility = VISIBLE
                if (hasCaptchaByTelephoneNumberLogin) { //获取验证码
                    getImageCaptcha(
                        12,
                        this@NewPageLoginActivity,
                        imgPhoneCaptcha!!,
                        imgPhoneLoadCaptcha) { token, _ ->
                            captchaToken = token
                            enabledPhoneLogin()
                        }
                }
            } else if (hasUsernameLogin && !hasTelephoneNumberLogin) { //只显示密码登录
                rabPwdLogin?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34f)
                rabPhoneLogin?.visibility = INVISIBLE
                rabPwdLogin?.setBackground(null)
                if (BuildVars.displayAccountTextWithPhoneText()) {
                    editUserAndPhone?.setHint(
                        LocaleController.getString(
                            "enterYourPhone",
                            R.string.enterYourPhone
                        )
                    )
                } else {
                    editUserAndPhone?.setHint(
                        LocaleController.getString(
                            "PleaseEnterYourAccountName",
                            R.string.PleaseEnterYourAccountName
                        )
                    )
                }
                tvUserNameTip?.setText("")
            }
            llImgCode?.visibility =
                if (!hasCaptchaByUsernameLogin) INVISIBLE else VISIBLE
            llPhoneImgCode?.visibility = if (!hasCaptchaByTelephoneNumberLogin) INVISIBLE else VISIBLE
        }

        /**
         * Enables Login when the account has at least 5 characters, the password passes
         * checkLoginPwdLength, and, while the captcha row is VISIBLE, the captcha is filled.
         * Example: "abcd" with a valid password stays disabled. For "1024" and "1022" the 11-digit
         * rule is enforced only on click.
         */
        fun enabledLogin(userName: String?, pwd: String?, pwd1: String?) {
            if (tvAccountPwdLogin != null) {
                val visible = llImgCode != null && llImgCode!!.visibility == VISIBLE
                tvAccountPwdLogin?.setEnabled(
                    !(userName == null || userName.isEmpty() || pwd == null || pwd.isEmpty() || (userName.length < 5) ||
                            !BuildVars.checkLoginPwdLength(pwd.length)
                            || (visible) && (editCode != null && editCode!!.length() == 0))
                )
            }
        }

        /**
         * Sends the typed account and password to requestLoginSalt, with the two tip views for
         * errors and the shared spinner. The final lambda dismisses the spinner and clears the
         * field so the next attempt creates a new one.
         */
        fun reqLogin() {
            val userName: String = editUserAndPhone?.text.toString()
            val password: String = editUserAndPhonePwd?.text.toString()
            if (progressDialog == null) {
                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
            }
            requestLoginSalt(
                userName,
                password,
                tvUserNameTip!!,
                tvPwdTip!!,
                this@NewPageLoginActivity,
                progressDialog!!
            ) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }

        /**
         * Same rule as the register page: phone text and a country are required, plus captcha text
         * while the captcha row is VISIBLE.
         */
        fun enabledPhoneLogin() {
            val visible = llPhoneImgCode != null && llPhoneImgCode!!.visibility == VISIBLE
            if (visible) {
                if (tvPhoneLogin != null) {
                    val phone = editPhone?.text.toString()
                    val phoneCode = editPhoneCode?.text.toString()
                    tvPhoneLogin?.setEnabled(phone.length > 0 && currentCountry != null && phoneCode.length != 0)
                }
            } else {
                if (tvPhoneLogin != null) {
                    val phone = editPhone?.text.toString()
                    tvPhoneLogin?.setEnabled(phone.length != 0 && currentCountry != null)
                }
            }
        }
    }

    /**
     * 一个自定义视图，用于处理手机验证码的输入和倒计时逻辑。
     *
     * @property isTimeOut 表示是否超时。
     * @property timeout 验证码的有效时间（秒）。
     * @property length 验证码的长度。
     * @property phone_number 用户输入的手机号码。
     * @property phone_code_hash 从服务器获取的验证码哈希值。
     * @property inviteCode 邀请码。
     * @property timer 倒计时器，用于处理验证码重新发送的等待时间。
     * @property tvPhoneTitle 显示标题的 TextView。
     * @property tvCodeTip 显示验证码提示的 TextView。
     * @property tvSendTip 显示发送验证码信息的 TextView。
     * @property tvErrorTip 显示错误信息的 TextView。
     * @property editCode 输入验证码的 EditText。
     * @property progressDialog 显示加载信息的进度框。
     */
    inner class PhoneVerificationCodeView(context: Context) : SlideView(context) {
        private var tvPhoneTitle: TextView? = null
        var tvCodeTip: TextView? = null
        private var tvSendTip: TextView? = null
        var tvErrorTip: TextView? = null
        var editCode: EditText? = null
        /**
         * Seconds until a resend is allowed, read from the "timeout" key. An absent key gives 0.
         */
        var timeout: Int = 0
        /**
         * Expected code length from the "length" key. 0 turns off automatic submission and,
         * through the length filter, blocks typing.
         */
        var length: Int = 0
        var phone_number: String? = null
        var phone_code_hash: String? = null
        var inviteCode: String? = null
        private var timer: CountDownTimer? = null
        private var progressDialog: AlertDialog? = null

        /**
         * 表示验证码倒计时是否已结束，结束后才允许重新发送。
         */
        var isTimeOut: Boolean = false

        init {
            var view = LayoutInflater.from(context)
                .inflate(R.layout.layout_phone_verification_code, this)
            tvPhoneTitle = view.findViewById(R.id.tv_phone_titles)
            tvCodeTip = view.findViewById(R.id.tv_code_tip)
            tvSendTip = view.findViewById(R.id.tv_send_tip)
            tvErrorTip = view.findViewById(R.id.tv_error_tip)
            editCode = view.findViewById(R.id.edit_code)
            tvPhoneTitle?.setText(LocaleController.getString("verificationCode", R.string.verificationCode))
            if (editCode != null) {
                editCode?.setHint(LocaleController.getString("PleaseEnterCodes", R.string.PleaseEnterCodes))
                // Each edit clears the error and hides the keyboard once the text reaches length.
                // While length is 0 that condition holds for every edit, including the clearing
                // done in onShow.
                editCode?.doAfterTextChanged {
                    tvErrorTip?.text = ""
                    if ((it?.length ?: 0) >= length) {
                        AndroidUtilities.hideKeyboard(editCode)
                    }
                    // A full code signs in (or signs up, with the invite code from the register page).
                    if (length > 0 && it?.length == length) {
                        // Creates and shows a new spinner for each full code, then calls
                        // reqAuthSignIn. phone_number and phone_code_hash fall back to "" when
                        // null, and inviteCode is passed through even when null.
                        progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER).apply { show() }
                        reqAuthSignIn(it.toString(), phone_number ?: "", phone_code_hash ?: "", tvErrorTip!!, this@NewPageLoginActivity, inviteCode) {
                            progressDialog?.dismiss()
                            progressDialog = null
                        }
                    }
                }
            }

            // Taps on the tip are ignored until the countdown has finished and set isTimeOut. A
            // resend runs with the stored number and hash, and its completion drops the spinner.
            tvCodeTip?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (isTimeOut) {
                        if (progressDialog == null) {
                            progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                        }

                        resendCode(
                            phone_number ?: "", phone_code_hash ?: "", tvErrorTip!!,
                            this@NewPageLoginActivity
                        ) {
                            progressDialog?.dismiss()
                            progressDialog = null
                        }
                    }
                }
            })
        }

        /**
         * 视图显示时关闭进度框并清空输入。
         */
        override fun onShow() {
            // Clearing the code also runs the text listener, which clears the error tip.
            super.onShow()
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
            editCode?.setText("")
        }

        /**
         * 视图隐藏时重置参数、关闭进度框并隐藏软键盘。
         */
        override fun onHide() {
            // onHide calls resetParam, which clears the params and cancels the countdown, so a
            // page that is left does not keep ticking.
            super.onHide()

            // 重置参数
            resetParam()

            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null

            // 隐藏软键盘
            AndroidUtilities.hideKeyboard(editCode)
        }

        /**
         * 用户按下返回键时重置参数。
         */
        override fun onBackPressed(force: Boolean): Boolean {
            // 重置参数
            resetParam()
            // Clears the params before the base back handling, as onHide does.
            return super.onBackPressed(force)
        }

        /**
         * Cancels any running countdown first so two timers never update tvCodeTip. timeout *
         * 1000L is computed as a Long. Example: timeout 60 shows 59 or 60 at the start, because
         * the division truncates, and reaches onFinish after about 60 s. Then isTimeOut becomes
         * true and the tip turns red. A timeout of 0 finishes almost at once.
         */
        fun startCountDownTimer() {
            if (timer != null) {
                timer!!.cancel()
            }
            tvCodeTip?.setTextColor(Color.parseColor("#FFB6B6BA"))
            timer = object : CountDownTimer(timeout * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    isTimeOut = false
                    tvCodeTip?.setText(
                        String.format(
                            "%d%s",
                            millisUntilFinished / 1000,
                            LocaleController.getString("ResendCodeTip", R.string.ResendCodeTip)
                        )
                    )
                }

                override fun onFinish() {
                    isTimeOut = true
                    tvCodeTip?.setText(LocaleController.getString("phoneCodeTip", R.string.phoneCodeTip))
                    tvCodeTip?.setTextColor(Color.parseColor("#FFEA4E3D"))
                }
            }
            timer!!.start()
        }

        /**
         * 将参数重置为默认值。
         *
         * 当 isClearParam 为 true 时，用空的 Bundle 重置参数并取消倒计时；
         * 无论如何都会隐藏软键盘。
         */
        fun resetParam(isClearParam: Boolean? = true) {
            // setParams(Bundle()) reads 0 for timeout and length and null for the strings, and
            // starts a new countdown. Cancelling the timer after it stops that countdown;
            // cancelling before would leave it running. The length filter becomes LengthFilter(0),
            // so the field takes no input until the next real params. Passing false or null skips
            // all of this and only hides the keyboard.
            if (isClearParam == true) {
                // 设置一个空的Bundle
                setParams(Bundle(), false)
                if (timer != null) {
                    timer!!.cancel()
                }
            }
            // 隐藏软键盘
            AndroidUtilities.hideKeyboard(editCode)
        }

        /**
         * 从bundle中获取并设置参数。
         *
         * @param params bundle中的参数包，如果为null，则不作任何处理。
         * @param restore 未使用。
         */
        override fun setParams(params: Bundle?, restore: Boolean) {
            // 检查params是否为null，以避免在尝试获取空值时发生空指针异常。
            if (params == null) {
                // A null bundle leaves every field and the running timer as they were.
                return
            }
            // 初始化或更新超时时间。
            timeout = params.getInt("timeout")
            // 初始化或更新长度。
            length = params.getInt("length")
            // 从bundle中提取电话号码和电话代码哈希。
            phone_number = params.getString("phone_number")
            // Either value can be null when its key is missing. The sign-in and resend calls
            // replace null with "".
            phone_code_hash = params.getString("phone_code_hash")
            // 获取邀请码，如果不存在则返回null。
            inviteCode = params.getString("inviteCode", null)
            // 格式化并设置电话号码，将其设置到发送提示的文本视图中。
            if (tvSendTip != null) {
                // Formats "+" plus the number and replaces each "-" with a space for display. The
                // !! throws if PhoneFormat returns null.
                val phoneFormat: String? = PhoneFormat.getInstance().format("+$phone_number")
                val phone = phoneFormat!!.replace("-", " ")
                tvSendTip?.text = phone
            }

            // 重置超时状态并启动倒计时。
            isTimeOut = false
            // Sets isTimeOut to false before starting, so a tap that lands before the first onTick
            // cannot resend.
            startCountDownTimer()
            // 设置验证码输入框的过滤规则，以限制输入的字符长度。
            editCode?.setFilters(arrayOf<InputFilter>(LengthFilter(length)))
        }
    }

    /**
     * activity_new_login.xml的视图绑定类。
     */
    private var mBinding: ActivityNewLoginBinding? = null

    /**
     * Written by the register page's getNeedShowView and read by the keyboard delegate. 0 means no
     * measurement yet, and then any keyboard height moves the page.
     */
    var accountRegisterBottomDistance = 0

    private var lineMenu: ActionBarMenuItem? = null
    private var actionBarLinear: LinearLayout? = null
    /**
     * Builds the action bar and delegates the layout to initView. The action bar is not added to a
     * container automatically; initView places it inside actionBarLinear.
     */
    override fun createView(context: Context): View {
        actionBar.setAddToContainer(false)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Item -1 is the back arrow: it hides the arrow and returns to the login page.
                // Item 1 opens the connection-line selector. When a line is chosen, the menu text
                // is updated inside lineMenu.post.
                when (id) {
                    -1 -> {
                        actionBar.backButton.visibility = View.INVISIBLE
                        setPage(
                            VIEW_PASSWORD_AND_PHONE_LOGIN, true, null, false,
                            currentViewNum, views!!,
                            { currentViewNum = it },
                            { moveChildView(false) })
                    }

                    1 -> {
                        //线路
                        AlertsCreator.showConnectLineSelectorAlert(this@NewPageLoginActivity) {
                            lineMenu?.post {
                                lineMenu?.setText(LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine())
                            }
                        }
                    }
                }
            }
        })
        // The back arrow starts hidden. The verification flow and onBackPressed hide it again when
        // returning to login.
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.backButton.visibility = View.INVISIBLE
        actionBar.setForceSkipTouches(true)
        // The line menu item exists only when ShiledController.supportChangeLine is set. Otherwise
        // lineMenu stays null and the post in the selector callback does nothing.
        if (ShiledController.supportChangeLine) {
            lineMenu =
                actionBar.createMenu().addItem(1, LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine())
        }

        initView(context)

        // fragmentView was set to sizeNotifierFrameLayout inside initView.
        return fragmentView
    }

    /**
     * 初始化视图组件。
     *
     * @param context 上下文，用于创建或获取视图相关的资源
     */
    private fun initView(context: Context) {
        // 使用ViewBinding来简化视图的查找和设置
        mBinding = ActivityNewLoginBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.activity_new_login, null)
        )

        // 操作栏和状态栏的高度之和
        val paddingNum: Int = ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight
        // 设置顶部填充为计算出的高度
        mBinding?.frameRoot?.setPadding(0, paddingNum, 0, 0)

        // 设置SizeNotifierFrameLayout，用于监听键盘的弹出和收回
        sizeNotifierFrameLayout = SizeNotifierFrameLayout(context)
        // The delegate turns keyboard-size reports into moveChildView calls. It acts only on the
        // register page, and only when the height differs from the last value seen.
        sizeNotifierFrameLayout?.setDelegate(object : SizeNotifierFrameLayout.SizeNotifierFrameLayoutDelegate {
            // Remembers the last height reported, so repeated reports of the same height cause no
            // new animation.
            private var keyboardHeightOld = 0

            override fun onSizeChanged(keyboardHeight: Int, isWidthGreater: Boolean) {
                // 登录页、验证码页或验证码视图可见时不处理
                val accountRegisterView =
                    views?.get(VIEW_PHONE_VERIFICATION_CODE)
                // accountRegisterView actually holds the verification page. Reports are ignored
                // while the login page or verification page is current, or while the verification
                // page is visible.
                if (currentViewNum == VIEW_PASSWORD_AND_PHONE_LOGIN ||
                    currentViewNum == VIEW_PHONE_VERIFICATION_CODE ||
                    accountRegisterView != null && accountRegisterView.visibility == View.VISIBLE
                ) {
                    return
                }

                // 如果当前键盘高度与旧的键盘高度不一致
                if (keyboardHeightOld != keyboardHeight) {
                    // 更新旧的键盘高度为当前键盘高度
                    keyboardHeightOld = keyboardHeight

                    // 如果当前视图是账号注册视图，并且有有效的底部距离
                    if (currentViewNum == VIEW_ACCOUNT_AND_NUMBER_REGISTER) {
                        // 如果键盘高度不超过底部距离，不进行操作
                        if (accountRegisterBottomDistance != 0 && accountRegisterBottomDistance >= keyboardHeight) {
                            // On the register page the view stays put while the Next area sits
                            // above the keyboard. Example: a measured distance of 600 with a
                            // keyboard of 500 returns here, and a keyboard of 800 moves the view.
                            // keyboardHeightOld is already updated, so the same height reported
                            // again is ignored.
                            return
                        }
                    }
                    // 键盘弹出时上移视图，收起时还原
                    moveChildView(keyboardHeight > 0)
                }
            }
        })

        // The size notifier is the fragment's root, so it receives the layout changes caused by
        // the keyboard.
        fragmentView = sizeNotifierFrameLayout

        // The bound layout goes in first, and the action bar wrapper is added after it, so the
        // action bar is drawn above the content.
        sizeNotifierFrameLayout?.addView(
            mBinding?.root, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT)
        )
        actionBarLinear = LinearLayout(context)
        // A transparent action bar lets the login background show through under it.
        actionBar.setBackgroundColor(Color.parseColor("#00000000"))
        actionBarLinear?.addView(actionBar)
        sizeNotifierFrameLayout?.addView(actionBarLinear, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT.toFloat()))

        // The order here must match the VIEW_ constants, because every index lookup uses them.
        views = arrayOf(
            AccountAndNumberRegisterView(context),
            PasswordAndPhoneLoginView(context),
            PhoneVerificationCodeView(context)
        )


        // Only the starting page is made VISIBLE. It is chosen by the same expression as
        // currentViewNum's initial value, and the others become GONE.
        views?.forEachIndexed { index, view ->
            // view 启动页面
            view.visibility =
                if (index == (if (!BuildVars.isDefaultSignup()) VIEW_PASSWORD_AND_PHONE_LOGIN else VIEW_ACCOUNT_AND_NUMBER_REGISTER)) View.VISIBLE else View.GONE
            mBinding?.frameRoot?.addView(view, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT.toFloat(), Gravity.CENTER, 0f, 0f, 0f, 0f))
        }

        // 先隐藏再显示根布局
        mBinding?.frameRoot?.visibility =
            View.GONE
        mBinding?.frameRoot?.visibility =
            View.VISIBLE
        (views?.get(VIEW_PASSWORD_AND_PHONE_LOGIN) as? PasswordAndPhoneLoginView)?.setSwitchShow()
        (views?.get(VIEW_ACCOUNT_AND_NUMBER_REGISTER) as? AccountAndNumberRegisterView)?.setSwitchShow()
        // Calls onShow on the current page and onHide only on pages that are not already GONE.
        // Since the loop above hid every other page, at start only the current page gets a
        // callback. The setSwitchShow calls run first, so the captcha rows already have their
        // final visibility when onShow fetches captchas and runs the enable checks.
        views?.forEachIndexed { index, view ->
            if (currentViewNum == index) {
                view.visibility = View.VISIBLE
                view.onShow()
            } else {
                if (view.visibility != View.GONE) {
                    view.visibility = View.GONE
                    view.onHide()
                }

            }
        }
        // Hands the background image and its container to detectionLoginBackground after all pages
        // are in place.
        detectionLoginBackground(
            context,mBinding?.imgLogin, mBinding?.llLoginBg
        )
    }

    override fun onResume() {
        super.onResume()
        // Requests adjust-resize so the window shrinks for the keyboard, which is how the size
        // notifier learns the keyboard height.
        AndroidUtilities.requestAdjustResize(parentActivity, classGuid)
    }

    /**
     * Animates the container's top padding from its current value over 400 ms. Shown: status bar
     * height only. Hidden: action bar plus status bar. Example: action bar 168 px and status bar
     * 72 px give a target of 72 or 240. Because it starts from the current padding, calling it
     * again with the same target causes no visible change.
     */
    fun moveChildView(isShow: Boolean) {
        val paddingNum: Int =
            ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight
        val valueAnimator = ValueAnimator.ofFloat(
            mBinding?.frameRoot?.paddingTop?.toFloat() ?: 0.toFloat(),
            if (isShow) paddingNum.toFloat()
                .let { it - ActionBar.getCurrentActionBarHeight().toFloat() } else paddingNum
                .toFloat()
        )
        valueAnimator.addUpdateListener { animation ->
            mBinding?.frameRoot?.setPadding(0, (animation.animatedValue as Float).toInt(), 0, 0)
        }
        //设置动画时长
        valueAnimator.duration = 400
        valueAnimator.start()
    }

    /**
     * On the verification page, back resets that page, hides the arrow and returns to login, and
     * this method returns false. The other pages defer to the base implementation.
     */
    override fun onBackPressed(): Boolean {
        if (currentViewNum == VIEW_PHONE_VERIFICATION_CODE) {
            (views!![VIEW_PHONE_VERIFICATION_CODE] as? PhoneVerificationCodeView)?.onBackPressed(true)
            actionBar.backButton.visibility = View.INVISIBLE
            setPage(
                VIEW_PASSWORD_AND_PHONE_LOGIN, true, null, false,
                currentViewNum, views!!,
                { currentViewNum = it },
                { moveChildView(false) })
            return false
        } else
            return super.onBackPressed()
    }
}
