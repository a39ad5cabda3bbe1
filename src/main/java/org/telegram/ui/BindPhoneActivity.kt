/*
 * Runs a two-page flow that binds a phone number to the current account. The first page collects a
 * country code, a phone number and the answer to an image captcha fetched by reqCaptcha. Its
 * button checks that answer on the server and, on success, slides to the second page through
 * setPage. There the resend button calls sendVerificationCode, which stores the returned code hash
 * via setParams and starts a countdown that gates the next send through isTimeOut, and the check
 * button calls bindPhoneNumber with that hash and the typed code. Both pages are inner SlideViews
 * that share the fragment's fields, and setEnabled shows each page's floating button only while
 * its inputs are complete.
 */
package org.telegram.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged

import java.io.BufferedReader
import java.io.InputStreamReader

import org.json.JSONObject
import org.telegram.PhoneFormat.PhoneFormat
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.utils.DeviceUtils
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BackDrawable
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.EditTextBoldCursor
import org.telegram.ui.Components.HintAlertView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.SlideView
import org.telegram.ui.newlogin.LoginViewUtils

/**
 * Fragment that hosts both pages in one FrameLayout; currentViewNum tracks which entry of views is
 * showing, and it is also the page whose inputs setEnabled checks.
 */
@Suppress("SameParameterValue")
class BindPhoneActivity : BaseFragment() {
    /**
     * Token from the latest getCaptcha reply, sent by checkVerifyResult with the typed answer;
     * each reqCaptcha reply replaces it, so it matches the image on screen.
     */
    private var captchaToken: String? = null
    /**
     * Inputs and labels created by the page views during their init and kept here so setEnabled,
     * the back handler and the request methods can reach them; they stay null until initView runs.
     */
    internal var editPhoneNumber: EditTextBoldCursor? = null
    internal var phoneAreaCodes: TextView? = null
    internal var editGraphicsCodes: EditTextBoldCursor? = null
    internal var smsVerificationTvTip: TextView? = null
    internal var errorMessageTv: TextView? = null
    internal var currentViewNum = 0
    /**
     * Read from the captcha_expire_time key of the captcha JSON in setImgCaptcha; it keeps its
     * previous value when parsing fails.
     */
    internal var captchaExpireTime = 0
    /**
     * Container for a page's floating button. Each page's init looks it up in its own inflated
     * layout and adds its button right away, so after initView the field points at the second
     * page's container.
     */
    private var bindPhoneFloation: FrameLayout? = null
    private var graphicsCodesImage: ImageView? = null
    private var editVerificationCodes: EditTextBoldCursor? = null
    private var smsVerificationButton: TextView? = null
    private var bindPhoneLinearLayout: FrameLayout? = null
    /**
     * Countdown for the resend button; it is cancelled before a new one starts and when going back
     * to the first page.
     */
    private var timer: CountDownTimer? = null
    /**
     * Seconds to wait before another SMS may be sent, taken from the sentCode reply. It is 0
     * before the first send and keeps its last value when a reply carries none.
     */
    private var timeout = 0
    /**
     * Hash from the last successful send, delivered through setParams and sent with the code in
     * bindPhoneNumber; it is null until a send succeeds.
     */
    private var phoneCodeHash: String? = null
    /**
     * Index 0 is the phone and captcha page, index 1 the SMS code page; setPage, onResume and the
     * back handler index into it directly.
     */
    private var views: Array<SlideView>? = null
    private var fragment: CountrySelectActivity? = null
    private var isVirtualNumber = false

    /**
     * The same check type goes into both the getCaptcha and the checkCaptchaAnswer requests.
     */
    private val checkType = 21
    private var profileActivity: ProfileActivity? = null
    private var progressDialog: AlertDialog? = null

    /**
     * True while a new SMS may be requested. It starts true, is cleared when a send goes out, and
     * is set again by the countdown's onFinish, by a failed send and by the back handler.
     */
    private var isTimeOut = true

