/*
 * Drives the SMS code step of login. It reads the phone number, code hash, code length, timeout
 * and invite code from a Bundle, shows them in an inflated view binding, and sends the code once
 * it reaches the expected length or when Next is tapped. A countdown timer gates the resend link:
 * when it finishes, isTimeOut lets a tap ask for a new code, and the countdown restarts with the
 * returned values. While resumed, a pre-draw listener compares the content view height with the
 * window's visible frame to tell whether the keyboard is up, then folds or expands the header with
 * a pair of animator sets. The fragment also listens for themeListUpdated to swap its background
 * image, and it supplies theme descriptions for recoloring.
 */
package org.telegram.ui.newlogin

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import org.telegram.PhoneFormat.PhoneFormat
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.PhoneVerificationCodeViewBinding
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.LauncherIconController

/**
 * Parameters come from the constructor bundle in onFragmentCreate and can be replaced later
 * through setParams; everything tied to views stays null until createView runs.
 */
class SmsVerificationActivity(
    val bundle: Bundle? = null
) : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {

    /**
     * Null before createView, so every method that may run earlier reaches views through
     * null-checked calls.
     */
    private var binding: PhoneVerificationCodeViewBinding? = null

    //超时时长
    private var timeout: Int = 0

    //验证码位数
    private var length: Int = 0

    //手机号
    private var phone_number: String? = null

    //验证码Hash
    private var phone_code_hash: String? = null

    //邀请码
    private var inviteCode: String? = null

    //是否超时
    private var isTimeOut: Boolean = false

    //超时计时器
    private var timer: CountDownTimer? = null

    //扩展登录背景动画
    private var expandLoginBackgroundAnimator: AnimatorSet? = null

    //折叠登录背景动画
    private var foldLoginBackgroundAnimator: AnimatorSet? = null

    /**
     * Kept so onPause can remove the same listener instance that onResume added; each resume
     * stores a new one here.
     */
    private var onPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    override fun onFragmentCreate(): Boolean {
        // Runs before the view exists, so the title and input-filter steps inside setParams find a
        // null binding and do nothing here, but the countdown still starts.
        setParams(bundle, false)
        // Paired with removeObserver in onFragmentDestroy.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.themeListUpdated)
        return super.onFragmentCreate()
    }

    /**
     * Asks for a light status bar only when the current theme is not dark.
     */
    override fun hasForceLightStatusBar() = !Theme.isCurrentThemeDark()

    override fun createView(context: Context): View {
        // The layout draws its own header, so the action bar is not added to the fragment
        // container.
        actionBar.setAddToContainer(false)
        binding = PhoneVerificationCodeViewBinding.inflate(LayoutInflater.from(context))
        fragmentView = binding!!.getRoot()
        initView(binding!!)
        return binding!!.getRoot()
    }

    override fun onResume() {
        super.onResume()
        AndroidUtilities.requestAdjustPan(parentActivity, classGuid)
        parentActivity?.findViewById<View>(android.R.id.content)?.also { view ->
            view.viewTreeObserver?.also { observer ->
                val listener = object : ViewTreeObserver.OnPreDrawListener {
                    // Runs before every frame, so it decides fold or expand again and again; the
                    // guards in foldLayout and expandLayout keep a running animation from being
                    // restarted. Returning true lets the draw go ahead.
                    override fun onPreDraw(): Boolean {
                        // 算key盘是否弹出
                        val rootView = view
                        // The content view keeps its full height while the visible frame shrinks
                        // by the keyboard. For example, a 2400 px root with a 1500 px visible
                        // frame gives 900 px, which is above the 600 px that 200 dp makes at
                        // density 3, so the header folds.
                        val heightDiff: Int = rootView.height - Rect().also {
                            rootView.getWindowVisibleDisplayFrame(it)
                        }.height()
                        if (heightDiff > AndroidUtilities.dp(200f)) {
                            //键盘弹出
                            foldLayout()
                            // The welcome text shows only in the folded, keyboard-up state and is
                            // hidden when expanded.
                            binding?.tvWelcome?.visibility = View.VISIBLE
                        } else {
                            //键盘隐藏
                            expandLayout()
                            binding?.tvWelcome?.visibility = View.GONE
                        }
                        return true
                    }
                }
                onPreDrawListener = listener
                observer.addOnPreDrawListener(listener)
            }
        }
    }

    /**
     * Moves the header back to its resting place: the logo returns to zero translation and full
     * scale, and the background slides back down. The fold set is cancelled first so the two sets
     * never drive the same properties at once. An expand that is already running is left alone,
     * but a finished one is rebuilt and played again.
     */
    private fun expandLayout() {
        foldLoginBackgroundAnimator?.cancel()
        if (expandLoginBackgroundAnimator?.isRunning == true) return
        binding?.also { binding ->
            expandLoginBackgroundAnimator = AnimatorSet().also {
                val animators = mutableListOf<Animator>()
                // The target is the logo's top margin from initWelComeLayout plus 93 dp, so the
                // background starts that far below the logo's top. With density 1 and a 24 px
                // status bar: (147 - 24 - 78) / 2 = 22.5, plus 24 is 46.5, truncated to 46, plus
                // 93 gives 139.
                val loginBgTranslationY = ObjectAnimator.ofFloat(
                    binding.loginBackground,
                    View.TRANSLATION_Y,
                    (AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight - AndroidUtilities.dp(78f)) / 2f).toInt().toFloat()
                            + AndroidUtilities.dp(93f)
                )
                val cvLogoTranslationX =
                    ObjectAnimator.ofFloat(binding.cvLogo, View.TRANSLATION_X, 0f)
                val cvLogoTranslationY =
                    ObjectAnimator.ofFloat(binding.cvLogo, View.TRANSLATION_Y, 0f)
                val cvLogoScaleX = ObjectAnimator.ofFloat(binding.cvLogo, View.SCALE_X, 1f)
                val cvLogoScaleY = ObjectAnimator.ofFloat(binding.cvLogo, View.SCALE_Y, 1f)
                val tvWelcomeTranslationX =
                    ObjectAnimator.ofFloat(binding.tvWelcome, View.TRANSLATION_X, 0f)
                val tvWelcomeTranslationY =
                    ObjectAnimator.ofFloat(binding.tvWelcome, View.TRANSLATION_Y, 0f)
                animators.addAll(
                    listOf(
                        loginBgTranslationY,
                        cvLogoTranslationX,
                        cvLogoTranslationY,
                        cvLogoScaleX,
                        cvLogoScaleY,
                        tvWelcomeTranslationX,
                        tvWelcomeTranslationY
                    )
                )
                // All seven animators run at once with the default duration.
                it.playTogether(animators)
                it.start()
            }
        }
    }

    /**
     * Mirror of expandLayout for when the keyboard is up: it pins the background under the action
     * bar, shrinks the logo toward the top-left corner and slides the welcome text beside it. Its
     * targets read layout params, left and measuredHeight, which hold real values only after
     * layout; the pre-draw callback that calls this runs after layout.
     */
    private fun foldLayout() {
        expandLoginBackgroundAnimator?.cancel()
        if (foldLoginBackgroundAnimator?.isRunning == true) return
        binding?.also { binding ->
            foldLoginBackgroundAnimator = AnimatorSet().also { animatorSet ->
                val animators = mutableListOf<Animator>()
                // Puts the background's top edge just below the status bar and the action bar.
                val loginBgTranslationY = ObjectAnimator.ofFloat(
                    binding.loginBackground,
                    View.TRANSLATION_Y,
                    ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight.toFloat()
                )
                // Shifts the logo left by half the screen width minus 32 dp; on a 1080 px screen
                // at density 3 that is -(540 - 96) = -444 px.
                val cvLogoTranslationX = ObjectAnimator.ofFloat(
                    binding.cvLogo,
                    View.TRANSLATION_X,
                    -(AndroidUtilities.displaySize.x.toFloat() / 2f - AndroidUtilities.dp2(32f))
                )
                // Moves the point 39 dp below the logo's top margin to statusBarHeight plus half
                // the action bar height, which is the vertical middle of the action bar area.
                val cvLogoTranslationY = ObjectAnimator.ofFloat(
                    binding.cvLogo,
                    View.TRANSLATION_Y,
                    -(binding.cvLogo.layoutParams
                            .let { it as ViewGroup.MarginLayoutParams }
                            .topMargin.toFloat() + AndroidUtilities.dpf2(39f) - AndroidUtilities.statusBarHeight - ActionBar.getCurrentActionBarHeight() / 2f)
                )
                // Both axes use the same factor, so the logo keeps its aspect ratio while it
                // shrinks.
                val cvLogoScaleX = ObjectAnimator.ofFloat(binding.cvLogo, View.SCALE_X, 0.41025642f)
                val cvLogoScaleY = ObjectAnimator.ofFloat(binding.cvLogo, View.SCALE_Y, 0.41025642f)
                // Puts the text's left edge 58 dp from the parent's left, measured from where it
                // sits now.
                val tvWelcomeTranslationX = ObjectAnimator.ofFloat(
                    binding.tvWelcome,
                    View.TRANSLATION_X,
                    -(binding.tvWelcome.left - AndroidUtilities.dpf2(58f))
                )
                // Centers the text vertically on the same action bar line as the logo, using half
                // its measured height.
                val tvWelcomeTranslationY = ObjectAnimator.ofFloat(
                    binding.tvWelcome,
                    View.TRANSLATION_Y,
                    -(binding.tvWelcome.layoutParams
                            .let { it as ViewGroup.MarginLayoutParams }
                            .topMargin.toFloat() + binding.tvWelcome.measuredHeight / 2f - AndroidUtilities.statusBarHeight - ActionBar.getCurrentActionBarHeight() / 2f)
                )
                animators.addAll(
                    listOf(
                        loginBgTranslationY,
                        cvLogoTranslationX,
                        cvLogoTranslationY,
                        cvLogoScaleX,
                        cvLogoScaleY,
                        tvWelcomeTranslationX,
                        tvWelcomeTranslationY
                    )
                )
                animatorSet.playTogether(animators)
                animatorSet.start()
            }
        }
    }

    /**
     * Removes the keyboard listener so it stops firing while the fragment is paused; onResume adds
     * a fresh one.
     */
    override fun onPause() {
        super.onPause()
        parentActivity?.also {
            it.findViewById<View>(android.R.id.content)?.also {
                it.viewTreeObserver?.removeOnPreDrawListener(onPreDrawListener)
            }
        }
    }

    /**
     * Fills the inflated views with localized text, theme colors and listeners. It runs once from
     * createView, after binding is assigned, because initWelComeLayout reads the field rather than
     * this parameter.
     */
    private fun initView(binding: PhoneVerificationCodeViewBinding) {
        binding.also {
            it.tvWelcome.text = LocaleController.formatString(
                "WelcomeToUse",
                R.string.WelcomeToUse,
                LauncherIconController.getAppName()
            )
            it.tvWelcome.setTextColor(Theme.getColor("3478f5_007aff"))
            it.tvWelcome.typeface = AndroidUtilities.getTypeface("fonts/rmedium.ttf")
            // Sets the logo's top margin, which the expand animation's background target repeats.
            initWelComeLayout()
            if (Theme.isCurrentThemeDark()) {
                it.loginImage.setImageResource(R.drawable.bg_login_night)
            } else {
                it.loginImage.setImageResource(R.drawable.bg_login_01)
            }
            detectionLoginBackground(context, it.loginImage, null)
            it.verificationTitle.text = LocaleController.getString("verificationCode", R.string.verificationCode)
            it.verificationTitle.setTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            it.verificationPhoneNumber.text = "+$phone_number"
            it.verificationPhoneNumber.setTextColor(Theme.getColor("3478f5_007aff"))
            it.verificationPhoneNumber.typeface = AndroidUtilities.getTypeface("fonts/rmedium.ttf")
            it.llVerificationCode.background = GradientDrawable().also {
                it.setColor(if (BuildVars.is1040()) Color.WHITE else Theme.getColor("dayFFFFFF_dark162127"))
                it.cornerRadius = AndroidUtilities.dpf2(10f)
            }
            it.etVerificationCode.setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
            it.etVerificationCode.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            it.etVerificationCode.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            it.etVerificationCode.hint =
                LocaleController.getString("PleaseEnterCodes", R.string.PleaseEnterCodes)
            it.etVerificationCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // The tip text is cleared on every edit. When the code reaches exactly length
                // characters it is sent at once, with no tap needed; with length 5, for example,
                // the fifth digit calls reqAuthSignIn. A length of 0 never auto-submits, and any
                // shorter text keeps Next disabled.
                override fun afterTextChanged(s: Editable?) {
                    it.tvVerificationTip.text = ""
                    if (length != 0 && s != null && s.length == length) {
                        it.tvLogin.isEnabled = true
                        AndroidUtilities.hideKeyboard(it.etVerificationCode)
                        // Empty strings are passed when the number or hash is null. The result
                        // callback calls resetParam(false), which only hides the keyboard and
                        // keeps the stored parameters and the timer.
                        reqAuthSignIn(
                            s.toString(),
                            phone_number ?: "",
                            phone_code_hash ?: "",
                            it.tvVerificationTip,
                            this@SmsVerificationActivity,
                            inviteCode,
                            result = { resetParam(false) }
                        )
                    } else {
                        it.tvLogin.isEnabled = false
                    }
                }
            })
            it.etVerificationCode.onFocusChangeListener =
                View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    changeEditBackground(
                        it.llVerificationCode,
                        hasFocus
                    )
                }
            it.tvReGet.setTextColor(Theme.getColor("key_8e8e92_8d8e93"))
            // Taps do nothing until the countdown has finished and set isTimeOut.
            it.tvReGet.setOnClickListener { view ->
                if (isTimeOut) {
                    // The spinner dialog is created once and reused for later resends.
                    if (progressDialog == null) {
                        progressDialog = AlertDialog(view.context, AlertDialog.ALERT_TYPE_SPINNER)
                    }
                    // When the result comes back, its timeout and code hash replace the stored
                    // ones and the countdown restarts, which blocks resending again until it ends.
                    resendCode(
                        phone_number ?: "",
                        phone_code_hash ?: "",
                        it.tvVerificationTip,
                        this,
                        result = {
                            isTimeOut = false
                            timeout = it.timeout
                            phone_code_hash = it.phone_code_hash
                            startCountDownTimer()
                        }
                    )
                }
            }
            it.tvLogin.text = LocaleController.getString("Next", R.string.Next)
            it.tvLogin.background =
                Theme.getBigButtonStateGradientDrawable(AndroidUtilities.dpf2(8f))
            // Sends whatever is typed, without the length check the text watcher makes; only the
            // watcher enables the button, and only when the length matches.
            it.tvLogin.setOnClickListener { next ->
                AndroidUtilities.hideKeyboard(it.tvLogin)
                reqAuthSignIn(
                    it.etVerificationCode.text.toString(),
                    phone_number ?: "",
                    phone_code_hash ?: "",
                    it.tvVerificationTip,
                    this@SmsVerificationActivity,
                    inviteCode,
                    result = { resetParam(false) }
                )
            }
        }
    }

    /**
     * Centers a 78 dp block between the status bar and 147 dp from the top by setting the logo's
     * top margin; with a 24 px status bar at density 1 the margin is 46.
     */
    private fun initWelComeLayout() {
        binding?.also {
            it.cvLogo.layoutParams.let { param -> param as ViewGroup.MarginLayoutParams }.also { lp ->
                lp.topMargin = (AndroidUtilities.statusBarHeight
                        + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight - AndroidUtilities.dp(78f)) / 2f).toInt()
            }
            it.tvWelcome.visibility = View.VISIBLE
        }
    }

    override fun onFragmentDestroy() {
        // The default argument clears the parameters and stops the countdown before the keyboard
        // is hidden.
        resetParam()
        AndroidUtilities.hideKeyboard(binding?.etVerificationCode)
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.themeListUpdated)
        super.onFragmentDestroy()
    }

    /**
     * Cancelling first keeps only one countdown alive. The resend link turns grey here and turns
     * blue again in onFinish.
     */
    private fun startCountDownTimer() {
        timer?.cancel()
        binding?.let {
            it.tvReGet?.setTextColor(Theme.getColor("key_8e8e92_8d8e93"))
        }
        // timeout is in seconds, and multiplying by 1000L gives milliseconds as a Long. A timeout
        // of 0 finishes almost at once and enables resending.
        timer = object : CountDownTimer(timeout * 1000L, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Adds one to the whole seconds left so the label never shows 0 while ticking;
                // with 59,400 ms left it shows 60.
                binding?.tvReGet?.text =
                    LocaleController.formatString(
                        "Reaccessibles1",
                        R.string.Reaccessibles1,
                        millisUntilFinished / 1000 + 1
                    )
            }

            override fun onFinish() {
                binding?.tvReGet?.setTextColor(
                    Theme.getColor("3478f5_007aff")
                )
                binding?.tvReGet?.text =
                    LocaleController.getString("Reacquire", R.string.Reacquire)
                // Set last; the resend click handler checks this flag.
                isTimeOut = true
            }
        }.also {
            it.start()
        }
    }

    /**
     * With true, the default, it loads an empty Bundle, so getInt gives 0 and getString gives
     * null, then cancels the timer that setParams has just started. With false it only hides the
     * keyboard.
     */
    private fun resetParam(isClearParam: Boolean? = true) {
        if (isClearParam == true) {
            setParams(Bundle(), false)
            timer?.cancel()
        }
        AndroidUtilities.hideKeyboard(binding?.etVerificationCode)
    }

    /**
     * Loads the verification parameters and restarts the countdown, so calling it again resets the
     * resend state. A null bundle leaves everything unchanged, and the restore flag is not read.
     */
    fun setParams(params: Bundle?, restore: Boolean) {
        if (params == null) {
            return
        }
        timeout = params.getInt("timeout")
        length = params.getInt("length")
        phone_number = params.getString("phone_number")
        phone_code_hash = params.getString("phone_code_hash")
        // A missing inviteCode stays null and is passed to sign-in as null.
        inviteCode = params.getString("inviteCode", null)
        // Shows the number as formatted by PhoneFormat, with dashes turned into spaces; when the
        // view already exists this overwrites the title that initView set.
        binding?.verificationTitle?.apply {
            text = PhoneFormat.getInstance().format("+$phone_number").replace("-", " ")
        }
        isTimeOut = false
        startCountDownTimer()
        // Caps the code field at length characters, matching the auto-submit check in the text
        // watcher.
        binding?.etVerificationCode?.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    /**
     * Only themeListUpdated is handled. It picks the night or day background image to match the
     * current theme, the same choice initView makes.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        when (id) {
            NotificationCenter.themeListUpdated -> {
                binding?.also {
                    if (Theme.isCurrentThemeDark()) {
                        it.loginImage.setImageResource(R.drawable.bg_login_night)
                    } else {
                        it.loginImage.setImageResource(R.drawable.bg_login_01)
                    }
                }
            }
        }
    }

    override fun getThemeDescriptions(): ArrayList<ThemeDescription> {
        // Posting this makes didReceivedNotification swap the background image to match the theme.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.themeListUpdated)
        val themeDescriptions = ArrayList<ThemeDescription>()
        // Rebuilds the Next button's gradient drawable, which none of the view descriptions below
        // recolor; it is attached through the last description.
        val cellDelegate = ThemeDescription.ThemeDescriptionDelegate {
            binding?.tvLogin?.background =
                Theme.getBigButtonStateGradientDrawable(AndroidUtilities.dpf2(8f))
        }
        binding?.also {
            themeDescriptions.add(
                ThemeDescription(
                    it.loginBackground,
                    ThemeDescription.FLAG_BACKGROUNDFILTER,
                    null,
                    null,
                    null,
                    null,
                    "dayFFFFFF_dark162127"
                )
            )
            themeDescriptions.add(
                ThemeDescription(
                    it.tvWelcome,
                    ThemeDescription.FLAG_TEXTCOLOR,
                    null,
                    null,
                    null,
                    null,
                    "3478f5_007aff"
                )
            )
            themeDescriptions.add(
                ThemeDescription(
                    it.verificationTitle,
                    ThemeDescription.FLAG_TEXTCOLOR,
                    null,
                    null,
                    null,
                    null,
                    "key_8e8e92_9aa7b0"
                )
            )
            themeDescriptions.add(
                ThemeDescription(
                    it.verificationPhoneNumber,
                    ThemeDescription.FLAG_TEXTCOLOR,
                    null,
                    null,
                    null,
                    null,
                    "3478f5_007aff"
                )
            )
            themeDescriptions.add(
                ThemeDescription(
                    it.etVerificationCode,
                    ThemeDescription.FLAG_TEXTCOLOR,
                    null,
                    null,
                    null,
                    null,
                    "day2B2B2B_darkFFFFFF"
                )
            )
            themeDescriptions.add(
                ThemeDescription(
                    it.etVerificationCode,
                    ThemeDescription.FLAG_HINTTEXTCOLOR,
                    null,
                    null,
                    null,
                    null,
                    "key_8e8e92_9aa7b0"
                )
            )
            // The grey key is used once any timer exists, whether or not it has finished; the blue
            // key is used only before a timer has been created.
            if (timer != null) {
                themeDescriptions.add(
                    ThemeDescription(
                        it.tvReGet,
                        ThemeDescription.FLAG_TEXTCOLOR,
                        null,
                        null,
                        null,
                        null,
                        "key_8e8e92_8d8e93"
                    )
                )
            } else {
                themeDescriptions.add(
                    ThemeDescription(
                        it.tvReGet,
                        ThemeDescription.FLAG_TEXTCOLOR,
                        null,
                        null,
                        null,
                        null,
                        "3478f5_007aff"
                    )
                )
            }
            // A description with no view carries cellDelegate, so the button background is rebuilt
            // when this key changes.
            themeDescriptions.add(
                ThemeDescription(
                    null,
                    0,
                    null,
                    null,
                    null,
                    cellDelegate,
                    "key_cacace_545458"
                )
            )
        }
        // Empty when binding is null, that is, before createView.
        return themeDescriptions
    }
}
