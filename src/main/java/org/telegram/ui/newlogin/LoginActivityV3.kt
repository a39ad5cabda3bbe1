package org.telegram.ui.newlogin

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.CustomizationUtils
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.AccountLoginRegisterViewBinding
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.SizeNotifierFrameLayout
import org.telegram.ui.CountrySelectActivity
import org.telegram.ui.LauncherIconController

class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {

    private var mLastClickTime: Long = 0
    private val MIN_CLICK_INTERVAL = 1000L

    private var mSecretNumber = 0
    private var currentCountry: CountrySelectActivity.Country? = null
    private var isShowPwd = false
    var captchaToken: String? = null
    private var captchaExpireTime: Int? = null
    private var isForcedExpandView = true
    private var isForcedShrinkView = false

    var binding: AccountLoginRegisterViewBinding? = null
    var isTvWelcomeGone = false
    var isLogin: Boolean = false

    private var expandLoginBackgroundAnimator: AnimatorSet? = null
    private var foldLoginBackgroundAnimator: AnimatorSet? = null

    /**
     * Drawables are cached per key, so every caller with the same key shares one instance and its
     * colour is fixed when it is first created.
     */
    private val commonEditBackgroundMap = mutableMapOf<Int, GradientDrawable>()

    private fun getCommonEditBackground(key: Int): GradientDrawable {
        val drawable = if (commonEditBackgroundMap.containsKey(key)) {
            commonEditBackgroundMap[key]!!
        } else {
            val gradientDrawable = GradientDrawable()
            // White for the is1040 build, otherwise the theme colour, with 10dp rounded corners.
            gradientDrawable.setColor(if (BuildVars.is1040()) Color.WHITE else Theme.getColor("dayFFFFFF_dark162127"))
            gradientDrawable.cornerRadius = AndroidUtilities.dpf2(10.0f)

            commonEditBackgroundMap[key] = gradientDrawable
            gradientDrawable
        }
        return drawable
    }


