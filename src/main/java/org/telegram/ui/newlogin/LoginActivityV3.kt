package org.telegram.ui.newlogin

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.core.widget.doOnTextChanged
import com.blankj.utilcode.util.StringUtils
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.BuildVars
import org.telegram.messenger.CustomizationUtils
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.AccountLoginRegisterViewBinding
import org.telegram.messenger.databinding.AccountLoginViewBinding
import org.telegram.messenger.databinding.AccountRegisterViewBinding
import org.telegram.messenger.databinding.LayoutPhonePasswordLoginBinding
import org.telegram.messenger.databinding.LayoutPhonePasswordRegisterBinding
import org.telegram.messenger.databinding.LoginMainViewBinding
import org.telegram.messenger.databinding.RegisterMainViewBinding
import org.telegram.messenger.databinding.SmsLoginAndRegisterViewBinding
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Components.SizeNotifierFrameLayout
import org.telegram.ui.Components.TextInputView
import org.telegram.ui.CountrySelectActivity
import org.telegram.ui.LauncherIconController
import org.telegram.ui.WebviewActivity

class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {

    /**
     * Uptime of the previous counted tap. The logo, login-panel and register-panel log counters
     * all read and write it, so quick taps spread across those views add to one streak.
     */
    private var mLastClickTime: Long = 0
    /**
     * Taps closer together than this many milliseconds extend the streak; a gap of this length or
     * more resets mSecretNumber to 0.
     */
    private val MIN_CLICK_INTERVAL = 1000L

    /**
     * Length of the current quick-tap streak. The first tap after a pause sets it to 0, so with
     * every gap under 1000 ms the fifth tap makes it 4 and sends the logs; further quick taps push
     * it past 4 and send nothing until a slow tap resets it.
     */
    private var mSecretNumber = 0
    /**
     * Country whose code prefixes the phone number. It is set by the picker delegates,
     * getCountry(), the base class country, or a fixed 86/CN in ZX builds. While it is null, every
     * phone-based submit button stays disabled in enabledPhoneLoginAndRegister and
     * enablePhonePasswordRegisterAndLogin, and selectCountry leaves the prefix text untouched.
     */
    private var currentCountry: CountrySelectActivity.Country? = null
    /**
     * One flag shared by the password toggles of all forms; each toggle flips it and sets its own
     * eye icon from the new value.
     */
    private var isShowPwd = false
    /**
     * Token of the latest image captcha, passed to checkVerifyResult on submit. Every
     * getImageCaptcha callback overwrites it, so the form that fetched a captcha last owns the
     * value, whichever form is submitted.
     */
    var captchaToken: String? = null
    /**
     * Expiry delivered together with captchaToken; the captcha callbacks write both at once.
     */
    private var captchaExpireTime: Int? = null
    /**
     * Starts true and is set true again when the background image is tapped; while true, the fold
     * pre-draw listener in createView does not fold on content height.
     */
    private var isForcedExpandView = true
    /**
     * Set once the content was folded because it did not fit. While set, the fold listener returns
     * at once, a closing keyboard does not expand the header, and the panel initViews leave the
     * welcome text where it is; a tap on the background image clears it.
     */
    var isForcedShrinkView = false

    /**
     * Root binding assigned in createView. Most methods reach views through it with safe calls, so
     * before inflation they do nothing rather than fail.
     */
    var binding: AccountLoginRegisterViewBinding? = null
    /**
     * True when the current panel shows its mode radio group and hides the welcome text to make
     * room for it; false when the panel offers one mode or none.
     */
    var isTvWelcomeGone = false
    /**
     * Which panel was set up last: initView for the login panel sets it true and initView for the
     * register panel sets it false. enablePhonePasswordRegisterAndLogin reads it to pick which
     * button to drive, and the fold listener to pick which panel's heights to measure.
     */
    var isLogin: Boolean = false

    /**
     * Kept so foldLayout can cancel a running expand and expandLayout can see that one is already
     * running.
     */
    private var expandLoginBackgroundAnimator: AnimatorSet? = null
    /**
     * Kept so expandLayout can cancel a running fold and foldLayout can skip starting a second
     * one.
     */
    private var foldLoginBackgroundAnimator: AnimatorSet? = null

    /**
     * Field backgrounds cached under an int key chosen at each call site; the last theme
     * description recolors every cached drawable when the theme changes.
     */
    private val commonEditBackgroundMap = mutableMapOf<Int, GradientDrawable>()

    /**
     * Returns the drawable cached under key, creating it on first request with 10 dp corners and a
     * white fill in 1040 builds or the dayFFFFFF_dark162127 theme color otherwise. Later calls
     * with the same key return the same instance, so a color change on it shows in every view that
     * uses it.
     */
    private fun getCommonEditBackground(key: Int): GradientDrawable {
        val drawable = if (commonEditBackgroundMap.containsKey(key)) {
            commonEditBackgroundMap[key]!!
        } else {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(if (BuildVars.is1040()) Color.WHITE else Theme.getColor("dayFFFFFF_dark162127"))
            gradientDrawable.cornerRadius = AndroidUtilities.dpf2(10.0f)

            commonEditBackgroundMap[key] = gradientDrawable
            gradientDrawable
        }
        return drawable
    }


