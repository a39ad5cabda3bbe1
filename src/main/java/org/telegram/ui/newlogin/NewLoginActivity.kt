package org.telegram.ui.newlogin

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import org.telegram.PhoneFormat.PhoneFormat
import org.telegram.appchannel.ShiledController
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.SharedConfig
import org.telegram.messenger.databinding.ActivityNewLoginBinding
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.SizeNotifierFrameLayout
import org.telegram.ui.Components.SlideView
import org.telegram.ui.CountrySelectActivity
import org.telegram.ui.WebviewActivity

/**
 * The inner page classes call back into this fragment for setPage, presentFragment and the
 * bottom-distance fields, so a page works only inside the NewLoginActivity that built it.
 */
class NewLoginActivity : LoginBaseActivity() {
    /**
     * True when the done button's next tap should open the sign-up page, whose label then reads
     * toRegister. It starts from the negation of BuildVars.isDefaultSignup, and onResume
     * recomputes it from whether the sign-up page is showing.
     */
    private var isLogin = !BuildVars.isDefaultSignup()
    private var sizeNotifierFrameLayout: SizeNotifierFrameLayout? = null
    private var actionBarLinear: LinearLayout? = null

    /**
     * Time of the last accepted done-button tap. Taps within INTERVAL_TIME (600 ms) of it are
     * ignored, so a double tap cannot flip isLogin twice.
     */
    private var lastClickTime: Long = 0
    private val INTERVAL_TIME = 600
    /**
     * Index in views of the page now shown. Page switches, the back handler and the keyboard
     * delegate all read it, so it has to name the visible page.
     */
    private var currentViewNum = 0
    /**
     * One slot per page, indexed by the VIEW_* constants (0 sign-up, 1 phone, 2 password, 3 code).
     * The slots are filled in initView, so anything reading them before createView sees nulls.
     */
    private val views = arrayOfNulls<SlideView>(4)
    private var doneButton: ActionBarMenuItem? = null
    /**
     * Menu id of the done item, matched in the action bar click handler.
     */
    private val done_button = 1
    private var mBinding: ActivityNewLoginBinding? = null
    /**
     * Cleared once a permission result with request code 6 arrives.
     */
    private var checkPermissions = true
    /**
     * Permissions to ask for when permissionsDialog is dismissed. onDialogDismiss requests them
     * with code 6, which is the code onRequestPermissionsResultFragment waits for.
     */
    private val permissionsItems = ArrayList<String>()
    private var permissionsDialog: Dialog? = null

    /**
     * On the code page, that page handles the back press first, which clears its phone data and
     * stops its timer, and then the phone page slides back in from the left. On the sign-up page,
     * the password page returns. Returning false keeps this fragment open; any other page falls
     * through to the default handling.
     */
    override fun onBackPressed(): Boolean {
        if (currentViewNum == VIEW_PHONE_CODE) {
            views[currentViewNum]?.onBackPressed(true)
            setPage(VIEW_PHONE_LOGIN, true, null, true)
            return false
        } else if (currentViewNum == VIEW_USERNAME_REGISTER) {
            setPage(VIEW_PASSWORD_LOGIN, true, null, true)
            return false
        }
        return super.onBackPressed()
    }
    /**
     * Only the dismissal of permissionsDialog, with something to ask and an attached activity,
     * triggers the system request. An exception thrown while requesting is swallowed.
     */
    override fun onDialogDismiss(dialog: Dialog) {
        if (dialog == permissionsDialog && permissionsItems.isNotEmpty() && parentActivity != null) {
            try {
                parentActivity.requestPermissions(permissionsItems.toTypedArray(), 6)
            } catch (e: Exception) {
            }
        }
    }

    override fun onRequestPermissionsResultFragment(
        requestCode: Int,
        permissions: kotlin.Array<out String>?,
        grantResults: IntArray?
    ) {
        super.onRequestPermissionsResultFragment(requestCode, permissions, grantResults)
        // Only request code 6 counts, and null arrays also pass the check. If the phone page is
        // current, its onNextPressed runs again, which goes straight to onNextSendCode.
        if ((permissions == null || permissions.isNotEmpty()) && (grantResults == null || grantResults.isNotEmpty()) && requestCode == 6) {
            checkPermissions = false
            if (currentViewNum == VIEW_PHONE_LOGIN) {
                views[currentViewNum]?.onNextPressed(null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for adjust-resize input mode, so the window, and with it the frame whose delegate
        // reacts to keyboard height, resizes when the keyboard opens.
        AndroidUtilities.requestAdjustResize(parentActivity, classGuid)
        // Example: resuming while the password page is visible gives true, so the next done tap
        // opens sign-up. Resuming on the sign-up page gives false.
        isLogin = views[VIEW_USERNAME_REGISTER] != null && views[VIEW_USERNAME_REGISTER]?.visibility != View.VISIBLE
        // Recovers currentViewNum from the first visible page, checked in the order phone,
        // password, sign-up, code. If no page is visible, the sign-up index is assumed.
        when {
            views[VIEW_PHONE_LOGIN]?.visibility == View.VISIBLE -> {
                currentViewNum = VIEW_PHONE_LOGIN
            }
            views[VIEW_PASSWORD_LOGIN]?.visibility == View.VISIBLE -> {
                currentViewNum = VIEW_PASSWORD_LOGIN
            }
            views[VIEW_USERNAME_REGISTER]?.visibility == View.VISIBLE -> {
                currentViewNum = VIEW_USERNAME_REGISTER
            }
            views[VIEW_PHONE_CODE]?.visibility == View.VISIBLE -> {
                currentViewNum = VIEW_PHONE_CODE
            }
            else -> {
                currentViewNum = VIEW_USERNAME_REGISTER
            }
        }
        // Posted to the view's queue, so the relayout runs after the current resume work.
        fragmentView.post {
            fragmentView.requestLayout()
        }
    }

    /**
     * The action bar is not added to the fragment container. initView places it, transparent, in
     * its own LinearLayout on top of the form inside the frame built there.
     */
    override fun createView(context: Context): View {
        actionBar.setAddToContainer(false)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // -1 is the back arrow's id. setPage shows the arrow only on the code page, so
                // this path leaves code entry for phone login.
                if (id == -1) {
                    views[VIEW_PHONE_CODE]?.onHide()
                    setPage(VIEW_PHONE_LOGIN, true, null, true)
                } else if (id == done_button) {
                    // 获取当前系统时间（毫秒）
                    val currentTimeMillis = System.currentTimeMillis()

                    // 比较时间戳的差值
                    if (currentTimeMillis - lastClickTime > INTERVAL_TIME) {
                        // 如果点击间隔大于设定的时间间隔，则执行点击事件的逻辑
                        if (isLogin) {
                            // Example: with isLogin true the label becomes passwordLogin and
                            // sign-up slides in. The next accepted tap sets toRegister and shows
                            // the password page. The label names the page the following tap will
                            // open.
                            doneButton?.setText(LocaleController.getString("passwordLogin",R.string.passwordLogin))
                            setPage(VIEW_USERNAME_REGISTER, true, null, false)
                        } else {
                            doneButton?.setText(LocaleController.getString("toRegister",R.string.toRegister))
                            setPage(VIEW_PASSWORD_LOGIN, true, null, false)
                        }
                        isLogin = !isLogin

                        // 更新最近一次点击事件的时间戳
                        lastClickTime = currentTimeMillis
                    }
                }
            }
        })

        // The starting label matches isLogin: toRegister when the next tap opens sign-up,
        // passwordLogin otherwise.
        val menu = actionBar.createMenu()
        doneButton = if (isLogin) {
            menu.addItem(done_button, LocaleController.getString("toRegister",R.string.toRegister))
        } else {
            menu.addItem(done_button, LocaleController.getString("passwordLogin",R.string.passwordLogin))
        }
        doneButton?.textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        doneButton?.textView?.setTypeface(null)

        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        // Hidden until setPage shows the code page, the only page that shows a back arrow.
        actionBar.backButton.visibility = View.INVISIBLE

        // initView assigns fragmentView, so it has to run before fragmentView is returned.
        initView(context)
        return fragmentView
    }

    private fun initView(context: Context) {
        // Inflated without a parent and later added to the SizeNotifierFrameLayout with
        // match-parent params.
        mBinding = ActivityNewLoginBinding.bind(LayoutInflater.from(context).inflate(R.layout.activity_new_login, null))

        // actionbar高度+statusbar高度+10dp间距
        val paddingTop = ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight + AndroidUtilities.dp(10f)
        mBinding?.apply {
            frameRoot.setPadding(0, paddingTop, 0, 0)
        }
        // Anonymous subclass used only to create the frame; its delegate reports keyboard height
        // changes.
        sizeNotifierFrameLayout = object : SizeNotifierFrameLayout(context) {}
        // Last keyboard height acted on. The delegate captures it, so repeated reports of the same
        // height do nothing.
        var keyboardHeightOld = 0
        // Called with the keyboard height when the frame's size changes. Nothing happens on the
        // code page, or when the height equals the last one handled. Otherwise the new height is
        // recorded before the per-page checks below.
        sizeNotifierFrameLayout?.setDelegate { keyboardHeight: Int, isWidthGreater: Boolean ->
            if (currentViewNum != VIEW_PHONE_CODE && views[VIEW_PHONE_CODE]?.visibility != View.VISIBLE && keyboardHeightOld != keyboardHeight) {
                keyboardHeightOld = keyboardHeight
                // Each page skips the move when its stored bottom distance is nonzero and at least
                // the keyboard height. Example: a distance of 800 px with a 700 px keyboard
                // returns here, while a 900 px keyboard folds the form. A stored 0 never returns.
                if (currentViewNum == VIEW_PASSWORD_LOGIN && passwordLoginBottomDistance != 0 && passwordLoginBottomDistance >= keyboardHeight) {
                    return@setDelegate
                }
                if (currentViewNum == VIEW_PHONE_LOGIN && phoneViewBottomDistance != 0 && phoneViewBottomDistance >= keyboardHeight) {
                    return@setDelegate
                }
                if (currentViewNum == VIEW_USERNAME_REGISTER && (usernameRegisterBottomDistance != 0 && usernameRegisterBottomDistance >= keyboardHeight)) {
                    return@setDelegate
                }
                // Folds for any positive height and unfolds for 0. toSwitchChildView true lets a
                // focused field block the unfold.
                moveChildView(keyboardHeight > 0, true)
            }
        }
        // The frame becomes the fragment's root. The inflated form is added first and the action
        // bar row after it, so the action bar draws on top of the form.
        fragmentView = sizeNotifierFrameLayout
        sizeNotifierFrameLayout?.addView(mBinding?.root, LayoutHelper.createRelative(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT))
        actionBarLinear = LinearLayout(context)
        // Transparent, so the form's background shows behind the action bar.
        actionBar.setBackgroundColor(Color.parseColor("#00000000"))
        actionBarLinear?.addView(actionBar)
        sizeNotifierFrameLayout?.addView(actionBarLinear, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT.toFloat()))
        // 初始化View
        views[VIEW_USERNAME_REGISTER] = UsernameRegisterView(currentAccount, context, this, classGuid) // 0 注册
        views[VIEW_PHONE_LOGIN] = PhoneView(currentAccount, context, this, classGuid)  // 1 手机号登录
        views[VIEW_PASSWORD_LOGIN] = PasswordLoginView(currentAccount, context, this, classGuid) // 2 账号登录
        views[VIEW_PHONE_CODE] = PhoneCodeView(currentAccount, context, this, classGuid) // 3 手机号验证码
        // 默认展示注册界面
        for (i in views.indices) {
            // Sign-up (index 0) starts visible and the rest start gone. Every page is added to
            // frameRoot at full size and stacked, so visibility alone decides which page is seen.
            views[i]?.let {
                it.visibility = if (i == 0) View.VISIBLE else View.GONE
            }
            mBinding?.frameRoot?.addView(
                views[i],
                LayoutHelper.createFrame(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT.toFloat(), Gravity.CENTER,
                    0f, 0f, 0f, 0f
                )
            )
        }