    override fun createView(context: Context): View {

        // The action bar is not added to the container, so this screen positions its own header.
        actionBar.setAddToContainer(false) // 作用：设置ActionBar在布局中的位置为false，即不添加到布局中。这样可以自定义ActionBar的位置和样式

        fragmentView = SizeNotifierFrameLayout(context)

        // This listener is registered before the binding is inflated, so until then every height
        // below reads as 0.
        parentActivity?.findViewById<View>(android.R.id.content)?.viewTreeObserver?.also {
            val listener =
                object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // After one forced fold this listener does nothing, so the layout is not
                        // folded again on every frame.
                        if (isForcedShrinkView) {
                            return true
                        }
                        // 这里是页面已经渲染完成且未绘制完成，可以在此时添加绘制逻辑

                        // 边距
                        val clBottomSb = AndroidUtilities.dp(33F)
                        val loginBgHeight = binding?.loginBackground?.height ?: 0
                        val clMidHeight: Int
                        val twRegMidHeight: Int
                        if (isLogin) {
                            clMidHeight = binding?.loginMainView?.contentLayout?.height ?: 0
                            twRegMidHeight = binding?.loginMainView?.loginModeChangeRg?.height?: 0
                        } else {
                            clMidHeight = binding?.registerMainView?.contentLayout?.height ?: 0

                            twRegMidHeight = binding?.registerMainView?.registerModeChangeRg?.height?: 0
                        }
                        // Folds only when the form does not fit under the background, that is,
                        // when content height plus mode switch height plus the 33dp bottom margin
                        // exceeds the background height. For example, 400 + 48 + 33 > 450. This is
                        // also skipped while isForcedExpandView is set.
                        if ((clMidHeight + twRegMidHeight + clBottomSb) > loginBgHeight && !isForcedExpandView) {
                            // 可滑动
                            binding?.tvWelcome?.visibility = View.VISIBLE
                            foldLayout()
                            // Once set, the keyboard listener in onResume no longer expands the
                            // layout when the keyboard hides.
                            isForcedShrinkView = true
                        }

                        return true // 返回值为true表示绘制继续，如果返回false则绘制被取消
                    }
                }
            onPreDrawListener = listener
            it.addOnPreDrawListener(listener)
        }

        fragmentView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        val inflate = AccountLoginRegisterViewBinding.inflate(LayoutInflater.from(context))
        binding = inflate
        fragmentView = inflate.root
        inflate.ivLogo.setImageResource(LauncherIconController.getCurrentLogo())

        initView(inflate)

        initWithBeforeLoginConfig(context)
        // Repeats the customer service setup from initWithBeforeLoginConfig once this callback
        // runs, so visibility follows the URL value at that time. The entry is hidden when the URL
        // is null or empty.
        messagesController.reqAppConfigByBefore {
            if (binding?.loginMainView?.chatCustomerService != null) {
                binding?.loginMainView?.chatCustomerService?.visibility =
                    if (messagesController.chatCustomerServiceUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

                if (BuildVars.is1028()) {
                    // mutate() keeps the colour filter from reaching other users of the same
                    // drawable resource. The bounds must be set by hand because
                    // setCompoundDrawables does not apply intrinsic bounds. Here the icon is sized
                    // to the text size in pixels.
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
                    LocaleController.getString(
                        "ConnectCustomService",
                        R.string.ConnectCustomService
                    )
                binding?.loginMainView?.chatCustomerService?.setOnClickListener {
                    checkUrlAndClick(
                        context,
                        messagesController.chatCustomerServiceUrl
                    )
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

        return binding!!.root
    }

    private fun isThemeOverridden(): Boolean {
        return CustomizationUtils.isThemeKeyOverridden()
    }

    /**
     * Applies the customer service entry with the config available now. The same setup runs again
     * in the reqAppConfigByBefore callback.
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


    override fun hasForceLightStatusBar(): Boolean {
        return !Theme.isCurrentThemeDark()
    }

    /**
     * Holds only the most recently registered listener. onResume overwrites the one stored by
     * createView, and onPause removes whichever one is stored.
     */
    private var onPreDrawListener: ViewTreeObserver.OnPreDrawListener? = null


    override fun onResume() {
        super.onResume()
        // Requests adjust-resize so the visible frame shrinks when the keyboard opens, which the
        // check below depends on.
        AndroidUtilities.requestAdjustResize(parentActivity, classGuid)
        parentActivity?.findViewById<View>(android.R.id.content)?.let { view ->
            view.viewTreeObserver?.also {
                val listener = object : ViewTreeObserver.OnPreDrawListener {
                    private var keyboardShown = false

                    override fun onPreDraw(): Boolean {
                        // the part of the root view hidden below the visible frame is taken by the keyboard
                        val rect = Rect()
                        view.getWindowVisibleDisplayFrame(rect)
                        val rootHeight = view.rootView.height
                        // The keyboard counts as shown when more than a quarter of the root height
                        // lies below the visible frame. With a root of 2000, a bottom of 1200
                        // gives 800 > 500 (shown), while a bottom of 1900 gives 100 (a bar, not
                        // shown).
                        val shown = rootHeight - rect.bottom > rootHeight / 4
                        // Acts only on a change, so the animations start once per keyboard
                        // transition rather than on every frame.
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
     * Cancels any fold in progress first. A running expand is left alone rather than restarted.
     */
    fun expandLayout() {
        // 取消折叠动画
        foldLoginBackgroundAnimator?.cancel()

        // 不再执行展开操作
        if (expandLoginBackgroundAnimator?.isRunning == true) {
            return
        }

        binding?.apply {
            // 如果不维护一个成员变量作为动画的引用，则不可以执行 cancel
            val animatorSet = AnimatorSet()
            // The background ends at statusBar + (147dp - statusBar - 78dp) / 2, truncated to
            // whole pixels, plus 93dp. At density 1 with a 24px status bar: 24 + 22.5 = 46.5,
            // truncated to 46, plus 93 gives 139.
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
            expandLoginBackgroundAnimator = animatorSet
        }
    }

    /**
     * The default of 200ms matches the expand duration.
     */
    fun foldLayout(userDuration: Long = 200L) {
        expandLoginBackgroundAnimator?.cancel()

        if (foldLoginBackgroundAnimator?.isRunning == true) {
            return
        }

        binding?.apply {
            val animatorSet = AnimatorSet()
            // The background moves up to sit just below the status bar and action bar. The logo's
            // horizontal shift assumes it starts centred and moves its centre to 32dp from the
            // left edge. Each vertical shift moves a view's centre, measured as its top margin
            // plus half its height, onto the middle of the action bar.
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
            foldLoginBackgroundAnimator = animatorSet
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes only the listener currently held in onPreDrawListener.
        parentActivity
            ?.findViewById<View>(android.R.id.content)
            ?.viewTreeObserver
            ?.removeOnPreDrawListener(onPreDrawListener)
    }
}