    /**
     * Builds the fragment view. Steps in order: the fold listener is installed on the activity
     * content view, the root binding is inflated, the panels are set up now or after the config
     * request, and both customer-service entries are set up twice, once with the current URL and
     * again when reqAppConfigByBefore calls back.
     */
    override fun createView(context: Context): View {

        actionBar.setAddToContainer(false) // 作用：设置ActionBar在布局中的位置为false，即不添加到布局中。这样可以自定义ActionBar的位置和样式

        fragmentView = SizeNotifierFrameLayout(context)

        // Checks every frame of the activity content view, not only the first, so content that
        // grows later, such as a form revealed by a mode switch, can still trigger the fold.
        parentActivity?.findViewById<View>(android.R.id.content)?.viewTreeObserver?.also {
            val listener =
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // After a fold this listener, or any code that sets the flag, has caused,
                        // later frames skip the measurement entirely.
                        if (isForcedShrinkView) {
                            return true
                        }
                        // 这里是页面已经渲染完成且未绘制完成，可以在此时添加绘制逻辑

                        // 边距
                        val clBottomSb = AndroidUtilities.dp(33F)
                        // Heights are read on each frame; before layout they are 0, and a missing
                        // binding also gives 0. Example at density 3: content 900 px plus radio
                        // group 120 px plus the 33 dp margin (99 px) is 1119 px, which exceeds a
                        // 1000 px background, so the header folds if isForcedExpandView is false.
                        val loginBgHeight = binding?.loginBackground?.height ?: 0
                        val clMidHeight: Int
                        val twRegMidHeight: Int
                        // The panel measured depends on isLogin, so it follows whichever panel's
                        // initView ran last.
                        if (isLogin) {
                            clMidHeight = binding?.loginMainView?.contentLayout?.height ?: 0
                            twRegMidHeight = binding?.loginMainView?.loginModeChangeRg?.height?: 0
                        } else {
                            clMidHeight = binding?.registerMainView?.contentLayout?.height ?: 0

                            twRegMidHeight = binding?.registerMainView?.registerModeChangeRg?.height?: 0
                        }
                        if ((clMidHeight + twRegMidHeight + clBottomSb) > loginBgHeight && !isForcedExpandView) {
                            // 可滑动
                            binding?.tvWelcome?.visibility = View.VISIBLE
                            // Folds with the default 200 ms; setting isForcedShrinkView next stops
                            // this check and keeps the keyboard listener from expanding the header
                            // again.
                            foldLayout()
                            isForcedShrinkView = true
                        }

                        return true // 返回值为true表示绘制继续，如果返回false则绘制被取消
                    }
                }
            // Kept so onFragmentDestroy can remove this exact listener instance from the observer.
            foldPreDrawListener = listener
            it.addOnPreDrawListener(listener)
        }

        fragmentView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val inflate = AccountLoginRegisterViewBinding.inflate(LayoutInflater.from(context))
        binding = inflate
        // From here on the fragment view is the inflated root, which createView also returns.
        fragmentView = inflate.root
        inflate.ivLogo.setImageResource(LauncherIconController.getCurrentLogo())

        // Without the served before-login config the forms wait for it (cancelling opens LoadingActivity);
        // a screen already left (an automatic login) builds none.
        if (BuildVars.beforeLoginConfig == null) requestAppConfigWithTimeout { if (parentActivity != null) initView(inflate) } else initView(inflate)

        // Applies both customer-service entries right away with whatever URL the messages
        // controller holds now; the block passed to reqAppConfigByBefore repeats the same steps
        // when the request answers, so the entries reflect the URL read at that later point.
        initWithBeforeLoginConfig(context)
        messagesController.reqAppConfigByBefore {
            // Acts only when the login panel's customer-service view is present in the inflated
            // layout; the register-panel block further down does the same work on its own view.
            if (binding?.loginMainView?.chatCustomerService != null) {
                binding?.loginMainView?.chatCustomerService?.visibility =
                    if (messagesController.chatCustomerServiceUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                // Only 1028 builds get the leading icon. mutate() gives this view its own drawable
                // state so the color filter does not tint other users of the same resource; bounds
                // are a square of the text size, e.g. 42 px text gives 0,0,42,42, which
                // setCompoundDrawables needs because it draws with the bounds as set.
                if (BuildVars.is1028()) {
                    val icon =
                        context.resources.getDrawable(R.drawable.icon_service_kefu).mutate()
                            ?.apply {
                                val size = binding?.loginMainView?.chatCustomerService?.textSize
                                    ?.toInt() ?: 0
                                setBounds(0, 0, size, size)
                            }
                    // Tint is key_theme when the theme key is overridden, otherwise 3478f5_007aff,
                    // the same accent rule the welcome text and radio buttons use.
                    icon?.setColorFilter(
                        if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor(
                            "3478f5_007aff"
                        ), PorterDuff.Mode.SRC_IN
                    )
                    binding?.loginMainView?.chatCustomerService?.compoundDrawablePadding = AndroidUtilities.dp(5F)
                    binding?.loginMainView?.chatCustomerService?.setCompoundDrawables(
                        icon,
                        null,
                        null,
                        null
                    )
                }
                binding?.loginMainView?.chatCustomerService?.text =
                    LocaleController.getString(
                        "ConnectCustomService",
                        R.string.ConnectCustomService
                    )
                // The URL is read again inside the click, so a later config refresh changes the
                // target of an already installed listener.
                binding?.loginMainView?.chatCustomerService?.setOnClickListener {
                    checkUrlAndClick(
                        context,
                        messagesController.chatCustomerServiceUrl
                    )
                }
            }

            // Same steps for the register panel, so whichever panel is shown has the entry
            // configured from the refreshed config.
            if (binding?.registerMainView?.chatCustomerService != null) {
                binding?.registerMainView?.chatCustomerService?.visibility =
                    if (messagesController.chatCustomerServiceUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                if (BuildVars.is1028()) {
                    val icon =
                        context.resources.getDrawable(R.drawable.icon_service_kefu).mutate()
                            ?.apply {
                                val size = binding?.registerMainView?.chatCustomerService?.textSize
                                    ?.toInt() ?: 0
                                setBounds(0, 0, size, size)
                            }
                    icon?.setColorFilter(
                        if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor(
                            "3478f5_007aff"
                        ), PorterDuff.Mode.SRC_IN
                    )
                    binding?.registerMainView?.chatCustomerService?.compoundDrawablePadding = AndroidUtilities.dp(5F)
                    binding?.registerMainView?.chatCustomerService?.setCompoundDrawables(
                        icon,
                        null,
                        null,
                        null
                    )
                }
                binding?.registerMainView?.chatCustomerService?.text =
                    LocaleController.getString(
                        "ConnectCustomService",
                        R.string.ConnectCustomService
                    )
                binding?.registerMainView?.chatCustomerService?.setOnClickListener {
                    checkUrlAndClick(
                        context,
                        messagesController.chatCustomerServiceUrl
                    )
                }
            }
        }

        // binding was assigned from inflate above, so the non-null assertion holds; this is the
        // same view now stored in fragmentView.
        return binding!!.root
    }

    /**
     * True when customization overrides the theme key; most accent colors on this screen then
     * switch to key_theme.
     */
    private fun isThemeOverridden(): Boolean {
        return CustomizationUtils.isThemeKeyOverridden
    }

    /**
     * Configures both panels' customer-service entries from the current config: hidden without a
     * URL, otherwise titled ConnectCustomService, with the 1028 icon, and opening the URL through
     * checkUrlAndClick. createView calls it before the config request and repeats the same steps
     * in that request's callback.
     */
    private fun initWithBeforeLoginConfig(context: Context) {
        if (binding?.loginMainView?.chatCustomerService != null) {
            binding?.loginMainView?.chatCustomerService?.visibility =
                if (messagesController.chatCustomerServiceUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

            if (BuildVars.is1028()) {
                val icon =
                    context.resources.getDrawable(R.drawable.icon_service_kefu).mutate()
                        ?.apply {
                            val size = binding?.loginMainView?.chatCustomerService?.textSize
                                ?.toInt() ?: 0
                            setBounds(0, 0, size, size)
                        }

                icon?.setColorFilter(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor(
                        "3478f5_007aff"
                    ), PorterDuff.Mode.SRC_IN
                )
                binding?.loginMainView?.chatCustomerService?.compoundDrawablePadding = AndroidUtilities.dp(5F)
                binding?.loginMainView?.chatCustomerService?.setCompoundDrawables(
                    icon,
                    null,
                    null,
                    null
                )
            }
            binding?.loginMainView?.chatCustomerService?.text =
                LocaleController.getString("ConnectCustomService", R.string.ConnectCustomService)
            binding?.loginMainView?.chatCustomerService?.setOnClickListener {
                checkUrlAndClick(context, messagesController.chatCustomerServiceUrl)
            }
        }

        if (binding?.registerMainView?.chatCustomerService != null) {
            binding?.registerMainView?.chatCustomerService?.visibility =
                if (messagesController.chatCustomerServiceUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

            if (BuildVars.is1028()) {
                val icon =
                    context.resources.getDrawable(R.drawable.icon_service_kefu).mutate()
                        ?.apply {
                            val size = binding?.registerMainView?.chatCustomerService?.textSize
                                ?.toInt() ?: 0
                            setBounds(0, 0, size, size)
                        }
                icon?.setColorFilter(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor(
                        "3478f5_007aff"
                    ), PorterDuff.Mode.SRC_IN
                )
                binding?.registerMainView?.chatCustomerService?.compoundDrawablePadding = AndroidUtilities.dp(5F)
                binding?.registerMainView?.chatCustomerService?.setCompoundDrawables(
                    icon,
                    null,
                    null,
                    null
                )
            }
            binding?.registerMainView?.chatCustomerService?.text =
                LocaleController.getString("ConnectCustomService", R.string.ConnectCustomService)
            binding?.registerMainView?.chatCustomerService?.setOnClickListener {
                checkUrlAndClick(context, messagesController.chatCustomerServiceUrl)
            }
        }

    }


    /**
     * Asks for dark status bar icons whenever the current theme is not dark.
     */
    override fun hasForceLightStatusBar(): Boolean {
        return !Theme.isCurrentThemeDark()
    }

    /**
     * Holds only the most recently registered keyboard listener from onResume, and onPause removes
     * whichever one is stored.
     */
    private var onPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    // The fold listener added in createView; removed in onFragmentDestroy.
    private var foldPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null


    /**
     * Requests resize mode for this fragment's classGuid and adds a keyboard listener that reads
     * the content view's visible frame on each frame.
     */
    override fun onResume() {
        super.onResume()
        AndroidUtilities.requestAdjustResize(parentActivity, classGuid)
        parentActivity?.findViewById<View>(android.R.id.content)?.let { view ->
            view.viewTreeObserver?.also {
                val listener = object : ViewTreeObserver.OnPreDrawListener {
                    // Last keyboard state seen by this listener instance. A new listener starts at
                    // false, so a keyboard already open at resume folds the header on the first
                    // frame.
                    private var keyboardShown = false

                    override fun onPreDraw(): Boolean {
                        // the part of the root view hidden below the visible frame is taken by the keyboard
                        val rect = Rect()
                        view.getWindowVisibleDisplayFrame(rect)
                        val rootHeight = view.rootView.height
                        // The keyboard counts as shown when more than a quarter of the root height
                        // lies below the visible frame. Example: root 2400 px with frame bottom
                        // 1500 px gives 900 > 600, shown; frame bottom 2300 px gives 100, not
                        // shown.
                        val shown = rootHeight - rect.bottom > rootHeight / 4
                        // Acts only when the state changes, so the animations start once per
                        // keyboard open or close instead of every frame.
                        if (shown != keyboardShown) {
                            keyboardShown = shown
                            if (shown) {
                                foldLayout()
                            } else if (!isForcedShrinkView) {
                                expandLayout()
                            }
                        }
                        return true
                    }
                }
                onPreDrawListener = listener
                it.addOnPreDrawListener(listener)
            }
        }
    }

    /**
     * Animates the header back to its open position over 200 ms. Cancelling the fold animator
     * first leaves its views where they stopped, and an ObjectAnimator given one value animates
     * from the property's current value, so the expand continues from that point.
     */
    fun expandLayout() {
        // 取消折叠动画
        foldLoginBackgroundAnimator?.cancel()

        // 不再执行展开操作
        if (expandLoginBackgroundAnimator?.isRunning == true) {
            // An expand in progress keeps running; a second call neither restarts it nor stacks
            // another animator.
            return
        }

        // Nothing animates before the binding exists.
        binding?.apply {
            // 如果不维护一个成员变量作为动画的引用，则不可以执行 cancel
            val animatorSet = AnimatorSet()
            // Background offset is the logo top margin from initWelComeLayout plus 93 dp. Example
            // at density 3 with a 72 px status bar: 72 + (441 - 72 - 234) / 2 = 139.5, truncated
            // to 139, plus 279 gives 418 px; logo and welcome text return to zero offset and scale
            // 1.
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    loginBackground,
                    "translationY",
                    (AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147F) - AndroidUtilities.statusBarHeight - AndroidUtilities.dp(78F)) / 2F).toInt().toFloat() + AndroidUtilities.dp(93F)
                ),
                ObjectAnimator.ofFloat(cvLogo, "translationX", 0F),
                ObjectAnimator.ofFloat(cvLogo, "translationY", 0F),
                ObjectAnimator.ofFloat(cvLogo, "scaleX", 1F),
                ObjectAnimator.ofFloat(cvLogo, "scaleY", 1F),
                ObjectAnimator.ofFloat(tvWelcome, "translationX", 0F),
                ObjectAnimator.ofFloat(tvWelcome, "translationY", 0F),
            )
            animatorSet.duration = 200
            animatorSet.start()
            // Stored so foldLayout can cancel it and the isRunning check above can see it.
            expandLoginBackgroundAnimator = animatorSet
        }
    }

    /**
     * Moves the header into the action bar area over userDuration ms, 200 by default: the
     * background slides up to just below status bar plus action bar, the logo shrinks and moves
     * toward the left edge, and the welcome text moves beside it. The expand animator is cancelled
     * first and a fold already running is left alone.
     */
    fun foldLayout(userDuration: Long = 200L) {
        expandLoginBackgroundAnimator?.cancel()

        if (foldLoginBackgroundAnimator?.isRunning == true) {
            return
        }

        // Targets are computed from current layout values, so they assume the views have been laid
        // out; before layout tvWelcome.left and measuredHeight are 0 and the text offsets come out
        // wrong-sized.
        binding?.apply {
            val animatorSet = AnimatorSet()
            // Background target is action bar height plus status bar, e.g. 168 + 72 = 240 px. Logo
            // x offset with a 1080 px display and dp2(32) = 96 px at density 3 is -(540 - 96) =
            // -444 px. Welcome x offset moves its left edge to 58 dp, e.g. a left of 300 px shifts
            // by 300 - 174 = 126 px.
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    loginBackground,
                    "translationY",
                    (ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight).toFloat()
                ),
                ObjectAnimator.ofFloat(
                    cvLogo,
                    "translationX",
                    -(AndroidUtilities.displaySize.x / 2f - AndroidUtilities.dp2(32F))
                ),
                ObjectAnimator.ofFloat(
                    cvLogo,
                    "translationY",
                    -((cvLogo.layoutParams as ViewGroup.MarginLayoutParams).topMargin + AndroidUtilities.dpf2(39F) - AndroidUtilities.statusBarHeight - ActionBar.getCurrentActionBarHeight() / 2F)
                ),
                ObjectAnimator.ofFloat(cvLogo, "scaleX", 0.41025642F),
                ObjectAnimator.ofFloat(cvLogo, "scaleY", 0.41025642F),
                ObjectAnimator.ofFloat(
                    tvWelcome,
                    "translationX",
                    -(tvWelcome.left - AndroidUtilities.dpf2(58F))
                ),
                ObjectAnimator.ofFloat(
                    tvWelcome,
                    "translationY",
                    -((tvWelcome.layoutParams as ViewGroup.MarginLayoutParams).topMargin + tvWelcome.measuredHeight / 2F - AndroidUtilities.statusBarHeight - ActionBar.getCurrentActionBarHeight() / 2F)
                )
            )
            animatorSet.duration = userDuration
            animatorSet.start()
            // Stored so expandLayout can cancel it and a repeat call here can see it running.
            foldLoginBackgroundAnimator = animatorSet
        }
    }

    /**
     * Removes the keyboard listener added in onResume; the fold listener from createView stays
     * until onFragmentDestroy.
     */
    override fun onPause() {
        super.onPause()
        parentActivity
            ?.findViewById<View>(android.R.id.content)
            ?.viewTreeObserver
            ?.removeOnPreDrawListener(onPreDrawListener)
    }

    /**
     * Starts observing themeListUpdated so didReceivedNotification can swap the background image;
     * onFragmentDestroy removes the same observer.
     */
    override fun onFragmentCreate(): Boolean {
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.themeListUpdated)
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.themeListUpdated)
        // Removes the fold listener from the same content view observer it was added to, then
        // drops the stored reference, since that listener captures this fragment.
        parentActivity
            ?.findViewById<View>(android.R.id.content)
            ?.viewTreeObserver
            ?.removeOnPreDrawListener(foldPreDrawListener)
        foldPreDrawListener = null
        super.onFragmentDestroy()
    }

    /**
     * Fills the shared header (welcome text, color and font, logo position, background image) and
     * shows one panel: register when isDefaultSignup, login otherwise. Each panel's initView sets
     * isLogin, so this choice also decides what the fold listener measures and which button
     * enablePhonePasswordRegisterAndLogin drives.
     */
    private fun initView(viewBinding: AccountLoginRegisterViewBinding) {
        viewBinding.tvWelcome.text = LocaleController.formatString("WelcomeToUse", R.string.WelcomeToUse, LauncherIconController.getAppName())
        // Welcome color is key_theme when overridden, a fixed hex color in 1040 builds, else
        // 3478f5_007aff; getThemeDescriptions reapplies the non-1040 rule on theme changes.
        viewBinding.tvWelcome.setTextColor(
            if (isThemeOverridden()) {
                Theme.getColor("key_theme")
            } else {
                if (BuildVars.is1040()) {
                    Color.parseColor("#F03E2C")
                } else {
                    Theme.getColor("3478f5_007aff")
                }
            },
        )
        viewBinding.tvWelcome.typeface = AndroidUtilities.getTypeface("fonts/rmedium.ttf")

        // Positions logo and welcome text before the panel initViews run, because a panel with two
        // modes moves the welcome text again.
        initWelComeLayout()
        // Dark themes get the night background; didReceivedNotification repeats this choice and
        // the detectionLoginBackground call after a theme list update.
        if (Theme.isCurrentThemeDark()) {
            viewBinding.loginImage.setImageResource(R.drawable.bg_login_night)
        } else {
            viewBinding.loginImage.setImageResource(R.drawable.bg_login_01)
        }

        detectionLoginBackground(context, viewBinding.loginImage, null)
        // Tapping the background hides the keyboard, clears the forced fold and expands; setting
        // isForcedExpandView keeps the fold listener from folding again on height alone.
        viewBinding.loginImage.setOnClickListener {
            AndroidUtilities.hideKeyboard(viewBinding.root)
            isForcedShrinkView = false
            isForcedExpandView = true
            expandLayout()
        }

        if (BuildVars.isDefaultSignup()) {
            initView(viewBinding.registerMainView)
            viewBinding.registerMainView.root.visibility = View.VISIBLE
        } else {
            initView(viewBinding.loginMainView)
            viewBinding.loginMainView.root.visibility = View.VISIBLE
        }

        // Hidden here, so it takes no clicks; when shown, its listener replaces this screen with
        // LoadingActivity.
        viewBinding.tvSwitchServer.visibility = View.GONE
        viewBinding.tvSwitchServer.text = LocaleController.getString("ChangeServer", R.string.ChangeServer)
        viewBinding.tvSwitchServer.setOnClickListener {
            presentFragment(LoadingActivity(), true)
        }
    }

    /**
     * Places logo and welcome text for the open header and sets up the logo's log taps. Both
     * margins share one base, status bar plus half of what remains of 147 dp after the status bar
     * and 78 dp: 139 px at density 3 with a 72 px status bar; the welcome text sits 123 dp lower,
     * at 508 px.
     */
    private fun initWelComeLayout() {
        binding?.let {
            (
                it.cvLogo.layoutParams as ViewGroup.MarginLayoutParams
                ).topMargin = (AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight - AndroidUtilities.dp(78f)) / 2f).toInt()

            // The first logo tap only installs the counting listener, and only when logging is
            // enabled, so counting starts with the second tap; the outer listener is replaced by
            // the inner one.
            it.cvLogo.setOnClickListener { _ ->
                if (BuildVars.LOGS_ENABLED) {
                    it.cvLogo.setOnClickListener { v ->
                        // Several quick taps send the logs; only when logging is enabled
                        val curTime = SystemClock.uptimeMillis()
                        // Example: taps at 0, 400, 800, 1200 and 1600 ms after a long pause give
                        // counts 0, 1, 2, 3 and 4, and the fifth sends the logs; any gap of 1000
                        // ms or more resets the count to 0.
                        val timeDelta = curTime - mLastClickTime
                        mLastClickTime = curTime
                        if (timeDelta < MIN_CLICK_INTERVAL) {
                            if (++mSecretNumber == 4) {
                                // A failure while sending the logs is only written to the file
                                // log, leaving the screen unchanged.
                                try {
                                    AndroidUtilities.sendLogs(parentActivity)
                                } catch (e: java.lang.Exception) {
                                    FileLog.e(e)
                                }
                            }
                        } else {
                            mSecretNumber = 0
                        }
                    }
                }
            }

            // Made visible here; a panel initView with two modes hides it again and moves it up.
            it.tvWelcome.visibility = View.VISIBLE
            (
                it.tvWelcome.layoutParams as ViewGroup.MarginLayoutParams
                ).topMargin = (AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight - AndroidUtilities.dp(78f)) / 2f).toInt() + AndroidUtilities.dp(123f)
        }
    }

    /**
     * Sets up the login panel: mode radio group, the first form, the create-account link, the
     * submit button and the log taps. The group shows only when both a password mode (username or
     * phone plus password) and SMS login exist. Where both password flags are on, phone plus
     * password is used and username is not.
     */
    private fun initView(loginMainView: LoginMainViewBinding) {
        // Marks the login panel as current for enablePhonePasswordRegisterAndLogin and the fold
        // listener.
        isLogin = true
        loginMainView.rbLoginPassword.text = LocaleController.getString("PasswordLogins", R.string.PasswordLogins)
        loginMainView.rbLoginSms.text =
            LocaleController.getString("MobileLogins", R.string.MobileLogins)

        // && binds before ||, so this reads: no password mode, or no SMS login. Example:
        // hasUsernameLogin true, passwordLoginPhoneNumberInputEnabled false and
        // hasTelephoneNumberLogin false hide the group, check the password button and uncheck SMS;
        // with all three flags false neither button is checked and no form is set up below.
        if (!hasUsernameLogin && !passwordLoginPhoneNumberInputEnabled || !hasTelephoneNumberLogin) {
            loginMainView.loginModeChangeRg.visibility = View.GONE
            binding?.tvWelcome?.visibility = View.VISIBLE
            isTvWelcomeGone = false

            loginMainView.rbLoginPassword.isChecked = (hasUsernameLogin || passwordLoginPhoneNumberInputEnabled)
            loginMainView.rbLoginSms.isChecked = hasTelephoneNumberLogin
        } else {
            // Both modes exist, so the group shows and the check state comes from the layout.
            // Unless the header is already folded, the welcome text is moved up and made invisible
            // to leave room for the group.
            loginMainView.loginModeChangeRg.visibility = View.VISIBLE
            if (!isForcedShrinkView) {
                binding?.tvWelcome?.let {
                    //TOP=欢迎使用，靠上
                    val lp = it.layoutParams as ViewGroup.MarginLayoutParams
                    // Middle of the top 147 dp below the status bar; e.g. 72 + (441 - 72) / 2 =
                    // 256.5, truncated to 256 px at density 3.
                    val topMargin = AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight) / 2
                    lp.topMargin = topMargin.toInt()
                    it.visibility = View.INVISIBLE
                }
            }

            isTvWelcomeGone = true
        }

        // SRC_IN keeps the drawable's shape and replaces its color; the checked radio button's
        // background is tinted ffffff_222e34 the same way.
        loginMainView.loginModeChangeRg.background.setColorFilter(
            Theme.getColor("f6f6f6_000000"),
            PorterDuff.Mode.SRC_IN
        )
        val rbLoginUserName: RadioButton = loginMainView.rbLoginPassword
        // The check state set above decides which form appears first; the change listener below
        // handles every later switch.
        if (rbLoginUserName.isChecked) {
            rbLoginUserName.background.setColorFilter(
                Theme.getColor("ffffff_222e34"),
                PorterDuff.Mode.SRC_IN
            )

            if (passwordLoginPhoneNumberInputEnabled) {
                loginMainView.layoutPhonePassword.root.visibility = View.VISIBLE
                loginMainView.accountLoginView.root.visibility = View.GONE
                initView(loginMainView.layoutPhonePassword)

            } else if (hasUsernameLogin) {
                loginMainView.layoutPhonePassword.root.visibility = View.GONE
                loginMainView.accountLoginView.root.visibility = View.VISIBLE
                initView(loginMainView.accountLoginView)
            }
        }
        // State-list text color: accent when checked, key_959595_9aa7b0 otherwise. The change
        // listener sets plain colors instead, which replaces this list from the first switch on.
        rbLoginUserName.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(
                        android.R.attr.state_checked
                    ),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor("3478f5_007aff"),
                    Theme.getColor("key_959595_9aa7b0")
                )
            )
        )
        // On switching to password mode: relabel the button, re-check it with the chosen form's
        // current text, swap the visible page away from the SMS form, and set that form up again
        // 400 ms later. The flag order matches the initial setup, phone plus password before
        // username.
        rbLoginUserName.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                loginMainView.tvLogin.text = LocaleController.getString("Logins", R.string.Logins)
                rbLoginUserName.setTextColor(
                    if (isThemeOverridden()) Theme.getColor(
                        "key_theme"
                    ) else Theme.getColor("3478f5_007aff")
                )
                rbLoginUserName.background.setColorFilter(
                    Theme.getColor("ffffff_222e34"),
                    PorterDuff.Mode.SRC_IN
                )
                // Closes the keyboard opened for the SMS form being left.
                AndroidUtilities.hideKeyboard(loginMainView.smsLoginView.root)

                if (passwordLoginPhoneNumberInputEnabled) {
                    enablePhonePasswordRegisterAndLogin(
                        loginMainView.layoutPhonePassword.etPhone.text.toString(),
                        loginMainView.layoutPhonePassword.etLoginPwd.text.toString(),
                        loginMainView.layoutPhonePassword.etLoginCode.text.toString()
                    )
                    setPageChild(
                        loginMainView.smsLoginView.root,
                        loginMainView.layoutPhonePassword.root,
                        false
                    )
                    // Runs after the page switch has started; it fetches a new captcha when
                    // hasCaptchaByUsernameLogin is on and reapplies hints, filters and listeners.
                    AndroidUtilities.runOnUIThread({
                        initView(loginMainView.layoutPhonePassword)
                    }, 400)

                } else if (hasUsernameLogin) {
                    enabledLogin(
                        loginMainView.accountLoginView.etLoginUsername.text.toString(),
                        loginMainView.accountLoginView.etLoginPwd.text.toString(),
                        loginMainView.accountLoginView.etLoginCode.text.toString()
                    )
                    setPageChild(
                        loginMainView.smsLoginView.root, loginMainView.accountLoginView.root,
                        false
                    )
                    AndroidUtilities.runOnUIThread({
                        initView(loginMainView.accountLoginView)
                    }, 400)
                }
            } else {
                // Unchecked: grey text only; the background tint set while checked is not changed
                // here.
                rbLoginUserName.setTextColor(Theme.getColor("key_959595_9aa7b0"))
            }
        }

        val rbLoginPhoneNum: RadioButton = loginMainView.rbLoginSms
        // The SMS form is shown at start only when SMS login exists and its radio button is
        // checked.
        if (rbLoginPhoneNum.isChecked) {
            rbLoginPhoneNum.background.setColorFilter(
                Theme.getColor("ffffff_222e34"),
                PorterDuff.Mode.SRC_IN
            )

            if (hasTelephoneNumberLogin) {
                inLoginView(loginMainView.smsLoginView)
                loginMainView.smsLoginView.root.visibility = View.VISIBLE
            }
        }
        rbLoginPhoneNum.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(
                        android.R.attr.state_checked
                    ),
                    intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor("3478f5_007aff"),
                    Theme.getColor("key_959595_9aa7b0")
                )
            )
        )
        // On switching to SMS mode: relabel the button, re-check it, swap pages from whichever
        // password form is in use, set up the SMS form 400 ms later, and fetch a type 12 captcha
        // whose token goes into captchaToken when the flag asks for one; otherwise the captcha
        // rows are hidden.
        rbLoginPhoneNum.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                loginMainView.tvLogin.text =
                    LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode)
                enabledPhoneLoginAndRegister(true)
                rbLoginPhoneNum.setTextColor(
                    if (isThemeOverridden()) Theme.getColor(
                        "key_theme"
                    ) else Theme.getColor("3478f5_007aff")
                )
                rbLoginPhoneNum.background.setColorFilter(
                    Theme.getColor("ffffff_222e34"),
                    PorterDuff.Mode.SRC_IN
                )

                if (passwordLoginPhoneNumberInputEnabled) {
                    AndroidUtilities.hideKeyboard(loginMainView.layoutPhonePassword.root)
                    setPageChild(
                        loginMainView.layoutPhonePassword.root,
                        loginMainView.smsLoginView.root,
                        true
                    )
                } else if (hasUsernameLogin) {
                    AndroidUtilities.hideKeyboard(loginMainView.accountLoginView.root)
                    setPageChild(
                        loginMainView.accountLoginView.root,
                        loginMainView.smsLoginView.root,
                        true
                    )
                }

                AndroidUtilities.runOnUIThread({
                    inLoginView(loginMainView.smsLoginView)
                }, 400)

                if (hasCaptchaByTelephoneNumberLogin) {
                    getImageCaptcha(
                        12, this, loginMainView.smsLoginView.imgPwdCaptcha,
                        loginMainView.smsLoginView.imgLoadCaptcha
                    ) { token, _ ->
                        captchaToken = token
                    }
                } else {
                    loginMainView.smsLoginView.llLoginAndRegisterCode.visibility = View.GONE
                    loginMainView.smsLoginView.llCaptchaTip.visibility = View.GONE
                }
            } else {
                rbLoginPhoneNum.setTextColor(Theme.getColor("key_959595_9aa7b0"))
            }
        }

        // Switches to the register panel. Its initView runs first so isLogin turns false and its
        // forms are configured, then the page changes and the keyboard closes.
        val tvCreateAccount: TextView = loginMainView.tvCreateAccount
        tvCreateAccount.text = LocaleController.getString("CreateAccoun", R.string.CreateAccoun)
        if (isThemeOverridden()) {
            tvCreateAccount.setTextColor(Theme.getColor("key_theme"))
        } else {
            tvCreateAccount.setTextColor(Theme.getColor("login_register_button1"))
        }
        tvCreateAccount.background = null
        tvCreateAccount.setOnClickListener {
            binding?.registerMainView?.let {
                initView(it)
            }
            setPageChild(loginMainView.root, binding!!.registerMainView.root, false)
            AndroidUtilities.hideKeyboard(loginMainView.root)
        }

        // The first label follows the checked mode; the mode listeners relabel it on each switch.
        val tvLogin: TextView = loginMainView.tvLogin
        if (loginMainView.rbLoginPassword.isChecked) {
            tvLogin.text = LocaleController.getString("Logins", R.string.Logins)
        } else if (loginMainView.rbLoginSms.isChecked) {
            tvLogin.text =
                LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode)
        }
        tvLogin.background = Theme.createLoginButtonBackgroundDrawable()
        // Submit. The form is chosen by the checked radio and the same flag order as the page
        // setup: phone plus password, then username, then SMS. Each path closes the keyboard and
        // clears the previous tip before checking; with no radio checked the click does nothing.
        tvLogin.setOnClickListener {
            if (loginMainView.rbLoginPassword.isChecked && passwordLoginPhoneNumberInputEnabled) {
                AndroidUtilities.hideKeyboard(loginMainView.layoutPhonePassword.etPhone)
                AndroidUtilities.hideKeyboard(loginMainView.layoutPhonePassword.etLoginPwd)
                AndroidUtilities.hideKeyboard(loginMainView.layoutPhonePassword.etLoginCode)
                // Phone-plus-password login shares hasCaptchaByUsernameLogin and captcha type 2
                // with username login.
                loginMainView.layoutPhonePassword.tvLoginCaptchaTip.text = ""

                if (hasCaptchaByUsernameLogin) { // 需要图形验证码
                    // Captcha passed: grey tip, captcha row hidden, then reqLogin with area code
                    // text and number joined, e.g. +7 and 12345 become +712345. Captcha failed:
                    // red tip, a new type 2 captcha whose token replaces captchaToken, and the
                    // CodeTipString message.
                    checkVerifyResult(
                        2,
                        captchaToken,
                        loginMainView.layoutPhonePassword.etLoginCode.text.toString().trim(),
                        { _ ->
                            loginMainView.layoutPhonePassword.tvLoginCaptchaTip.setTextColor(
                                Theme.getColor(
                                    Theme.key_dialogTextGray3
                                )
                            )
                            loginMainView.layoutPhonePassword.llLoginCode.visibility = View.GONE
                            reqLogin(
                                loginMainView.layoutPhonePassword.phoneAreaCodes.text
                                    .toString() + "" + loginMainView.layoutPhonePassword.etPhone.text,
                                loginMainView.layoutPhonePassword.etLoginPwd.text.toString(),
                                loginMainView.layoutPhonePassword.tvPhoneErrorTip,
                                loginMainView.layoutPhonePassword.tvLoginPwdTip
                            )
                        }, { _ ->
                            loginMainView.layoutPhonePassword.tvLoginCaptchaTip.setTextColor(
                                Theme.getColor(
                                    Theme.key_dialogTextRed
                                )
                            )
                            getImageCaptcha(
                                2,
                                this,
                                loginMainView.layoutPhonePassword.imgLoginCaptcha,
                                loginMainView.layoutPhonePassword.imgLoadCaptcha
                            ) { token, _ ->
                                captchaToken = token
                            }
                            loginMainView.layoutPhonePassword.tvLoginCaptchaTip.text =
                                LocaleController.getString(
                                    "CodeTipString",
                                    R.string.CodeTipString
                                )
                        })
                } else { //手机号登录
                    // Without a captcha the same joined number and the password go straight to
                    // reqLogin.
                    val phone = (loginMainView.layoutPhonePassword.phoneAreaCodes.text
                        .toString() + "" + loginMainView.layoutPhonePassword.etPhone.text)
                    val userPwd = loginMainView.layoutPhonePassword.etLoginPwd.text.toString()
                    reqLogin(
                        phone,
                        userPwd,
                        loginMainView.layoutPhonePassword.tvPhoneErrorTip,
                        loginMainView.layoutPhonePassword.tvLoginPwdTip
                    )
                }


            } else if (loginMainView.rbLoginPassword.isChecked && hasUsernameLogin) {
                AndroidUtilities.hideKeyboard(loginMainView.accountLoginView.etLoginUsername)
                AndroidUtilities.hideKeyboard(loginMainView.accountLoginView.etLoginPwd)
                AndroidUtilities.hideKeyboard(loginMainView.accountLoginView.etLoginCode)
                loginMainView.accountLoginView.tvLoginCaptchaTip.text = ""

                // In 1024 and 1022 builds the username field holds a phone number, so fewer than
                // 11 characters stops here with ErrorPhone2; 11 or more clears that tip and
                // continues.
                if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                    if (loginMainView.accountLoginView.etLoginUsername.text!!.length < 11) {
                        LoginViewUtils.setUserNameErrorTip(
                            LocaleController.getString(
                                "ErrorPhone2",
                                R.string.ErrorPhone2
                            ), loginMainView.accountLoginView.tvUsernameLoginTip
                        )
                        return@setOnClickListener
                    }
                    LoginViewUtils.setUserNameErrorTip("", loginMainView.accountLoginView.tvUsernameLoginTip)
                }

                if (hasCaptchaByUsernameLogin) {// 用户名登陆
                    // Same pass and fail handling as the phone-plus-password path, on the username
                    // form's own tip, captcha row and image views.
                    checkVerifyResult(
                        2,
                        captchaToken,
                        loginMainView.accountLoginView.etLoginCode.text.toString().trim(),
                        { _ ->
                            loginMainView.accountLoginView.tvLoginCaptchaTip.setTextColor(
                                Theme.getColor(
                                    Theme.key_dialogTextGray3
                                )
                            )
                            loginMainView.accountLoginView.llLoginCode.visibility = View.GONE
                            reqLogin(
                                loginMainView.accountLoginView.etLoginUsername.text.toString(),
                                loginMainView.accountLoginView.etLoginPwd.text.toString(),
                                loginMainView.accountLoginView.tvUsernameLoginTip,
                                loginMainView.accountLoginView.tvLoginPwdTip
                            )

                        }, { _ ->
                            loginMainView.accountLoginView.tvLoginCaptchaTip.setTextColor(
                                Theme.getColor(
                                    Theme.key_dialogTextRed
                                )
                            )
                            getImageCaptcha(
                                2,
                                this,
                                loginMainView.accountLoginView.imgLoginCaptcha,
                                loginMainView.accountLoginView.imgLoadCaptcha
                            ) { token, _ ->
                                captchaToken = token
                            }
                            loginMainView.accountLoginView.tvLoginCaptchaTip.text =
                                LocaleController.getString(
                                    "CodeTipString",
                                    R.string.CodeTipString
                                )
                        })
                } else {
                    reqLogin(
                        loginMainView.accountLoginView.etLoginUsername.text.toString(),
                        loginMainView.accountLoginView.etLoginPwd.text.toString(),
                        loginMainView.accountLoginView.tvUsernameLoginTip,
                        loginMainView.accountLoginView.tvLoginPwdTip
                    )
                }
            } else if (loginMainView.rbLoginSms.isChecked) {
                // SMS path: clears the phone and captcha tips, then sendCode for the login page
                // (last argument false), after a type 12 captcha check when
                // hasCaptchaByTelephoneNumberLogin is on.
                AndroidUtilities.hideKeyboard(loginMainView.smsLoginView.etPhone)
                AndroidUtilities.hideKeyboard(loginMainView.smsLoginView.etCode)
                loginMainView.smsLoginView.tvPhoneErrorTip.text = ""
                loginMainView.smsLoginView.tvCaptchaErrorTip.text = ""

                if (hasCaptchaByTelephoneNumberLogin) {
                    // 短信登陆
                    checkVerifyResult(
                        12,
                        captchaToken,
                        loginMainView.smsLoginView.etCode.text.toString().trim(),
                        { _ ->
                            loginMainView.smsLoginView.tvCaptchaErrorTip.setTextColor(
                                Theme.getColor(
                                    Theme.key_dialogTextGray3
                                )
                            )
                            sendCode(
                                loginMainView.smsLoginView.etPhone,
                                loginMainView.smsLoginView.tvPhoneErrorTip,
                                loginMainView.smsLoginView.etInviteCode,
                                false
                            )
                        }, { _ ->
                            loginMainView.smsLoginView.tvCaptchaErrorTip.setTextColor(
                                Theme.getColor(
                                    Theme.key_dialogTextRed
                                )
                            )
                            getImageCaptcha(
                                12,
                                this,
                                loginMainView.smsLoginView.imgPwdCaptcha,
                                loginMainView.smsLoginView.imgLoadCaptcha
                            ) { token, _ ->
                                captchaToken = token
                            }
                            loginMainView.smsLoginView.tvCaptchaErrorTip.text =
                                LocaleController.getString(
                                    "CodeTipString",
                                    R.string.CodeTipString
                                )
                        })
                } else {
                    sendCode(
                        loginMainView.smsLoginView.etPhone,
                        loginMainView.smsLoginView.tvPhoneErrorTip,
                        loginMainView.smsLoginView.etInviteCode,
                        false
                    )
                }
            }
        }

        // Log tap counter on the login panel, using the same shared counter and gap rule as the
        // logo.
        val tvLogSwitch: View = loginMainView.logLogin
        if (BuildVars.LOGS_ENABLED) {
            tvLogSwitch.setOnClickListener {
                val currentClickTime = SystemClock.uptimeMillis()
                val elapsedTime = currentClickTime - mLastClickTime
                mLastClickTime = currentClickTime
                if (elapsedTime < MIN_CLICK_INTERVAL) {
                    mSecretNumber++
                    //连续点击满4次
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
    }

    /**
     * Selector for a login-style button. StateListDrawable uses the first entry whose states
     * match, so pressed is listed first and a pressed enabled button gets the pressed gradient;
     * the disabled entry comes before the enabled one for the same reason.
     */
    private fun createButtonSelector(): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(intArrayOf(android.R.attr.state_pressed), createGradientDrawable("#1E88E5", "#1565C0"))
        drawable.addState(intArrayOf(-android.R.attr.state_enabled), createGradientDrawable("#CACACE", "#CACACE"))
        drawable.addState(intArrayOf(android.R.attr.state_enabled), createGradientDrawable("#3478F5", "#43C1FF"))
        return drawable
    }

    /**
     * Two-color left-to-right gradient with 10 dp corners; Color.parseColor throws
     * IllegalArgumentException on a malformed color string.
     */
    private fun createGradientDrawable(startColor: String, endColor: String): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = AndroidUtilities.dpf2(10f)
        drawable.setColors(intArrayOf(Color.parseColor(startColor), Color.parseColor(endColor)))
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
        return drawable
    }

    /**
     * Sets up the register panel the way the login panel is set up: mode group, first form,
     * agreement text, submit with local checks, the link back to login and the log taps. Password
     * registration means username or phone plus password; phone plus password is used when both
     * flags are on.
     */
    private fun initView(registerMainView: RegisterMainViewBinding) {
        // Marks the register panel as current for enablePhonePasswordRegisterAndLogin and the fold
        // listener.
        isLogin = false
        registerMainView.rbRegisterPassword.text = LocaleController.getString("PasswordRegister", R.string.PasswordRegister)
        registerMainView.rbRegisterSms.text = LocaleController.getString("SmsRegister", R.string.SmsRegister)
        // Placeholder label; the tvRegister block below replaces it with SignUp or
        // sendVerificationCode when a mode is checked.
        registerMainView.tvRegister.text = LocaleController.getString("Next", R.string.Next)
        val isPwdRegister = hasUsernameRegister || passwordRegisterPhoneNumberInputEnabled
        // The mode switch is only shown when both password and SMS registration are available
        if (isPwdRegister && hasTelephoneNumberRegister) {
            registerMainView.registerModeChangeRg.visibility = View.VISIBLE
            if (!isForcedShrinkView) {
                binding?.let {
                    val layoutParams = it.tvWelcome.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.topMargin =
                        (AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight) / 2).toInt()
                    it.tvWelcome.visibility = View.INVISIBLE
                }
            }
            isTvWelcomeGone = true
        } else {
            // One mode or none: group hidden, welcome text shown, checks set from the flags.
            // Example: isPwdRegister false and hasTelephoneNumberRegister true checks only SMS.
            registerMainView.registerModeChangeRg.visibility = View.GONE
            binding?.tvWelcome?.visibility = View.VISIBLE
            isTvWelcomeGone = false
            registerMainView.rbRegisterPassword.isChecked = isPwdRegister
            registerMainView.rbRegisterSms.isChecked = hasTelephoneNumberRegister
        }
        registerMainView.registerModeChangeRg.background.setColorFilter(
            Theme.getColor("f6f6f6_000000"),
            PorterDuff.Mode.SRC_IN
        )

        // When checked at start, shows and sets up the preferred password form; the change
        // listener handles later switches.
        registerMainView.rbRegisterPassword.apply{
            if (isChecked) {
                setTextColor(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor(
                        "3478f5_007aff"
                    )
                )
                background.setColorFilter(Theme.getColor("ffffff_222e34"), PorterDuff.Mode.SRC_IN)
                when {
                    passwordRegisterPhoneNumberInputEnabled -> {
                        registerMainView.layoutPhonePassword.root.visibility = View.VISIBLE
                        registerMainView.accountRegisterView.root.visibility = View.GONE
                        initView(registerMainView.layoutPhonePassword)
                    }
                    hasUsernameRegister -> {
                        registerMainView.layoutPhonePassword.root.visibility = View.GONE
                        registerMainView.accountRegisterView.root.visibility = View.VISIBLE
                        initView(registerMainView.accountRegisterView)
                    }
                }
            }
            // Same checked/unchecked state-list colors as the login panel's radio buttons.
            setTextColor(ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked),
                ), intArrayOf(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor("3478f5_007aff"),
                    Theme.getColor("key_959595_9aa7b0")
                )
            ))
            // Switching to password mode re-checks the button with the form's current text (nick
            // from the real-name field in 1028 builds, the nickname field in 1039 builds, empty
            // otherwise), swaps pages from the SMS form and sets the password form up again 400 ms
            // later.
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    registerMainView.tvRegister.text = LocaleController.getString("SignUp", R.string.SignUp)
                    setTextColor(Theme.getColor(if (isThemeOverridden()) "key_theme" else "3478f5_007aff"))
                    background.setColorFilter(
                        Theme.getColor("ffffff_222e34"),
                        PorterDuff.Mode.SRC_IN
                    )
                    AndroidUtilities.hideKeyboard(registerMainView.smsRegisterView.root)
                    when {
                        passwordRegisterPhoneNumberInputEnabled -> {
                            val phoneNumber = registerMainView.layoutPhonePassword.etPhone.text.toString()
                            val userPwd =
                                registerMainView.layoutPhonePassword.etRegisterPwd.text.toString()
                            val code = registerMainView.layoutPhonePassword.etCode.text.toString()
                            val nick = when{
                                BuildVars.is1028() -> registerMainView.layoutPhonePassword.etRealName.text.toString()
                                BuildVars.is1039() -> registerMainView.layoutPhonePassword.etNickName.text.toString()
                                else -> ""
                            }
                            // Phone-plus-password register runs the shared phone rule, which in
                            // this panel uses the register branch because isLogin is false.
                            enablePhonePasswordRegisterAndLogin(phoneNumber, userPwd, code, nick)
                            setPageChild(
                                registerMainView.smsRegisterView.root,
                                registerMainView.layoutPhonePassword.root,
                                false
                            )
                            AndroidUtilities.runOnUIThread({ initView(registerMainView.layoutPhonePassword) }, 400)
                        }
                        hasUsernameRegister -> {
                            val userName =
                                registerMainView.accountRegisterView.etRegisterUsername.text.toString()
                            val userPwd =
                                registerMainView.accountRegisterView.etRegisterPwd.text.toString()
                            val code = registerMainView.accountRegisterView.etCode.text.toString()
                            val nick = when{
                                BuildVars.is1028() -> registerMainView.accountRegisterView.etRealName.text.toString()
                                BuildVars.is1039() -> registerMainView.accountRegisterView.etNickName.text.toString()
                                else -> ""
                            }

                            // The username form uses enableRegister, whose rule has the
                            // account-length check instead of the phone check.
                            enableRegister(
                                userName,
                                userPwd,
                                code, nick
                            )
                            setPageChild(
                                registerMainView.smsRegisterView.root,
                                registerMainView.accountRegisterView.root,
                                false
                            )
                            AndroidUtilities.runOnUIThread({ initView(registerMainView.accountRegisterView) }, 400)
                        }
                    }
                } else {
                    setTextColor(Theme.getColor("key_959595_9aa7b0"))
                }
            }
        }

        // Shows and sets up the SMS form at start only when SMS registration exists and its radio
        // button is checked.
        registerMainView.rbRegisterSms.apply {
            if (isChecked) {
                setTextColor(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor(
                        "3478f5_007aff"
                    )
                )
                background.setColorFilter(Theme.getColor("ffffff_222e34"), PorterDuff.Mode.SRC_IN)
                if (hasTelephoneNumberRegister) {
                    registerMainView.smsRegisterView.root.visibility = View.VISIBLE
                    inRegisterView(registerMainView.smsRegisterView)
                }
            }
            setTextColor(ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(-android.R.attr.state_checked),
                ), intArrayOf(
                    if (isThemeOverridden()) Theme.getColor("key_theme") else Theme.getColor("3478f5_007aff"),
                    Theme.getColor("key_959595_9aa7b0")
                )
            ))

            // Switching to SMS mode re-checks the button with register rules (argument false),
            // swaps from the password form in use, sets up the SMS form 400 ms later, and fetches
            // a type 11 captcha through captchaRefreshCallback when required; otherwise the
            // captcha rows are hidden.
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    registerMainView.tvRegister.text =
                        LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode)
                    enabledPhoneLoginAndRegister(false)
                    setTextColor(Theme.getColor(if (isThemeOverridden()) "key_theme" else "3478f5_007aff"))
                    background.setColorFilter(
                        Theme.getColor("ffffff_222e34"),
                        PorterDuff.Mode.SRC_IN
                    )
                    when {
                        passwordRegisterPhoneNumberInputEnabled -> {
                            AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.root)
                            setPageChild(
                                registerMainView.layoutPhonePassword.root,
                                registerMainView.smsRegisterView.root,
                                false
                            )
                        }
                        hasUsernameRegister -> {
                            AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.root)
                            setPageChild(
                                registerMainView.accountRegisterView.root,
                                registerMainView.smsRegisterView.root,
                                false
                            )
                        }
                    }
                    AndroidUtilities.runOnUIThread({ inRegisterView(registerMainView.smsRegisterView) }, 400)
                    if(hasCaptchaByTelephoneNumberRegister) {
                        getImageCaptcha(
                            11,
                            this@LoginActivityV3,
                            registerMainView.smsRegisterView.imgPwdCaptcha,
                            registerMainView.smsRegisterView.imgLoadCaptcha,
                            captchaRefreshCallback(this@LoginActivityV3)
                        )
                    }else{
                        registerMainView.smsRegisterView.llLoginAndRegisterCode.visibility = View.GONE
                        registerMainView.smsRegisterView.llCaptchaTip.visibility = View.GONE
                    }
                } else {
                    setTextColor(Theme.getColor("key_959595_9aa7b0"))
                }
            }
        }

        // The agreement line is shown only with a non-empty URL.
        val agreementUrl = BuildVars.agreementUrl()
        if (agreementUrl.isNullOrEmpty()) {
            registerMainView.userRegisterAgreement.visibility = View.GONE
        } else {
            registerMainView.userRegisterAgreement.visibility = View.VISIBLE
            registerMainView.userRegisterAgreement.setLinkTextColor(-0xae5b01)
            val stringBuilder = SpannableStringBuilder(LocaleController.getString("userAgreement1", R.string.userAgreement1))
            // Example: a first string of 10 characters and a second of 6 make the span cover 10
            // until 16.
            val len = stringBuilder.length
            stringBuilder.append(LocaleController.getString("userAgreement2", R.string.userAgreement2))
            // Only the appended part of the text opens the agreement
            stringBuilder.setSpan(
                agreementSpan(agreementUrl, this),
                len,
                stringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            registerMainView.userRegisterAgreement.text = stringBuilder
            // LinkMovementMethod is what lets a ClickableSpan in a TextView receive taps.
            registerMainView.userRegisterAgreement.movementMethod = LinkMovementMethod.getInstance()
        }

        registerMainView.tvRegister.apply {
            if (registerMainView.rbRegisterPassword.isChecked) {
                text = LocaleController.getString("SignUp", R.string.SignUp)
            } else if (registerMainView.rbRegisterSms.isChecked) {
                text = LocaleController.getString("sendVerificationCode", R.string.sendVerificationCode)
            }
            background = Theme.createLoginButtonBackgroundDrawable()

            // Submit. The password paths validate in this order and stop at the first failure,
            // each with its own tip: password length, real name in 1028 builds, nickname in 1039
            // builds, referral code when both referral switches are on. They then run a type 1
            // captcha check or call accountCheckAccountName directly.
            setOnClickListener {
                when {
                    registerMainView.rbRegisterPassword.isChecked && passwordRegisterPhoneNumberInputEnabled -> {
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etPhone)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etRegisterPwd)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etCode)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etInviteCode)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etRealName)
                        AndroidUtilities.hideKeyboard(registerMainView.layoutPhonePassword.etNickName)
                        val countryCode = registerMainView.layoutPhonePassword.phoneAreaCodes.text
                        val phoneText = registerMainView.layoutPhonePassword.etPhone.text
                        // Area code text and number joined without a separator, as on the login
                        // panel.
                        val phone = "$countryCode$phoneText"
                        val password =
                            registerMainView.layoutPhonePassword.etRegisterPwd.text.toString()
                        // Uses the same BuildVars.checkLoginPwdLength rule as the enable methods;
                        // the message comes from getLoginPwdTips.
                        if (!BuildVars.checkLoginPwdLength(registerMainView.layoutPhonePassword.etRegisterPwd.length())) {
                            LoginViewUtils.setPwdErrorTip(
                                BuildVars.getLoginPwdTips(),
                                registerMainView.layoutPhonePassword.tvRegisterPwdTip
                            )
                            return@setOnClickListener
                        }
                        if(BuildVars.is1028() && (registerMainView.layoutPhonePassword.etRealName.text?.length?:0) == 0){
                            LoginViewUtils.setPwdErrorTip(
                                LocaleController.getString("enterRealNameTip", R.string.enterRealNameTip),
                                registerMainView.layoutPhonePassword.tvRegisterNameTip
                            )
                            return@setOnClickListener
                        }
                        if(BuildVars.is1039()
                            && (registerMainView.layoutPhonePassword.etNickName.text?.length?:0) == 0){
                            LoginViewUtils.setPwdErrorTip(
                                LocaleController.getString("enterNickname", R.string.enterNickname),
                                registerMainView.layoutPhonePassword.tvRegisterNicknameTip
                            )
                            return@setOnClickListener
                        }
                        // Checked only when registerReferralCodeSwitch and
                        // recommendationCodeRequiredSwitch are both on. This form accepts 3 to 15
                        // characters: empty shows enterReferralCodeTip1, while 2 or 16 characters
                        // show enterReferralCodeTip.
                        if(registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                            val referCodeLength = registerMainView.layoutPhonePassword.etInviteCode.text?.length ?: 0
                            if (referCodeLength == 0) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1),
                                    registerMainView.layoutPhonePassword.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                            if(referCodeLength < 3 || referCodeLength > 15) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip),
                                    registerMainView.layoutPhonePassword.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                        }
                        // With a captcha, checkVerifyResult type 1 runs: the passed callback hides
                        // the captcha row and calls accountCheckAccountName, the failed one shows
                        // CodeTipString and fetches a new captcha. Without one, the spinner is
                        // created if missing, the password tip cleared, and
                        // accountCheckAccountName called directly.
                        if(hasCaptchaByUsernameRegister){
                            checkVerifyResult(
                                1,
                                captchaToken,
                                registerMainView.layoutPhonePassword.etCode.text.toString().trim(),
                                phonePasswordCaptchaPassed(this@LoginActivityV3, registerMainView, this, phone, password),
                                phonePasswordCaptchaFailed(registerMainView)
                            )
                        }else {
                            if (progressDialog == null) {
                                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                            }
                            LoginViewUtils.setPwdErrorTip("", registerMainView.layoutPhonePassword.tvRegisterPwdTip)
                            // An empty invite code is passed as null, a filled one as its text;
                            // real name and nickname are passed as text in every build.
                            accountCheckAccountName(
                                phone, password,
                                registerMainView.layoutPhonePassword.tvPhoneErrorTip,
                                if (StringUtils.isEmpty(registerMainView.layoutPhonePassword.etInviteCode.text) || registerMainView.layoutPhonePassword.etInviteCode.text == null) null else registerMainView.layoutPhonePassword.etInviteCode.text.toString(),
                                registerMainView.layoutPhonePassword.tvRegisterInviteTip,
                                registerMainView.layoutPhonePassword.etRealName.text.toString(),
                                registerMainView.layoutPhonePassword.etNickName.text.toString()
                            )
                        }
                    }
                    // Username form path: the same checks, but the referral code must be 3 to 10
                    // characters, and in 1024 and 1022 builds the username needs at least 11
                    // characters, checked after the referral code.
                    registerMainView.rbRegisterPassword.isChecked && hasUsernameRegister -> {
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etRegisterUsername)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etRegisterPwd)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etCode)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etInviteCode)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etRealName)
                        AndroidUtilities.hideKeyboard(registerMainView.accountRegisterView.etNickName)
                        val no = registerMainView.accountRegisterView.etRegisterUsername.text.toString()
                        val pwd = registerMainView.accountRegisterView.etRegisterPwd.text.toString()
                        if (!BuildVars.checkLoginPwdLength(registerMainView.accountRegisterView.etRegisterPwd.length())) {
                            LoginViewUtils.setPwdErrorTip(
                                BuildVars.getLoginPwdTips(),
                                registerMainView.accountRegisterView.tvRegisterPwdTip
                            )
                            return@setOnClickListener
                        }
                        if(BuildVars.is1028() && (registerMainView.accountRegisterView.etRealName.text?.length?:0) == 0){
                            LoginViewUtils.setPwdErrorTip(
                                LocaleController.getString("enterRealNameTip", R.string.enterRealNameTip),
                                registerMainView.accountRegisterView.tvRegisterNameTip
                            )
                            return@setOnClickListener
                        }
                        if(BuildVars.is1039()
                            && (registerMainView.accountRegisterView.etNickName.text?.length?:0) == 0){
                            LoginViewUtils.setPwdErrorTip(
                                LocaleController.getString("enterNickname", R.string.enterNickname),
                                registerMainView.accountRegisterView.tvRegisterNicknameTip
                            )
                            return@setOnClickListener
                        }
                        if(registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                            val referCodeLength = registerMainView.accountRegisterView.etInviteCode.text?.length ?: 0
                            if (referCodeLength == 0) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1),
                                    registerMainView.accountRegisterView.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                            if(referCodeLength < 3 || referCodeLength > 10) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip),
                                    registerMainView.accountRegisterView.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                        }
                        if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                            if (no.length < 11) {
                                LoginViewUtils.setUserNameErrorTip(LocaleController.getString("ErrorPhone2", R.string.ErrorPhone2), registerMainView.accountRegisterView.tvRegisterUsernameTip)
                                return@setOnClickListener
                            }else{
                                LoginViewUtils.setUserNameErrorTip("", registerMainView.accountRegisterView.tvRegisterUsernameTip)
                            }
                        }
                        if(hasCaptchaByUsernameRegister){
                            checkVerifyResult(
                                1,
                                captchaToken,
                                registerMainView.accountRegisterView.etCode.text.toString().trim(),
                                usernameCaptchaPassed(this@LoginActivityV3, registerMainView, this, no, pwd),
                                usernameCaptchaFailed(registerMainView)
                            )
                        } else {
                            if (progressDialog == null) {
                                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                            }
                            LoginViewUtils.setPwdErrorTip(
                                "",
                                registerMainView.accountRegisterView.tvRegisterPwdTip
                            )
                            accountCheckAccountName(
                                no, pwd,
                                registerMainView.accountRegisterView.tvRegisterUsernameTip,
                                if (StringUtils.isEmpty(registerMainView.accountRegisterView.etInviteCode.text) || registerMainView.accountRegisterView.etInviteCode.text == null) null else registerMainView.accountRegisterView.etInviteCode.text.toString(),
                                registerMainView.accountRegisterView.tvRegisterInviteTip,
                                registerMainView.accountRegisterView.etRealName.text.toString(),
                                registerMainView.accountRegisterView.etNickName.text.toString()
                            )
                        }
                    }
                    // SMS form path: clears three tips, checks the referral code (3 to 10
                    // characters when required), then sendCode for the register page directly or
                    // after a type 11 captcha check.
                    registerMainView.rbRegisterSms.isChecked -> {
                        AndroidUtilities.hideKeyboard(registerMainView.smsRegisterView.etPhone)
                        AndroidUtilities.hideKeyboard(registerMainView.smsRegisterView.etCode)
                        AndroidUtilities.hideKeyboard(registerMainView.smsRegisterView.etInviteCode)
                        registerMainView.smsRegisterView.tvPhoneErrorTip.text = ""
                        registerMainView.smsRegisterView.tvCaptchaErrorTip.text = ""
                        registerMainView.smsRegisterView.tvRegisterInviteTip.text = ""
                        if(registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                            val referCodeLength = registerMainView.smsRegisterView.etInviteCode.text?.length ?: 0
                            if (referCodeLength == 0) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1),
                                    registerMainView.smsRegisterView.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                            if(referCodeLength < 3 || referCodeLength > 10) {
                                LoginViewUtils.setPwdErrorTip(
                                    LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip),
                                    registerMainView.smsRegisterView.tvRegisterInviteTip
                                )
                                return@setOnClickListener
                            }
                        }
                        if (!hasCaptchaByTelephoneNumberRegister) {
                            sendCode(registerMainView.smsRegisterView.etPhone, registerMainView.smsRegisterView.tvPhoneErrorTip, registerMainView.smsRegisterView.etInviteCode, true)
                        }else{
                            checkVerifyResult(
                                11,
                                captchaToken,
                                registerMainView.smsRegisterView.etCode.text.toString().trim(),
                                smsCaptchaPassed(this@LoginActivityV3, registerMainView),
                                smsCaptchaFailed(registerMainView)
                            )
                        }
                    }
                }
            }
        }

        registerMainView.tvCreateAccount.apply {
            text = LocaleController.getString("LoginExistingaccount", R.string.LoginExistingaccount)
            if (isThemeOverridden()) {
                setTextColor(Theme.getColor("key_theme"))
            } else {
                setTextColor(Theme.getColor("login_register_button1"))
            }
            background = null
            // Back to login: the login panel's initView runs first so isLogin turns true and its
            // forms are configured, then the page changes and the keyboard closes.
            setOnClickListener {
                binding?.loginMainView?.let { initView(it) }
                setPageChild(registerMainView.root, binding?.loginMainView!!.root, false)
                AndroidUtilities.hideKeyboard(registerMainView.root)
            }
        }

        registerMainView.logRegister.apply {
            // Log tap counter on the register panel, sharing mLastClickTime and mSecretNumber with
            // the logo and login counters.
            if (BuildVars.LOGS_ENABLED) {
                // Four quick taps in a row send the logs
                setOnClickListener {
                    val clickTime = SystemClock.uptimeMillis()
                    // True for any tap within MIN_CLICK_INTERVAL of the previous counted tap,
                    // including one made on the logo or the login panel.
                    val isDoubleClick = clickTime - mLastClickTime < MIN_CLICK_INTERVAL
                    mLastClickTime = clickTime
                    if (isDoubleClick) {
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
        }
    }

    // Sets up the login form: username, password and captcha fields with their hints, filters,
    // focus and text handling, the password visibility toggle and the forgot-password link.
    private fun initView(binding: AccountLoginViewBinding) {
        // In 1024 and 1022 builds the username field is a phone field: phone hint, phone filters
        // with 11, a live tip asking for the phone, and an 11-character check when focus leaves.
        // Other builds use the username-or-phone hint and a 16-character limit.
        if (AppChannelController.appNumber != "1024"
            && AppChannelController.appNumber != "1022"
        ) {
            binding.etLoginUsername.hint =
                LocaleController.getString("UserNameOrPhoneNumber", R.string.UserNameOrPhoneNumber)
        } else {
            binding.etLoginUsername.hint =
                LocaleController.getString("PhoneNumberLogin", R.string.PhoneNumberLogin)
        }

        // Fetches a type 2 captcha and stores its token and expiry when username login needs one;
        // otherwise the captcha row and its tip are hidden.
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
        // Keys 0 to 2 give this form's three field frames their own cached drawables.
        binding.flEnterUsername.background = getCommonEditBackground(0)
        binding.llUserAndPhonePwd.background = getCommonEditBackground(1)
        binding.llLoginCode.background = getCommonEditBackground(2)

        //login username
        binding.etLoginUsername.apply {
            // Text color is fixed in 1040 builds and follows day2B2B2B_darkFFFFFF otherwise; the
            // same rule is applied to every field on this screen.
            setTextColor(if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor("day2B2B2B_darkFFFFFF"))
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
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
                    // Each edit resets the username tip to the build's hint (empty in 1013 builds
                    // or without username login) and re-checks the login button with all three
                    // fields.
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
                            // Focus left in 1024 or 1022 builds: empty clears the tip, 1 to 10
                            // characters show ErrorPhone2 in red, 11 shows nothing.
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
                    // Other builds, on both focus gain and loss: 1 to 4 characters clear the tip,
                    // while empty or 5 and more show PhonePwdLoginHint when username login exists.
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

                // The field frame follows focus through changeEditBackground, as it does for every
                // field below.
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
            // Text class with the password variation, so input stays masked until the toggle
            // changes it.
            inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            // The build's maximum length with isNoSpaceAndChineseRegex on; both callbacks write
            // their message into the username tip view and make it visible.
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
            // Each edit re-checks the login button with all three fields.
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
            // Toggles masking on the password field, then flips the shared isShowPwd and shows the
            // matching eye icon.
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

            // The captcha field reuses the password length limit and filter flag, with callbacks
            // that do nothing.
            binding.etLoginCode.setEditFilters(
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
            // A manual refresh fetches a new type 2 captcha; its token replaces captchaToken.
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
            // Forgot-password link only in 1028 builds with a non-empty URL; checkUrlAndClick then
            // opens a web page or shows the text in a dialog.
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

    /**
     * Sets up the phone-plus-password login form: captcha, field styling, a listener on each input
     * that re-runs enablePhonePasswordRegisterAndLogin with all three fields, the password toggle,
     * refresh and forgot-password links, and the country picker. It runs at start when password
     * mode is checked and again after each switch to password mode.
     */
    private fun initView(view: LayoutPhonePasswordLoginBinding) {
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

        // Keys 3 to 5, separate from the username form's cached drawables.
        view.llEnterPhone.background = getCommonEditBackground(3)
        view.llUserAndPhonePwd.background = getCommonEditBackground(4)
        view.llLoginCode.background = getCommonEditBackground(5)

        view.etPhone.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        view.etPhone.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        view.etPhone.setOnFocusChangeListener { _, hasFocus: Boolean ->
            changeEditBackground(view.llEnterPhone, hasFocus)
        }
        view.etPhone.hint = LocaleController.getString("EnterPhoneNumber", R.string.EnterPhoneNumber)
        // Phone edits re-check the button; since isLogin is true on this panel, the login branch
        // applies.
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
        // Fragment-level setEditFilters with the field first; the same limit and filter flag as
        // the username form's password.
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
            view.etLoginCode,
            BuildVars.getLoginPwdMaxLength(),
            true,
            { },
            { }
        )
        // Captcha code edits re-check the button with the current phone and password.
        view.etLoginCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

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
            getImageCaptcha(2, this@LoginActivityV3, view.imgLoginCaptcha, view.imgLoadCaptcha) { captchaTokens: String, expireTime: Int ->
                captchaToken = captchaTokens
                captchaExpireTime = expireTime
            }
        }

        // Shown only in 1028 builds with a non-empty forget-password URL.
        view.tvLoginPwdForget.visibility = if (BuildVars.is1028()) (if (messagesController.forgetPasswordCustomerUrl.isNullOrEmpty()) View.GONE else View.VISIBLE) else View.GONE
        view.tvLoginPwdForget.text = LocaleController.getString("ForgotPassword", R.string.ForgotPassword)
        view.tvLoginPwdForget.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)
        view.tvLoginPwdForget.setOnClickListener {
            checkUrlAndClick(view.tvLoginPwdForget.context, messagesController.forgetPasswordCustomerUrl)
        }

        // 区号选择
        view.phoneAreaCodes.visibility = if (BuildVars.hidePhoneAreaCode()) View.GONE else View.VISIBLE
        // Picking a country stores it, updates the prefix and phone length filter through
        // selectCountry, and re-checks the button, since currentCountry is part of its rule.
        view.phoneAreaCodes.setOnClickListener {
            presentFragment(CountrySelectActivity(true).apply {
                setCountrySelectActivityDelegate {
                    currentCountry = it
                    selectCountry(it, view.phoneAreaCodes, view.etPhone)
                    enablePhonePasswordRegisterAndLogin(
                        view.etPhone.text.toString(), view.etLoginPwd.text.toString(),
                        view.etLoginCode.text.toString()
                    )

                }
            })
        }
        // Starts from the base class country; a null country leaves the prefix text as it is and
        // keeps the button disabled.
        currentCountry = country
        view.phoneAreaCodes.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        selectCountry(currentCountry, view.phoneAreaCodes, view.etPhone)
    }

    /**
     * Sets up the SMS form for login: invite row hidden, a type 12 captcha when required, phone
     * and code fields with watchers that clear their tips and re-check the login button, and the
     * country source. Called at start when SMS is checked and 400 ms after each switch to SMS.
     */
    private fun inLoginView(binding: SmsLoginAndRegisterViewBinding) {
        binding.llInviteCode.isVisible = false
        binding.tvRegisterInviteTip.isVisible = false
        binding.phoneLoginTitle.setText(LocaleController.getString("PhoneNumber1", R.string.PhoneNumber1))
        binding.phoneLoginTitle.setTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.llEnterPhone.background = getCommonEditBackground(6)
        // Keys 6 and 7 for the SMS login form's frames.
        binding.llLoginAndRegisterCode.background = getCommonEditBackground(7)
        // Captcha row and its tip shown only when SMS login needs a captcha; the token and expiry
        // land in the shared fields.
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
        loadImgCaptcha(binding.imgLoadCaptcha, true)
        binding.etPhone.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etPhone.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        binding.etPhone.setOnFocusChangeListener { v, hasFocus -> changeEditBackground(binding.llEnterPhone, hasFocus) }
        binding.etPhone.setHint(LocaleController.getString("EnterPhoneNumber", R.string.EnterPhoneNumber))
        // Clears the phone tip and re-checks the SMS login button on each edit.
        binding.etPhone.addTextChangedListener(PhoneTextWatcher(binding, this))
        binding.etCode.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        binding.etCode.setOnFocusChangeListener { v, hasFocus -> changeEditBackground(binding.llLoginAndRegisterCode, hasFocus) }
        binding.etCode.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etCode.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etCode.setHint(LocaleController.getString("GraphicCode", R.string.GraphicCode))
        // Captcha code is limited to 8 characters with the no-space filter flag off.
        setEditFilters(binding.etCode, 8, false, { }, { })
        binding.etCode.addTextChangedListener(CodeTextWatcher(binding, this))
        if (BuildVars.isZX()) {
            // ZX builds use a fixed country instead of the picker
            currentCountry = CountrySelectActivity.Country()
            // No picker listener is set in this branch, so tapping the prefix picks nothing new.
            currentCountry?.code = "86"
            currentCountry?.shortname = "CN"
        } else {
            binding.phoneAreaCodes.setOnClickListener {
                val activity = CountrySelectActivity(true)
                activity.setCountrySelectActivityDelegate { country ->
                    currentCountry = country
                    selectCountry(country, binding.phoneAreaCodes, binding.etPhone)
                    enabledPhoneLoginAndRegister(true)
                }
                presentFragment(activity)
            }
            // Without a pick, the country comes from getCountry().
            currentCountry = getCountry()
        }
        binding.phoneAreaCodes.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor("day2B2B2B_darkFFFFFF"))
        // Applies the country: +code prefix and, for code 86, an 11-character limit on the phone
        // field.
        selectCountry(currentCountry, binding.phoneAreaCodes, binding.etPhone)
        binding.tvCodeRefresh.setTextColor(Theme.getColor(if (isThemeOverridden()) "key_theme" else "login_register_code_refresh"))
        binding.tvCodeRefresh.setText(LocaleController.getString("refreshCode2", R.string.refreshCode2))
        binding.tvCodeRefresh.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 4)

        // A manual refresh fetches a new type 12 captcha into the shared token fields.
        binding.tvCodeRefresh.setOnClickListener {
            getImageCaptcha(
                12, this, binding.imgPwdCaptcha, binding.imgLoadCaptcha
            ) { token, exp ->
                captchaToken = token
                captchaExpireTime = exp
            }
        }
    }

    /**
     * Sets up the username register form: optional rows (invite code, captcha, real name in 1028
     * builds, nickname in 1039 builds), cached frames with keys 8 to 13, filters and watchers.
     * Every field's watcher except the invite code's ends in enableRegister through
     * LoginActivityV3InitViewRegisterWatcher, so the button follows all fields.
     */
    private fun initView(binding: AccountRegisterViewBinding) {
        if (getRegisterReferralCodeSwitch()) {
            binding.llInviteCode.visibility = View.VISIBLE
            binding.tvRegisterInviteTip.visibility = View.VISIBLE
        } else {
            binding.llInviteCode.visibility = View.GONE
            binding.tvRegisterInviteTip.visibility = View.GONE
        }
        // Type 1 captcha for username registration; its token replaces captchaToken.
        if (getHasCaptchaByUsernameRegister()) {
            binding.llRegisterCode.visibility = View.VISIBLE
            binding.llCaptchaTip.visibility = View.VISIBLE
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
        binding.llRealName.background = getCommonEditBackground(8)
        binding.llEnterUsername.background = getCommonEditBackground(9)
        binding.llUserAndPhonePwd.background = getCommonEditBackground(10)
        binding.llRegisterCode.background = getCommonEditBackground(11)
        binding.llInviteCode.background = getCommonEditBackground(12)
        binding.llNickName.background = getCommonEditBackground(13)
        loadImgCaptcha(binding.imgLoadCaptcha, true)
        binding.etRegisterUsername.setTextColor(if (BuildVars.is1040()) Color.parseColor("#2b2b2b") else Theme.getColor(
            "day2B2B2B_darkFFFFFF"
        ))
        binding.etRegisterUsername.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etRegisterUsername.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        binding.etRegisterUsername.hint = LocaleController.getString("UserName", R.string.UserName)
        // Leaving with 5 or more characters asks the server whether the name is free through
        // checkAccount. Otherwise a field that is empty or has 5 or more characters clears the
        // tip, and 1 to 4 characters keep whatever tip is shown. Example: leaving with abc keeps
        // the tip, leaving with abcde triggers the check.
        binding.etRegisterUsername.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            // Leaving the field with at least 5 characters checks the account name
            if (!hasFocus && binding.etRegisterUsername.text?.length?:0 > 0 && binding.etRegisterUsername.text?.length?:0 >= 5) {
                checkAccount(
                    binding.etRegisterUsername.text.toString(),
                    binding.tvRegisterUsernameTip
                )
            }else if (binding.etRegisterUsername.length() == 0 || binding.etRegisterUsername.length() >= 5) {
                LoginViewUtils.setUserNameErrorTip("", binding.tvRegisterUsernameTip)
            }
            changeEditBackground(binding.llEnterUsername, hasFocus)
        }
        // Assigning filters replaces earlier ones: the letter-and-digit filter runs first, then
        // the build's length limit.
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
        // Gaining focus clears the tip; leaving with a non-empty password that fails the length
        // rule shows the rule.
        binding.etRegisterPwd.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                LoginViewUtils.setPwdErrorTip("", binding.tvRegisterPwdTip)
            } else if (!BuildVars.checkLoginPwdLength(binding.etRegisterPwd.length())) {
                if (!(binding.etRegisterPwd.length() == 0)) LoginViewUtils.setPwdErrorTip(
                    BuildVars.getLoginPwdTips(),
                    binding.tvRegisterPwdTip
                )
            }
            changeEditBackground(binding.llUserAndPhonePwd, hasFocus)
        }
        binding.etRegisterPwd.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // The two callback objects fill setEditFilters' callback slots; when each is called is
        // decided by setEditFilters.
        setEditFilters(binding.etRegisterPwd, BuildVars.getLoginPwdMaxLength(), true,
            LoginActivityV3InitViewPwdFilter(binding),
            LoginActivityV3InitViewPwdCallback(binding))
        binding.etRegisterPwd.addTextChangedListener(LoginActivityV3InitViewPwdWatcher(binding, this))
        binding.imgRegisterPwdHide.setColorFilter(Theme.getColor("key_8e8e92_9aa7b0"), PorterDuff.Mode.SRC_IN)
        // Same shared isShowPwd toggle as the login forms.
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
        // Gaining focus clears the captcha tip.
        binding.etCode.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                binding.tvRegisterCaptchaTip.text = ""
            }
            changeEditBackground(binding.llRegisterCode, hasFocus)
        }
        binding.etCode.addTextChangedListener(LoginActivityV3InitViewCodeWatcher(binding, this))
        binding.tvCodeRefresh.setTextColor(Theme.getColor(if (isThemeOverridden()) "key_theme" else "login_register_code_refresh"))
        binding.tvCodeRefresh.text = LocaleController.getString("refreshCode2", R.string.refreshCode2)
        binding.tvCodeRefresh.background = Theme.createSelectorDrawable("#1AFFFFFF".toColorInt(), 4)
        // A manual refresh fetches a new type 1 captcha into the shared token fields.
        binding.tvCodeRefresh.setOnClickListener {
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
        // Only clears the invite tip; enableRegister takes no invite code, so the button is not
        // re-checked here.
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

    /**
     * Sets up the phone-plus-password register form: the same optional rows as the username form,
     * cached frames with keys 13 to 18, the country picker, a server check of the full number when
     * the phone field loses focus, and a doAfterTextChanged on each field that re-runs
     * enablePhonePasswordRegisterAndLogin with all fields, the nick chosen by build.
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

        // Country starts from getCountry(); a pick replaces it, updates the prefix and re-checks
        // the button.
        currentCountry = getCountry()
        binding.phoneAreaCodes.visibility =
            if (BuildVars.hidePhoneAreaCode()) View.GONE else View.VISIBLE

        binding.phoneAreaCodes.setOnClickListener {
            val fragment = CountrySelectActivity(true)
            fragment.setCountrySelectActivityDelegate { countryInfo: CountrySelectActivity.Country? ->
                currentCountry = countryInfo
                selectCountry(countryInfo, binding.phoneAreaCodes, binding.etPhone)
                enablePhonePasswordRegisterAndLogin(
                    phoneNumber = binding.etPhone.text.toString(),
                    userPwd = binding.etRegisterPwd.text.toString(),
                    code = binding.etCode.text.toString(),
                    nickName = if (BuildVars.is1028()) binding.etRealName.text.toString() else (if (BuildVars.is1039()) binding.etNickName.text.toString() else "")
                )
            }
            presentFragment(fragment)
        }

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

            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    LoginViewUtils.setPwdErrorTip("", binding.tvRegisterPwdTip)
                } else {
                    // Leaving with a non-empty password that fails the length rule shows the rule;
                    // an empty field shows nothing.
                    if (!BuildVars.checkLoginPwdLength(length()) && (length() != 0)) {
                        LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), binding.tvRegisterPwdTip)
                    }
                }
                binding.llUserAndPhonePwd.changeEditBackground(hasFocus)
            }
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            // Here the first callback shows the length rule and the second clears it.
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
            // Gaining focus clears the captcha tip.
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
                Theme.getColor(if (isThemeOverridden()) "key_theme" else "login_register_code_refresh")
            )
            text = LocaleController.getString("refreshCode2", R.string.refreshCode2)
            background = Theme.createSelectorDrawable("#1AFFFFFF".toColorInt(), 4)
            // A manual refresh fetches a new type 1 captcha into the shared token fields.
            setOnClickListener {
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
            // The invite code is not part of the button rule, but its edits still re-run the rule
            // with the other fields.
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

    /**
     * Sets up the SMS form for registration: invite row when referral codes are on, a type 11
     * captcha when required, cached frames with keys 18 to 20, the country source, and fields that
     * re-check the register button through enabledPhoneLoginAndRegister(false).
     */
    private fun inRegisterView(registerView: SmsLoginAndRegisterViewBinding) {
        if (getRegisterReferralCodeSwitch()){
            registerView.llInviteCode.isVisible = true
            registerView.tvRegisterInviteTip.isVisible = true
        } else {
            registerView.llInviteCode.isGone = true
            registerView.tvRegisterInviteTip.isGone = true
        }

        if (getHasCaptchaByTelephoneNumberRegister()) {
            getImageCaptcha(
                11, this, registerView.imgPwdCaptcha, registerView.imgLoadCaptcha
            ) { token, expireTime ->
                captchaToken = token
                captchaExpireTime = expireTime
            }
            registerView.llLoginAndRegisterCode.isVisible = true
            registerView.llCaptchaTip.isVisible = true
        } else {
            registerView.llLoginAndRegisterCode.isGone = true
            registerView.llCaptchaTip.isGone = true
        }

        loadImgCaptcha(registerView.imgLoadCaptcha, true)
        registerView.llEnterPhone.background = getCommonEditBackground(18)
        registerView.llLoginAndRegisterCode.background = getCommonEditBackground(19)
        registerView.llInviteCode.background = getCommonEditBackground(20)

        // ZX builds use the fixed code 86 with CN and set no picker listener.
        if (BuildVars.isZX()) {
            currentCountry = CountrySelectActivity.Country().apply { code = "86" }
            currentCountry?.shortname = "CN"
        } else {
            // Other builds start from getCountry(); a pick replaces it, updates the prefix and
            // re-checks the register button.
            currentCountry = getCountry()
            val phoneAreaCodes = registerView.phoneAreaCodes
            phoneAreaCodes.setOnClickListener {
                val countryActivity = CountrySelectActivity(true)
                countryActivity.setCountrySelectActivityDelegate { country ->
                    currentCountry = country
                    selectCountry(country, phoneAreaCodes, registerView.etPhone)
                    enabledPhoneLoginAndRegister(false)
                }
                presentFragment(countryActivity)
            }
        }

        // 选择国家
        run {
            var colorPhonePrefixes = if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor(
                "day2B2B2B_darkFFFFFF"
            )
            registerView.phoneAreaCodes.setTextColor(colorPhonePrefixes)
            val etPhone = registerView.etPhone
            // Applies the +code prefix and, for 86, the 11-character limit before the phone field
            // is styled.
            selectCountry(currentCountry, registerView.phoneAreaCodes, etPhone)
        }

        // 手机号输入
        run {
            val choicePhoneTitle = registerView.phoneLoginTitle
            choicePhoneTitle.text = LocaleController.getString(
                "PhoneNumber1", R.string.PhoneNumber1
            )
            choicePhoneTitle.setTextColor(Theme.getColor("key_8e8e92_9aa7b0"))

            val etPhone = registerView.etPhone
            val etPhoneHintKey = Theme.getColor("key_8e8e92_9aa7b0")
            var colorPhonePrefixes = if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor(
                "day2B2B2B_darkFFFFFF"
            )
            etPhone.setTextColor(colorPhonePrefixes)
            etPhone.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
                changeEditBackground(
                    registerView.llEnterPhone, hasFocus
                )
            }
            etPhone.hint = LocaleController.getString("EnterPhoneNumber", R.string.EnterPhoneNumber)

            // Phone edits re-check the register button; no tip is cleared here.
            registerView.etPhone.doAfterTextChanged {
                enabledPhoneLoginAndRegister(false)
            }
        }

        // 验证码
        run {
            val codeNumber = registerView.etCode
            var colorPhonePrefixes = if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor(
                "day2B2B2B_darkFFFFFF"
            )
            codeNumber.setTextColor(colorPhonePrefixes)
            codeNumber.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
                changeEditBackground(
                    registerView.llLoginAndRegisterCode, hasFocus
                )
            }
            codeNumber.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            codeNumber.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            codeNumber.setHint(LocaleController.getString("GraphicCode", R.string.GraphicCode))
            // Captcha code limited to 8 characters, no-space filter flag off.
            setEditFilters(codeNumber, 8, false, {}, {})
            registerView.etCode.doAfterTextChanged {
                enabledPhoneLoginAndRegister(
                    false
                )
            }
        }


        // 刷新图形验证码
        run {
            val tvCodeRefresh = registerView.tvCodeRefresh
            tvCodeRefresh.setTextColor(
                Theme.getColor(
                    if (isThemeOverridden()) "key_theme" else "login_register_code_refresh"
                )
            )
            tvCodeRefresh.text = LocaleController.getString("refreshCode2", R.string.refreshCode2)
            tvCodeRefresh.background = Theme.createSelectorDrawable("#1AFFFFFF".toColorInt(), 4)
            // A manual refresh fetches a new type 11 captcha into the shared token fields.
            tvCodeRefresh.setOnClickListener {
                getImageCaptcha(
                    11, this,
                    registerView.imgPwdCaptcha, registerView.imgLoadCaptcha
                ) { token, expireTime ->
                    captchaToken = token
                    captchaExpireTime = expireTime
                }
            }
        }

        // 邀请码
        run {
            val etInviteCode = registerView.etInviteCode
            var colorPhonePrefixes = if (BuildVars.is1040()) "#2b2b2b".toColorInt() else Theme.getColor(
                "day2B2B2B_darkFFFFFF"
            )
            etInviteCode.setTextColor(colorPhonePrefixes)
            etInviteCode.setOnFocusChangeListener { view: View?, hasFocus: Boolean ->
                changeEditBackground(
                    registerView.llInviteCode, hasFocus
                )
            }
            etInviteCode.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            etInviteCode.hint = LocaleController.getString(
                "enterReferralCode", R.string.enterReferralCode
            )
            // Example: typing 12a becomes 12 with the cursor at the end; the setText calls this
            // listener again, now with digits equal to input, so it stops.
            registerView.etInviteCode.doAfterTextChanged {
                // 只保留数字，内容不变时不再重设，避免反复触发
                val input = it.toString()
                val digits = input.replace("[^0-9]".toRegex(), "")
                if (digits != input) {
                    registerView.etInviteCode.setText(digits)
                    registerView.etInviteCode.setSelection(digits.length)
                }
            }
        }
    }

    /**
     * 请求登录：先获取盐
     */
    fun reqLogin(
        userName: String, userPwd: String, tvUserNameTip: TextView, tvPwdTip: TextView
    ) {
        // Creates the spinner dialog on first use; requestLoginSalt receives it and hands a dialog
        // back through the callback, which becomes the stored one.
        progressDialog ?: let { progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER) }
        requestLoginSalt(userName, userPwd, tvUserNameTip, tvPwdTip,  this@LoginActivityV3, progressDialog!!) { alertDialog ->
            progressDialog = alertDialog
        }
    }

    //  登陆页面
    fun enabledLogin(userName: String?, userPwd: String?, code: String?) {
        // Enabled when the username has at least 5 characters, the password passes
        // checkLoginPwdLength, and the code is not empty while username login needs a captcha; a
        // null code passes that last term. Example: abcd is too short; abcde with a valid password
        // and an empty code is disabled only while the captcha is required.
        binding?.loginMainView?.tvLogin?.apply {
            isEnabled = !userName.isNullOrEmpty() &&        //  用户名
                    !userPwd.isNullOrEmpty() &&             // 密码
                    (userName?.length ?: 0) >= 5 && //  账号至少5位
                    BuildVars.checkLoginPwdLength(userPwd?.length ?: 0)
                                && !(getHasCaptchaByUsernameLogin() && code != null && code.isEmpty())
            // 验证码
        }
    }

    // 注册页面
    fun enableRegister(userName: String?, userPwd: String?, code: String?, nickName: String?) {
        // Enabled when both fields are non-empty, the username passes checkRegisterAccounLength,
        // the password passes checkLoginPwdLength, the code is not empty while a captcha is
        // required, and in 1039 or 1028 builds the nick is not empty; a null code or nick passes
        // its term.
        binding?.registerMainView?.tvRegister?.apply {
            isEnabled = !userName.isNullOrEmpty() &&        //  用户名
                    !userPwd.isNullOrEmpty() &&            // 密码
                    BuildVars.checkRegisterAccounLength(userName?.length ?: 0) &&
                    BuildVars.checkLoginPwdLength(userPwd?.length ?: 0) &&
                    !(getHasCaptchaByUsernameRegister() && code != null && code.isEmpty()) && // 验证码
                    ( if (BuildVars.is1039() || BuildVars.is1028()) !(nickName != null &&nickName.isEmpty()) else true) // 昵称
        }
    }

    // 手机号登陆/注册页面
    fun enabledPhoneLoginAndRegister(isLogin: Boolean) {
        // Drives the SMS form's button: the login button when the parameter, which shadows the
        // isLogin field, is true, the register button otherwise. Enabled with a non-empty phone
        // and a currentCountry, plus a non-empty code when the matching captcha flag is on.
        if (isLogin) { // 登陆
            if (getHasCaptchaByTelephoneNumberLogin()) { // 是否启用手机号验证码
                binding?.loginMainView?.tvLogin?.apply {
                    isEnabled = binding?.loginMainView?.smsLoginView?.etPhone?.text.toString().isNotEmpty() && currentCountry != null
                            && binding?.loginMainView?.smsLoginView?.etCode?.text.toString().isNotEmpty()
                }
            } else {
                binding?.loginMainView?.tvLogin?.apply {
                    isEnabled = binding?.loginMainView?.smsLoginView?.etPhone?.text.toString().isNotEmpty() && currentCountry != null
                }
            }
        }
        else { // 注册
            if (getHasCaptchaByTelephoneNumberRegister()) {
                binding?.registerMainView?.tvRegister?.apply {
                    isEnabled = binding?.registerMainView?.smsRegisterView?.etPhone?.text.toString().isNotEmpty()
                            && currentCountry != null && binding?.registerMainView?.smsRegisterView?.etCode?.text.toString().isNotEmpty()
                }

            }
            else {
                binding?.registerMainView?.tvRegister?.apply {
                    isEnabled = binding?.registerMainView?.smsRegisterView?.etPhone?.text.toString().isNotEmpty() && currentCountry != null
                }
            }
        }
    }

    //根据输入内容判断登录/注册按钮是否可点击
    fun enablePhonePasswordRegisterAndLogin(
        phoneNumber: String?,
        userPwd: String?,
        code: String?,
        nickName: String? = null,
    ) {
        // Login: enabled with non-empty phone and password, a currentCountry, a password passing
        // the length rule, and a non-empty code while hasCaptchaByUsernameLogin is on; a null code
        // passes.
        if (isLogin) {
            binding?.loginMainView?.tvLogin?.isEnabled = !(phoneNumber.isNullOrEmpty()
                    || userPwd.isNullOrEmpty()
                    || currentCountry == null
                    || !BuildVars.checkLoginPwdLength(userPwd?.length ?: 0)
                    || hasCaptchaByUsernameLogin && code != null && code.isEmpty())
        } else {
            // 注册界面
            val check1 = BuildVars.useStrictModeWithPhonePasswordRegister()
                    && !LoginViewUtils.isPhoneNumber(phoneNumber)
            // Register: in strict mode the number must pass LoginViewUtils.isPhoneNumber,
            // otherwise it only has to be non-empty. The other terms match login but use
            // hasCaptchaByUsernameRegister, and in 1039 and 1028 builds the nick must not be
            // empty; a null nick makes noCheck3 true and passes.
            val check2 = BuildVars.useStrictModeWithPhonePasswordRegister().not()
                    && phoneNumber.isNullOrEmpty()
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

    /**
     * Returns early when the country or its code is null. Code 86 limits the number to 11
     * characters; any other code removes every filter from the phone field, including ones set
     * elsewhere.
     */
    private fun selectCountry(country: CountrySelectActivity.Country?, phoneAreaCodes: TextView, etPhone: EditText) {
        if (country == null) return
        if (country.code == null) return
        // Example: code 44 shows +44.
        phoneAreaCodes.text = "+${country.code}"
        //校验中国大陆手机号码长度是否超过11
        if (country.code == "86") {
            etPhone.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        } else {
            etPhone.filters = arrayOf<InputFilter>()
        }
    }


    /**
     * Creates the spinner if missing and calls onNextSendCode with the country code (empty without
     * a country), the raw number and the page flag. The dialog callback replaces progressDialog;
     * the last callback closes the keyboard and passes its argument to an InviteCodeBundleHandler
     * for the invite field.
     */
    fun sendCode(
        editPhone: EditText,
        tvPhonesTip: TextView,
        editInviteCodes: EditText,
        hasRegisterPage: Boolean,
    ) {
        if (progressDialog == null) {
            progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
        }
        onNextSendCode(
            currentCountry?.code ?: "",
            editPhone.text.toString(),
            tvPhonesTip,
            hasRegisterPage,
            progressDialog!!,
            { progressDialog = it },
            {
                AndroidUtilities.hideKeyboard(editInviteCodes)
                InviteCodeBundleHandler(editInviteCodes, this)(it)
            }
        )
    }


    /**
     * Asks the server whether accountName can be registered, with flags that let the request run
     * before login, and writes the answer into tvUserNameTip on the UI thread. TL_boolTrue means
     * available, except that in strict mode a value that is not a phone number after removing +86
     * gets ErrorPhone2; any other response and any error show AccountRegistered.
     */
    private fun checkAccount(accountName: String, tvUserNameTip: TextView) {
        val req = TLRPC.TL_account_checkAccountname()
        req.accountName = accountName
        connectionsManager.sendRequest(req, { response, error ->
            AndroidUtilities.runOnUIThread {
                if (error == null) {
                    if (response is TLRPC.TL_boolTrue) {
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
                            // The available message gets its own explicit text color after
                            // setUserNameErrorTip.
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

    /**
     * Theme list updates swap the background for the dark or light image and rerun
     * detectionLoginBackground; nothing happens once binding is null.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.themeListUpdated) {
            val binding = binding ?: return
            //切换主题时更新登录背景
            if (Theme.isCurrentThemeDark()) {
                binding.loginImage.setImageResource(R.drawable.bg_login_night)
            } else {
                binding.loginImage.setImageResource(R.drawable.bg_login_01)
            }
            detectionLoginBackground(context, binding.loginImage, null)
        }
    }

    /**
     * Posts themeListUpdated, which this fragment observes while created, so the background
     * refresh in didReceivedNotification is triggered as well. The list then covers hint and text
     * colors of TextInputView leaves, the welcome text, radio groups, radio buttons and submit
     * buttons through callbacks that rebuild their colors, phone fields, and a final callback
     * recoloring the cached field backgrounds.
     */
    override fun getThemeDescriptions(): ArrayList<ThemeDescription> {
        NotificationCenter.getGlobalInstance()
            .postNotificationName(NotificationCenter.themeListUpdated)
        val arr = ArrayList<ThemeDescription>()
        val binding = binding
        if (binding != null) {
            val root = binding.root
            // Collects TextInputView leaves under the root; see getChildListByType for which views
            // count.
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
                // Text color entries are skipped in 1040 builds, whose fields keep fixed colors;
                // the hint entry is added in every build.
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
                        if (isThemeOverridden()) "key_theme" else "3478f5_007aff"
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
            // A description with a null view only runs its callback on theme change; the callback
            // rebuilds the state-list color and retints the background only while the button is
            // checked.
            arr.add(
                ThemeDescription(null, 0, null, null, null, {
                    val colorList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_checked),
                            intArrayOf(-android.R.attr.state_checked)
                        ), intArrayOf(
                            Theme.getColor(if (isThemeOverridden()) "key_theme" else "3478f5_007aff"),
                            Theme.getColor("key_959595_9aa7b0"),
                        )
                    )
                    rbLoginPassword.setTextColor(colorList)
                    if (rbLoginPassword.isChecked) {
                        val back = rbLoginPassword.background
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
                            Theme.getColor(if (isThemeOverridden()) "key_theme" else "3478f5_007aff"),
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
            // Rebuilds the login button background so it picks up the new theme's colors.
            arr.add(
                ThemeDescription(
                    null,
                    0,
                    null,
                    null,
                    null,
                    {
                        tvLogin.background = Theme.createLoginButtonBackgroundDrawable()
                    },
                    "key_cacace_545458"
                )
            )

            // Phone fields of both login forms get theme entries only outside 1040 builds.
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
                            Theme.getColor(if (isThemeOverridden()) "key_theme" else "3478f5_007aff"),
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
                            Theme.getColor(if (isThemeOverridden()) "key_theme" else "3478f5_007aff"),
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
            // Rebuilds the register button background for the new theme.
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

            // The SMS register form's entries are added in every build, unlike the other phone
            // fields.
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
        // Added even without a binding; recolors every background cached by
        // getCommonEditBackground with the same rule used to create them.
        arr.add(
            ThemeDescription(
                null,
                0,
                null,
                null,
                null,
                {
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
     * Collects views of type depth-first in child order. A child that is a ViewGroup is only
     * searched, never added itself even when it matches type, and the root is added only when it
     * is not a ViewGroup.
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
    /**
     * A null or empty URL does nothing. Text starting with http, which includes https, opens in
     * WebviewActivity; any other text is shown as it is in the tip dialog.
     */
    private fun checkUrlAndClick(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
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

    /**
     * Inflates dialog_login_register_tips, titles it PasswordHintPlaceholder, shows the given text
     * as content and dismisses on the OK button. The title and content lookups tolerate missing
     * views, while the OK button is asserted non-null.
     */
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

        // Transparent dialog background, so the inflated layout's own background is what shows.
        alertDialog.setBackgroundColor(Color.TRANSPARENT)
        btnOk!!.setOnClickListener {
            alertDialog.dismiss()
        }
        // Shown through the fragment's showDialog rather than directly.
        showDialog(alertDialog)
    }

    // Register-panel captcha callbacks; the login panel has the same steps inline.

    private fun captchaRefreshCallback(activity: LoginActivityV3): (String, Int) -> Unit = { token, expireTime ->
        activity.captchaToken = token
        activity.captchaExpireTime = expireTime
    }

    /**
     * Runs when the phone-plus-password register captcha passes: grey tip, captcha row hidden,
     * spinner created on the given activity if missing, password tip cleared, then
     * accountCheckAccountName with an empty invite code passed as null.
     */
    private fun phonePasswordCaptchaPassed(activity: LoginActivityV3, regView: RegisterMainViewBinding, tvRegister: TextView, phone: String, pwd: String): (TLRPC.TL_auth_captchaInfo) -> Unit = {
        val view = regView.layoutPhonePassword
        view.tvCaptchaErrorTip.setTextColor(Theme.getColor(Theme.key_dialogTextGray3))
        view.llRegisterCode.visibility = View.GONE
        if (activity.progressDialog == null) {
            activity.progressDialog = AlertDialog(tvRegister.context, AlertDialog.ALERT_TYPE_SPINNER)
        }
        LoginViewUtils.setPwdErrorTip("", view.tvRegisterPwdTip)
        activity.accountCheckAccountName(
            phone, pwd, view.tvPhoneErrorTip,
            if (StringUtils.isEmpty(view.etInviteCode.text)) null else view.etInviteCode.text.toString(),
            view.tvRegisterInviteTip, view.etRealName.text.toString(), view.etNickName.text.toString()
        )
    }

    /**
     * On failure: red CodeTipString tip and a new type 1 captcha in the same image views, whose
     * token replaces captchaToken through captchaRefreshCallback.
     */
    private fun phonePasswordCaptchaFailed(regView: RegisterMainViewBinding): (String) -> Unit = {
        val view = regView.layoutPhonePassword
        view.tvCaptchaErrorTip.setTextColor(Theme.getColor(Theme.key_dialogTextRed))
        view.tvCaptchaErrorTip.text = LocaleController.getString("CodeTipString", R.string.CodeTipString)
        getImageCaptcha(1, this, view.imgPwdCaptcha, view.imgLoadCaptcha, captchaRefreshCallback(this))
    }

    /**
     * Same steps as the phone-plus-password pass callback on the username form's views, with the
     * username tip receiving the account check result.
     */
    private fun usernameCaptchaPassed(activity: LoginActivityV3, regView: RegisterMainViewBinding, tvRegister: TextView, name: String, pwd: String): (TLRPC.TL_auth_captchaInfo) -> Unit = {
        val view = regView.accountRegisterView
        view.tvRegisterCaptchaTip.setTextColor(Theme.getColor(Theme.key_dialogTextGray3))
        view.llRegisterCode.visibility = View.GONE
        if (activity.progressDialog == null) {
            activity.progressDialog = AlertDialog(tvRegister.context, AlertDialog.ALERT_TYPE_SPINNER)
        }
        LoginViewUtils.setPwdErrorTip("", view.tvRegisterPwdTip)
        activity.accountCheckAccountName(
            name, pwd, view.tvRegisterUsernameTip,
            if (StringUtils.isEmpty(view.etInviteCode.text)) null else view.etInviteCode.text.toString(),
            view.tvRegisterInviteTip, view.etRealName.text.toString(), view.etNickName.text.toString()
        )
    }

    /**
     * Same failure steps on the username form's captcha tip and image views.
     */
    private fun usernameCaptchaFailed(regView: RegisterMainViewBinding): (String) -> Unit = {
        val view = regView.accountRegisterView
        view.tvRegisterCaptchaTip.setTextColor(Theme.getColor(Theme.key_dialogTextRed))
        view.tvRegisterCaptchaTip.text = LocaleController.getString("CodeTipString", R.string.CodeTipString)
        getImageCaptcha(1, this, view.imgRegisterAccountCaptcha, view.imgLoadCaptcha, captchaRefreshCallback(this))
    }

    /**
     * SMS register captcha passed: grey tip, then sendCode for the register page.
     */
    private fun smsCaptchaPassed(activity: LoginActivityV3, regView: RegisterMainViewBinding): (TLRPC.TL_auth_captchaInfo) -> Unit = {
        val view = regView.smsRegisterView
        view.tvCaptchaErrorTip.setTextColor(Theme.getColor(Theme.key_dialogTextGray3))
        activity.sendCode(view.etPhone, view.tvPhoneErrorTip, view.etInviteCode, true)
    }

    /**
     * On failure: red CodeTipString tip and a new type 11 captcha whose token replaces
     * captchaToken.
     */
    private fun smsCaptchaFailed(regView: RegisterMainViewBinding): (String) -> Unit = {
        val view = regView.smsRegisterView
        view.tvCaptchaErrorTip.setTextColor(Theme.getColor(Theme.key_dialogTextRed))
        view.tvCaptchaErrorTip.text = LocaleController.getString("CodeTipString", R.string.CodeTipString)
        getImageCaptcha(11, this, view.imgPwdCaptcha, view.imgLoadCaptcha, captchaRefreshCallback(this))
    }

    /** The user agreement link: no underline, opens the page in a web view. */
    private fun agreementSpan(url: String, fragment: LoginActivityV3) = object : ClickableSpan() {
        // Keeps the default link paint and only turns the underline off.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }

        // Opens the agreement URL with the userAgreement1 string as the page title.
        override fun onClick(widget: View) {
            fragment.presentFragment(WebviewActivity(url, LocaleController.getString("userAgreement1", R.string.userAgreement1)))
        }
    }
}

/** Clears the SMS form's phone tip and re-checks its button. */
class PhoneTextWatcher(private val binding: SmsLoginAndRegisterViewBinding, private val activity: LoginActivityV3) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Passes true, so it always re-checks the SMS login button; inLoginView is where it is
     * attached.
     */
    override fun afterTextChanged(s: Editable?) {
        binding.tvPhoneErrorTip.text = ""
        activity.enabledPhoneLoginAndRegister(true)
    }
}

/** Clears the SMS form's captcha tip and re-checks its button. */
class CodeTextWatcher(private val binding: SmsLoginAndRegisterViewBinding, private val activity: LoginActivityV3) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Passes true like PhoneTextWatcher, re-checking the SMS login button after the captcha tip is
     * cleared.
     */
    override fun afterTextChanged(s: Editable?) {
        binding.tvCaptchaErrorTip.text = ""
        activity.enabledPhoneLoginAndRegister(true)
    }
}

/** A register name starts with a letter and holds only letters and digits. */
class LoginActivityV3InitViewUsernameFilter(private val binding: AccountRegisterViewBinding) : InputFilter {
    /**
     * Returning null accepts the input as typed; returning an empty string rejects the whole
     * inserted text. A first character that is not an ASCII letter is rejected only when the field
     * is empty, e.g. typing 1 there shows initialLetter; inserted text with anything other than
     * ASCII letters and digits is rejected whole, e.g. pasting ab_c inserts nothing. Deletions and
     * accepted input clear the tip.
     */
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val input = source.subSequence(start, end)
        return if (dest.isEmpty() && input.isNotEmpty() && !input[0].isAsciiLetter()) {
            LoginViewUtils.setUserNameErrorTip(LocaleController.getString("initialLetter", R.string.initialLetter), binding.tvRegisterUsernameTip)
            ""
        } else if (!input.all { it.isAsciiLetter() || it in '0'..'9' }) {
            LoginViewUtils.setUserNameErrorTip(LocaleController.getString("pleaseEnterletters", R.string.pleaseEnterletters), binding.tvRegisterUsernameTip)
            ""
        } else {
            LoginViewUtils.setUserNameErrorTip("", binding.tvRegisterUsernameTip)
            null
        }
    }

    /**
     * Only a to z and A to Z; letters of other alphabets fail, unlike Char.isLetter.
     */
    private fun Char.isAsciiLetter() = this in 'a'..'z' || this in 'A'..'Z'
}

/** Any edit of a register field re-checks the register button with the form's current values. */
open class LoginActivityV3InitViewRegisterWatcher(private val binding: AccountRegisterViewBinding, private val activity: LoginActivityV3, private val tip: TextView?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Clears the given tip when there is one, then calls enableRegister with all four values read
     * from the form, not only the edited field; the nick is the real name in 1028 builds, the
     * nickname in 1039 builds, and empty otherwise.
     */
    override fun afterTextChanged(s: Editable?) {
        tip?.text = ""
        val nick = when {
            BuildVars.is1028() -> binding.etRealName.text.toString()
            BuildVars.is1039() -> binding.etNickName.text.toString()
            else -> ""
        }
        activity.enableRegister(binding.etRegisterUsername.text.toString(), binding.etRegisterPwd.text.toString(), binding.etCode.text.toString(), nick)
    }
}

/**
 * Clears no tip, because the username filter sets and clears that tip itself.
 */
class LoginActivityV3InitViewUsernameWatcher(binding: AccountRegisterViewBinding, activity: LoginActivityV3) :
    LoginActivityV3InitViewRegisterWatcher(binding, activity, null)

/**
 * Clears the password tip on each edit before re-checking the button.
 */
class LoginActivityV3InitViewPwdWatcher(binding: AccountRegisterViewBinding, activity: LoginActivityV3) :
    LoginActivityV3InitViewRegisterWatcher(binding, activity, binding.tvRegisterPwdTip)

/**
 * Clears the captcha tip on each edit before re-checking the button.
 */
class LoginActivityV3InitViewCodeWatcher(binding: AccountRegisterViewBinding, activity: LoginActivityV3) :
    LoginActivityV3InitViewRegisterWatcher(binding, activity, binding.tvRegisterCaptchaTip)

/**
 * Clears the real-name tip on each edit before re-checking the button.
 */
class LoginActivityV3InitViewRealNameWatcher(binding: AccountRegisterViewBinding, activity: LoginActivityV3) :
    LoginActivityV3InitViewRegisterWatcher(binding, activity, binding.tvRegisterNameTip)

/**
 * Clears the nickname tip on each edit before re-checking the button.
 */
class LoginActivityV3InitViewNickNameWatcher(binding: AccountRegisterViewBinding, activity: LoginActivityV3) :
    LoginActivityV3InitViewRegisterWatcher(binding, activity, binding.tvRegisterNicknameTip)

/** A password being typed clears the length tip. */
class LoginActivityV3InitViewPwdFilter(private val binding: AccountRegisterViewBinding) : () -> Unit {
    /**
     * Filled into the fourth setEditFilters slot for the username register password; when it runs
     * is decided by setEditFilters.
     */
    override fun invoke() {
        LoginViewUtils.setPwdErrorTip("", binding.tvRegisterPwdTip)
    }
}

/** A blank password shows the length rule. */
class LoginActivityV3InitViewPwdCallback(private val binding: AccountRegisterViewBinding) : () -> Unit {
    /**
     * Filled into the fifth setEditFilters slot for the same field; it writes getLoginPwdTips into
     * the password tip.
     */
    override fun invoke() {
        LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), binding.tvRegisterPwdTip)
    }
}

/** Editing the invite code clears its tip. */
class LoginActivityV3InitViewInviteWatcher(private val binding: AccountRegisterViewBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Only clears the invite tip; nothing here re-checks the register button.
     */
    override fun afterTextChanged(s: Editable?) {
        binding.tvRegisterInviteTip.text = ""
    }
}