        mBinding?.frameRoot?.visibility = View.GONE
        doneButton?.visibility = View.INVISIBLE
        mBinding?.frameRoot?.visibility = View.VISIBLE
        // The done button exists only when username sign-up is enabled, because its only job is to
        // toggle between the sign-up and password pages.
        doneButton?.visibility = if (hasUsernameRegister) View.VISIBLE else View.GONE
        (views[VIEW_PHONE_LOGIN] as? PhoneView)?.setSwitchShow()
        (views[VIEW_PASSWORD_LOGIN] as? PasswordLoginView)?.setPhoneLogin()
        (views[VIEW_USERNAME_REGISTER] as? UsernameRegisterView)?.setGraphicSwitch()
        // The start page is phone login by default. With username sign-up enabled, it is the
        // sign-up page in default-signup builds and the password page otherwise. Example: a
        // non-default-signup build with hasUsernameRegister true starts on index 2.
        currentViewNum = VIEW_PHONE_LOGIN
        if (BuildVars.isDefaultSignup()) {
            if (hasUsernameRegister) {
                currentViewNum = VIEW_USERNAME_REGISTER
            }
        } else {
            if (hasUsernameRegister) {
                currentViewNum = VIEW_PASSWORD_LOGIN
            }
        }
        (views[VIEW_PHONE_LOGIN] as? PhoneView)?.visibility = if (hasTelephoneNumberLogin && !hasUsernameRegister) View.VISIBLE else View.GONE
        (views[VIEW_PASSWORD_LOGIN] as? PasswordLoginView)?.visibility = if (hasUsernameRegister) View.VISIBLE else View.GONE
        // Final pass: the chosen page is shown and gets onShow, which fetches its captcha. Any
        // other page not yet GONE is hidden and gets onHide. This loop overrides the two
        // visibility lines above wherever they differ from the chosen page.
        for (i in views.indices) {
            val v = views[i]
            if (currentViewNum == i) {
                v?.visibility = View.VISIBLE
                v?.onShow()
            } else if (v != null && v.visibility != View.GONE) {
                v.visibility = View.GONE
                v.onHide()
            }
        }
        // Both binding views are force-unwrapped; the binding is assigned at the top of this
        // method.
        detectionLoginBackground(context, mBinding?.imgLogin!!, mBinding?.llLoginBg!!)
    }

    /**
     * Animates frameRoot's top padding over 400 ms between paddingTop (action bar plus status bar
     * plus 10dp) and a folded value that drops the action bar height and adds another 10dp.
     * Example with a 168 px action bar, a 72 px status bar and 10dp = 30 px: unfolded is 270,
     * folded is 270 - 168 + 30 = 132. The current page's title shrinks along with it through
     * moveTitleView. The code page has no title step, but its padding still moves.
     */
    private fun moveChildView(fold: Boolean, toSwitchChildView: Boolean) {
        val paddingTop = ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight + AndroidUtilities.dp(10f)
        var loginTitle: TextView? = null
        if (currentViewNum == VIEW_PASSWORD_LOGIN) {
            // When unfolding after the keyboard closes (toSwitchChildView true) while a field on
            // the page still has focus, nothing moves, so title and padding stay folded. setPage
            // passes false, so its unfold is not blocked by focus.
            if ((views[VIEW_PASSWORD_LOGIN] as PasswordLoginView).isShowEditPassword() && !fold && toSwitchChildView) {
                return
            }
            loginTitle = (views[VIEW_PASSWORD_LOGIN] as? PasswordLoginView)?.getTitleView()
            moveTitleView(fold, loginTitle)
        } else if (currentViewNum == VIEW_PHONE_LOGIN) {
            if ((views[VIEW_PHONE_LOGIN] as PhoneView).isShowEditPassword() && !fold && toSwitchChildView) {
                return
            }
            loginTitle = (views[VIEW_PHONE_LOGIN] as? PhoneView)?.getTitleView()
            moveTitleView(fold, loginTitle)
        } else if (currentViewNum == VIEW_USERNAME_REGISTER) {
            if ((views[VIEW_USERNAME_REGISTER] as UsernameRegisterView).isShowEditPassword() && !fold && toSwitchChildView) {
                return
            }
            loginTitle = (views[VIEW_USERNAME_REGISTER] as? UsernameRegisterView)?.getTitleView()
            moveTitleView(fold, loginTitle)
        }
        // The animation starts from the current padding, so an interrupted fold continues from
        // where it stopped.
        val start = if (mBinding?.frameRoot?.paddingTop == null) 0f else mBinding?.frameRoot?.paddingTop?.toFloat()
        val valueAnimator = ValueAnimator.ofFloat(start!!, if (fold) (paddingTop.toFloat() - ActionBar.getCurrentActionBarHeight() + AndroidUtilities.dp(10f)) else paddingTop.toFloat())
        valueAnimator.addUpdateListener {
            mBinding?.apply {
                mBinding?.frameRoot?.setPadding(0, (it.animatedValue as Float).toInt(), 0, 0)
            }
        }
        valueAnimator.duration = 400
        valueAnimator.start()
    }

    /**
     * The pivot is at the left edge and mid-height, so scaling to 0.65 shrinks the title toward
     * its start. Folding also moves it 13dp up and 17dp left. Unfolding animates all four
     * properties back to zero offset and scale 1, with the same 400 ms duration as the padding.
     */
    private fun moveTitleView(fold: Boolean, loginTitle: TextView?) {
        if (loginTitle != null) {
            loginTitle.pivotX = 0f
            loginTitle.pivotY = (loginTitle.measuredHeight / 2).toFloat()
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(loginTitle, View.TRANSLATION_Y, if (fold) AndroidUtilities.dp(-13f).toFloat() else 0F),
            ObjectAnimator.ofFloat(loginTitle, View.TRANSLATION_X, if (fold) AndroidUtilities.dp(-17f).toFloat() else 0F),
            ObjectAnimator.ofFloat(loginTitle, View.SCALE_X, if (fold) 0.65f else 1F),
            ObjectAnimator.ofFloat(loginTitle, View.SCALE_Y, if (fold) 0.65f else 1F)
        )
        animatorSet.duration = 400
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.start()
    }


    /**
     * Switches the visible page. The back arrow shows and the done button hides only on the code
     * page. Before phone login or sign-up is shown, that page re-measures its bottom distance for
     * the keyboard logic. params go to the new page's setParams, and back chooses the slide
     * direction.
     */
    fun setPage(page: Int, animated: Boolean = true, params: Bundle?, back: Boolean) {
        // Example: setPage(1, true, …) while already on page 1 takes the instant branch, which
        // hides, resets and re-shows the same page without sliding.
        val animated = animated && page != currentViewNum //保證page不變時，不做動畫
        actionBar.backButton.visibility = View.INVISIBLE
        if (page == VIEW_PHONE_CODE) {
            doneButton?.visibility = View.GONE
            actionBar.backButton.visibility = View.VISIBLE
        } else {
            doneButton?.visibility = if (hasUsernameRegister) View.VISIBLE else View.GONE
        }
        if (page == VIEW_PHONE_LOGIN) {
            (views[VIEW_PHONE_LOGIN] as? PhoneView)?.getNeedShowView()
        } else if (page == VIEW_USERNAME_REGISTER) {
            (views[VIEW_USERNAME_REGISTER] as? UsernameRegisterView)?.getNeedShowView()
        }
        if (animated) {
            val outView = views[currentViewNum]
            val newView = views[page]
            currentViewNum = page
            newView?.setParams(params, false)
            newView?.onShow()
            // Setting x puts the new page one display width to the right, or to the left when
            // going back. The animator set then brings its translation back to 0 while the old
            // page slides out the other way.
            newView?.x = if (back) -AndroidUtilities.displaySize.x.toFloat() else AndroidUtilities.displaySize.x.toFloat()
            newView?.visibility = View.VISIBLE
            val animatorSet = AnimatorSet()
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                // The old page is made GONE only when the slide has ended.
                override fun onAnimationEnd(animator: Animator) {
                    outView?.visibility = View.GONE
                }
            })
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    outView, View.TRANSLATION_X, if (back)
                        AndroidUtilities.displaySize.x.toFloat()
                    else
                        -AndroidUtilities.displaySize.x.toFloat()
                ),
                ObjectAnimator.ofFloat(newView, View.TRANSLATION_X, 0F)
            )
            animatorSet.duration = 400
            animatorSet.interpolator = AccelerateDecelerateInterpolator()
            animatorSet.start()
            // Unfolds the form for the new page; toSwitchChildView false bypasses the
            // focused-field check.
            moveChildView(false, false)
        } else {
            // Instant switch: the current page is hidden and gets onHide before currentViewNum
            // changes. The target then gets its params, becomes visible and gets onShow.
            views[currentViewNum]?.visibility = View.GONE
            views[currentViewNum]?.onHide()
            currentViewNum = page
            views[page]?.setParams(params, false)
            views[page]?.visibility = View.VISIBLE
            views[page]?.onShow()
        }
    }

    /**
     * Page indices into views, compared against currentViewNum by setPage, onResume, onBackPressed
     * and the keyboard delegate.
     */
    private companion object {
        @Deprecated("")
        const val VIEW_USERNAME_REGISTER = 0
        @Deprecated("")
        const val VIEW_PHONE_LOGIN = 1
        @Deprecated("")
        const val VIEW_PASSWORD_LOGIN = 2
        @Deprecated("")
        const val VIEW_PHONE_CODE = 3
    }

    // 底部距离
    var usernameRegisterBottomDistance = 0
    /**
     * Each field holds the distance that a page's getNeedShowView callback receives from
     * LoginViewUtils.getViewScreenBottomDistance for that page's lowest button. The keyboard
     * delegate compares it with the keyboard height, and a value of 0 never blocks the fold.
     */
    var phoneViewBottomDistance = 0
    var passwordLoginBottomDistance = 0

    /**
     * Username sign-up page. It validates the name, the password entered twice, an optional
     * captcha and a referral code. On submit it checks the name with the server before signing up
     * through reqAuthSignUpByUserName. It passes 1 as the first argument to both reqCaptcha and
     * checkVerifyResult.
     */
    inner class UsernameRegisterView(
        val account: Int,
        context: Context,
        val baseFragment: NewLoginActivity,
        val classGuid: Int
    ) : SlideView(context), NotificationCenter.NotificationCenterDelegate {
        private var tvLoginTitle: TextView? = null
        var tvUserNameTip: TextView? = null
        var editUserName: EditText? = null
        var tvPwdTip: TextView? = null
        var editUserPwd: EditText? = null
        var editUserPwd1: EditText? = null
        var tvInviteCodeTip: TextView? = null
        var editInviteCode: EditText? = null
        private var tvLogin: TextView? = null
        private var llInviteCode: LinearLayout? = null
        private var tvCodeRefresh: TextView? = null
        var tvCodeTip: TextView? = null
        private var editCode: EditText? = null
        private var imgCaptcha: ImageView? = null
        private var imgPwdHide: ImageView? = null
        var llImgCode: LinearLayout? = null
        private var llImgCode1: LinearLayout? = null
        private var imgPwdHide1: ImageView? = null
        private var logRegister: View? = null
        private var tvChooseLine: TextView? = null
        private var tvUserAgreement: TextView? = null
        /**
         * Track whether each password field is shown in clear text, to pick the eye icon; both are
         * reset to hidden in onShow.
         */
        private var isShowPwd = false
        private var isShowPwd1 = false
        /**
         * mLastClickTime and mSecretNumber count rapid taps on the log view; see the tap handler
         * in init.
         */
        private var mLastClickTime: Long = 0
        private var mSecretNumber = 0
        private val MIN_CLICK_INTERVAL: Long = 1000

        /**
         * Token of the captcha image now displayed. setImgCaptcha sets it, and it is passed to
         * checkVerifyResult with the typed code.
         */
        private var captchaToken: String? = null
        /**
         * Read from the captcha data's captcha_expire_time and cleared whenever the page is shown
         * or hidden.
         */
        var captchaExpireTime: Int? = null
        /**
         * Spinner created lazily by reqRegister and handed to the sign-up helper; onShow and
         * onHide dismiss and drop it.
         */
        var progressDialog: AlertDialog? = null
        /**
         * Registering on attach and unregistering on detach keeps the global NotificationCenter
         * from delivering to a page that has left the window.
         */
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            //注册
            NotificationCenter.getGlobalInstance()
                .addObserver(this, NotificationCenter.ConnectLineChanged)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            //注销
            NotificationCenter.getGlobalInstance()
                .removeObserver(this, NotificationCenter.ConnectLineChanged)
        }

        /**
         * Any page may post ConnectLineChanged after a line is picked, and every attached page
         * refreshes its label here.
         */
        override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
            if (id == NotificationCenter.ConnectLineChanged) {
                tvChooseLine?.text =
                    LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine()
            }
        }

        /**
         * Builds the page from layout_username_register and wires its validation. Text watchers on
         * every field call enabledLogin, so the submit button follows the input, while the full
         * checks run only on submit.
         */
        init {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_username_register, this)
            tvLoginTitle = view.findViewById<TextView>(R.id.tv_login_title)
            editUserName = view.findViewById<EditText>(R.id.edit_user_name)
            editUserPwd = view.findViewById<EditText>(R.id.edit_user_pwd)
            editUserPwd1 = view.findViewById<EditText>(R.id.edit_user_pwd1)
            tvUserNameTip = view.findViewById<TextView>(R.id.tv_user_name_tip)
            tvPwdTip = view.findViewById<TextView>(R.id.tv_pwd_tip)
            tvLogin = view.findViewById<TextView>(R.id.tv_login)
            editInviteCode = view.findViewById<EditText>(R.id.edit_invite_code)
            tvInviteCodeTip = view.findViewById<TextView>(R.id.tv_invite_code_tip)
            llInviteCode = view.findViewById<LinearLayout>(R.id.ll_invite_code)
            tvCodeRefresh = view.findViewById<TextView>(R.id.tv_code_refresh)
            tvCodeTip = view.findViewById<TextView>(R.id.tv_code_tip)
            editCode = view.findViewById<EditText>(R.id.edit_code)
            imgCaptcha = view.findViewById<ImageView>(R.id.img_captcha)
            imgPwdHide = view.findViewById<ImageView>(R.id.img_pwd_hide)
            llImgCode = view.findViewById<LinearLayout>(R.id.ll_img_code)
            llImgCode1 = view.findViewById<LinearLayout>(R.id.ll_img_code1)
            imgPwdHide1 = view.findViewById<ImageView>(R.id.img_pwd_hide1)
            logRegister = view.findViewById<View>(R.id.log_register)
            tvChooseLine = view.findViewById<TextView>(R.id.tv_choose_line)
            tvUserAgreement = view.findViewById<TextView>(R.id.tvUserAgreement)
            tvLogin?.text = LocaleController.getString("Next", R.string.Next)
            tvLoginTitle?.text = LocaleController.getString("SignUp",R.string.SignUp)
            // The name hint asks for a phone number when BuildVars.displayAccountTextWithPhoneText
            // is set.
            editUserName?.hint =
                if (BuildVars.displayAccountTextWithPhoneText()) LocaleController.getString("enterYourPhone", R.string.enterYourPhone) else LocaleController.getString("PleaseEnterYourAccountName", R.string.PleaseEnterYourAccountName)
            editUserPwd?.hint = LocaleController.getString("pleaseYourPassword",R.string.pleaseYourPassword)
            editUserPwd1?.hint = LocaleController.getString("enterPasswordAgain",R.string.enterPasswordAgain)
            tvUserNameTip?.text = ""
            tvPwdTip?.text = ""
            tvCodeRefresh?.text = LocaleController.getString("refreshCode",R.string.refreshCode)
            // The line picker shows only when ShiledController.supportChangeLine allows it,
            // labelled Line followed by SharedConfig's current connect line.
            if (ShiledController.supportChangeLine) {
                tvChooseLine?.visibility = VISIBLE
                tvChooseLine?.text = LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine()
            } else {
                tvChooseLine?.visibility = GONE
            }
            // Without an agreement URL the agreement text is hidden. Otherwise the clickable span
            // covers only the second string: if userAgreement1 is 10 characters and userAgreement2
            // is 6, the span runs from 10 to 16.
            val agreementUrl = BuildVars.agreementUrl()
            if (agreementUrl.isNullOrEmpty()) {
                tvUserAgreement?.visibility = GONE
            } else {
                tvUserAgreement?.visibility = VISIBLE
                tvUserAgreement?.setLinkTextColor(-11426561)
                val builder: SpannableStringBuilder = SpannableStringBuilder(LocaleController.getString("userAgreement1", R.string.userAgreement1))
                val start = builder.length
                builder.append(LocaleController.getString("userAgreement2", R.string.userAgreement2))
                builder.setSpan(
                    object : ClickableSpan() {
                        // Removes the underline and sets the link colour, so the span matches
                        // setLinkTextColor.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = -11426561
                        }

                        // Opens the agreement URL in WebviewActivity, titled with the first
                        // agreement string.
                        override fun onClick(widget: View) {
                            presentFragment(WebviewActivity(agreementUrl , LocaleController.getString("userAgreement1", R.string.userAgreement1)))
                        }
                    },
                    start,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvUserAgreement?.text = builder
                // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
                tvUserAgreement?.movementMethod = LinkMovementMethod()
            }
            // When focus leaves with at least 5 characters, the name is checked with the server
            // and the tip is left to that result. In every other case, on gaining or losing focus,
            // fewer than 5 characters shows the pleaseEnterletters tip and 5 or more clears it.
            // Example: leaving with "abc" shows the tip with no server call. A later listener
            // replaces this one and calls it only through liveNameCheck.
            editUserName?.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    if ((editUserName?.text?.length ?: 0) > 0 && (editUserName?.text?.length ?: 0) >= 5) {
                        checkUsername(editUserName?.text.toString())
                        return@setOnFocusChangeListener
                    }
                }
                if ((editUserName?.length() ?: 0) < 5) {
                    val tips = LocaleController.getString("pleaseEnterletters", R.string.pleaseEnterletters)
                    LoginViewUtils.setUserNameErrorTip(tips, tvUserNameTip)
                } else {
                    LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                }
            }
            // The password tip clears when the field gains focus. On losing focus it shows
            // BuildVars.getLoginPwdTips if BuildVars.checkLoginPwdLength rejects the length.
            editUserPwd?.setOnFocusChangeListener { _, hasFocus ->
                editUserPwd?.apply {
                    if (hasFocus) {
                        LoginViewUtils.setPwdErrorTip("", tvPwdTip)
                    } else if (!BuildVars.checkLoginPwdLength(this.length())) {
                        LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), tvPwdTip)
                    }
                }
            }
            // 初始化界面 当前用户是否输入数据
            editUserName?.addTextChangedListener(object : TextWatcher {
                // Each field's watcher re-runs enabledLogin with the trimmed name and both
                // passwords, so the button reflects the latest input after every edit.
                override fun afterTextChanged(s: Editable) {
                    enabledLogin(
                        editUserName?.text.toString().trim(),
                        editUserPwd?.text.toString().trim(),
                        editUserPwd1?.text.toString().trim()
                    )
                }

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
            })
            // Kept for the other app numbers: the listener below takes the field's focus changes.
            val liveNameCheck = editUserName?.onFocusChangeListener
            editUserName?.apply {
                // App numbers other than 1024 and 1022 keep only letters and digits, up to
                // BuildVars.getRegisterAccountMaxLength. 1024 and 1022 keep only digits, up to 11.
                // Assigning filters replaces any filters the field had.
                if (AppChannelController.appNumber != "1024" && AppChannelController.appNumber != "1022") {
                    filters = arrayOf<InputFilter>(
                        object : InputFilter {
                            // An InputFilter returns null to accept the inserted text unchanged,
                            // or a replacement to insert instead. Example: pasting "ab-c 1" keeps
                            // "abc1", and because 4 is not 6 the builder is returned.
                            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                                // 只保留字母和数字
                                val builder = StringBuilder()
                                for (i in start until end) {
                                    if (Character.isLetterOrDigit(source[i])) builder.append(source[i])
                                }
                                return if (builder.length == end - start) null else builder
                            }
                        },
                        InputFilter.LengthFilter(BuildVars.getRegisterAccountMaxLength())
                    )
                } else {
                    filters = arrayOf<InputFilter>(
                        object : InputFilter {
                            // Same contract, keeping only digits: typing "12a3" inserts "123", and
                            // LengthFilter(11) then caps the field.
                            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                                // 只保留数字
                                val builder = StringBuilder()
                                for (i in start until end) {
                                    if (Character.isDigit(source[i])) builder.append(source[i])
                                }
                                return if (builder.length == end - start) null else builder
                            }
                        },
                        InputFilter.LengthFilter(11)
                    )
                }
            }?.setOnFocusChangeListener { v, hasFocus ->
                if (AppChannelController.appNumber == "1031") {
                    // For 1031 the tip follows BuildVars.checkRegisterAccounLength on every focus
                    // change, gaining or losing, and no server check runs.
                    if (!BuildVars.checkRegisterAccounLength(editUserName?.text!!.length)) {
                        LoginViewUtils.setUserNameErrorTip(LocaleController.getString("UserNameError3",R.string.UserNameError3), tvUserNameTip)
                    } else {
                        LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                    }
                } else if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") { // 强制手机号注册
                    // For 1024 and 1022, fewer than 11 characters (for example 10 digits) shows
                    // ErrorPhone2, and 11 clears the tip.
                    if (editUserName?.text!!.length < 11) {
                        LoginViewUtils.setUserNameErrorTip(LocaleController.getString("ErrorPhone2",R.string.ErrorPhone2), tvUserNameTip)
                    } else {
                        LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                    }
                } else {
                    // All other app numbers run the earlier listener, including its server
                    // availability check.
                    liveNameCheck?.onFocusChange(v, hasFocus)
                }
            }
            editUserPwd?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    enabledLogin(
                        editUserName?.text.toString().trim(),
                        editUserPwd?.text.toString().trim(),
                        editUserPwd1?.text.toString().trim()
                    )
                }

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
            })
            // Whitespace is stripped from anything typed or pasted into the password, so "pa ss"
            // becomes "pass", and BuildVars.getLoginPwdMaxLength caps the length. The repeat field
            // gets the same pair of filters.
            editUserPwd?.setFilters(
                arrayOf<InputFilter>(
                    object : InputFilter {
                        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                            // 过滤空白字符
                            val builder = StringBuilder()
                            for (i in start until end) {
                                if (!Character.isWhitespace(source[i])) builder.append(source[i])
                            }
                            return if (builder.length == end - start) null else builder
                        }
                    },
                    InputFilter.LengthFilter(BuildVars.getLoginPwdMaxLength())
                )
            )
            editUserPwd1?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    enabledLogin(
                        editUserName?.text.toString().trim(),
                        editUserPwd?.text.toString().trim(),
                        editUserPwd1?.text.toString().trim()
                    )
                }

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
            })
            editUserPwd1?.setFilters(
                arrayOf<InputFilter>(
                    object : InputFilter {
                        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                            // 过滤空白字符
                            val builder = StringBuilder()
                            for (i in start until end) {
                                if (!Character.isWhitespace(source[i])) builder.append(source[i])
                            }
                            return if (builder.length == end - start) null else builder
                        }
                    },
                    InputFilter.LengthFilter(BuildVars.getLoginPwdMaxLength())
                )
            )
            // 切换密码是否可见
            imgPwdHide?.setOnClickListener {
                // LoginViewUtils toggles the field's visibility, and isShowPwd mirrors it to
                // choose the icon. The two stay in step because onShow resets both to hidden
                // together.
                LoginViewUtils.togglePasswordEditTextVisibility(editUserPwd)
                if (isShowPwd) {
                    imgPwdHide?.setImageResource(R.drawable.login_password_hide)
                    isShowPwd = false
                } else {
                    imgPwdHide?.setImageResource(R.drawable.login_password_display)
                    isShowPwd = true
                }
            }
            // Same toggle for the repeat password, tracked by isShowPwd1.
            imgPwdHide1?.setOnClickListener {
                LoginViewUtils.togglePasswordEditTextVisibility(editUserPwd1)
                if (isShowPwd1) {
                    imgPwdHide1?.setImageResource(R.drawable.login_password_hide)
                    isShowPwd1 = false
                } else {
                    imgPwdHide1?.setImageResource(R.drawable.login_password_display)
                    isShowPwd1 = true
                }
            }
            editCode?.setHint(LocaleController.getString("enterGraphicCode",R.string.enterGraphicCode))
            // The captcha tip is cleared when the field loses focus, so an error shown after
            // submit goes away once the user moves on.
            editCode?.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    tvCodeTip?.text = ""
                }
            }
            // Captcha input keeps only letters and digits and is capped at 8 characters.
            editCode?.setFilters(
                arrayOf<InputFilter>(
                    object : InputFilter {
                        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                            // 只保留字母和数字
                            val builder = StringBuilder()
                            for (i in start until end) {
                                if (Character.isLetterOrDigit(source[i])) builder.append(source[i])
                            }
                            return if (builder.length == end - start) null else builder
                        }
                    },
                    InputFilter.LengthFilter(8)
                )
            )
            // Captcha edits change enabledLogin's result only while the captcha row is visible.
            editCode?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    enabledLogin(
                        editUserName?.text.toString().trim(),
                        editUserPwd?.text.toString().trim(),
                        editUserPwd1?.text.toString().trim()
                    )
                }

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
            })
            editInviteCode?.setHint(LocaleController.getString("enterReferralCode",R.string.enterReferralCode))
            // The referral code is not among enabledLogin's inputs. Its watcher only re-evaluates
            // the button; the code itself is checked on submit.
            editInviteCode?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    enabledLogin(
                        editUserName?.text.toString().trim(),
                        editUserPwd?.text.toString().trim(),
                        editUserPwd1?.text.toString().trim()
                    )
                }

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
            })
            // 仅日志版本：快速连续点击发送日志
            if (BuildVars.LOGS_ENABLED) {
                // Counts taps that land within MIN_CLICK_INTERVAL (1000 ms) of the previous one; a
                // slower tap resets the count to 0. Logs are sent when the count reaches exactly
                // 4. Example: taps at 0, 300, 600, 900 and 1200 ms: the first resets the count,
                // the next four count 1 to 4, and the fifth sends. Further quick taps count past 4
                // and do not send again until a slow tap resets the count.
                logRegister?.setOnClickListener(OnClickListener setOnClickListener@{
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val l = uptimeMillis - mLastClickTime
                    mLastClickTime = uptimeMillis
                    if (l < MIN_CLICK_INTERVAL) {
                        mSecretNumber++
                        if (4 == mSecretNumber) {
                            try {
                                AndroidUtilities.sendLogs(parentActivity)
                            } catch (e: java.lang.Exception) {
                                FileLog.e(e)
                            }
                        }
                    } else {
                        mSecretNumber = 0
                    }
                })
            }
            // 获取验证码地址
            tvCodeRefresh?.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 5)
            // Each refresh asks for a new captcha image, whose arrival replaces the stored token.
            tvCodeRefresh?.setOnClickListener(OnClickListener { v ->
                reqImgCaptcha()
            })
            // 点击登录事件
            tvLogin?.setOnClickListener(OnClickListener { v ->
                AndroidUtilities.hideKeyboard(editUserName)
                AndroidUtilities.hideKeyboard(editUserPwd)
                AndroidUtilities.hideKeyboard(editCode)
                AndroidUtilities.hideKeyboard(editInviteCode)
                // The checks below stop at the first failure, in this order: password length,
                // password match, referral code, account length for 1031, then captcha or register.
                val userName = editUserName?.text.toString()
                val pwd = editUserPwd?.text.toString()
                // 判断密码长度
                if (!BuildVars.checkLoginPwdLength(editUserPwd?.length() ?: 0)) {
                    LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), tvPwdTip)
                    return@OnClickListener
                }
                // The two password fields are compared untrimmed. Their filters strip whitespace,
                // so they match only when the typed characters are identical.
                if (pwd != editUserPwd1?.text.toString()) {
                    LoginViewUtils.setPwdErrorTip(LocaleController.getString("PasswordDoNotMatch", R.string.PasswordDoNotMatch), tvPwdTip)
                    return@OnClickListener
                }
                // 邀请码验证 当填写邀请码的长度不足 显示提示信息；
                if (registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                    // Checked only when both the referral row switch and the required switch are
                    // on. Example: empty shows enterReferralCodeTip1, 2 or 11 characters show
                    // enterReferralCodeTip, and 3 to 10 pass.
                    val length = editInviteCode?.text?.length ?: 0
                    if (length == 0) {
                        LoginViewUtils.setPwdErrorTip(LocaleController.getString("enterReferralCodeTip1",R.string.enterReferralCodeTip1), tvInviteCodeTip)
                        return@OnClickListener
                    }
                    if (length !in 3..10) {
                        LoginViewUtils.setPwdErrorTip(LocaleController.getString("enterReferralCodeTip",R.string.enterReferralCodeTip), tvInviteCodeTip)
                        return@OnClickListener
                    }
                }
                // Only app number 1031 rechecks the account length here. enabledLogin already
                // requires checkRegisterAccounLength before the button can be enabled.
                if (AppChannelController.appNumber == "1031") {
                    if (!BuildVars.checkRegisterAccounLength(userName.length)) {
                        LoginViewUtils.setUserNameErrorTip(LocaleController.getString("UserNameError3",R.string.UserNameError3), tvUserNameTip)
                        return@OnClickListener
                    } else {
                        LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                    }
                }
                // 验证码开关开启，则验证是否需要提交验证码
                if (llImgCode != null && llImgCode!!.visibility == View.VISIBLE) {
                    // With a visible captcha, the typed code and the stored token go to
                    // checkVerifyResult with 1, the same number this page's reqCaptcha uses. It
                    // receives the sign-up call and a captcha refresh as its two callbacks.
                    checkVerifyResult(
                        1,
                        captchaToken,
                        editCode?.text.toString().trim(),
                        { reqRegister(userName, pwd) },
                        { reqImgCaptcha() }
                    )
                } else { // 不需要调用第二次验证码接口，直接调用注册接口
                    // Without a captcha, the name check and sign-up start at once.
                    reqRegister(userName,pwd)
                }
            })
            tvChooseLine?.setOnClickListener {
                // After a line is picked, the notification is posted on the view's queue. Every
                // attached page, this one included, then updates its line label in
                // didReceivedNotification.
                AlertsCreator.showConnectLineSelectorAlert(this@NewLoginActivity) {
                    tvChooseLine?.post {
                        NotificationCenter.getGlobalInstance()
                            .postNotificationName(NotificationCenter.ConnectLineChanged)
                    }
                }
            }
        }



        /**
         * Creates the spinner once and reuses it across attempts, clears the password tip, then
         * checks the name. Sign-up itself starts only if the name is free.
         */
        fun reqRegister(userName:String,pwd:String){
            if (progressDialog == null) {
                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
            }
            LoginViewUtils.setPwdErrorTip("", tvPwdTip)
            accountCheckUsername(userName,pwd)
        }

        /**
         * True while any of the four text fields has focus; moveChildView uses it to keep the form
         * folded during editing.
         */
        fun isShowEditPassword(): Boolean {
            return (editUserName != null && editUserName!!.isFocused()) || (editUserPwd != null && editUserPwd!!.isFocused()) || (editUserPwd1 != null && editUserPwd1!!.isFocused()) || (editCode != null && editCode!!.isFocused())
        }


        /**
         * 输入验证逻辑，验证用户名、密码、验证码是否合法
         *
         * @param userName 用户名
         * @param userPwd 用户密码
         */
        fun enabledLogin(userName: String?, userPwd: String?, userPwd1: String?) {
            // With the captcha row visible, the button needs a non-empty name and password, a name
            // length that BuildVars.checkRegisterAccounLength accepts, and a non-empty captcha;
            // without the row, the captcha is not needed. Example: name and password filled but
            // captcha empty keeps the button disabled. Password length and the repeat match are
            // left to the submit handler.
            if (llImgCode != null && llImgCode!!.visibility == View.VISIBLE) { // 开启图形验证码
                if (tvLogin != null) {
                    val isEnabled = !(TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd) || !BuildVars.checkRegisterAccounLength(
                        userName!!.length
                    ) || editCode?.length() == 0)
                    tvLogin?.isEnabled = isEnabled
                }
            } else { // 未开启图形验证码
                tvLogin?.let {
                    val isEnabled = !(TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd) || !BuildVars.checkRegisterAccounLength(
                        userName!!.length
                    ) )
                    tvLogin?.isEnabled = isEnabled
                }
            }
        }

        /**
         * Captcha rows follow hasCaptchaByUsernameRegister, and the referral row and tip follow
         * registerReferralCodeSwitch.
         */
        fun setGraphicSwitch() {
            llImgCode?.visibility = if (hasCaptchaByUsernameRegister) View.VISIBLE else View.GONE
            llImgCode1?.visibility = if (hasCaptchaByUsernameRegister) View.VISIBLE else View.GONE
            llInviteCode?.visibility = if (registerReferralCodeSwitch) View.VISIBLE else View.GONE
            tvInviteCodeTip?.visibility = if (registerReferralCodeSwitch) View.VISIBLE else View.GONE
        }

        /**
         * Measures tvLogin's distance to the screen bottom into usernameRegisterBottomDistance for
         * the keyboard delegate. setPage calls it before showing this page.
         */
        fun getNeedShowView(){
            LoginViewUtils.getViewScreenBottomDistance(tvLogin!!, parentActivity) { distance ->
                usernameRegisterBottomDistance = distance
            }
        }

        fun getTitleView():TextView?{
            return tvLoginTitle
        }

        /**
         * Every showing starts clean: the spinner is dropped, the fields are emptied, both
         * passwords are masked with hidden icons, the keyboard is closed and a fresh captcha is
         * requested. The captcha rows follow hasCaptchaByUsernameRegister each time.
         */
        override fun onShow() {
            super.onShow()
            llImgCode?.visibility = if (hasCaptchaByUsernameRegister) View.VISIBLE else View.GONE
            llImgCode1?.visibility = if (hasCaptchaByUsernameRegister) View.VISIBLE else View.GONE
            progressDialog?.dismiss()
            progressDialog = null
            captchaExpireTime = null
            editUserName?.setText("")
            editUserName?.requestFocus()
            editUserName?.setSelection(editUserName?.text.toString().length)
            editUserPwd?.setText("")
            editUserPwd1?.setText("")
            editCode?.setText("")
            isShowPwd = false
            isShowPwd1 = false
            imgPwdHide?.setImageResource(R.drawable.login_password_hide)
            editUserPwd?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            imgPwdHide1?.setImageResource(R.drawable.login_password_hide)
            editUserPwd1?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            AndroidUtilities.hideKeyboard(editUserName)
            AndroidUtilities.hideKeyboard(editUserPwd)
            AndroidUtilities.hideKeyboard(editUserPwd1)
            reqImgCaptcha()
        }

        /**
         * 获取图形验证码
         */
        private fun reqImgCaptcha() {
            // 1 is also the value this page gives checkVerifyResult. A response that is not a
            // TL_auth_captchaInfo becomes null, and setImgCaptcha then leaves the image and token
            // as they were.
            reqCaptcha(1, baseFragment) {
                setImgCaptcha(it as? TLRPC.TL_auth_captchaInfo)
            }
        }

        /**
         * 展示图形验证码
         *
         * @param captchaInfo
         */
        fun setImgCaptcha(captchaInfo: TLRPC.TL_auth_captchaInfo?) {
            // The token is stored before the image. The expiry parse is wrapped in runCatching, so
            // data that is not JSON with that key leaves captchaExpireTime unchanged, and the
            // image is still decoded from the same data.
            if (captchaInfo != null) {
                captchaToken = captchaInfo.captcha_token
                runCatching {
                    captchaExpireTime = JSONObject(captchaInfo.captcha_para.data).getInt("captcha_expire_time")
                }
                imgCaptcha?.setImageBitmap(decodeBase64Image(captchaInfo.captcha_para.data))
            }
        }


        /**
         * Hiding drops the spinner and the expiry; the captcha token stays until setImgCaptcha
         * replaces it.
         */
        override fun onHide() {
            super.onHide()
            progressDialog?.dismiss()
            progressDialog = null
            captchaExpireTime = null
        }

        // 检查用户名是否可用
        private fun checkUsername(userName: String) {
            // Called from the name field's focus listener. The result is handled on the UI thread
            // before the tip view is touched, and the callback's second argument is ignored.
            checkAccountName(userName) { resp, _ -> AndroidUtilities.runOnUIThread {
                if (resp is TLRPC.TL_boolTrue) { // 用户名可用
                    // Only TL_boolTrue counts as available. Anything else shows the taken tip.
                    LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                } else { // 用户名不可用
                    LoginViewUtils.setUserNameErrorTip(LocaleController.getString("AccountAlreadyTaken",R.string.AccountAlreadyTaken), tvUserNameTip)
                }
            } }
        }

        // 检查用户名是否可用，可用时继续注册
        private fun accountCheckUsername(userName: String,userPwd: String) {
            // Same availability check as checkUsername, but run on submit. The sign-up helper
            // receives the spinner, both tip views and the referral text, which may be empty.
            accountCheckAccountName(userName) { resp, _ -> AndroidUtilities.runOnUIThread {
                if (resp is TLRPC.TL_boolTrue) { // 用户名可用
                    // The name is free: the account is signed up with the typed referral code.
                    reqAuthSignUpByUserName(userName, userPwd, account, progressDialog, tvUserNameTip, tvInviteCodeTip, editInviteCode?.text?.toString())
                } else { // 用户名不可用
                    LoginViewUtils.setUserNameErrorTip(LocaleController.getString("AccountAlreadyTaken",R.string.AccountAlreadyTaken), tvUserNameTip)
                }
            } }
        }
    }


    /**
     * Phone login page: a country code plus number, an optional captcha, and a send button that
     * asks the fragment to send a code and then slides to the code page with the returned params.
     * It passes 12 to both reqCaptcha and checkVerifyResult.
     */
    inner class PhoneView(
        val account: Int,
        context: Context,
        val baseFragment: NewLoginActivity,
        val classGuid: Int
    ) : SlideView(context), NotificationCenter.NotificationCenterDelegate {

        private var tvCurrentCode: TextView? = null
        private var editPhone: EditText? = null
        private var editCode: EditText? = null
        private var tvPhoneTip: TextView? = null
        private var imgCaptcha: ImageView? = null
        private var tvCodeRefresh: TextView? = null
        var tvCodeTip: TextView? = null
        private var tvSendCode: TextView? = null
        private var tvUserLogin: TextView? = null
        var llImgCodeView: LinearLayout? = null
        var llImgCodeView1: LinearLayout? = null
        private var tvPhoneTitle: TextView? = null
        private var logLogin: View? = null
        private var tvChooseLine: TextView? = null
        private var tvUserAgreement: TextView? = null
        private var mLastClickTime: Long = 0
        private var mSecretNumber = 0
        private val MIN_CLICK_INTERVAL: Long = 1000

        /**
         * Debounce for the switch to the password page: taps within 1000 ms of the last accepted
         * one are ignored.
         */
        private val INTERVAL_TIME = 1000
        private var lastClickTime: Long = 0

        /**
         * Country whose code prefixes the number; while it is null the send button stays disabled.
         */
        private var currentCountry: CountrySelectActivity.Country? = null
        private var ignoreOnTextChange = false

        /**
         * Cleared on show and on hide, so no earlier token goes out before a new image arrives.
         */
        private var captchaToken: String? = null
        var captchaExpireTime: Int? = null
        var progressDialog: AlertDialog? = null

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            //注册
            NotificationCenter.getGlobalInstance()
                .addObserver(this, NotificationCenter.ConnectLineChanged)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            //注销
            NotificationCenter.getGlobalInstance()
                .removeObserver(this, NotificationCenter.ConnectLineChanged)
        }

        override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
            if (id == NotificationCenter.ConnectLineChanged) {
                tvChooseLine?.text =
                    LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine()
            }
        }

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_phone_logins, this)
            tvSendCode = view.findViewById<TextView>(R.id.tv_send_code)
            tvUserLogin = view.findViewById<TextView>(R.id.tv_user_login)
            tvCurrentCode = view.findViewById<TextView>(R.id.tv_current_code)
            editPhone = view.findViewById<EditText>(R.id.edit_phone)
            editCode = view.findViewById<EditText>(R.id.edit_code)
            tvPhoneTip = view.findViewById<TextView>(R.id.tv_phone_tip)
            imgCaptcha = view.findViewById<ImageView>(R.id.img_captcha)
            tvCodeRefresh = view.findViewById<TextView>(R.id.tv_code_refresh)
            tvCodeTip = view.findViewById<TextView>(R.id.tv_code_tip)
            llImgCodeView = view.findViewById<LinearLayout>(R.id.ll_img_code)
            llImgCodeView1 = view.findViewById<LinearLayout>(R.id.ll_img_code1)
            tvPhoneTitle = view.findViewById<TextView>(R.id.tv_phone_title)
            logLogin = view.findViewById<View>(R.id.log_login)
            tvChooseLine = view.findViewById<TextView>(R.id.tv_choose_line)
            tvUserAgreement = view.findViewById<TextView>(R.id.tvUserAgreement)
            tvPhoneTitle?.text = LocaleController.getString("mobileLogin",R.string.mobileLogin)
            tvPhoneTip?.text = LocaleController.getString("mobileAutomaticRegistration",R.string.mobileAutomaticRegistration)
            tvCodeRefresh?.text = LocaleController.getString("refreshCode",R.string.refreshCode)
            if (ShiledController.supportChangeLine) {
                tvChooseLine?.visibility = VISIBLE
                tvChooseLine?.text = LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine()
            } else {
                tvChooseLine?.visibility = GONE
            }
            val agreementUrl = BuildVars.agreementUrl()
            if (agreementUrl.isNullOrEmpty()) {
                tvUserAgreement?.visibility = GONE
            } else {
                tvUserAgreement?.visibility = VISIBLE
                tvUserAgreement?.setLinkTextColor(-11426561)
                val builder: SpannableStringBuilder = SpannableStringBuilder(LocaleController.getString("userAgreement1", R.string.userAgreement1))
                val start = builder.length
                builder.append(LocaleController.getString("userAgreement2", R.string.userAgreement2))
                builder.setSpan(
                    object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                            ds.color = -11426561
                        }

                        override fun onClick(widget: View) {

                            presentFragment(WebviewActivity(agreementUrl , LocaleController.getString("userAgreement1", R.string.userAgreement1)))
                        }
                    },
                    start,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvUserAgreement?.text = builder
                tvUserAgreement?.movementMethod = LinkMovementMethod()
            }
            editPhone?.let { editPhone ->
                editPhone.hint = LocaleController.getString("enterYourPhone",R.string.enterYourPhone)
                // On gaining focus the tip returns to the white auto-registration notice. On
                // losing focus, and only for country code 86, a number that is non-empty and not
                // an 11-character string accepted by LoginViewUtils.isPhoneNumber turns the tip
                // into phoneEditError in red. Example: 7 digits fail, while an empty field shows
                // no error.
                editPhone.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        tvPhoneTip?.text = LocaleController.getString("mobileAutomaticRegistration",R.string.mobileAutomaticRegistration)
                        tvPhoneTip?.setTextColor(Color.parseColor("#ffffff"))
                    } else {
                        if (currentCountry != null && currentCountry!!.code == "86") {
                            // 内容不为空且手机号不正确
                            if (editPhone.length() != 0 && !(editPhone.length() == 11 && LoginViewUtils.isPhoneNumber(
                                    editPhone.text.toString().trim()
                                ))
                            ) {
                                tvPhoneTip?.text = LocaleController.getString("phoneEditError",R.string.phoneEditError)
                                if (currentCountry != null && currentCountry!!.code == "86") {
                                    if (editPhone.length() != 0 && !(editPhone.length() == 11 && LoginViewUtils.isPhoneNumber(
                                            editPhone.text.toString().trim()
                                        ))
                                    ) {
                                        tvPhoneTip?.text = LocaleController.getString("phoneEditError",R.string.phoneEditError)
                                        tvPhoneTip?.setTextColor(Color.parseColor("#FF6757"))
                                    }
                                }
                            }
                        }
                    }
                    // The watcher is registered inside the focus listener, so it exists only after
                    // the field's first focus change. From then on each edit re-runs isCodeEnabled
                    // to update the send button.
                    editPhone.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                            isCodeEnabled()
                        }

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
                    })
                }
            }
            editCode?.let { editCode ->
                editCode.hint = LocaleController.getString("enterGraphicCode",R.string.enterGraphicCode)
                // On this page the captcha tip is cleared when the field gains focus rather than
                // when it loses it.
                editCode.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        tvCodeTip?.text = ""
                    }
                }
                editCode.filters = arrayOf<InputFilter>(
                    object : InputFilter {
                        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                            // 只保留字母和数字
                            val builder = StringBuilder()
                            for (i in start until end) {
                                if (Character.isLetterOrDigit(source[i])) builder.append(source[i])
                            }
                            return if (builder.length == end - start) null else builder
                        }
                    },
                    InputFilter.LengthFilter(8)
                )
                editCode.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        isCodeEnabled()
                    }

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
                })
            }
            // In builds where BuildVars.isZX is set, the country is fixed to code 86 and short
            // name CN, and the code label gets no picker. Other builds start from country and let
            // the label open CountrySelectActivity.
            if (BuildVars.isZX()) {
                currentCountry = CountrySelectActivity.Country().apply {
                    code = "86"
                    shortname = "CN"
                }
            } else {
                currentCountry = country
                tvCurrentCode?.let {
                    it.setOnClickListener(OnClickListener { v: View? ->
                        val activity = CountrySelectActivity(true)
                        // The picked country is stored and shown, and the send button is
                        // re-checked, because a null country disables it.
                        activity.setCountrySelectActivityDelegate { country ->
                            currentCountry = country
                            selectCountry(country)
                            isCodeEnabled()
                        }
                        presentFragment(activity)
                    })
                }
            }
            // Renders the starting country, which also installs the 11-character cap when the code
            // is 86.
            selectCountry(currentCountry)

            tvUserLogin?.text = LocaleController.getString("userNameLogin",R.string.userNameLogin)
            // Example: taps at t and t + 500 ms open the password page once, while a later tap at
            // t + 1100 ms would be accepted.
            tvUserLogin?.setOnClickListener {
                // 获取当前系统时间（毫秒）
                val currentTimeMillis = System.currentTimeMillis()

                // 比较时间戳的差值
                if (currentTimeMillis - lastClickTime > INTERVAL_TIME) {
                    // 如果点击间隔大于设定的时间间隔，则执行点击事件的逻辑
                    setPage(VIEW_PASSWORD_LOGIN, true, null, false)

                    // 更新最近一次点击事件的时间戳
                    lastClickTime = currentTimeMillis
                }
            }

            tvSendCode?.text = LocaleController.getString("sendVerificationCode",R.string.sendVerificationCode)
            // Clears the old captcha tip, then sends. With the captcha row visible, sending waits
            // for checkVerifyResult (12 here, as in reqImgCaptcha); otherwise it starts at once.
            // The spinner has to exist before onNextPressed, because onNextSendCode force-unwraps
            // it.
            tvSendCode?.setOnClickListener(OnClickListener { v: View? ->

                tvCodeTip?.text = ""

                if (llImgCodeView != null && llImgCodeView!!.visibility == View.VISIBLE) {// 开启图形验证码 发送短信前，先验证图形验证码
                    checkVerifyResult(
                        12,
                        captchaToken,
                        editCode?.text.toString().trim(),
                        {
                            if (progressDialog == null) {
                                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                            }
                            onNextPressed(null);
                        },
                        { reqImgCaptcha() }
                    )
                } else {
                    if (progressDialog == null) {
                        progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                    }
                    onNextPressed(null);
                }
            })

            // 仅日志版本：快速连续点击发送日志
            if (BuildVars.LOGS_ENABLED) {
                logLogin?.setOnClickListener(OnClickListener setOnClickListener@{
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val l = uptimeMillis - mLastClickTime
                    mLastClickTime = uptimeMillis
                    if (l < MIN_CLICK_INTERVAL) {
                        mSecretNumber++
                        if (4 == mSecretNumber) {
                            try {
                                AndroidUtilities.sendLogs(parentActivity)
                            } catch (e: java.lang.Exception) {
                                FileLog.e(e)
                            }
                        }
                    } else {
                        mSecretNumber = 0
                    }
                })
            }
            // The first captcha is fetched at construction, and onShow fetches again whenever the
            // page appears.
            reqImgCaptcha()
            // 获取验证码地址
            tvCodeRefresh?.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 5)
            tvCodeRefresh?.setOnClickListener(OnClickListener { v ->
                reqImgCaptcha()
            })
            tvChooseLine?.setOnClickListener {
                AlertsCreator.showConnectLineSelectorAlert(this@NewLoginActivity) {
                    tvChooseLine?.post {
                        NotificationCenter.getGlobalInstance()
                            .postNotificationName(NotificationCenter.ConnectLineChanged)
                    }
                }
            }
        }


        override fun setVisibility(visibility: Int) {
            super.setVisibility(visibility)
        }

        /**
         * Clearing captchaToken before reqImgCaptcha means no earlier token is sent while the new
         * image is loading.
         */
        override fun onShow() {
            super.onShow()
            progressDialog?.dismiss()
            progressDialog = null

            captchaToken = null
            captchaExpireTime = null
            editPhone?.setText("")
            editCode?.setText("")
            tvCodeTip?.text = ""
            tvCurrentCode?.clearFocus()
            tvPhoneTip?.setTextColor(Color.parseColor("#ffffff"))
            reqImgCaptcha()
            // onShow sets both captcha rows according to hasCaptchaByTelephoneNumberLogin, as
            // setSwitchShow does.
            llImgCodeView?.visibility = if (hasCaptchaByTelephoneNumberLogin) View.VISIBLE else View.GONE
            llImgCodeView1?.visibility = if (hasCaptchaByTelephoneNumberLogin) View.VISIBLE else View.GONE
            tvPhoneTip?.text = LocaleController.getString("mobileAutomaticRegistration",R.string.mobileAutomaticRegistration)
        }

        /**
         * Both fields lose the keyboard, and the token and expiry are dropped.
         */
        override fun onHide() {
            super.onHide()
            progressDialog?.dismiss()
            progressDialog = null
            captchaToken = null
            captchaExpireTime = null
            AndroidUtilities.hideKeyboard(editCode)
            AndroidUtilities.hideKeyboard(editPhone)
        }

        /**
         * 获取图形验证码
         */
        private fun reqImgCaptcha() {
            // 12 is the value this page also gives checkVerifyResult. A response that is not a
            // captcha leaves the image as it is.
            reqCaptcha(12, baseFragment) {
                setImgCaptcha(it as? TLRPC.TL_auth_captchaInfo)
            }
        }

        /**
         * True while the phone or captcha field has focus; moveChildView then keeps the form
         * folded.
         */
        fun isShowEditPassword(): Boolean {
            return ((editPhone != null && editPhone!!.isFocused()) || (editCode != null && editCode!!.isFocused()))
        }

        fun getTitleView():TextView?{
            return tvPhoneTitle
        }

        /**
         * Called once from initView. The link to the password page shows only with username
         * sign-up, and the bottom distance is measured here only when that option is off. When it
         * is on, setPage measures on switching to this page.
         */
        fun setSwitchShow(){
            llImgCodeView?.visibility = if (hasCaptchaByTelephoneNumberLogin) View.VISIBLE else View.GONE
            llImgCodeView1?.visibility = if (hasCaptchaByTelephoneNumberLogin) View.VISIBLE else View.GONE
            tvUserLogin?.visibility = if (hasUsernameRegister) View.VISIBLE else View.GONE
            isCodeEnabled()
            if (!hasUsernameRegister) {
                getNeedShowView()
            }
        }

        /**
         * Measures the lowest button the user sees, which is the password-page link when visible
         * and the send button otherwise, into phoneViewBottomDistance.
         */
        fun getNeedShowView(){
            LoginViewUtils.getViewScreenBottomDistance(if(tvUserLogin != null && tvUserLogin!!.visibility == VISIBLE) tvUserLogin!!  else tvSendCode!!,parentActivity) { distance ->
                phoneViewBottomDistance = distance
            }
        }

        fun setImgCaptcha(captchaInfo: TLRPC.TL_auth_captchaInfo?) {
            if (captchaInfo != null) {
                captchaToken = captchaInfo.captcha_token
                runCatching {
                    captchaExpireTime = JSONObject(captchaInfo.captcha_para.data).getInt("captcha_expire_time")
                }
                imgCaptcha?.setImageBitmap(decodeBase64Image(captchaInfo.captcha_para.data))
            }
        }

        /**
         * The label shows a plus sign and the code, so code 86 becomes "+86". A country without a
         * code leaves the label unchanged.
         */
        private fun selectCountry(country: CountrySelectActivity.Country?) {
            ignoreOnTextChange = true
            val code = country?.code
            if (code != null) {
                tvCurrentCode?.text = "+$code"
            }
            val builder = SpannableStringBuilder()
            val flag = LocaleController.getLanguageFlag(country?.shortname)
            if (flag != null) {
                builder.append(flag).append(" ")
                builder.setSpan(object : ReplacementSpan() {
                    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
                        return AndroidUtilities.dp(16f)
                    }

                    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
                    }
                }, flag.length, flag.length + 1, 0)
            }
            // Code 86 caps the number at 11 characters by replacing the field's filters; other
            // codes leave the current filters as they are.
            if (code == "86") {
                editPhone?.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(11)
                )
            }
            currentCountry = country
            ignoreOnTextChange = false
        }

        /**
         * 账号名/手机号/邮箱登录 是否有输入
         *
         */
        fun isCodeEnabled() {
            // The send button needs a country and a non-empty number, plus a non-empty captcha
            // when the captcha row is visible. Example: country set and number typed but captcha
            // empty with the row visible leaves the button disabled.
            if (llImgCodeView != null && llImgCodeView!!.visibility == View.VISIBLE) { // 显示图形验证码
                tvSendCode?.let {
                    val isEnabled = !(currentCountry == null || editPhone?.length() == 0 || editCode?.length() == 0)
                    tvSendCode?.isEnabled = isEnabled
                }
            } else { // 不显示图形验证码
                tvSendCode?.let {
                    val isEnabled = !(currentCountry == null || editPhone?.length() == 0)
                    tvSendCode?.isEnabled = isEnabled
                }
            }
        }

        /**
         * Called from the send button and from the permission result; it goes straight to
         * onNextSendCode.
         */
        override fun onNextPressed(code: String?) {
            super.onNextPressed(code)
            onNextSendCode()
        }

        /**
         * Example: the label "+86" gives codes "86". The fragment's onNextSendCode gets the tip
         * view for errors and the spinner. Both are force-unwrapped, so tvPhoneTip has to be in
         * the layout and the caller has to have created progressDialog.
         */
        private fun onNextSendCode() {
            val codes = tvCurrentCode?.text.toString().replace("+", "")
            val phone = editPhone?.text.toString()
            this@NewLoginActivity.onNextSendCode(codes, phone, tvPhoneTip!!, null, progressDialog!!, { }, { params ->
                progressDialog?.dismiss()
                progressDialog = null
                // params holds timeout, length, phone_code_hash and phone_number (country code and
                // number), the keys PhoneCodeView.setParams reads. The code page slides in from the right.
                setPage(VIEW_PHONE_CODE, true, params, false)
            })
        }

    }

    // 密码登录
    inner class PasswordLoginView(
        val account: Int,
        context: Context,
        val baseFragment: NewLoginActivity,
        val classGuid: Int
    ) : SlideView(
        context
    ), NotificationCenter.NotificationCenterDelegate {
        /**
         * Account-and-password login page. It passes 2 to reqCaptcha and checkVerifyResult, and
         * login goes through requestLoginSalt.
         */
        private var tvLoginTitle: TextView? = null
        var tvUserNameTip: TextView? = null
        var editUserName: EditText? = null
        var tvPwdTip: TextView? = null
        var editUserPwd: EditText? = null
        private var tvLogin: TextView? = null
        private var tvCodeRefresh: TextView? = null
        var tvCodeTip: TextView? = null
        private var editCode: EditText? = null
        private var imgCaptcha: ImageView? = null
        private var imgPwdHide: ImageView? = null
        var llImgCode: LinearLayout? = null
        private var tvPhoneLogin: TextView? = null
        private var logLogin: View? = null
        private var tvChooseLine: TextView? = null
        private var isShowPwd = false

        private var mLastClickTime: Long = 0
        private var mSecretNumber = 0
        private val MIN_CLICK_INTERVAL: Long = 1000

        /**
         * Debounce for the switch to the phone page: taps within 1000 ms of the last accepted one
         * are ignored.
         */
        private val INTERVAL_TIME = 1000
        private var lastClickTime: Long = 0

        /**
         * Set by setImgCaptcha, sent to checkVerifyResult on login and cleared in onHide.
         */
        private var captchaToken: String? = null
        var captchaExpireTime: Int? = null
        var progressDialog: AlertDialog? = null
        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            //注册
            NotificationCenter.getGlobalInstance()
                .addObserver(this, NotificationCenter.ConnectLineChanged)
        }

        override fun onDetachedFromWindow() {
            super.onDetachedFromWindow()
            //注销
            NotificationCenter.getGlobalInstance()
                .removeObserver(this, NotificationCenter.ConnectLineChanged)
        }

        override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
            if (id == NotificationCenter.ConnectLineChanged) {
                tvChooseLine?.text =
                    LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine()
            }
        }

        init {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_password_login, this)
            tvLoginTitle = view.findViewById<TextView>(R.id.tv_login_title)
            editUserName = view.findViewById<EditText>(R.id.edit_user_name)
            editUserPwd = view.findViewById<EditText>(R.id.edit_user_pwd)
            editCode = view.findViewById<EditText>(R.id.edit_code)
            tvUserNameTip = view.findViewById<TextView>(R.id.tv_user_name_tip)
            tvPwdTip = view.findViewById<TextView>(R.id.tv_pwd_tip)
            tvCodeRefresh = view.findViewById<TextView>(R.id.tv_code_refresh)
            tvCodeTip = view.findViewById<TextView>(R.id.tv_code_tip)
            tvLogin = view.findViewById<TextView>(R.id.tv_login)
            imgPwdHide = view.findViewById<ImageView>(R.id.img_pwd_hide)
            llImgCode = view.findViewById<LinearLayout>(R.id.ll_img_code)
            imgCaptcha = view.findViewById<ImageView>(R.id.img_captcha)
            logLogin = view.findViewById<View>(R.id.log_login)
            tvChooseLine = view.findViewById<TextView>(R.id.tv_choose_line)

            tvLogin?.text = LocaleController.getString("Logins", R.string.Logins)
            tvLoginTitle?.text = LocaleController.getString("passwordLogin",R.string.passwordLogin)
            tvCodeRefresh?.text = LocaleController.getString("refreshCode",R.string.refreshCode)
            editUserName?.hint = if (BuildVars.displayAccountTextWithPhoneText()) LocaleController.getString("enterYourPhone", R.string.enterYourPhone) else LocaleController.getString("PleaseEnterYourAccountName", R.string.PleaseEnterYourAccountName)
            editUserPwd?.hint = LocaleController.getString("pleaseYourPassword", R.string.pleaseYourPassword)
            tvUserNameTip?.text = ""
            tvPwdTip?.text = ""

            // The line picker shows only when ShiledController.supportChangeLine allows it.
            tvChooseLine?.let {
                if (ShiledController.supportChangeLine) {
                    it.visibility = VISIBLE
                    it.text =
                        LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine()
                } else {
                    it.visibility = GONE
                }
            }
            tvPhoneLogin = view.findViewById(R.id.tv_phone_login)
            tvPhoneLogin?.text = LocaleController.getString("mobileLogin",R.string.mobileLogin)
            // Debounced like the phone page's link: a tap within 1000 ms of the last accepted one
            // is ignored.
            tvPhoneLogin?.setOnClickListener {
                // 获取当前系统时间（毫秒）
                val currentTimeMillis = System.currentTimeMillis()

                // 比较时间戳的差值
                if (currentTimeMillis - lastClickTime > INTERVAL_TIME) {
                    // 如果点击间隔大于设定的时间间隔，则执行点击事件的逻辑
                    setPage(VIEW_PHONE_LOGIN, true, null, false)
                    // 更新最近一次点击事件的时间戳
                    lastClickTime = currentTimeMillis
                }
            }

            // 切换密码是否可见
            imgPwdHide?.setOnClickListener {
                // The icon follows isShowPwd, which onShow resets to hidden along with the masked
                // input type.
                LoginViewUtils.togglePasswordEditTextVisibility(editUserPwd)
                if (isShowPwd) { // 当前是显示
                    imgPwdHide?.setImageResource(R.drawable.login_password_hide)// 切换成隐藏
                    isShowPwd = false
                } else {
                    imgPwdHide?.setImageResource(R.drawable.login_password_display)// 切换成显示
                    isShowPwd = true
                }
            }

            editUserName?.let { editUserName ->

                editUserName.setOnFocusChangeListener { v, hasFocus ->
                    if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                        // For 1024 and 1022, fewer than 11 characters shows ErrorPhone2; otherwise
                        // the tip text is cleared directly and its colour set.
                        if (editUserName.text!!.length < 11) {
                            LoginViewUtils.setUserNameErrorTip(LocaleController.getString("ErrorPhone2",R.string.ErrorPhone2), tvUserNameTip)
                        } else {
                            tvUserNameTip?.text = ""
                            tvUserNameTip?.setTextColor(Color.parseColor("#ff007aff"))
                        }
                    } else {
                        // Other app numbers accept an empty field or 5 or more characters, and
                        // show pleaseEnterletters for 1 to 4 (for example "abcd"). No server check
                        // runs on this page.
                        if (editUserName.length() == 0  // 内容为空
                            || editUserName.length() >= 5
                        ) {  // 账号有数据
                            LoginViewUtils.setUserNameErrorTip("", tvUserNameTip)
                        } else {
                            LoginViewUtils.setUserNameErrorTip(LocaleController.getString("pleaseEnterletters",R.string.pleaseEnterletters), tvUserNameTip)
                        }
                    }
                }
                // Helper calls install the filters: setEditFilters with 16 for most app numbers,
                // setPhoneEditFilters with 11 for 1024 and 1022. Both get empty callbacks here.
                if (AppChannelController.appNumber != "1024" && AppChannelController.appNumber != "1022") {
                    setEditFilters(editUserName, 16, false, {}, {})
                } else {
                    setPhoneEditFilters(editUserName, 11, {}, {})
                }
                // The name, password and captcha watchers all re-run enabledLogin with the trimmed
                // name and password.
                editUserName.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        enabledLogin(
                            editUserName?.text.toString().trim(),
                            editUserPwd?.text.toString().trim()
                        )
                    }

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
                })
            }
            editUserPwd?.let { editUserPwd ->
                editUserPwd.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        // Same password tip rule as on sign-up: cleared on focus, and
                        // BuildVars.getLoginPwdTips shown on leaving with a rejected length.
                        LoginViewUtils.setPwdErrorTip("", tvPwdTip)
                    } else if (!BuildVars.checkLoginPwdLength(editUserPwd.length())) {
                        LoginViewUtils.setPwdErrorTip(BuildVars.getLoginPwdTips(), tvPwdTip)
                    }
                }
                editUserPwd.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        enabledLogin(
                            editUserName?.text.toString().trim(),
                            editUserPwd.text.toString().trim()
                        )
                    }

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
                })
                // Whitespace is stripped from typed or pasted text, for example "pa ss" becomes
                // "pass", and the length is capped by BuildVars.getLoginPwdMaxLength.
                editUserPwd.setFilters(
                    arrayOf<InputFilter>(
                        object : InputFilter {
                            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                                // 过滤空白字符
                                val builder = StringBuilder()
                                for (i in start until end) {
                                    if (!Character.isWhitespace(source[i])) builder.append(source[i])
                                }
                                return if (builder.length == end - start) null else builder
                            }
                        },
                        InputFilter.LengthFilter(BuildVars.getLoginPwdMaxLength())
                    )
                )
            }

            editCode?.let { editCode ->
                editCode.hint = LocaleController.getString("enterGraphicCode",R.string.enterGraphicCode)
                // The captcha tip is cleared when the field loses focus; input keeps letters and
                // digits, up to 8.
                editCode.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        tvCodeTip?.text = ""
                    }
                }
                editCode.filters = arrayOf<InputFilter>(
                    object : InputFilter {
                        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                            // 只保留字母和数字
                            val builder = StringBuilder()
                            for (i in start until end) {
                                if (Character.isLetterOrDigit(source[i])) builder.append(source[i])
                            }
                            return if (builder.length == end - start) null else builder
                        }
                    },
                    InputFilter.LengthFilter(8)
                )
                editCode.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                        enabledLogin(
                            editUserName?.text.toString().trim(),
                            editUserPwd?.text.toString().trim()
                        )
                    }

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
                })
            }

            // 仅日志版本：快速连续点击发送日志
            logLogin?.let { logLogin ->
                if (!BuildVars.LOGS_ENABLED) {
                    // Without logging enabled, the log view gets no click listener at all.
                    return@let  // 非日志版本直接返回
                }
                // Same tap rule as on sign-up: the fourth consecutive tap within 1000 ms of the
                // previous one sends the logs, and a slower tap resets the count.
                logLogin.setOnClickListener(OnClickListener setOnClickListener@{
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val l = uptimeMillis - mLastClickTime
                    mLastClickTime = uptimeMillis
                    if (l < MIN_CLICK_INTERVAL) {
                        mSecretNumber++
                        if (4 == mSecretNumber) {
                            try {
                                AndroidUtilities.sendLogs(parentActivity)
                            } catch (e: java.lang.Exception) {
                                FileLog.e(e)
                            }
                        }
                    } else {
                        mSecretNumber = 0
                    }
                })
            }
            // 获取验证码地址
            tvCodeRefresh?.background = Theme.createSelectorDrawable(Color.parseColor("#1AFFFFFF"), 5)
            tvCodeRefresh?.setOnClickListener(OnClickListener { v ->
                reqImgCaptcha()
            })
            // 点击登录事件
            tvLogin?.setOnClickListener(OnClickListener setOnClickListener@{ v ->
                AndroidUtilities.hideKeyboard(editUserName)
                AndroidUtilities.hideKeyboard(editUserPwd)
                AndroidUtilities.hideKeyboard(editCode)
                tvCodeTip?.setText("")
                // For 1024 and 1022 the name needs at least 11 characters before anything is sent,
                // and the name tip is cleared when it has them. Other app numbers go straight to
                // the captcha step.
                if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                    if (editUserName?.text!!.length < 11) {
                        LoginViewUtils.setUserNameErrorTip(LocaleController.getString("ErrorPhone2",R.string.ErrorPhone2), tvUserNameTip)
                        return@setOnClickListener
                    } else {
                        LoginViewUtils.setPwdErrorTip("", tvUserNameTip)
                    }
                }
                // 验证码开关开启，则验证是否需要提交验证码
                if (llImgCode != null && llImgCode!!.visibility == View.VISIBLE) {// 开启图形验证码时，验证图形验证码的有效性和正确性
                    // A visible captcha is verified first with 2, the number reqImgCaptcha uses;
                    // checkVerifyResult gets login and a captcha refresh as its two callbacks.
                    checkVerifyResult(
                        2,
                        captchaToken,
                        editCode?.text.toString().trim(),
                        { reqLogin() },
                        { reqImgCaptcha() }
                    )
                } else { // 不需要调用第二次验证码接口，直接调用登录接口
                    reqLogin()
                }
            })
            tvChooseLine?.setOnClickListener {
                AlertsCreator.showConnectLineSelectorAlert(this@NewLoginActivity) {
                    tvChooseLine?.post {
                        NotificationCenter.getGlobalInstance()
                            .postNotificationName(NotificationCenter.ConnectLineChanged)
                    }
                }
            }
        }

        /**
         * Reads the name and password untrimmed, reuses one spinner, and hands everything to
         * requestLoginSalt. The trailing lambda requests a new captcha when that helper invokes
         * it. Both tip views are force-unwrapped, so they have to be in the layout.
         */
        fun reqLogin(){
            val userName = editUserName?.text.toString()
            val pwd = editUserPwd?.text.toString()
            if (progressDialog == null) {
                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
            }

            requestLoginSalt(userName, pwd,tvUserNameTip!!,tvPwdTip!!,baseFragment,progressDialog!!) {
                reqImgCaptcha()
            }
        }

        /**
         * Called once from initView. The phone-login link follows hasTelephoneNumberLogin, and the
         * captcha row follows hasCaptchaByUsernameLogin. Without phone login, the name hint
         * becomes pleaseYourUsernametip, or enterYourPhone for 1024 and 1022. It ends by measuring
         * the bottom distance.
         */
        fun setPhoneLogin() {
            tvPhoneLogin?.visibility = if (hasTelephoneNumberLogin) View.VISIBLE else View.GONE
            llImgCode?.visibility = if (hasCaptchaByUsernameLogin) View.VISIBLE else View.GONE
            if(!hasTelephoneNumberLogin){
                editUserName?.hint = if (AppChannelController.appNumber != "1024" && AppChannelController.appNumber != "1022") LocaleController.getString("pleaseYourUsernametip", R.string.pleaseYourUsernametip) else LocaleController.getString("enterYourPhone", R.string.enterYourPhone)
            }
            getNeedShowView()
        }

        fun isShowEditPassword(): Boolean {
            return ((editUserPwd != null && editUserPwd!!.isFocused()) || (editCode != null && editCode!!.isFocused()) || (editUserName != null && editUserName!!.isFocused()))
        }

        /**
         * Measures the phone-login link when visible, otherwise the login button, into
         * passwordLoginBottomDistance. setPage does not call this for the password page, so the
         * value comes from setPhoneLogin at startup.
         */
        fun getNeedShowView(){
            var view:TextView? = if(tvPhoneLogin != null && tvPhoneLogin!!.visibility == VISIBLE) tvPhoneLogin!! else tvLogin
            LoginViewUtils.getViewScreenBottomDistance(view!!,parentActivity) { distance ->
                passwordLoginBottomDistance = distance
            }
        }

        fun getTitleView():TextView?{
            return tvLoginTitle
        }

        /**
         * 输入验证逻辑，验证用户名、密码、验证码是否合法
         *
         * @param userName 用户名
         * @param userPwd 用户密码
         */
        fun enabledLogin(userName: String?, userPwd: String?) {
            // Both fields have to be non-empty. Beyond that, the name needs 5 or more characters,
            // the password a length that BuildVars.checkLoginPwdLength accepts, and, with the
            // captcha row visible, a non-empty captcha. Example: the name "abcd" keeps the button
            // disabled whatever the password is.
            if (tvLogin != null && userName != null && userName.length > 0 && userPwd != null && userPwd.length > 0) {
                if (llImgCode != null && llImgCode!!.visibility == View.VISIBLE) { // 显示图形验证码
                    tvLogin?.isEnabled = userName.length >= 5 && BuildVars.checkLoginPwdLength(userPwd.length) && (llImgCode!!.visibility != View.VISIBLE || editCode?.length() != 0)
                } else { // 不显示图形验证码
                    tvLogin?.isEnabled = userName.length >= 5 && BuildVars.checkLoginPwdLength(userPwd.length)
                }
            } else { // 当没有输入用户时，界面不可用
                tvLogin?.isEnabled = false
            }
        }

        override fun onShow() {
            super.onShow()
            // The captcha row follows hasCaptchaByUsernameLogin on show, as in setPhoneLogin.
            llImgCode?.visibility = if (hasCaptchaByUsernameLogin) View.VISIBLE else View.GONE
            progressDialog?.dismiss()
            progressDialog = null
            captchaExpireTime = null
            editUserName?.setText("")
            editUserPwd?.setText("")
            editCode?.setText("")
            // No field takes focus on this page, and the keyboard is closed for both fields.
            editUserName?.clearFocus()
            isShowPwd = false
            imgPwdHide?.setImageResource(R.drawable.login_password_hide)
            editUserPwd?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            AndroidUtilities.hideKeyboard(editUserName)
            AndroidUtilities.hideKeyboard(editUserPwd)
            reqImgCaptcha()
        }

        /**
         * Drops the spinner, token and expiry, and closes the keyboard for all three fields.
         */
        override fun onHide() {
            super.onHide()
            progressDialog?.dismiss()
            progressDialog = null
            captchaToken = null
            captchaExpireTime = null
            AndroidUtilities.hideKeyboard(editUserName)
            AndroidUtilities.hideKeyboard(editUserPwd)
            AndroidUtilities.hideKeyboard(editCode)
        }

        /**
         * 获取图形验证码
         */
        fun reqImgCaptcha() {
            // 2 is also the value the login button gives checkVerifyResult. A response that is not
            // a captcha leaves the current image and token in place.
            reqCaptcha(2, baseFragment) {
                setImgCaptcha(it as? TLRPC.TL_auth_captchaInfo)
            }
        }

        /**
         * 展示图形验证码
         *
         * @param captchaInfo
         */
        fun setImgCaptcha(captchaInfo: TLRPC.TL_auth_captchaInfo?) {
            // Same handling as the other pages: the token is stored, the expiry is parsed inside
            // runCatching, and the image is decoded from the same data.
            if (captchaInfo != null) {
                captchaToken = captchaInfo.captcha_token
                runCatching {
                    captchaExpireTime = JSONObject(captchaInfo.captcha_para.data).getInt("captcha_expire_time")
                }
                imgCaptcha?.setImageBitmap(decodeBase64Image(captchaInfo.captcha_para.data))
            }
        }
    }

    // 验证码
    inner class PhoneCodeView(
        val account: Int,
        context: Context,
        val baseFragment: NewLoginActivity,
        val classGuid: Int
    ) : SlideView(
        context
    ) {

        /**
         * Code entry page. setParams loads the phone number, hash, code length and resend timeout
         * from the Bundle passed to setPage. Typing the full length signs in, and after the
         * countdown the tip becomes a resend link.
         */
        private var tvPhoneTitle: TextView? = null
        var tvCodeTip: TextView? = null
        private var tvSendtip: TextView? = null
        var tvErrorTip: TextView? = null
        var editCode: EditText? = null
        var progressDialog: AlertDialog? = null

        /**
         * Both strings come from setParams and are sent with the code; where they are null, the
         * call sites pass empty strings.
         */
        var phone_number: String? = null
        var phone_code_hash: String? = null
        /**
         * timeout is the countdown length in seconds and length the exact code length; both become
         * 0 after resetParam.
         */
        var timeout = 0
        /**
         * Set when the countdown reaches zero; only then does tapping tvCodeTip resend.
         */
        var isTimeOut = false
        private var timer: CountDownTimer? = null
        var length = 0

        init {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_phone_codes, this)
            tvPhoneTitle = view.findViewById<TextView>(R.id.tv_phone_titles)
            tvCodeTip = view.findViewById<TextView>(R.id.tv_code_tip)
            tvSendtip = view.findViewById<TextView>(R.id.tv_send_tip)
            tvErrorTip = view.findViewById<TextView>(R.id.tv_error_tip)
            editCode = view.findViewById<EditText>(R.id.edit_code)


            tvPhoneTitle?.text = LocaleController.getString(R.string.EnterCode)
            editCode?.hint = LocaleController.getString(R.string.PleaseEnterCode)
            editCode?.addTextChangedListener(object : TextWatcher {
                // Submits as soon as the text length equals length. LengthFilter(length) stops the
                // text growing further, so one fill gives one request, and deleting and retyping a
                // digit submits again. The spinner is shown here, and the trailing lambda
                // dismisses it when reqAuthSignIn invokes it.
                override fun afterTextChanged(s: Editable?) {
                    // 输入位数达到验证码长度时提交验证
                    if (s != null && s.length == length) {
                        progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER).apply { show() }
                        reqAuthSignIn(s.toString(), phone_number ?: "", phone_code_hash ?: "", tvErrorTip!!, baseFragment, null) {
                            progressDialog?.dismiss()
                            progressDialog = null
                        }
                    }
                }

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
            })
            // The spinner is created if missing and dropped when resendCode invokes the trailing
            // lambda.
            tvCodeTip?.setOnClickListener {
                if (isTimeOut) {
                    if (progressDialog == null) {
                        progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                    }
                    resendCode(phone_number ?: "", phone_code_hash ?: "", tvErrorTip!!, baseFragment) {
                        if (progressDialog != null) {
                            progressDialog!!.dismiss()
                            progressDialog = null
                        }
                    }
                }
            }
        }

        /**
         * Clearing the field does not touch the timer or params. setPage calls setParams before
         * onShow, so a new code entry arrives already configured.
         */
        override fun onShow() {
            super.onShow()
            progressDialog?.dismiss()
            progressDialog = null
            editCode?.setText("")
        }

        /**
         * Leaving the page wipes the params and stops the countdown through resetParam.
         */
        override fun onHide() {
            super.onHide()
            resetParam()
            progressDialog?.dismiss()
            progressDialog = null
            AndroidUtilities.hideKeyboard(editCode)
        }

        /**
         * Going back from the code page also clears the params and stops the countdown before the
         * default handling runs.
         */
        override fun onBackPressed(force: Boolean): Boolean {
            resetParam()
            return super.onBackPressed(force)
        }

        /**
         * A null Bundle changes nothing. Each call restarts the countdown, clears isTimeOut and
         * caps input at length. The send tip shows verificationCode and the number formatted by
         * PhoneFormat, with a plus sign added and dashes turned into spaces.
         */
        override fun setParams(params: Bundle?, restore: Boolean) {
            if (params == null) {
                return
            }
            timeout = params.getInt("timeout")
            length = params.getInt("length")
            phone_number = params.getString("phone_number")
            phone_code_hash = params.getString("phone_code_hash")
            tvSendtip?.text = LocaleController.getString("verificationCode",R.string.verificationCode) + " " + PhoneFormat.getInstance().format("+$phone_number").replace("-", " ")
            isTimeOut = false
            startCountDownTimer()
            editCode?.filters = arrayOf<InputFilter>(
                InputFilter.LengthFilter(length)
            )
        }

        /**
         * Cancels any running countdown before starting a new one of timeout seconds that ticks
         * every second. The shown seconds come from integer division, so 59999 ms left shows
         * "59s", and the tip stays disabled while the value is above 0. isTimeOut and the resend
         * text are set in onTick once the remaining time rounds down to 0; onFinish is empty.
         */
        fun startCountDownTimer() {
            timer?.cancel()
            tvCodeTip?.setTextColor(Color.parseColor("#FFFFFF"))
            timer = object : CountDownTimer(timeout * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val sec = (millisUntilFinished / 1000).toInt()
                    if (sec > 0) {
                        tvCodeTip?.isEnabled = false
                        tvCodeTip?.text = sec.toString() + "s"
                    } else if (sec == 0) {
                        tvCodeTip?.isEnabled = true
                        isTimeOut = true
                        tvCodeTip?.text = LocaleController.getString("GetVerificationCaptcha",R.string.GetVerificationCaptcha)
                    }
                }

                override fun onFinish() {
                }
            }.start()
        }

        // 重置退出界面时相关数据清空
        fun resetParam(isClearParam: Boolean? = true) {
            // With the default true, setParams gets an empty Bundle, so timeout and length become
            // 0 and the strings become null, and the countdown it restarts is cancelled right
            // away. With false, it only closes the keyboard.
            if (isClearParam == true) {
                setParams(Bundle(), false)
                timer?.cancel()
            }
            AndroidUtilities.hideKeyboard(editCode)
        }
    }
}
