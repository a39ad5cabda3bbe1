/*
 * Builds the screen for logging in without an account: createView inflates the layout, wires the
 * login button, an optional connection-line menu and a hidden log-sending tap counter, and stacks
 * the layout under a transparent action bar inside a FrameLayout. Tapping login checks the
 * referral code when both switches inherited from LoginBaseActivity require it, then passes the
 * code, or null when it is blank, to reqAuthSignUpByUserName together with a shared spinner
 * dialog. BuildVars.isEnableFreeLoginTwo picks which of the two invite-code fields is read and
 * shown, and the other field is hidden. On destroy, parentDialog is dismissed and the progress
 * dialog reference is dropped.
 */
package org.telegram.ui.newlogin

import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.StringUtils
import org.telegram.appchannel.ShiledController
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.SharedConfig
import org.telegram.messenger.databinding.ActivityNewLoginBinding
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.Components.AlertsCreator

class PasswordFreeLoginActivity : LoginBaseActivity() {
    private var mBinding: ActivityNewLoginBinding? = null
    private var lineMenu:ActionBarMenuItem? =null
    override fun createView(context: Context): View {
        // The action bar is not added by the base container; it is added to the FrameLayout after
        // the binding root, so it draws on top of the layout.
        actionBar.setAddToContainer(false)
        actionBar.setBackgroundColor(0)
        actionBar.setActionBarMenuOnItemClick(object :
            ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                if (id == 1) {
                    // Id 1 is the line item created below, which exists only when
                    // supportChangeLine is true. After a line is picked, the title is rebuilt with
                    // the new line and set through post.
                    AlertsCreator.showConnectLineSelectorAlert(this@PasswordFreeLoginActivity){
                        lineMenu?.post {
                            lineMenu?.setText(LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine())
                        }
                    }
                }
            }
        })
        if (ShiledController.supportChangeLine){
            lineMenu = actionBar.createMenu()
                .addItem(1, LocaleController.getString("Line", R.string.Line) + SharedConfig.getConnectLine())
        }

        mBinding = ActivityNewLoginBinding.bind(LayoutInflater.from(context).inflate(R.layout.activity_new_login, null))
        // The layout sits under the overlaid action bar, so its top padding is the action bar
        // height plus the status bar plus 10dp.
        val topPadding: Int =
            ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight + AndroidUtilities.dp(10f)
        mBinding?.relaFreelogin?.setPadding(0, topPadding, 0, 0)
        mBinding?.tvWithoutAccount?.setText(LocaleController.getString("LoginWithoutaccount", R.string.LoginWithoutaccount))
        mBinding?.tvFreeLogin?.setText(LocaleController.getString("Logins", R.string.Logins))
        mBinding?.tvFreeTip?.setText(
            LocaleController.getString("experienceWithoutRegister", R.string.experienceWithoutRegister))
        mBinding?.tvFreeLogin?.setOnClickListener {
            // The spinner is created on the first tap and then reused on later taps.
            if (progressDialog == null) {
                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
            }
            var tempRegisterCode: String? = null
            // The code is checked only when both switches are on. Empty input shows one tip, and a
            // length outside 3..10 shows another: "ab" (2) is rejected, "abc" (3) passes.
            if (registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                val length: Int
                if (BuildVars.isEnableFreeLoginTwo()) {
                    length = mBinding?.editInviteCodes?.text?.length ?: 0
                } else {
                    length = mBinding?.editInviteCode?.text?.length ?: 0
                }
                if (length == 0) {
                    val enterReferralCodeTip = LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1)
                    LoginViewUtils.setPwdErrorTip(enterReferralCodeTip,mBinding?.tvInviteCodeTip)
                    return@setOnClickListener
                }
                if(length <3 ||length>10){
                    val enterReferralCodeTip = LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip)
                    LoginViewUtils.setPwdErrorTip(enterReferralCodeTip,mBinding?.tvInviteCodeTip)
                    return@setOnClickListener
                }
            }
            if (BuildVars.isEnableFreeLoginTwo()) {
                tempRegisterCode = mBinding?.editInviteCodes?.text?.toString()
            } else {
                tempRegisterCode = mBinding?.editInviteCode?.text?.toString()
            }
            // Blank input becomes null, so the request is sent without a referral code.
            if (StringUtils.isEmpty(tempRegisterCode)) {
                tempRegisterCode = null
            }
            reqAuthSignUpByUserName(null, null, currentAccount, progressDialog, null, mBinding?.tvInviteCodeTip, tempRegisterCode)
            // The dialog is made non-cancelable and shown only after the request has been issued.
            progressDialog?.setCanCancel(false)
            progressDialog?.show()
        }
        mBinding?.logLogin?.setOnClickListener {
            // Hidden gesture: each tap within 1000ms of the previous one increments the counter,
            // and a slower tap resets it to 0. The first tap always resets, since mLastClickTime
            // starts at 0, so four more quick taps reach 4 and send the logs once. Further quick
            // taps go past 4 and do not send again until a reset.
            var now = SystemClock.uptimeMillis()
            val timeInterval = now - mLastClickTime
            mLastClickTime = now
            if (timeInterval < MIN_CLICK_INTERVAL) {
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
        // 邀请码tip
        mBinding?.editInviteCode?.apply {
            hint = LocaleController.getString("enterReferralCode", R.string.enterReferralCode)
            addTextChangedListener(object : TextWatcher {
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
                    // Any edit to the code clears the error tip left by a failed check.
                    mBinding?.tvInviteCodeTip?.setText("")
                }
            })
        }
        // 邀请码tip
        mBinding?.editInviteCodes?.apply {
            // This second field is the one used in the FreeLoginTwo variant, and it clears the
            // same shared tip when edited.
            hint = LocaleController.getString("enterReferralCode", R.string.enterReferralCode)
            addTextChangedListener(object : TextWatcher {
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
                ) {}

                override fun afterTextChanged(s: Editable) {
                    mBinding?.tvInviteCodeTip?.setText("")
                }
            })
        }

        val frameLayout = FrameLayout(context)
        frameLayout.addView(mBinding?.root)
        frameLayout.addView(actionBar)

        // Net effect: frameRoot is hidden and only the free-login panel is visible.
        mBinding?.frameRoot?.setVisibility(View.GONE)
        mBinding?.relaFreelogin?.setVisibility(View.GONE)
        mBinding?.relaFreelogin?.setVisibility(View.VISIBLE)
        // The invite-code row appears only when referral codes are enabled at all, whether or not
        // they are required.
        mBinding?.llInviteCode?.setVisibility(if (registerReferralCodeSwitch) View.VISIBLE else View.GONE)
        if (BuildVars.isEnableFreeLoginTwo()) {
            mBinding?.editInviteCode?.setVisibility(View.GONE)
            mBinding?.tvFreeLogin?.setBackgroundResource(R.drawable.login_next_new_setp)
        } else {
            mBinding?.editInviteCodes?.setVisibility(View.GONE)
            // The cast requires the tip's parent to be a LinearLayout. In the single-field variant
            // the tip is indented 16dp.
            val layoutParams = mBinding?.tvInviteCodeTip?.layoutParams as LinearLayout.LayoutParams
            layoutParams.leftMargin = AndroidUtilities.dp(16F)
        }


        fragmentView = frameLayout
        // The !! operators throw if either view is absent from the binding.
        detectionLoginBackground(context,mBinding?.imgLogin!!,mBinding?.llLoginBg!!)

        return fragmentView
    }

    /**
     * State for the hidden tap counter, which persists across taps for the fragment's lifetime.
     */
    private var mLastClickTime: Long = 0
    private var mSecretNumber = 0
    private val MIN_CLICK_INTERVAL: Long = 1000
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        if (parentDialog != null) {
            parentDialog?.dismiss()
        }
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()
        // Each resume re-requests keyboard adjust-resize mode, so the invite-code field stays
        // visible while typing.
        AndroidUtilities.requestAdjustResize(parentActivity, classGuid)
    }

}
