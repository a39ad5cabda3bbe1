package org.telegram.ui.newlogin

import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.AccountLoginRegisterViewBinding
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.LauncherIconController

class LoginActivityV3 : LoginBaseActivity(), NotificationCenter.NotificationCenterDelegate {
    var binding: AccountLoginRegisterViewBinding? = null
    private var mLastClickTime: Long = 0
    private var mSecretNumber: Int = 0
    private val MIN_CLICK_INTERVAL: Long
    var isForcedShrinkView: Boolean = false
    private var isForcedExpandView: Boolean = true

    override fun onFragmentCreate(): Boolean {
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.themeListUpdated)
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        // This removes the observer added in onFragmentCreate, so the destroyed fragment gets no
        // theme updates.
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.themeListUpdated)
        super.onFragmentDestroy()
    }

    private fun initView(viewBinding: AccountLoginRegisterViewBinding) {
        viewBinding.tvWelcome.text = LocaleController.formatString("WelcomeToUse", R.string.WelcomeToUse, LauncherIconController.getAppName())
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

        // This reads the `binding` property, not `viewBinding`, so nothing here changes while that
        // property is null.
        initWelComeLayout()
        if (Theme.isCurrentThemeDark()) {
            viewBinding.loginImage.setImageResource(R.drawable.bg_login_night)
        } else {
            viewBinding.loginImage.setImageResource(R.drawable.bg_login_01)
        }

        detectionLoginBackground(context, viewBinding.loginImage, null)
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

        viewBinding.tvSwitchServer.visibility = View.GONE
        viewBinding.tvSwitchServer.text = LocaleController.getString("ChangeServer", R.string.ChangeServer)
        viewBinding.tvSwitchServer.setOnClickListener {
            presentFragment(LoadingActivity(), true)
        }
    }

    private fun initWelComeLayout() {
        // This centres the 78dp logo between the status bar and 147dp. At density 2 with a 48px
        // status bar: 48 + (294 - 48 - 156) / 2 = 93px.
        binding?.let {
            (
                it.cvLogo.layoutParams as ViewGroup.MarginLayoutParams
                ).topMargin = (AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight - AndroidUtilities.dp(78f)) / 2f).toInt()

            it.cvLogo.setOnClickListener { _ ->
                if (BuildVars.LOGS_ENABLED) {
                    // The first tap on the logo only installs this counting listener in place of
                    // the outer one.
                    it.cvLogo.setOnClickListener { v ->
                        // Several quick taps send the logs; only when logging is enabled
                        val curTime = SystemClock.uptimeMillis()
                        val timeDelta = curTime - mLastClickTime
                        mLastClickTime = curTime
                        if (timeDelta < MIN_CLICK_INTERVAL) {
                            // The counter only rises on taps closer together than
                            // MIN_CLICK_INTERVAL. One slow tap sets it to 0, then four quick taps
                            // reach 4, so five taps send the logs once. Later quick taps push it
                            // past 4 and send nothing until a slow tap resets it.
                            if (++mSecretNumber == 4) {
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

            // The welcome text sits 123dp below the logo's top (93 + 246 = 339px in the same
            // example).
            it.tvWelcome.visibility = View.VISIBLE
            (
                it.tvWelcome.layoutParams as ViewGroup.MarginLayoutParams
                ).topMargin = (AndroidUtilities.statusBarHeight + (AndroidUtilities.dpf2(147f) - AndroidUtilities.statusBarHeight - AndroidUtilities.dp(78f)) / 2f).toInt() + AndroidUtilities.dp(123f)
        }
    }
}