    override fun createView(context: Context): View {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setAllowOverlayTitle(true)
        actionBar.setTitle(LocaleController.getString("BindPhone", R.string.BindPhone))
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // -1 is the back button id. On page 1 it slides back to page 0 with back=true, so
                // the page enters from the left. It then clears the inputs, cancels the countdown
                // and resets isTimeOut, so a send is allowed at once after returning.
                if (id == -1) {
                    if (currentViewNum == 0) {
                        finishFragment()
                    } else {
                        setPage(
                            0,
                            true,
                            null,
                            true,
                            currentViewNum,
                            views!!
                        ) { page -> currentViewNum = page }
                        if (smsVerificationTvTip != null) smsVerificationTvTip!!.text = LocaleController.getString("EnterSendText", R.string.EnterSendText)
                        // Clearing these fields fires their doAfterTextChanged listeners. Since
                        // setPage's callback has already set currentViewNum to 0, setEnabled
                        // applies the page-0 rule and hides floatingButton1.
                        editPhoneNumber?.setText(null)
                        editGraphicsCodes?.setText(null)
                        editVerificationCodes?.setText(null)
                        if (timer != null)
                            timer!!.cancel()
                        isTimeOut = true
                        errorMessageTv!!.text = LocaleController.getString("SendText", R.string.SendText)
                        smsVerificationButton!!.setTextColor(Theme.getColor("dialogTextBlue"))
                        smsVerificationTvTip?.text = ""
                        // A new captcha image and token are fetched, so the answer typed earlier
                        // is not reused.
                        reqCaptcha()
                    }
                }
            }
        })

        fragmentView = FrameLayout(context)
        // initView adds the pages to this frame, so it must be assigned first.
        bindPhoneLinearLayout = fragmentView as FrameLayout
        initView(context)
        profileActivity = ProfileActivity(arguments)
        return fragmentView
    }

    /**
     * Builds both pages in index order, so EditPhoneNumberView's init, which loads countries and
     * requests the first captcha, runs before SmsVerificationView's. Only page 0 starts visible.
     * Both pages fill the frame with no margins, which setPage relies on when it moves them by
     * translation.
     */
    private fun initView(context: Context) {
        views = arrayOf<SlideView>(EditPhoneNumberView(context), SmsVerificationView(context))
        val size = views!!.size
        for (i in 0 until size) {
            views!![i].visibility = if (i == 0) View.VISIBLE else View.GONE
            if (bindPhoneLinearLayout != null) {
                bindPhoneLinearLayout!!.addView(
                    views!![i],
                    LayoutHelper.createFrame(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT.toFloat(),
                        Gravity.CENTER,
                        0F,
                        0F,
                        0F,
                        0F
                    )
                )
            }
        }
    }

    /**
     * First page, for the phone number, country code and image captcha. Its init inflates the
     * layout, builds the two inputs and the floating button, wires the listeners, loads the
     * country list and requests a captcha.
     */
    inner class EditPhoneNumberView(context: Context) : SlideView(context) {
        private var bindPhoneLinearLayout1: RelativeLayout? = null
        private var phoneEditLayout: LinearLayout? = null
        private var graphicsCodesLayout: FrameLayout? = null
        private var newPhone: TextView? = null
        private var phoneAreaCodesTv: TextView? = null
        private var divider1: View? = null
        private var divider2: View? = null
        private var updateGraphicsCodesTv: TextView? = null

        /**
         * Filled from the countries asset in init and handed to CountrySelectActivity whenever the
         * code picker opens.
         */
        private val countriesArray = ArrayList<CountrySelectActivity.Country>()
        private var languageMap: HashMap<String, String>? = null
        private var bufferedReader: BufferedReader? = null
        private var currentCountry: CountrySelectActivity.Country? = null
        private var phoneAreaCodesLinearLayout: FrameLayout? = null
        internal var graphicsCodesError: TextView? = null
        internal var floatingButton1: ImageView? = null

        init {
            // Inflated into this SlideView itself, so the ids below resolve only inside this
            // page's layout.
            val view = LayoutInflater.from(context).inflate(R.layout.activity_bind_phone, this)

            bindPhoneLinearLayout1 = view.findViewById(R.id.bind_phone_RelativeLayout)
            // Sets the shared field; floatingButton1 is added to it further down, before the
            // second page overwrites it.
            bindPhoneFloation = view.findViewById(R.id.bind_phone_floatingButton)
            phoneEditLayout = view.findViewById(R.id.phone_layout)
            graphicsCodesLayout = view.findViewById(R.id.graphics_codes_layout)
            errorMessageTv = view.findViewById(R.id.error_message)
            newPhone = view.findViewById(R.id.new_phone)
            graphicsCodesImage = view.findViewById(R.id.graphics_codes_Image)
            phoneAreaCodesTv = view.findViewById(R.id.phone_area_codes_text)
            phoneAreaCodes = view.findViewById(R.id.phone_area_codes)
            // Whether the area code shows depends on one build flag; the picker listeners below
            // depend on a separate flag, canSelectAreaCode.
            phoneAreaCodes?.visibility = if (BuildVars.hidePhoneAreaCode()) View.GONE else View.VISIBLE
            divider1 = view.findViewById(R.id.bind_phone_divider1)
            divider2 = view.findViewById(R.id.bind_phone_divider2)
            updateGraphicsCodesTv = view.findViewById(R.id.update_graphics_codes)
            phoneAreaCodesLinearLayout = view.findViewById(R.id.phone_area_codes_layout)
            phoneAreaCodesLinearLayout?.visibility = if (BuildVars.hidePhoneAreaCode()) View.GONE else View.VISIBLE
            graphicsCodesError = view.findViewById(R.id.graphics_codes_error)

            editPhoneNumber = EditTextBoldCursor(context)
            // The digit filter runs before the length filter. Returning null keeps the typed text
            // as is; otherwise only its digits are kept, so pasting "138 0013" inserts "1380013".
            // The 11-character cap then applies to the filtered text.
            editPhoneNumber!!.filters = arrayOf(
                // Accepts digits only
                InputFilter { source, start, end, _, _, _ ->
                    val filtered = StringBuilder()
                    for (i in start until end) {
                        if (Character.isDigit(source[i])) filtered.append(source[i])
                    }
                    if (filtered.length == end - start) null else filtered
                },
                InputFilter.LengthFilter(11)
            )
            editPhoneNumber!!.inputType = InputType.TYPE_CLASS_PHONE
            editPhoneNumber!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            editPhoneNumber!!.hint = LocaleController.getString("enterYourPhone", R.string.enterYourPhone)
            editPhoneNumber!!.setHintTextColor(Color.parseColor("#B6B6BA"))
            editPhoneNumber!!.setBackgroundDrawable(null)
            editPhoneNumber!!.setMaxLines(1)
            editPhoneNumber!!.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            editPhoneNumber!!.setCursorColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            phoneEditLayout!!.addView(
                editPhoneNumber,
                LayoutHelper.createLinear(
                    LayoutHelper.MATCH_PARENT,
                    44,
                    Gravity.CENTER_VERTICAL,
                    16,
                    0,
                    0,
                    0
                )
            )

            editGraphicsCodes = EditTextBoldCursor(context)
            editGraphicsCodes!!.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            editGraphicsCodes!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            editGraphicsCodes!!.hint = LocaleController.getString("enterGraphicCode", R.string.enterGraphicCode)
            editGraphicsCodes!!.setHintTextColor(Color.parseColor("#B6B6BA"))
            editGraphicsCodes!!.setBackgroundDrawable(null)
            editGraphicsCodes!!.setMaxLines(1)
            editGraphicsCodes!!.setCursorColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            // Same pattern, but letters and digits are allowed and the cap is four characters;
            // typing "a-b" inserts "ab".
            editGraphicsCodes!!.filters = arrayOf(
                // Accepts letters and digits only
                InputFilter { source, start, end, _, _, _ ->
                    val filtered = StringBuilder()
                    for (i in start until end) {
                        if (Character.isLetterOrDigit(source[i])) filtered.append(source[i])
                    }
                    if (filtered.length == end - start) null else filtered
                },
                InputFilter.LengthFilter(4)
            )
            graphicsCodesLayout!!.addView(
                editGraphicsCodes,
                LayoutHelper.createLinear(
                    LayoutHelper.MATCH_PARENT,
                    44,
                    Gravity.CENTER_VERTICAL,
                    16,
                    0,
                    0,
                    0
                )
            )

            errorMessageTv?.text = LocaleController.getString("SendText", R.string.SendText)
            updateGraphicsCodesTv?.text = LocaleController.getString("refreshCode", R.string.refreshCode)
            newPhone?.text = LocaleController.getString("NewPhone", R.string.NewPhone)
            // The country label and the "+86" prefix are fixed defaults. setEnabled compares the
            // prefix text with "+86" to choose the stricter length rule.
            phoneAreaCodesTv?.let {
                val shortName = LocaleController.getInstance().currentLocaleInfo.shortName
                it.text =
                    if (shortName == "zh_cn" || shortName == "zh_tw") LocaleController.getString(
                        "China1",
                        R.string.China1
                    ) else {
                        "China"
                    }
            }
            phoneAreaCodes?.text = "+86"

            floatingButton1 = ImageView(context)
            floatingButton1!!.scaleType = ImageView.ScaleType.CENTER
            val drawable: Drawable =
                Theme.createSimpleSelectorCircleDrawable(
                    AndroidUtilities.dp(56f),
                    Theme.getColor("key_floatingButtonBg"),
                    Theme.getColor("chats_actionPressedBackground")
                )

            floatingButton1!!.setBackgroundDrawable(drawable)
            floatingButton1!!.colorFilter = PorterDuffColorFilter(Theme.getColor("chats_actionIcon"), PorterDuff.Mode.MULTIPLY)

            val backDrawable = BackDrawable(false)
            backDrawable.setArrowRotation(180)
            floatingButton1!!.setImageDrawable(backDrawable)
            // Raises the button from 2dp to 4dp elevation while it is pressed and lowers it on
            // release, each over 200 ms.
            val stateListAnimator = StateListAnimator()
            stateListAnimator.addState(
                intArrayOf(
                    android.R.attr.state_pressed
                ), ObjectAnimator.ofFloat(floatingButton1, "translationZ", AndroidUtilities.dp(2f).toFloat(), AndroidUtilities.dp(4f).toFloat())
                    .setDuration(200)
            )
            stateListAnimator.addState(
                intArrayOf(), ObjectAnimator.ofFloat(floatingButton1, "translationZ", AndroidUtilities.dp(4f).toFloat(), AndroidUtilities.dp(2f).toFloat())
                    .setDuration(200)
            )
            floatingButton1!!.stateListAnimator = stateListAnimator
            // Oval outline the size of the 56dp button, so its elevation shadow is round.
            floatingButton1!!.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56F), AndroidUtilities.dp(56F))
                }
            }
            bindPhoneFloation!!.addView(
                floatingButton1,
                LayoutHelper.createFrameRelatively(
                    56F,
                    56F,
                    Gravity.CENTER
                )
            )
            // A tap checks the captcha answer first; the page changes only when the check passes.
            floatingButton1!!.setOnClickListener {
                savePhone()
            }

            if (BuildVars.canSelectAreaCode()) {
                phoneAreaCodes?.setOnClickListener {
                    // Each tap creates a new CountrySelectActivity that shares countriesArray. The
                    // delegate applies the chosen country and runs setEnabled again, since the
                    // prefix rule may change.
                    fragment = CountrySelectActivity(true, countriesArray)
                    fragment!!.setCountrySelectActivityDelegate {
                        selectCountry(it)
                        this@BindPhoneActivity.setEnabled(floatingButton1)
                    }
                    presentFragment(fragment)
                }
            }
            // Stays hidden until setEnabled finds the inputs complete.
            floatingButton1!!.visibility = View.GONE

            divider1!!.setBackgroundColor(Theme.getColor("divider"))
            divider2!!.setBackgroundColor(Theme.getColor("divider"))
            bindPhoneLinearLayout1!!.setBackgroundColor(Theme.getColor("windowBackgroundGray"))
            phoneEditLayout!!.setBackgroundColor(Theme.getColor("dialogBackground"))
            graphicsCodesLayout!!.setBackgroundColor(Theme.getColor("dialogBackground"))
            phoneAreaCodesLinearLayout!!.setBackgroundColor(Theme.getColor("dialogBackground"))
            phoneAreaCodes!!.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            phoneAreaCodesTv!!.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))

            // The same picker is also bound to the whole area-code row, not only to the code text.
            if (BuildVars.canSelectAreaCode()) {
                phoneAreaCodesLinearLayout!!.setOnClickListener {
                    fragment = CountrySelectActivity(true, countriesArray)
                    fragment!!.setCountrySelectActivityDelegate {
                        selectCountry(it)
                        this@BindPhoneActivity.setEnabled(floatingButton1)
                    }
                    presentFragment(fragment)
                }
            }
            // Any edit checks again whether floatingButton1 may show.
            editPhoneNumber!!.doAfterTextChanged {
                this@BindPhoneActivity.setEnabled(floatingButton1)
            }
            editGraphicsCodes!!.doAfterTextChanged {
                this@BindPhoneActivity.setEnabled(floatingButton1)
            }
            updateGraphicsCodesTv!!.setOnClickListener {
                reqCaptcha()
            }
            try {
                val shortName = LocaleController.getInstance().currentLocaleInfo.shortName
                // Picks the country file by locale short name: simplified and traditional Chinese
                // get their own files, and every other locale gets the default.
                bufferedReader = when {
                    shortName == "zh_cn" -> BufferedReader(
                        InputStreamReader(
                            context.resources.assets.open("countries_zh.txt")
                        )
                    )
                    shortName == "zh_tw" -> BufferedReader(
                        InputStreamReader(
                            context.resources.assets.open("countries_zh_rTW.txt")
                        )
                    )
                    else -> BufferedReader(
                        InputStreamReader(
                            context.resources.assets.open("countries.txt")
                        )
                    )
                }
                var line: String?
                while (bufferedReader!!.readLine().also { line = it } != null) {
                    // Each line is split on ";" into code, short name and display name, with
                    // trailing empty fields dropped; "86;CN;China" gives code "86", shortname "CN"
                    // and name "China". Inserting at index 0 leaves the list in reverse file
                    // order.
                    val args = line!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    val country = CountrySelectActivity.Country()
                    country.name = args[2]
                    country.code = args[0]
                    country.shortname = args[1]
                    countriesArray.add(0, country)
                    languageMap?.put(args[1], args[2])
                }
                bufferedReader!!.close()
            } catch (e: Exception) {
                // A read or parse error is logged, and the list keeps the countries read before
                // it.
                FileLog.e(e)
            }
            // The first captcha is requested as soon as the page is built.
            reqCaptcha()
        }

        /**
         * Shows "+" with the code, and the name, skipping whichever is null. For code "86" the
         * phone filters are replaced by a single 11-character length filter; other codes leave the
         * current filters in place. The choice is kept in currentCountry.
         */
        private fun selectCountry(country: CountrySelectActivity.Country) {
            if (country.code != null) phoneAreaCodes!!.text = "+${country.code}"
            if (country.name != null) phoneAreaCodesTv!!.text = country.name
            if (country.code == "86") editPhoneNumber!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
            currentCountry = country
        }

        /**
         * On a passed captcha check it slides forward to page 1 and focuses the code input with
         * the keyboard open; no SMS is sent here. On failure the error text is matched by
         * substring in order and the first match wins: "PHONE_CODE_EXPIRED" shows CodeExpired,
         * "FLOOD_WAIT_5" shows FloodWait, and an unmatched text shows ErrorOccurred.
         */
        private fun savePhone() {
            checkVerifyResult({
                setPage(
                    1,
                    true,
                    null,
                    false,
                    currentViewNum,
                    views!!
                ) { page -> currentViewNum = page }
                editVerificationCodes?.requestFocus()
                AndroidUtilities.showKeyboard(editVerificationCodes)
            }, {
                errorMessageTv!!.setTextColor(Color.parseColor("#FF6757"))
                errorMessageTv?.text = when {
                    it.contains("PHONE_NUMBER_INVALID") -> {
                        LocaleController.getString(
                            R.string.InvalidPhoneNumber
                        )
                    }
                    it.contains("PHONE_CODE_INVALID") -> {
                        LocaleController.getString(
                            R.string.InvalidCode
                        )
                    }
                    it.contains("PHONE_CODE_EXPIRED") -> {
                        LocaleController.getString(
                            R.string.CodeExpired
                        )
                    }
                    it.contains("FLOOD") -> {
                        LocaleController.getString(
                            R.string.FloodWait
                        )
                    }
                    it.contains("CAPTCHA_INVALID") -> LocaleController.getString(R.string.GraphicsCodeInvalid)
                    it.contains("CAPTCHA_EXPIRED") -> LocaleController.getString(R.string.GraphicsCodeExpired)
                    else -> {
                        LocaleController.getString(
                            R.string.ErrorOccurred
                        )
                    }
                }
            })
        }

        /**
         * Sends the stored captchaToken with the typed answer wrapped as JSON data. Both callbacks
         * run on the UI thread. A reply of type TL_auth_captchaInfo counts as success; otherwise
         * onFail gets the error text. If there is neither such a reply nor an error, no callback
         * runs.
         */
        private fun checkVerifyResult(onSuccess: (response: TLRPC.TL_auth_captchaInfo) -> Unit, onFail: (error: String) -> Unit) {
            val req = TLRPC.TL_account_checkCaptchaAnswer()
            req.check_type = checkType
            req.captcha_token = captchaToken
            req.captcha_answer = TLRPC.TL_dataJSON()
            req.captcha_answer.data = editGraphicsCodes?.text.toString()
            connectionsManager.sendRequest(req) { response, error ->
                AndroidUtilities.runOnUIThread {
                    if (response is TLRPC.TL_auth_captchaInfo) {
                        onSuccess.invoke(response)
                    } else {
                        if (error != null) {
                            onFail.invoke(error.text)
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels any running countdown, greys the resend button and counts down timeout seconds in
     * one-second ticks. Each tick shows whole seconds by integer division, so 59500 ms shows
     * "(59s)". On finish the button reads ReSend in blue and isTimeOut becomes true, so the next
     * tap sends again.
     */
    private fun startCountDownTimer() {
        if (timer != null) timer!!.cancel()
        if (smsVerificationButton != null) smsVerificationButton!!.setTextColor(Color.parseColor("#FF8E8E92"))
        timer = object : CountDownTimer(timeout * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (smsVerificationButton != null)
                    smsVerificationButton!!.text = "(" + millisUntilFinished / 1000 + "s)"
            }

            override fun onFinish() {
                if (smsVerificationButton != null) smsVerificationButton!!.text = LocaleController.getString("ReSend", R.string.ReSend)
                smsVerificationButton!!.setTextColor(Theme.getColor("dialogTextBlue"))
                isTimeOut = true
            }
        }.start()
    }

    /**
     * Second page, for the SMS code input, the resend button and the check button. Its init also
     * sets the shared smsVerificationButton, smsVerificationTvTip and editVerificationCodes fields
     * that the fragment's methods use.
     */
    inner class SmsVerificationView(context: Context) : SlideView(context) {
        private var smsVerificationFramelayout: FrameLayout? = null
        private var bindPhoneLinearLayout2: RelativeLayout? = null
        internal var floatingButton2: ImageView? = null

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.activity_bind_phone1, this)

            smsVerificationFramelayout = view.findViewById(R.id.sms_verification_framelayout)
            smsVerificationButton = view.findViewById(R.id.sms_verification_button)
            bindPhoneLinearLayout2 = view.findViewById(R.id.bind_phone_relativelayout2)
            // Overwrites the shared container with this page's copy; floatingButton2 is added to
            // it below.
            bindPhoneFloation = view.findViewById(R.id.bind_phone_floatingButton)
            smsVerificationTvTip = view.findViewById(R.id.sms_verification_tip)

            editVerificationCodes = EditTextBoldCursor(context)
            editVerificationCodes!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            // setRawInputType asks for a numeric keyboard, while the filter below still drops any
            // non-digit and caps codes at five digits.
            editVerificationCodes!!.setRawInputType(InputType.TYPE_CLASS_NUMBER)
            editVerificationCodes!!.hint = LocaleController.getString("EditVerification", R.string.EditVerification)
            editVerificationCodes!!.setHintTextColor(Color.parseColor("#B6B6BA"))
            editVerificationCodes!!.setBackgroundDrawable(null)
            editVerificationCodes!!.setMaxLines(1)
            editVerificationCodes!!.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            editVerificationCodes!!.setCursorColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            editVerificationCodes!!.filters = arrayOf(
                // Accepts digits only
                InputFilter { source, start, end, _, _, _ ->
                    val filtered = StringBuilder()
                    for (i in start until end) {
                        if (Character.isDigit(source[i])) filtered.append(source[i])
                    }
                    if (filtered.length == end - start) null else filtered
                },
                InputFilter.LengthFilter(5)
            )
            smsVerificationFramelayout!!.addView(
                editVerificationCodes,
                LayoutHelper.createLinear(250, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 16, 0, 0, 0)
            )
            // With currentViewNum at 1, setEnabled needs only a non-empty code to show
            // floatingButton2.
            editVerificationCodes!!.doAfterTextChanged {
                this@BindPhoneActivity.setEnabled(floatingButton2)
            }

            floatingButton2 = ImageView(context)
            floatingButton2!!.scaleType = ImageView.ScaleType.CENTER
            val drawable: Drawable =
                Theme.createSimpleSelectorCircleDrawable(
                    AndroidUtilities.dp(56f),
                    Theme.getColor("key_floatingButtonBg"),
                    Theme.getColor("chats_actionPressedBackground")
                )

            floatingButton2!!.setBackgroundDrawable(drawable)
            floatingButton2!!.colorFilter = PorterDuffColorFilter(Theme.getColor("chats_actionIcon"), PorterDuff.Mode.MULTIPLY)

            floatingButton2!!.setImageResource(R.drawable.floating_check)
            val stateListAnimator = StateListAnimator()
            stateListAnimator.addState(
                intArrayOf(
                    android.R.attr.state_pressed
                ), ObjectAnimator.ofFloat(floatingButton2, "translationZ", AndroidUtilities.dp(2f).toFloat(), AndroidUtilities.dp(4f).toFloat())
                    .setDuration(200)
            )
            stateListAnimator.addState(
                intArrayOf(), ObjectAnimator.ofFloat(floatingButton2, "translationZ", AndroidUtilities.dp(4f).toFloat(), AndroidUtilities.dp(2f).toFloat())
                    .setDuration(200)
            )
            floatingButton2!!.stateListAnimator = stateListAnimator
            floatingButton2!!.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, AndroidUtilities.dp(56F), AndroidUtilities.dp(56F))
                }
            }
            bindPhoneFloation!!.addView(
                floatingButton2,
                LayoutHelper.createFrameRelatively(
                    56F,
                    56F,
                    Gravity.CENTER
                )
            )
            // Passes the area code without "+" and the first page's phone number along with the
            // typed code; bindPhoneNumber joins them and strips non-digits.
            floatingButton2!!.setOnClickListener {
                val phone = phoneAreaCodes?.text.toString().replace("+", "")
                val phoneNumber = editPhoneNumber?.text.toString()
                val verificationCode = editVerificationCodes?.text.toString()
                bindPhoneNumber(
                    phone,
                    phoneNumber,
                    verificationCode,
                    smsVerificationTvTip!!
                )
            }
            floatingButton2!!.visibility = View.GONE
            bindPhoneLinearLayout2!!.setBackgroundColor(Theme.getColor("windowBackgroundGray"))
            smsVerificationFramelayout!!.setBackgroundColor(Theme.getColor("dialogBackground"))
            smsVerificationButton!!.setTextColor(Theme.getColor("dialogTextBlue"))
            // Sends only when isTimeOut allows it, so taps during the countdown do nothing. The
            // same tip view is passed for both the phone and the code messages, and the success
            // callback stores the code hash through setParams.
            smsVerificationButton!!.setOnClickListener {
                if (isTimeOut) {
                    val phone =
                        phoneAreaCodes?.text.toString().replace("+", "")
                    val phoneNumber = editPhoneNumber?.text.toString()
                    sendVerificationCode(
                        phone,
                        phoneNumber,
                        smsVerificationTvTip!!,
                        smsVerificationTvTip!!
                    ) {
                        this@BindPhoneActivity.setParams(it)
                    }
                    // The flag is cleared as soon as the request is sent, before any reply
                    // arrives. The countdown's onFinish, a failed request or navigating back sets
                    // it to true again.
                    isTimeOut = false
                }
            }
        }

        /**
         * Entering or leaving this page dismisses any spinner dialog and drops the reference, so
         * sendVerificationCode creates a new one next time.
         */
        override fun onShow() {
            super.onShow()
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }

        override fun onHide() {
            super.onHide()
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
        }
    }

    /**
     * Works out currentViewNum again from which page is visible: 1 when the SMS page shows, 0 in
     * every other case. It then requests the adjust-resize input mode, which onFragmentDestroy
     * switches back to adjust-nothing.
     */
    override fun onResume() {
        super.onResume()
        currentViewNum = if (views?.get(1)?.visibility == View.VISIBLE) {
            //验证码界面
            1
        } else if (views == null || views!![0].visibility != View.VISIBLE) {
            //其他界面
            0
        } else {
            //输入手机号界面
            0
        }
        AndroidUtilities.requestAdjustResize(parentActivity, classGuid)
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
        AndroidUtilities.requestAdjustNothing(parentActivity, classGuid)
    }

    /**
     * Enables and shows the given button only when the current page's inputs are complete, and
     * hides it otherwise. On page 0 with prefix "+86" the number must have exactly 11 characters,
     * so "1380013800" (10) keeps it hidden; with any other prefix a non-empty number passes. The
     * captcha answer must also be non-empty, and a null field passes the isEmpty checks because
     * they use != true. On page 1 only a non-empty code is needed.
     */
    internal fun setEnabled(mFloatingActionButton: ImageView?) {
        if (currentViewNum == 0) {
            if (phoneAreaCodes?.text?.toString() == "+86") {
                if (mFloatingActionButton != null) {
                    mFloatingActionButton.isEnabled = editPhoneNumber?.text?.length == 11 &&
                        phoneAreaCodes?.text?.isEmpty() != true &&
                        editGraphicsCodes?.text?.isEmpty() != true
                }
            } else {
                if (mFloatingActionButton != null) {
                    mFloatingActionButton.isEnabled = editPhoneNumber?.text?.isEmpty() != true &&
                        phoneAreaCodes?.text?.isEmpty() != true &&
                        editGraphicsCodes?.text?.isEmpty() != true
                }
            }
        } else {
            if (mFloatingActionButton != null) {
                mFloatingActionButton.isEnabled = editVerificationCodes?.text?.isEmpty() != true
            }
        }
        if (mFloatingActionButton != null) {
            mFloatingActionButton.visibility = if (mFloatingActionButton.isEnabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Requests a new captcha for this check type, tagged with the app's source id, the device id
     * and an empty account. The reply is handled on the UI thread: only captcha_type 1 goes to
     * setImgCaptcha, other types are ignored, and an error is shown as a simple alert.
     */
    private fun reqCaptcha() {
        val req = TLRPC.TL_auth_getCaptcha()
        req.check_type = checkType
        req.source_id = AppChannelController.sourceId
        req.unique_device_id = DeviceUtils.getDeviceId()
        req.account = ""

        ConnectionsManager.getInstance(currentAccount).sendRequest(req) { response, error ->
            AndroidUtilities.runOnUIThread {
                if (response is TLRPC.TL_auth_captchaInfo) {
                    if (response.captcha_type == 1) {
                        setImgCaptcha(response)
                    }
                } else if (error != null) {
                    AlertsCreator.showSimpleAlert(this@BindPhoneActivity, error.text)
                }
            }
        }
    }

    /**
     * Ignores a null reply. The token is stored before parsing, so a JSON failure still leaves the
     * new token in place. The same captcha_para data string is parsed for the expiry time and then
     * handed to LoginViewUtils.decodeBase64Image for the bitmap.
     */
    internal fun setImgCaptcha(response: TLRPC.TL_auth_captchaInfo?) {
        response ?: return
        captchaToken = response.captcha_token
        try {
            val dataObject = JSONObject(response.captcha_para.data)
            captchaExpireTime = dataObject.getInt("captcha_expire_time")
        } catch (e: Exception) {
            FileLog.e(e)
        }
        graphicsCodesImage!!.setImageBitmap(LoginViewUtils.decodeBase64Image(response.captcha_para.data))
    }

    /**
     * Joins code and number into digits only, so "86" and "13800138000" send "8613800138000". On
     * the UI thread it dismisses the spinner, and a failed send sets isTimeOut back to true. On
     * success it passes the code hash to authSentCode, saves the server's timeout, shows
     * SendSuccess, moves to page 1, focuses the code input and starts the countdown. If the reply
     * is not a TL_auth_sentCode, only the hash and timeout steps are skipped.
     */
    internal fun sendVerificationCode(
        countryCode: String,
        phone: String,
        tvPhoneTip: TextView,
        tvVerificationTip: TextView,
        authSentCode: (params: Bundle) -> Unit
    ) {
        // Created once and reused; the reply handler, the SMS page's onShow and onHide, and
        // onFragmentDestroy dismiss it.
        if (progressDialog == null) {
            progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
        }

        val phoneNumber =
            PhoneFormat.stripExceptNumbers(countryCode + phone)
        val reqPhoneNumber = TLRPC.TL_account_sendBindPhoneCode()
        reqPhoneNumber.phoneNumber = phoneNumber

        connectionsManager.sendRequest(reqPhoneNumber) { response, error ->
            AndroidUtilities.runOnUIThread {
                try {
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                    }
                } catch (e: Exception) {
                    FileLog.e(e)
                }
                if (error != null) isTimeOut = true
                if (error == null) {
                    val sentCode = response as? TLRPC.TL_auth_sentCode
                    if (sentCode != null) {
                        val params = Bundle()
                        params.putString("phone_code_hash", sentCode.phone_code_hash)
                        timeout = sentCode.timeout
                        authSentCode.invoke(params)
                    }
                    tvVerificationTip.setTextColor(Color.parseColor("#8E8E92"))
                    tvVerificationTip.text = LocaleController.getString("SendSuccess", R.string.SendSuccess)
                    setPage(1, true, null, false, currentViewNum, views!!) { page ->
                        currentViewNum = page
                    }
                    editVerificationCodes?.requestFocus()
                    startCountDownTimer()
                } else if (error.text != null) {
                    val text = error.text
                    tvPhoneTip.setTextColor(Color.parseColor("#FF6757"))
                    tvPhoneTip.text = when {
                        // Substring checks run in order and the first match wins.
                        // PHONE_PASSWORD_FLOOD is tested before the broader FLOOD, so it maps to
                        // FloodWait and not PhoneNumberFlood. Text that matches nothing shows
                        // InternalError.
                        text.contains("PHONE_NUMBER_INVALID") -> LocaleController.getString(R.string.ErrorPhone2)
                        text.contains("PHONE_PASSWORD_FLOOD") -> LocaleController.getString("FloodWait", R.string.FloodWait)
                        text.contains("FLOOD") -> LocaleController.getString("PhoneNumberFlood", R.string.PhoneNumberFlood)
                        text.contains("PHONE_NUMBER_BANNED") -> LocaleController.getString("BannedPhoneNumber", R.string.BannedPhoneNumber)
                        text.contains("PHONE_NUMBER_OCCUPIED") -> LocaleController.getString("phoneIsRegistered", R.string.ErrorPhone1)
                        text.contains("PHONE_NUMBER_UNOCCUPIED") -> LocaleController.getString("phoneNotRegistered", R.string.phoneNotRegistered)
                        else -> LocaleController.getString("InternalError", R.string.InternalError)
                    }
                }
            }
        }
    }

    /**
     * Binds the digits-only number using the typed code and the phoneCodeHash from the last
     * successful send. Errors with text map to messages by substring in order; an unmatched text
     * is shown as is unless the error code is -1000, in which case the tip is left unchanged. On
     * success the local user's phone is updated, a hint toast 100 px above center confirms it, and
     * the fragment closes.
     */
    private fun bindPhoneNumber(countryCode: String, phone: String, verificationCode: String, smsVerificationTvTip: TextView) {
        val phoneNumber =
            PhoneFormat.stripExceptNumbers(countryCode + phone)
        val reqPhoneNumber = TLRPC.TL_account_sendBindPhoneCode()
        reqPhoneNumber.phoneNumber = phoneNumber

        val tmpStart = TLRPC.TL_account_bindPhone()
        tmpStart.phone = phoneNumber
        tmpStart.phone_code = verificationCode
        tmpStart.phone_code_hash = phoneCodeHash
        connectionsManager.sendRequest(tmpStart) { response, error ->
            AndroidUtilities.runOnUIThread {
                if (error != null) {
                    if (error.text != null) {
                        smsVerificationTvTip.setTextColor(Color.parseColor("#FF6757"))
                        when {
                            error.text!!.contains("PHONE_NUMBER_INVALID") -> {
                                smsVerificationTvTip.text = LocaleController.getString("InvalidPhoneNumber", R.string.InvalidPhoneNumber)
                            }
                            error.text!!.contains("PHONE_CODE_EMPTY") || error.text!!.contains("PHONE_CODE_INVALID") -> {
                                smsVerificationTvTip.text = LocaleController.getString("VerificationError1", R.string.VerificationError1)
                            }
                            error.text!!.contains("PHONE_NUMBER_FLOOD") -> {
                                smsVerificationTvTip.text = LocaleController.getString("FloodWait", R.string.FloodWait)
                            }
                            error.text!!.contains("PHONE_CODE_EXPIRED") -> {
                                smsVerificationTvTip.text = LocaleController.getString("VerificationError2", R.string.VerificationError2)
                            }
                            else -> {
                                if (error.code != -1000)
                                    smsVerificationTvTip.text = error.text
                            }
                        }
                    }
                } else {
                    UserConfig.getInstance(currentAccount).currentUser.phone = phoneNumber
                    val toast = Toast(
                        parentActivity
                    )
                    val hintAlertView = HintAlertView(parentActivity)
                    hintAlertView.setText(
                        LocaleController.getString(
                            "BoundPhone",
                            R.string.BoundPhone
                        )
                    )
                    toast.view = hintAlertView
                    toast.setGravity(Gravity.CENTER, 0, -100)
                    toast.show()
                    finishFragment(true)
                }
            }
        }
    }

    /**
     * Keeps the phone_code_hash from a send's result bundle; a null bundle leaves the previous
     * hash in place.
     */
    internal fun setParams(params: Bundle?) {
        if (params != null) {
            phoneCodeHash = params.getString("phone_code_hash")
        }
    }

    /**
     * Switches the visible page and reports the new index through result, which callers use to
     * update their own currentViewNum because the parameter is only a copy. Without animation, or
     * when page equals currentViewNum, it hides the current view and then shows the target, so the
     * same page is hidden and shown again. Otherwise the incoming view is shown first, off screen,
     * and both views slide for 400 ms.
     */
    fun setPage(
        page: Int,
        animated: Boolean = true,
        params: Bundle?,
        back: Boolean,
        currentViewNum: Int,
        views: Array<SlideView>,
        result: (page: Int) -> Unit
    ) {
        if (page == currentViewNum || !animated) {
            views[currentViewNum].visibility = View.GONE
            views[currentViewNum].onHide()
            result.invoke(page)
            views[page].setParams(params, false)
            views[page].visibility = View.VISIBLE
            views[page].onShow()
        } else {
            val outView = views[currentViewNum]
            val inView = views[page]
            result.invoke(page)
            inView.setParams(params, false)
            inView.onShow()
            // back places the incoming page one screen width to the left, otherwise to the right.
            // On a 1080 px display going forward it starts at x 1080 while the outgoing page
            // slides to -1080. Both views sit at offset zero, so x and translationX are the same
            // here.
            inView.x = if (back) -AndroidUtilities.displaySize.x
                .toFloat() else AndroidUtilities.displaySize.x.toFloat()
            inView.visibility = View.VISIBLE
            val animatorSet = AnimatorSet()
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                // The outgoing page is hidden only when the slide ends, so it stays visible while
                // it moves out.
                override fun onAnimationEnd(animation: Animator) {
                    outView.visibility = View.GONE
                }
            })
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    outView,
                    View.TRANSLATION_X,
                    (if (back) AndroidUtilities.displaySize.x else -AndroidUtilities.displaySize.x).toFloat()
                ),
                ObjectAnimator.ofFloat(inView, View.TRANSLATION_X, 0f)
            )
            animatorSet.duration = 400
            animatorSet.interpolator = AccelerateDecelerateInterpolator()
            animatorSet.start()
        }
    }

    private companion object {
        @JvmField
        @Deprecated("")
        val VIEW_PHONE_NUMBER = 0
        @JvmField
        @Deprecated("")
        val VIEW_SMS_VERIFCATION = 1
    }
}
