/*
 * Startup screen where the user types a server address or picks the default one before logging in.
 * Either button shows a loading dialog and asks ObtainAddress to resolve the host by DNS. The
 * result arrives as a global notification. On success the channel values are cached and this
 * screen is replaced by LoginActivityV3; on failure a toast is shown. ServerAddressTextWatcher
 * enables the start button only once the address has more than one character.
 */
package org.telegram.ui.newlogin

import android.content.Context
import android.graphics.PorterDuff
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ToastUtils
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.NotificationCenter.loadAppChannelInfoFailed
import org.telegram.messenger.NotificationCenter.loadAppChannelInfoSuccesed
import org.telegram.messenger.R
import org.telegram.messenger.databinding.ActivityLoadingBinding
import org.telegram.tgnet.ObtainAddress
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.LoadingDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.SizeNotifierFrameLayout

class LoadingActivity : BaseFragment(), NotificationCenter.NotificationCenterDelegate {
    private var binding: ActivityLoadingBinding? = null
    private var loadingDialog: LoadingDialog? = null
    private var startLink: Boolean? = false
    private var mLastClickTime: Long = 0
    private var mSecretNumber = 0
    private val MIN_CLICK_INTERVAL: Long = 1000


    /**
     * Registers for both channel lookup results; onFragmentDestroy removes the same two observers.
     */
    override fun onFragmentCreate(): Boolean {
        NotificationCenter.getGlobalInstance().addObserver(this, loadAppChannelInfoSuccesed)
        NotificationCenter.getGlobalInstance().addObserver(this, loadAppChannelInfoFailed)
        return super.onFragmentCreate()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the channel state for this account is
        // cleared whenever the user comes back to this screen.
        AppChannelController.cleanup(currentAccount)
        AndroidUtilities.setLightStatusBar(
            parentActivity.window,
            !Theme.isCurrentThemeDark()
        );
    }

    override fun onFragmentDestroy() {
        NotificationCenter.getGlobalInstance().removeObserver(this, loadAppChannelInfoSuccesed)
        NotificationCenter.getGlobalInstance().removeObserver(this, loadAppChannelInfoFailed)
        super.onFragmentDestroy()
    }


    override fun createView(context: Context): View {
        // The action bar is kept out of the container, and the binding's root layout becomes the
        // whole fragment view, replacing the frame layout set just before it.
        actionBar.setAddToContainer(false)
        fragmentView = SizeNotifierFrameLayout(context)
        binding = ActivityLoadingBinding.inflate(LayoutInflater.from(context))
        fragmentView = binding!!.root
        binding?.let {
            initView(it)

        }
        return binding!!.root
    }

    private fun initView(viewBinding: ActivityLoadingBinding) {
        viewBinding.tvTitle.text = LocaleController.getString("SettingServer", R.string.SettingServer)
        binding?.let { viewBinding ->
            viewBinding.tvTitle?.setOnClickListener {
                // Five title taps, each under 1000 ms apart, send logs. The first tap follows a
                // long gap and resets mSecretNumber to 0. Taps two to five raise it to 4, so
                // sendLogs runs once. Further quick taps push it past 4 and do nothing until a
                // slow tap resets it.
                val currentTimeMillis = SystemClock.uptimeMillis()
                val duration = currentTimeMillis - mLastClickTime
                mLastClickTime = currentTimeMillis
                if (duration < MIN_CLICK_INTERVAL) {
                    mSecretNumber++
                    if (4 == mSecretNumber) {
                        try {
                            AndroidUtilities.sendLogs(parentActivity)
                        } catch (ignored: java.lang.Exception) {
                            FileLog.e(ignored)
                        }
                    }
                } else {
                    mSecretNumber = 0
                }
            }

        }


        viewBinding.flEnter.background.setColorFilter(
            Theme.getColor("key_eeeeee_3b464c"), PorterDuff.Mode.SRC_IN
        )
        val etEnter = viewBinding.etEnter
        etEnter.setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"))
        etEnter.setPromptHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        etEnter.setHintTextColor(Theme.getColor("key_8e8e92_9aa7b0"))
        etEnter.setHint(LocaleController.getString("PleaseEnterServerAddress", R.string.PleaseEnterServerAddress))
        etEnter.setOnFocusChangeListener { _, hasFocus ->
            changeEditBackground(viewBinding.flEnter, hasFocus)
        }
        etEnter.addTextChangedListener(ServerAddressTextWatcher(viewBinding))

        viewBinding.tvStart.let {
            it.text = LocaleController.getString("GetStarted", R.string.GetStarted)
            it.setOnClickListener { _ ->
                if (it.isEnabled) {
                    getChannelInfo(viewBinding.etEnter.text.toString())
                }
            }
        }
        viewBinding.tvUseDefault.let {
            it.text = LocaleController.getString("DirectlyUseOfficialServer", R.string.DirectlyUseOfficialServer)
            it.setOnClickListener { _ ->
                if (it.isEnabled) {
                    // Ignores the typed text and looks up the fixed host name instead.
                    getChannelInfo("ichat")
                }
            }
        }


    }


    /**
     * Shows the loading dialog, which is created once and reused; cancelling it aborts the
     * ObtainAddress request. It then sets DNS mode, cancels any running lookup and starts a new
     * one with the host lowercased, so "MyServer" becomes "myserver".
     */
    private fun getChannelInfo(host: String) {
        startLink = true
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
            loadingDialog!!.setOnCancelListener { ObtainAddress.getInstance(currentAccount).cancel() }
        }
        showDialog(loadingDialog)
        // 取消当前请求后，通过 dns 方式重新获取服务器地址
        ObtainAddress.getInstance(currentAccount).stopWithDns = true
        ObtainAddress.getInstance(currentAccount).cancel()
        ObtainAddress.getInstance(currentAccount).connectBackupAddress(
            true, ObtainAddress.Cause(0, "", "", "", 0, "dns", host.lowercase())
        )
    }


    /**
     * On success, args[0] and args[1] are stored as the app number and source id; a null argument
     * becomes the text "null". Connections are then unpaused and LoginActivityV3 replaces this
     * screen. Both outcomes close the loading dialog.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == loadAppChannelInfoSuccesed) {
            loadingDialog?.dismiss()
            //缓存
            AppChannelController.appNumber = args[0].toString()
            AppChannelController.sourceId = args[1].toString()
            connectionsManager.setAppPaused(false, false)
            presentFragment(LoginActivityV3(), true)
        } else if (id == loadAppChannelInfoFailed) {
            loadingDialog?.dismiss()
            ToastUtils.showLong("Loading failed")

        }
    }


    /**
     * Tints the field frame with the text colour key while focused. Otherwise it uses the same key
     * as the initial tint set in initView.
     */
    fun changeEditBackground(layout: ViewGroup, hasFocus: Boolean) {
        if (hasFocus) {
            layout.background.setColorFilter(
                Theme.getColor("day2B2B2B_darkFFFFFF"), PorterDuff.Mode.SRC_IN
            )
        } else {
            layout.background.setColorFilter(
                Theme.getColor("key_eeeeee_3b464c"), PorterDuff.Mode.SRC_IN
            )
        }
    }

    override fun hasForceLightStatusBar(): Boolean {
        return true
    }
}
