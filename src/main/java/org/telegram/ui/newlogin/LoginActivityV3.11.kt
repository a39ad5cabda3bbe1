package org.telegram.ui.newlogin

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.AccountLoginRegisterViewBinding
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Components.TextInputView
import org.telegram.ui.CountrySelectActivity
import org.telegram.ui.WebviewActivity

/**
 * Login and register share one screen. isLogin selects which panel's button state is recomputed.
 */
class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {

    var binding: AccountLoginRegisterViewBinding? = null

    private var currentCountry: CountrySelectActivity.Country? = null

    var isLogin: Boolean = false

    /**
     * Edit field backgrounds keyed by an Int, recoloured together when the theme changes.
     */
    private lateinit var commonEditBackgroundMap: MutableMap<Int, GradientDrawable>

    //根据输入内容判断登录/注册按钮是否可点击
    fun enablePhonePasswordRegisterAndLogin(
        phoneNumber: String?,
        userPwd: String?,
        code: String?,
        nickName: String?,
    ) {
        if (isLogin) {
            // Login needs a phone, a password, a selected country and a password length accepted
            // by checkLoginPwdLength. When a captcha is required, an empty code blocks it, but a
            // null code does not.
            binding?.loginMainView?.tvLogin?.isEnabled = !(phoneNumber.isNullOrEmpty()
                    || userPwd.isNullOrEmpty()
                    || currentCountry == null
                    || !BuildVars.checkLoginPwdLength(userPwd?.length ?: 0)
                    || hasCaptchaByUsernameLogin && code != null && code.isEmpty())
        } else {
            // 注册界面
            val check1 = BuildVars.useStrictModeWithPhonePasswordRegister()
                    && !LoginViewUtils.isPhoneNumber(phoneNumber)
            val check2 = BuildVars.useStrictModeWithPhonePasswordRegister().not()
                    && phoneNumber.isNullOrEmpty()
            // Only 1039 and 1028 builds require a nickname. A null nickName still passes, because
            // null?.isEmpty() == true is false.
            val noCheck3 =
                if (BuildVars.is1039() || BuildVars.is1028()) (nickName?.isEmpty() == true).not() else true
            binding?.registerMainView?.tvRegister?.isEnabled = !(check1 || check2
                    || userPwd.isNullOrEmpty()
                    || currentCountry == null
                    || BuildVars.checkLoginPwdLength(userPwd?.length ?: 0).not()
                    || hasCaptchaByUsernameRegister && code != null && code.isEmpty()
                    || noCheck3.not())
        }
    }

    private fun selectCountry(country: CountrySelectActivity.Country?, phoneAreaCodes: TextView, etPhone: EditText) {
        if (country == null) return
        if (country.code == null) return
        // For example, code "86" shows "+86". A null country or code leaves the prefix and the
        // filters unchanged.
        phoneAreaCodes.text = "+${country.code}"
        //校验中国大陆手机号码长度是否超过11
        if (country.code == "86") {
            // Mainland China numbers are capped at 11 characters as typed.
            etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        } else {
            // Other countries drop all input filters, including any length cap set by an earlier
            // +86 selection.
            etPhone.filters = arrayOf<InputFilter>()
        }
    }


    fun sendCode(
        editPhone: EditText,
        tvPhonesTip: TextView,
        editInviteCodes: EditText,
        hasRegisterPage: Boolean,
    ) {
        // The dialog is created once and reused. The setter lambda lets onNextSendCode replace it.
        if (progressDialog == null) {
            progressDialog = AlertDialog(context, 3)
        }
        onNextSendCode(
            currentCountry?.code ?: "",
            editPhone.text.toString(),
            tvPhonesTip,
            hasRegisterPage,
            progressDialog!!,
            { progressDialog = it },
            { AndroidUtilities.hideKeyboard(editInviteCodes) }
        )
    }


