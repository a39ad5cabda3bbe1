/*
 * Drives a multi-step screen for an account's TOTP second factor, where the constructor `type`
 * picks which included layout of ActivityGoogleTwoStepBinding is shown and which
 * NotificationCenter events are observed. onFragmentCreate reads the flow flags from the bundle,
 * registers the observer for its type and, for GOOGLE_SET, requests the account's TOTP state;
 * onFragmentDestroy removes observers using the same type checks. The action-bar Next button goes
 * through onNextDone, which either pushes a GOOGLE_VERIFY screen or sends the typed code to
 * messagesController, whose outcome arrives later in didReceivedNotification. That handler either
 * ends a sign-in or sign-up through close or pushes a SET_SUCCESS, RESET_SUCCESS or GOOGLE_SET
 * screen. messagesController.isGoogleReset is shared by all instances and tells a reset flow apart
 * from a first setup.
 */
package org.telegram.ui

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import java.util.ArrayList
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.databinding.ActivityGoogleTwoStepBinding
import org.telegram.messenger.databinding.LayoutEnterGoogleCodeBinding
import org.telegram.messenger.databinding.LayoutGoogleSuccessBinding
import org.telegram.messenger.databinding.LayoutGoogleVerificationBinding
import org.telegram.messenger.utils.QrUtils
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.TLRPC2
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Cells.TextSettingsCell
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.URLSpanNoUnderline
import org.telegram.ui.newlogin.LoginBaseActivity
import org.telegram.ui.newlogin.LoginUtils

/**
 * One class serves every step; `type` holds one of the companion constants, and a null or unknown
 * value matches no branch in initView, onNextDone or the observer setup. `bundle` carries the flow
 * flags read in onFragmentCreate.
 */