    private fun checkAccount(accountName: String, tvUserNameTip: TextView) {
        val req = TLRPC.TL_account_checkAccountname()
        req.accountName = accountName
        // The request is allowed before login and may try another DC. With FailOnServerErrors a
        // server error reaches the callback as error rather than being retried.
        connectionsManager.sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread {
                if (error == null) {
                    if (response is TLRPC.TL_boolTrue) {
                        // A true response means the name is free. In strict mode the name, with
                        // one leading "+86" removed, must still pass isPhoneNumber. For example
                        // "+86" followed by the digits is checked on the digits alone, while any
                        // other prefix is kept.
                        if (BuildVars.useStrictModeWithPhonePasswordRegister() &&
                            !LoginViewUtils.isPhoneNumber(accountName.removePrefix("+86"))
                        ) {
                            val tips: String = LocaleController.getString(
                                "ErrorPhone2",
                                R.string.ErrorPhone2
                            )
                            LoginViewUtils.setUserNameErrorTip(tips, tvUserNameTip)
                        } else {
                            val tips: String = LocaleController.getString(
                                "AccountAvailable",
                                R.string.AccountAvailable
                            )
                            LoginViewUtils.setUserNameErrorTip(tips, tvUserNameTip)
                            // Only the available branch sets a colour after the tip, overriding
                            // whatever colour setUserNameErrorTip applied.
                            tvUserNameTip.setTextColor(Color.parseColor("#ff007aff"))
                        }
                    } else {
                        val tips = LocaleController.getString(
                            "AccountRegistered",
                            R.string.AccountRegistered
                        )
                        LoginViewUtils.setUserNameErrorTip(tips, tvUserNameTip)
                    }
                } else {
                    val tips = LocaleController.getString(
                        "AccountRegistered",
                        R.string.AccountRegistered
                    )
                    LoginViewUtils.setUserNameErrorTip(tips, tvUserNameTip)
                }
            }
        }, ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagWithoutLogin
                or ConnectionsManager.RequestFlagTryDifferentDc or ConnectionsManager.RequestFlagEnableUnauthorized)
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.themeListUpdated) {
            // The view may not be created yet, or may already be released, when the notification
            // arrives.
            val binding = binding ?: return
            //切换主题时更新登录背景
            if (Theme.isCurrentThemeDark()) {
                binding.loginImage.setImageResource(R.drawable.bg_login_night)
            } else {
                binding.loginImage.setImageResource(R.drawable.bg_login_01)
            }
            // This runs after the image resource is replaced, so the detection sees the new
            // drawable.
            detectionLoginBackground(context, binding.loginImage, null)
        }
    }

    override fun getThemeDescriptions(): ArrayList<ThemeDescription> {
        // Posting themeListUpdated here means any observer of it, including
        // didReceivedNotification below, reloads the login background each time theme descriptions
        // are requested.
        NotificationCenter.getGlobalInstance()
            .postNotificationName(NotificationCenter.themeListUpdated)
        val arr = ArrayList<ThemeDescription>()
        val binding = binding
        if (binding != null) {
            val root = binding.root
            var set = getChildListByType(root, TextInputView::class.java)
            set.forEach {
                arr.add(
                    ThemeDescription(
                        it,
                        ThemeDescription.FLAG_HINTTEXTCOLOR,
                        null,
                        null,
                        null,
                        null,
                        "key_8e8e92_9aa7b0"
                    )
                )
                // is1040 builds skip every text colour description, so those views keep their
                // layout colours. Only hint colours and backgrounds follow the theme.
                if (!BuildVars.is1040()) {
                    arr.add(
                        ThemeDescription(
                            it,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "day2B2B2B_darkFFFFFF"
                        )
                    )
                }

            }
            if (!BuildVars.is1040()) {
                arr.add(
                    ThemeDescription(
                        binding.tvWelcome,
                        ThemeDescription.FLAG_TEXTCOLOR,
                        null,
                        null,
                        null,
                        null,
                        if (isThemeOverridden) "key_theme" else "3478f5_007aff"
                    )
                )
            }

            //login main View
            var loginMainViewBinding = binding.loginMainView
            arr.add(
                ThemeDescription(
                    loginMainViewBinding.loginModeChangeRg,
                    ThemeDescription.FLAG_BACKGROUNDFILTER,
                    null,
                    null,
                    null,
                    null,
                    "f6f6f6_000000"
                )
            )
            val rbLoginPassword = loginMainViewBinding.rbLoginPassword
            arr.add(
                ThemeDescription(null, 0, null, null, null, {
                    // The first matching state wins: checked buttons use the accent colour,
                    // unchecked ones use grey.
                    val colorList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ), intArrayOf(
                            Theme.getColor(if (isThemeOverridden) "key_theme" else "3478f5_007aff"),
                            Theme.getColor("key_959595_9aa7b0"),
                        )
                    )
                    rbLoginPassword.setTextColor(colorList)
                    // Only a checked button gets the background tint. An unchecked one keeps
                    // whatever background it already had, so this must run again after the checked
                    // state changes.
                    if (rbLoginPassword.isChecked) {
                        val back = rbLoginPassword.background
                        // SRC_IN keeps the drawable's shape but replaces its colour with the theme
                        // colour.
                        back.setColorFilter(
                            Theme.getColor("ffffff_222e34"),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }, "key_959595_9aa7b0")
            )
            val rbLoginSms = loginMainViewBinding.rbLoginSms
            arr.add(
                ThemeDescription(null, 0, null, null, null, {
                    val colorList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ), intArrayOf(
                            Theme.getColor(if (isThemeOverridden) "key_theme" else "3478f5_007aff"),
                            Theme.getColor("key_959595_9aa7b0"),
                        )
                    )
                    rbLoginSms.setTextColor(colorList)
                    if (rbLoginSms.isChecked) {
                        val back = rbLoginSms.background
                        back.setColorFilter(
                            Theme.getColor("ffffff_222e34"),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }, "key_959595_9aa7b0")
            )

            val tvLogin = loginMainViewBinding.tvLogin
            arr.add(
                ThemeDescription(
                    null,
                    0,
                    null,
                    null,
                    null,
                    {
                        // A fresh drawable is built each time so the button picks up the current
                        // theme colours.
                        tvLogin.background = Theme.createLoginButtonBackgroundDrawable()
                    },
                    "key_cacace_545458"
                )
            )

            if (!BuildVars.is1040()) {
                loginMainViewBinding.layoutPhonePassword.run {
                    arr.add(
                        ThemeDescription(
                            etPhone,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "day2B2B2B_darkFFFFFF"
                        )
                    )
                    arr.add(
                        ThemeDescription(
                            etPhone,
                            ThemeDescription.FLAG_HINTTEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "key_8e8e92_9aa7b0"
                        )
                    )
                    arr.add(
                        ThemeDescription(
                            phoneLoginTitle,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "key_8e8e92_9aa7b0"
                        )
                    )
                    arr.add(
                        ThemeDescription(
                            phoneAreaCodes,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "day2B2B2B_darkFFFFFF"
                        )
                    )
                }
                loginMainViewBinding.smsLoginView.run {
                    arr.add(
                        ThemeDescription(
                            phoneAreaCodes,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "day2B2B2B_darkFFFFFF"
                        )
                    )
                    arr.add(
                        ThemeDescription(
                            phoneLoginTitle,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "key_8e8e92_9aa7b0"
                        )
                    )
                    arr.add(
                        ThemeDescription(
                            etPhone,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "day2B2B2B_darkFFFFFF"
                        )
                    )
                    arr.add(
                        ThemeDescription(
                            etPhone,
                            ThemeDescription.FLAG_HINTTEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "key_8e8e92_9aa7b0"
                        )
                    )
                }
            }

            //register main View
            var registerMainViewBinding = binding.registerMainView
            arr.add(
                ThemeDescription(
                    registerMainViewBinding.registerModeChangeRg,
                    ThemeDescription.FLAG_BACKGROUNDFILTER,
                    null,
                    null,
                    null,
                    null,
                    "f6f6f6_000000"
                )
            )
            val rbRegisterPassword = registerMainViewBinding.rbRegisterPassword
            arr.add(
                ThemeDescription(null, 0, null, null, null, {
                    val colorList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ), intArrayOf(
                            Theme.getColor(if (isThemeOverridden) "key_theme" else "3478f5_007aff"),
                            Theme.getColor("key_959595_9aa7b0"),
                        )
                    )
                    rbRegisterPassword.setTextColor(colorList)
                    if (rbRegisterPassword.isChecked) {
                        val back = rbRegisterPassword.background
                        back.setColorFilter(
                            Theme.getColor("ffffff_222e34"),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }, "key_959595_9aa7b0")
            )
            val rbRegisterSms = registerMainViewBinding.rbRegisterSms
            arr.add(
                ThemeDescription(null, 0, null, null, null, {
                    val colorList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ), intArrayOf(
                            Theme.getColor(if (isThemeOverridden) "key_theme" else "3478f5_007aff"),
                            Theme.getColor("key_959595_9aa7b0"),
                        )
                    )
                    rbRegisterSms.setTextColor(colorList)
                    if (rbRegisterSms.isChecked) {
                        val back = rbRegisterSms.background
                        back.setColorFilter(
                            Theme.getColor("ffffff_222e34"),
                            PorterDuff.Mode.SRC_IN
                        )
                    }
                }, "key_959595_9aa7b0")
            )

            val tvRegister = registerMainViewBinding.tvRegister
            arr.add(
                ThemeDescription(
                    null,
                    0,
                    null,
                    null,
                    null,
                    {
                        tvRegister.background = Theme.createLoginButtonBackgroundDrawable()
                    },
                    "key_cacace_545458"
                )
            )
            if (!BuildVars.is1040()) {
                registerMainViewBinding.layoutPhonePassword.run {
                    arr.add(
                        ThemeDescription(
                            phoneAreaCodes,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "day2B2B2B_darkFFFFFF"
                        )
                    )
                    arr.add(
                        ThemeDescription(
                            etPhone,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "day2B2B2B_darkFFFFFF"
                        )
                    )
                    arr.add(
                        ThemeDescription(
                            etPhone,
                            ThemeDescription.FLAG_HINTTEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "key_8e8e92_9aa7b0"
                        )
                    )
                    arr.add(
                        ThemeDescription(
                            phoneRegisterTitle,
                            ThemeDescription.FLAG_TEXTCOLOR,
                            null,
                            null,
                            null,
                            null,
                            "key_8e8e92_9aa7b0"
                        )
                    )
                }
            }

            registerMainViewBinding.smsRegisterView.run {
                arr.add(
                    ThemeDescription(
                        phoneAreaCodes,
                        ThemeDescription.FLAG_TEXTCOLOR,
                        null,
                        null,
                        null,
                        null,
                        "day2B2B2B_darkFFFFFF"
                    )
                )
                arr.add(
                    ThemeDescription(
                        phoneLoginTitle,
                        ThemeDescription.FLAG_TEXTCOLOR,
                        null,
                        null,
                        null,
                        null,
                        "key_8e8e92_9aa7b0"
                    )
                )
                arr.add(
                    ThemeDescription(
                        etPhone,
                        ThemeDescription.FLAG_TEXTCOLOR,
                        null,
                        null,
                        null,
                        null,
                        "day2B2B2B_darkFFFFFF"
                    )
                )
                arr.add(
                    ThemeDescription(
                        etPhone,
                        ThemeDescription.FLAG_HINTTEXTCOLOR,
                        null,
                        null,
                        null,
                        null,
                        "key_8e8e92_9aa7b0"
                    )
                )
            }
        }
        // This entry is added even when binding is null, because the edit backgrounds live in the
        // map rather than in the binding.
        arr.add(
            ThemeDescription(
                null,
                0,
                null,
                null,
                null,
                {
                    // commonEditBackgroundMap is lateinit, so it must be assigned before this
                    // callback runs, or the access throws. On is1040 builds every edit background
                    // is forced to opaque white, whatever the theme.
                    for (mutableEntry in commonEditBackgroundMap) {
                        mutableEntry.value.setColor(
                            if (BuildVars.is1040()) 0xFFFFFFFF.toInt()
                            else Theme.getColor("dayFFFFFF_dark162127")
                        )
                    }
                },
                ""
            )
        )
        return arr
    }

    /**
     * Only leaf views are collected: a ViewGroup child is always descended into and never added
     * itself, even when it is an instance of type. The root is added only when it is not a
     * ViewGroup. Results come depth-first, in child order.
     */
    private fun <T> getChildListByType(v: View, type: Class<T>): ArrayList<T> {
        val arr = ArrayList<T>()
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val childAt = v.getChildAt(i)
                if (childAt is ViewGroup) {
                    arr.addAll(getChildListByType(childAt, type))
                } else if (type.isInstance(childAt)) {
                    arr.add(childAt as T)
                }
            }
        } else if (type.isInstance(v)) {
            arr.add(v as T)
        }
        return arr
    }
    private fun checkUrlAndClick(context: Context, url: String?) {
        // Null or empty URLs do nothing.
        if (url.isNullOrEmpty()) return
        // Any value starting with "http" opens in a web view. Anything else is shown as plain text
        // in the tip dialog.
        if (url.startsWith("http") || url.startsWith("https")) {
            presentFragment(
                WebviewActivity(
                    0,
                    url
                )
            )
        } else {
            showTipDialog(context, url)
        }
    }

    private fun showTipDialog(
        context: Context,
        forgetPasswordCustomerUrl: String?,
    ) {
        val layout1 = LayoutInflater.from(context)
            .inflate(R.layout.dialog_login_register_tips, null) as LinearLayout
        val tvTitle = layout1.findViewById<TextView>(R.id.tv_title)
        val tvContent = layout1.findViewById<TextView>(R.id.tv_content)
        val btnOk = layout1.findViewById<TextView>(R.id.btn_ok)
        tvTitle?.text = LocaleController.getString(
            "PasswordHintPlaceholder",
            R.string.PasswordHintPlaceholder
        )
        tvContent?.text = forgetPasswordCustomerUrl
        btnOk?.text = LocaleController.getString("Confirm", R.string.Confirm)

        val alertDialog = AlertDialog.Builder(context)
            .setView(layout1)
            .create()

        // A transparent dialog background lets the inflated layout's own background show through.
        alertDialog.setBackgroundColor(Color.TRANSPARENT)
        // The inflated layout must contain btn_ok, otherwise this throws. The title and content
        // lookups above tolerate absence.
        btnOk!!.setOnClickListener {
            alertDialog.dismiss()
        }
        showDialog(alertDialog)
    }
}