class GoogleVerificationSetupActivity(var type: Int? = null, val bundle: Bundle) :
    BaseFragment(), NotificationCenter.NotificationCenterDelegate {
    /**
     * Both cells are built only by LayoutGoogleListInitView and stay null otherwise;
     * getThemeDescriptions passes them on even when null.
     */
    private var cellGoogleList: TextSettingsCell? = null
    private var cellResetGoogleList: TextSettingsCell? = null
    /**
     * When true, a successful check in GOOGLE_VERIFY finishes authorization through close(false,
     * data) instead of showing a success screen; it is also sent to checkTOTP as afterSignInBool.
     */
    private var forSignIn = false
    /**
     * afterSignIn and afterSignup mark a flow run during login: swipe-back is refused and close
     * routes to the main activity or to onAuthSuccess instead of popping screens.
     */
    private var afterSignIn = false
    private var afterSignup = false
    /**
     * Set by GOOGLE_SET's onNextDone to afterSignIn || afterSignup; in close's GOOGLE_VERIFY
     * branch it decides whether a null authorization just finishes the fragment.
     */
    private var activeWhenSignInOrSignUp = false
    /**
     * Read from the bundle and only forwarded to the GOOGLE_VERIFY screen in onNextDone.
     */
    private var showSetPasswordConfirm = false
    /**
     * Read from the bundle and only forwarded in onNextDone, like showSetPasswordConfirm.
     */
    private var otherwiseRelogin = 0

    /**
     * Created hidden, disabled and at half alpha in createView; each initView variant then sets
     * its own visibility and enabled state.
     */
    var doneButton: View? = null
    /**
     * Menu item id given to addItem and matched again in onItemClick.
     */
    private val done_button = 1
    private var binding: ActivityGoogleTwoStepBinding? = null

    /**
     * Bitmap made from accountTotp.url; replaced on every run of the setup initView.
     */
    private var qrCodeBitMap: Bitmap? = null

    /**
     * Values for `type`. SET_SUCCESS and RESET_SUCCESS are only created from
     * didReceivedNotification, and GOOGLE_LIST is the status screen the success screens return to.
     */
    companion object {
        const val GOOGLE_SET = 1
        const val GOOGLE_VERIFY = 2
        const val GOOGLE_RESET_VERITY = 3
        const val GOOGLE_LIST = 4
        const val SET_SUCCESS = 5
        const val RESET_SUCCESS = 6
    }

    /**
     * The observer is added before reqGetTotp is sent, so the getTotpSuccess reply reaches this
     * screen. GOOGLE_LIST also observes getTotpSuccess but sends its request from onResume.
     */
    override fun onFragmentCreate(): Boolean {
        forSignIn = bundle.getBoolean("forSignIn", false)
        afterSignIn = bundle.getBoolean("afterSignIn", false)
        afterSignup = bundle.getBoolean("afterSignup", false)
        activeWhenSignInOrSignUp = bundle.getBoolean("activeWhenSignInOrSignUp", false)
        otherwiseRelogin = bundle.getInt("otherwiseRelogin", 0)
        showSetPasswordConfirm = bundle.getBoolean("showSetPasswordConfirm", false)
        if (type == GOOGLE_SET || type == GOOGLE_LIST) {
            notificationCenter.addObserver(this, NotificationCenter.getTotpSuccess)
        }
        if (type == GOOGLE_SET) {
            messagesController.reqGetTotp(this)
        }
        if (type == GOOGLE_VERIFY) {
            notificationCenter.addObserver(this, NotificationCenter.totpCheckSuccessed)
        }
        if (type == GOOGLE_RESET_VERITY) {
            notificationCenter.addObserver(this, NotificationCenter.resetTotpSuccess)
        }
        return super.onFragmentCreate()
    }

    /**
     * Blocks the swipe gesture during a login flow, so the user can leave only through close,
     * which sends them on into the app instead of back.
     */
    override fun isSwipeBackEnabled(event: MotionEvent): Boolean {
        return !afterSignIn && !afterSignup && super.isSwipeBackEnabled(event)
    }

    /**
     * Sent on every resume, so returning from a set or reset screen fetches fresh state, and the
     * getTotpSuccess handler rebuilds the status rows.
     */
    override fun onResume() {
        super.onResume()
        if (type == GOOGLE_LIST) {
            messagesController.reqGetTotp(this)
        }
    }

    /**
     * These checks mirror onFragmentCreate; `type` must not change in between, or an observer
     * registered for the old type stays attached.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        if (type == GOOGLE_SET || type == GOOGLE_LIST) {
            notificationCenter.removeObserver(this, NotificationCenter.getTotpSuccess)
        }
        if (type == GOOGLE_VERIFY) {
            notificationCenter.removeObserver(this, NotificationCenter.totpCheckSuccessed)
        }
        if (type == GOOGLE_RESET_VERITY) {
            notificationCenter.removeObserver(this, NotificationCenter.resetTotpSuccess)
        }
    }

    /**
     * The Next item starts hidden; only the set, verify and reset layouts make it visible. Menu id
     * -1 is handled like a back press, through close(true) the same way as onBackPressed.
     */
    override fun createView(context: Context): View {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        doneButton = actionBar.createMenu().addItem(this.done_button, LocaleController.getString("Next", R.string.Next))
        doneButton?.isEnabled = false
        doneButton?.alpha = 0.5f
        doneButton?.visibility = View.GONE
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                when (id) {
                    -1 -> close(true)
                    done_button -> {
                        onNextDone()
                    }
                }
            }
        })
        // binding is stored before initView runs, because initView, the click handlers and the
        // notification handler all reach the layouts through it.
        binding = ActivityGoogleTwoStepBinding.inflate(LayoutInflater.from(context))
        fragmentView = binding!!.root
        initView(binding!!, type)
        return binding!!.root
    }

    /**
     * Each branch fills one included layout and makes it visible; GOOGLE_LIST instead fills the
     * layoutGoogleList container. The getTotpSuccess handler runs this again, so GOOGLE_SET and
     * GOOGLE_LIST must bear repeated runs: the setup layout is simply refilled and the list clears
     * its views first.
     */
    private fun initView(rootBinding: ActivityGoogleTwoStepBinding, type: Int?) {
        when (type) {
            GOOGLE_SET -> {
                initView(rootBinding.layoutSetAndResetGoogle)
                rootBinding.layoutSetAndResetGoogle.root.visibility = View.VISIBLE
            }

            SET_SUCCESS -> {
                initView(rootBinding.layoutGoogleSuccess, false)
                rootBinding.layoutGoogleSuccess.root.visibility = View.VISIBLE
            }

            GOOGLE_VERIFY -> {
                initView(rootBinding.layoutEnterGoogle, false)
                rootBinding.layoutEnterGoogle.root.visibility = View.VISIBLE
            }

            GOOGLE_LIST ->
                LayoutGoogleListInitView()

            GOOGLE_RESET_VERITY -> {
                initView(rootBinding.layoutEnterGoogle, true)
                rootBinding.layoutEnterGoogle.root.visibility = View.VISIBLE
            }

            RESET_SUCCESS -> {
                initView(rootBinding.layoutGoogleSuccess, true)
                rootBinding.layoutGoogleSuccess.root.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Setup step: shows the secret and a QR code from messagesController.accountTotp, and enables
     * Next at once since nothing has to be typed. Before the getTotp reply arrives accountTotp may
     * be null, so the code text is null and the url falls back to an empty string; the
     * getTotpSuccess handler calls this again once the reply lands.
     */
    private fun initView(layout: LayoutGoogleVerificationBinding) {
        doneButton?.visibility = View.VISIBLE
        doneButton?.alpha = 1f
        doneButton?.isEnabled = true
        layout.setGoogleCodeTitle.apply {
            setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
            text = LocaleController.getString("SetGoogleCodeTitle", R.string.SetGoogleCodeTitle)
        }
        layout.activationCodeTitle.apply {
            setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
            text = LocaleController.getString("ActivationCodeTitle", R.string.ActivationCodeTitle)
        }
        layout.googleCode.text = messagesController.accountTotp?.secret
        layout.copyCode.apply {
            text = LocaleController.getString("CopyActivationCode", R.string.CopyActivationCode)
            background.setColorFilter(-0xff6017, PorterDuff.Mode.SRC_IN)
            setOnClickListener {
                // Copies the text shown in googleCode, so it matches the last run of this method
                // rather than re-reading accountTotp.
                AndroidUtilities.addToClipboard(layout.googleCode.text)
                // The toast is skipped when shouldShowClipboardToast returns false.
                if (AndroidUtilities.shouldShowClipboardToast()) {
                    Toast.makeText(
                        parentActivity,
                        LocaleController.getString("PasswordCopied", R.string.PasswordCopied),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
        // A new bitmap is made on every call with size argument 270, and the previous one is
        // dropped from the field.
        qrCodeBitMap = QrUtils.createQRCode(messagesController.accountTotp?.url ?: "", 270)
        layout.googleQrCode.setImageBitmap(qrCodeBitMap)
        layout.scanTip.apply {
            setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
            text = LocaleController.getString("UseGoogleScan", R.string.UseGoogleScan)
        }
        layout.tipOne.apply {
            setTextColor(Theme.getColor("key_8e8e92_8d8e93"))
            setLinkTextColor(-0xff6017)
            // The span covers only the download text: after "1." startIndex is 2, so with an
            // 8-character download string the span is [2, 10). The activation text is appended
            // after setSpan, and SPAN_EXCLUSIVE_EXCLUSIVE keeps that later text out of the link.
            val spannableStringBuilder = SpannableStringBuilder("1.")
            val startIndex = spannableStringBuilder.length
            spannableStringBuilder.append(LocaleController.getString("AccActionDownload", R.string.AccActionDownload))
            spannableStringBuilder.setSpan(object : URLSpanNoUnderline("https://authenticator.cn.uptodown.com/android") {
                // The click opens the span's url inside WebviewActivity instead of handing it to
                // the system.
                override fun onClick(widget: View) {
                    presentFragment(WebviewActivity(0, url))
                }
            }, startIndex, spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(
                " " + LocaleController.getString(
                    "GoogleActivation",
                    R.string.GoogleActivation
                )
            )
            text = spannableStringBuilder
            // Without a LinkMovementMethod, the TextView does not pass touches to the span, so
            // onClick would never fire.
            movementMethod = LinkMovementMethod()
        }
        layout.tipTwo.apply {
            setTextColor(Theme.getColor("key_8e8e92_8d8e93"))
            text = "2." + LocaleController.formatString(
                "GoogleTipTitleTwo",
                R.string.GoogleTipTitleTwo,
                LocaleController.getString("GoogleActivation", R.string.GoogleActivation)
            )
        }
        layout.tipThree.apply {
            setTextColor(Theme.getColor("key_8e8e92_8d8e93"))
            text = "3." + LocaleController.getString("GoogleTipTitleThree", R.string.GoogleTipTitleThree)
        }
    }

    /**
     * Code entry step, shared by verify and reset; isReset changes only the title. Next starts
     * disabled until the field has text, and the same field and tvVerificationTip are read later
     * by checkGoogleCode and resetGoogleCode.
     */
    private fun initView(layout: LayoutEnterGoogleCodeBinding, isReset: Boolean) {
        doneButton?.visibility = View.VISIBLE
        doneButton?.alpha = 0.5f
        doneButton?.isEnabled = false
        layout.setGoogleCodeTitle.apply {
            if (isReset) {
                setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
                text = LocaleController.getString("ResetGoogleCodeTitle", R.string.ResetGoogleCodeTitle)
            } else {
                setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
                text = LocaleController.getString("VerifyGoogleCodeTitle", R.string.VerifyGoogleCodeTitle)
            }
        }
        layout.activationCodeTitle.apply {
            setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
            text = LocaleController.getString("PleaseEnterGoogleCode", R.string.PleaseEnterGoogleCode)
        }
        layout.llVerificationCode.background.setColorFilter(Theme.getColor("key_cacace_545458"), PorterDuff.Mode.SRC_IN)
        layout.etVerificationCode.apply {
            hint = LocaleController.getString("EnterGoogleCodeHint", R.string.EnterGoogleCodeHint)
            setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                // Each edit clears tvVerificationTip, which is handed to checkTOTP and ResetTotp.
                // Next is then enabled only while the field holds at least one character, judged
                // from the field's current text rather than p0.
                override fun afterTextChanged(p0: Editable?) {
                    layout.tvVerificationTip.text = ""
                    if (this@apply.text.isNullOrEmpty()) {
                        doneButton?.isEnabled = false
                        doneButton?.alpha = 0.5f
                    } else {
                        doneButton?.isEnabled = true
                        doneButton?.alpha = 1f
                    }
                }
            })
            // A fresh LoginBaseActivity is built on every focus change only to apply its
            // changeEditBackground styling to the box around the field.
            onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                val loginBaseActivity = LoginBaseActivity()
                loginBaseActivity.changeEditBackground(layout.llVerificationCode, hasFocus)
            }
        }
        // Enabling the field is posted to the UI thread with a 200 ms delay, so until then it
        // keeps whatever enabled state the layout gave it.
        AndroidUtilities.runOnUIThread({
            layout.etVerificationCode.isEnabled = true
        }, 200)
        layout.tvPaste.apply {
            text = LocaleController.getString("Paste", R.string.Paste)
            setOnClickListener {
                pasteFromClipboard(layout.etVerificationCode)
            }
        }
    }

    /**
     * Status list: Next is hidden, and the container is emptied first so that each getTotpSuccess
     * rebuild does not stack duplicate rows. The value reads Activated only for
     * TL_account_totpActive; any other state, including null, reads NotActivated.
     */
    private fun LayoutGoogleListInitView() {
        doneButton?.visibility = View.GONE
        binding?.layoutGoogleList?.visibility = View.VISIBLE
        binding?.layoutGoogleList?.removeAllViews()
        cellGoogleList = TextSettingsCell(context)
        cellResetGoogleList = TextSettingsCell(context)
        cellGoogleList?.apply {
            setBackgroundColor(Theme.getColor("windowBackgroundWhite"))
            setTextColor(-0xff6017)
            val msg =
                if (messagesController.accountTotp is TLRPC2.TL_account_totpActive) {
                    LocaleController.getString("Activated", R.string.Activated)
                } else {
                    LocaleController.getString("NotActivated", R.string.NotActivated)
                }
            setTextAndValueAndIcons2(
                LocaleController.getString(
                    "GoogleTwoStepVerify",
                    R.string.GoogleTwoStepVerify
                ), msg, false, true
            )
            // 设置value 颜色
            setTextValueColor(Theme.getColor("key_day959595"))
            // A tap opens setup only in the NotActive state, with an empty bundle, so none of the
            // login flags are set there. The Empty state shows an alert, and an active account
            // gets no action from this row.
            setOnClickListener {
                if (messagesController.accountTotp is TLRPC2.TL_account_totpNotActive) {
                    val bundle = Bundle()
                    presentFragment(GoogleVerificationSetupActivity(GOOGLE_SET, bundle))
                } else if (messagesController.accountTotp is TLRPC2.TL_account_totpEmpty) {
                    AlertsCreator.showSimpleAlert(
                        this@GoogleVerificationSetupActivity,
                        LocaleController.getString("TotpEmptyError", R.string.TotpEmptyError)
                    )
                }
            }
        }
        binding?.layoutGoogleList?.addView(cellGoogleList)
        // The reset row is added only while the account's TOTP is active, which is the only state
        // in which GOOGLE_RESET_VERITY is reachable from this screen.
        if (messagesController.accountTotp is TLRPC2.TL_account_totpActive) {
            cellResetGoogleList?.apply {
                setBackgroundColor(Theme.getColor("windowBackgroundWhite"))
                setTextColor(-0xff6017)
                setTextAndValueAndIcons2(
                    LocaleController.getString(
                        "ResetGoogleCodeTitle",
                        R.string.ResetGoogleCodeTitle
                    ), null, false, true
                )

                tag = "windowBackgroundWhiteBlackText"
                setOnClickListener {
                    val bundle = Bundle()
                    presentFragment(GoogleVerificationSetupActivity(GOOGLE_RESET_VERITY, bundle))
                }
            }
            binding?.layoutGoogleList?.addView(cellResetGoogleList)
        }
    }

    /**
     * Success step for both setup and reset, chosen by isReset. doneButton is left as createView
     * made it, so it stays hidden. The return link calls finishNFragment(GOOGLE_LIST), the same
     * call close makes for these types.
     */
    private fun initView(layout: LayoutGoogleSuccessBinding, isReset: Boolean) {
        layout.imageGoogle.setImageResource(R.drawable.icon_verification_password)
        layout.tvTitle.apply {
            setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
            when (isReset) {
                true -> {
                    text =
                        LocaleController.getString("AlreadyResetGoogleCode", R.string.AlreadyResetGoogleCode)
                }

                false -> {
                    text =
                        LocaleController.getString("AlreadySetGoogleCode", R.string.AlreadySetGoogleCode)
                }
            }
        }

        layout.tvBackSet.apply {
            text = LocaleController.getString(
                "TwoStepVerificationPasswordReturnSettings",
                R.string.TwoStepVerificationPasswordReturnSettings
            )
            setOnClickListener {
                binding?.apply {
                    finishNFragment(GOOGLE_LIST)
                }
            }
        }
    }

    /**
     * Only the first clip item is used, and coerceToText turns non-text items into text. setText
     * fires the TextWatcher, so Next is enabled by a non-empty paste.
     */
    private fun pasteFromClipboard(editText: EditText) {
        val clipboard =
            ApplicationLoader.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboard.hasPrimaryClip()) {
            val clipData = clipboard.primaryClip
            if (clipData != null && clipData.itemCount > 0) {
                val text = clipData.getItemAt(0).coerceToText(context)
                editText.setText(text)
                // If the field shortens the pasted text, for example through a length limit, the
                // pasted length exceeds the field's length and setSelection would throw; so the
                // cursor moves to the end only when both lengths match.
                if (text.length == editText.text.length) {
                    editText.setSelection(text.length)
                }
            }
        }
    }

    /**
     * GOOGLE_SET forwards the login flags to a new GOOGLE_VERIFY screen, with
     * activeWhenSignInOrSignUp derived from afterSignIn || afterSignup. forSignIn is not put in
     * the bundle, so it is false there. The other types have no branch, and Next is hidden on
     * those screens anyway.
     */
    private fun onNextDone() {
        val bundle = Bundle()
        when (type) {
            GOOGLE_SET -> {
                bundle.putBoolean("activeWhenSignInOrSignUp", afterSignIn || afterSignup)
                bundle.putBoolean("afterSignIn", afterSignIn)
                bundle.putBoolean("afterSignup", afterSignup)
                bundle.putBoolean("showSetPasswordConfirm", showSetPasswordConfirm)
                bundle.putInt("otherwiseRelogin", otherwiseRelogin)
                presentFragment(
                    GoogleVerificationSetupActivity(GOOGLE_VERIFY, bundle)
                )
            }

            GOOGLE_VERIFY -> {
                checkGoogleCode()
            }

            GOOGLE_RESET_VERITY -> {
                resetGoogleCode()
            }
        }
    }

    /**
     * afterSignInBool is true only in GOOGLE_VERIFY with forSignIn set. The result comes back
     * asynchronously as totpCheckSuccessed in didReceivedNotification.
     */
    private fun checkGoogleCode() {
        val afterSignInBool = type == GOOGLE_VERIFY && forSignIn
        messagesController.checkTOTP(
            this,
            binding?.layoutEnterGoogle?.etVerificationCode?.text.toString(),
            afterSignInBool, binding?.layoutEnterGoogle?.tvVerificationTip
        )
    }

    /**
     * Sends the typed code for a reset; success is reported through the resetTotpSuccess
     * notification.
     */
    private fun resetGoogleCode() {
        messagesController.ResetTotp(
            this,
            binding?.layoutEnterGoogle?.etVerificationCode?.text.toString(),
            binding?.layoutEnterGoogle?.tvVerificationTip
        )
    }

    /**
     * `bundle` stays empty, so every screen pushed from here starts with all login flags false.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        val bundle = Bundle()
        if (id == NotificationCenter.totpCheckSuccessed) {
            AndroidUtilities.hideKeyboard(binding?.layoutEnterGoogle?.etVerificationCode)
            // args[0] is the TL_auth_authorization of a sign-in check, and may be another reply
            // otherwise.
            val tl_auth_authorization = args[0] as? TLRPC.TL_auth_authorization
            // Next is disabled and the field cleared before moving on. The emptied field also
            // makes the TextWatcher disable Next again.
            doneButton?.isEnabled = false
            binding?.layoutEnterGoogle?.etVerificationCode?.setText(null)
            // Inside a login flow the result goes to close(false, …) to finish authorization.
            // Otherwise a success screen is pushed: RESET_SUCCESS while isGoogleReset is set, else
            // SET_SUCCESS.
            if (activeWhenSignInOrSignUp || forSignIn || afterSignIn || afterSignup) {
                close(false, tl_auth_authorization)
            } else {
                presentFragment(
                    GoogleVerificationSetupActivity(
                        if (messagesController.isGoogleReset) RESET_SUCCESS else SET_SUCCESS,
                        bundle
                    )
                )
            }
        } else if (id == NotificationCenter.resetTotpSuccess) {
            AndroidUtilities.hideKeyboard(binding?.layoutEnterGoogle?.etVerificationCode)
            doneButton?.isEnabled = false
            binding?.layoutEnterGoogle?.etVerificationCode?.setText(null)
            // Outside login flows, a reset is followed by a fresh setup. isGoogleReset is set
            // here, so the later verify success shows RESET_SUCCESS, and close on GOOGLE_SET calls
            // finishNFragment(2) instead of finishFragment.
            if (!afterSignIn && !afterSignup) {
                messagesController.isGoogleReset = true
                presentFragment(GoogleVerificationSetupActivity(GOOGLE_SET, bundle), true)
            }
        } else if (id == NotificationCenter.getTotpSuccess) {
            // Rebuilds the visible layout from the new accountTotp, refreshing the secret and QR
            // code or the status rows.
            if (type == GOOGLE_SET || type == GOOGLE_LIST) {
                binding?.let {
                    initView(it, type)
                }
            }
        }
    }

    /**
     * Single exit path for back and for finished flows. In a login flow: GOOGLE_SET and a
     * NotActive GOOGLE_VERIFY open the main activity; an active GOOGLE_VERIFY calls onAuthSuccess,
     * unless activeWhenSignInOrSignUp is set and data is null, in which case it only finishes. Any
     * other type does nothing in that branch, so the screen stays.
     */
    private fun close(back: Boolean, data: TLRPC.TL_auth_authorization? = null) {
        if (type == GOOGLE_VERIFY || type == GOOGLE_RESET_VERITY) {
            AndroidUtilities.hideKeyboard(binding?.layoutEnterGoogle?.etVerificationCode)
        }
        if (afterSignIn || afterSignup) {
            when (type) {
                GOOGLE_SET -> {
                    val bundle = Bundle()
                    bundle.putBoolean("afterSignup", afterSignup)
                    bundle.putBoolean("afterSignIn", afterSignIn)
                    LoginUtils.openMainActivity(currentAccount, this, bundle)
                }

                GOOGLE_VERIFY -> {
                    if (messagesController.accountTotp is TLRPC2.TL_account_totpNotActive) {
                        val bundle = Bundle()
                        bundle.putBoolean("afterSignup", afterSignup)
                        bundle.putBoolean("afterSignIn", afterSignIn)
                        LoginUtils.openMainActivity(currentAccount, this, bundle)
                    } else {
                        if (activeWhenSignInOrSignUp) {
                            if (data != null) {
                                LoginUtils().onAuthSuccess(data, afterSignup, currentAccount, this)
                            } else {
                                finishFragment()
                            }
                        } else {
                            LoginUtils().onAuthSuccess(data, afterSignup, currentAccount, this)
                        }
                    }
                }
            }
        } else {
            // forSignIn: back simply finishes; a successful check (back false) calls onAuthSuccess
            // with the authorization as a sign-in, passing false for afterSignup.
            if (forSignIn) {
                if (back) {
                    finishFragment()
                } else {
                    val bundle = Bundle()
                    bundle.putBoolean("afterSignup", false)
                    bundle.putBoolean("afterSignIn", true)
                    LoginUtils().onAuthSuccess(
                        data,
                        false,
                        currentAccount,
                        this
                    )
                }
            } else {
                when (type) {
                    // Outside any login flow, the screen pops by type, and a reset flow decides
                    // how far back to go through isGoogleReset.
                    SET_SUCCESS, RESET_SUCCESS -> {
                        finishNFragment(GOOGLE_LIST)
                    }

                    GOOGLE_SET -> {
                        if (messagesController.isGoogleReset) {
                            finishNFragment(2)
                        } else {
                            finishFragment()
                        }
                    }

                    GOOGLE_RESET_VERITY -> {
                        // Leaving the reset-verify screen clears isGoogleReset, so a later setup
                        // from the list is treated as a first setup again.
                        if (messagesController.isGoogleReset) {
                            messagesController.isGoogleReset = false
                        }
                        finishFragment()
                    }

                    else -> {
                        finishFragment()
                    }
                }
            }
        }
    }

    /**
     * close already does the navigation, so false is returned to keep the base class from handling
     * the back press as well.
     */
    override fun onBackPressed(): Boolean {
        close(true)
        return false
    }

    /**
     * Colors are registered for every layout whichever one is visible, since all of them exist in
     * binding; the list cells are passed even when still null.
     */
    override fun getThemeDescriptions(): ArrayList<ThemeDescription> {
        val themeDescriptions: ArrayList<ThemeDescription> = ArrayList<ThemeDescription>()
        themeDescriptions.add(ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundGray"))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "actionBarDefault"))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, "actionBarDefaultIcon"))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, "actionBarDefaultTitle"))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, "actionBarDefaultSelector"))
        binding?.let {
            val layout = it.layoutSetAndResetGoogle
            themeDescriptions.add(ThemeDescription(layout.setGoogleCodeTitle, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "day2B2B2B_darkFFFFFF"))
            themeDescriptions.add(ThemeDescription(layout.activationCodeTitle, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "day2B2B2B_darkFFFFFF"))
            themeDescriptions.add(ThemeDescription(layout.scanTip, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "day2B2B2B_darkFFFFFF"))
            themeDescriptions.add(ThemeDescription(layout.tipOne, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "key_8e8e92_8d8e93"))
            themeDescriptions.add(ThemeDescription(layout.tipTwo, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "key_8e8e92_8d8e93"))
            themeDescriptions.add(ThemeDescription(layout.tipThree, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "key_8e8e92_8d8e93"))

            val layoutGoogleList = binding!!.layoutGoogleList
            themeDescriptions.add(ThemeDescription(cellGoogleList, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundWhite"))
            themeDescriptions.add(ThemeDescription(cellResetGoogleList, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundWhite"))
            val enterCode = binding!!.layoutEnterGoogle
            themeDescriptions.add(ThemeDescription(enterCode.setGoogleCodeTitle, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "day2B2B2B_darkFFFFFF"))
            themeDescriptions.add(ThemeDescription(enterCode.activationCodeTitle, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "day2B2B2B_darkFFFFFF"))
            themeDescriptions.add(ThemeDescription(enterCode.llVerificationCode, ThemeDescription.FLAG_BACKGROUNDFILTER, null, null, null, null, "key_cacace_545458"))
            themeDescriptions.add(ThemeDescription(enterCode.etVerificationCode, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "day2B2B2B_darkFFFFFF"))
            themeDescriptions.add(ThemeDescription(enterCode.etVerificationCode, ThemeDescription.FLAG_HINTTEXTCOLOR, null, null, null, null, "key_8e8e92_9aa7b0"))
            val setSuccess = binding!!.layoutGoogleSuccess
            themeDescriptions.add(ThemeDescription(setSuccess.tvTitle, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "day2B2B2B_darkFFFFFF"))
            themeDescriptions.add(ThemeDescription(setSuccess.tvBackSet, ThemeDescription.FLAG_TEXTCOLOR, null, null, null, null, "day2B2B2B_darkFFFFFF"))
        }
        return themeDescriptions
    }
}
