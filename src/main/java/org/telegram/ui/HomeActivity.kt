/*
 * Hosts a mini-program page as the home tab, adding a MiniProgramFragment into the layout's
 * container and forwarding back presses, resume and pause to it. The fragment is added only after
 * a mini-program server is known or an update notice arrives, and only while the view is attached
 * to a live activity. Notifications for the current app id can switch FLAG_SECURE on the window.
 * Whatever flag the previous page had is put back when the tab is hidden. Observers are registered
 * in onFragmentCreate and must be removed in onFragmentDestroy.
 */
package org.telegram.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.view.ViewCompat
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.MediaController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.MainChildBaseFragment
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Miniprogram.MiniProgramUtils
import org.telegram.ui.Miniprogram.activity.MiniProgramFragment

/**
 * @description: 首页
 */
class HomeActivity : MainChildBaseFragment(), NotificationCenter.NotificationCenterDelegate {

    /**
     * Set just before the add is committed and never reset, so each instance adds its fragment at
     * most once.
     */
    private var fragmentViewInited = false
    private var appFragment: MiniProgramFragment ?= null
    /**
     * Screenshot blocking asked for by the mini-program through the "screen_shot" config key.
     */
    private var disableScreenShot = false
    /**
     * Whether FLAG_SECURE was already on the window when this tab became visible, so hiding the
     * tab can restore it.
     */
    private var prePageDisableScreenShot = false
    /**
     * Stays false until createView runs, and is false while the back listener hands back to the
     * activity.
     */
    private var miniProgramCanHandlerBack = false
    /**
     * Set by homeMiniProgramUpdate, letting the fragment be added even when no server string is
     * configured.
     */
    private var hasMiniProgramUpdate = false
    /**
     * App id parsed from homepageLink; configFromMiniProgram events must carry this same id.
     */
    private var currentAppId: String?= null

    /**
     * The two mini-program events come on this account's centre, and the config event comes on the
     * global one.
     */
    override fun onFragmentCreate(): Boolean {
        notificationCenter.addObserver(this, NotificationCenter.homeMiniProgramUpdate)
        notificationCenter.addObserver(this, NotificationCenter.needLoadMiniProgram)
        // SystemConfigPlugin posts on the global centre.
        NotificationCenter.getGlobalInstance().addObserver(this, NotificationCenter.configFromMiniProgram)
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        notificationCenter.removeObserver(this, NotificationCenter.homeMiniProgramUpdate)
        notificationCenter.removeObserver(this, NotificationCenter.needLoadMiniProgram)
        NotificationCenter.getGlobalInstance().removeObserver(this, NotificationCenter.configFromMiniProgram)
    }

    override fun createView(context: Context): View {
        actionBar.setAddToContainer(false)
        fragmentView = LayoutInflater.from(context).inflate(R.layout.miniprogram_layout, null)
        // The fragment is added into R.id.container through the activity's fragment manager, so
        // that step waits until fragmentView is attached to the window (again, after a screen
        // pushed on top has taken it off); fragmentViewInited keeps it to one add.
        fragmentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                initAppFragmentIfNeed()
            }
            override fun onViewDetachedFromWindow(v: View) {
            }
        })
        initAppFragmentIfNeed()
        // Pushes the container down by the status bar height, converted from px to dp, so the page
        // starts below the status bar.
        if (BuildVars.homePageUnderStatusBar()) {
            fragmentView.findViewById<View>(R.id.container).layoutParams =
                LayoutHelper.createFrame(
                    LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT.toFloat(),
                    Gravity.TOP, 0.0F, AndroidUtilities.px2dp(AndroidUtilities.statusBarHeight.toFloat()).toFloat(), 0.0F, 0.0F
                )
        }
        miniProgramCanHandlerBack = true
        return fragmentView
    }

    fun initAppFragmentIfNeed() {
        // Skips the add when it has already happened, or when there has been no update notice and
        // the server string is null or empty.
        if (fragmentViewInited || (!hasMiniProgramUpdate && messagesController.miniProgramServer.isNullOrEmpty())) {
            return
        }
        val activity = parentActivity
        // Does not mark the fragment as added, so a later notification or the next attach retries.
        if (activity == null || activity.isFinishing || activity.isDestroyed || fragmentView == null || !ViewCompat.isAttachedToWindow(fragmentView)) {
            return
        }
        fragmentViewInited = true
        initAppFragment()
        // Committed now, while the container is on screen. This commit may run after state is
        // saved. The add is then not kept across a state restore.
        activity.fragmentManager?.beginTransaction()?.add(R.id.container, appFragment!!)?.commitNowAllowingStateLoss()
    }

    /**
     * Builds and configures the fragment only on its first call. The server URL, app id, hidden
     * close button and back listener are all set before the fragment is committed.
     */
    private fun initAppFragment() {
        if (appFragment != null) {
            return
        }
        appFragment = MiniProgramFragment()
        (appFragment as MiniProgramFragment).delegate = object: MiniProgramFragment.Delegate {
            override fun onLoadPageFinish() {
            }
        }
        // An empty or null server leaves whatever URL MiniProgramUtils already holds.
        if (!messagesController.miniProgramServer.isNullOrEmpty()) {
            MiniProgramUtils.setMiniProgramServerUrl(messagesController.miniProgramServer)
        }
        // Takes everything after the first "appId=" up to the next "&", so
        // "home?appId=abc&x=1" gives "abc". A link without "appId=", or an empty one, gives "".
        val appId = messagesController.homepageLink.orEmpty().substringAfter("appId=", "").substringBefore("&")
        currentAppId = appId
        MiniProgramUtils.setupMiniProgram(appId)
        appFragment?.let {
            it.setAppID(currentAppId)
        }
        appFragment?.let {
            it.setCloseButtonHidden(true)
        }
        appFragment?.let {
            // Turning the flag off first makes the activity's back handling reach onBackPressed
            // below, which then returns true instead of sending back to the mini-program again.
            // The flag is switched on again afterwards.
            it.setOnBackPressedListener {
                miniProgramCanHandlerBack = false
                (parentActivity as LaunchActivity).onBackPressed()
                miniProgramCanHandlerBack = true
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns true when back is not routed to the mini-program. Returns false after handing
        // the press to appFragment.
        return if (!miniProgramCanHandlerBack || appFragment == null) {
            true
        } else {
            appFragment?.onBackPressed()
            false
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        parentActivity?.let {
            if (visible) {
                // Reads the window's flag before this tab applies its own setting.
                prePageDisableScreenShot = (it.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE) != 0
                updateScreenShotStatus(disableScreenShot)
                // 调整SoftInput的呈现（显示和隐藏）方式
                AndroidUtilities.requestAdjustPan(it, parentMainActivity?.classGuid?: 0)
                // 停止语音播放
                MediaController.getInstance().pauseCurrentPlay()
                appFragment?.onResume()
            } else {
                // Restores only when this tab changed the flag, e.g. the previous page had it set
                // and this tab had it clear.
                if (prePageDisableScreenShot != disableScreenShot) {
                    updateScreenShotStatus(prePageDisableScreenShot)
                }
                AndroidUtilities.requestAdjustNothing(it, parentMainActivity?.classGuid?: 0)
                appFragment?.onPause()
            }
        }
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any) {
        if (id == NotificationCenter.homeMiniProgramUpdate) {
            hasMiniProgramUpdate = true
            initAppFragmentIfNeed()
        } else if (id == NotificationCenter.needLoadMiniProgram) {
            initAppFragmentIfNeed()
        } else if (id == NotificationCenter.configFromMiniProgram) {
            // Event args are key, value, then the app id at index 2. Events for other app ids are
            // ignored.
            if (args[2] as String != currentAppId) {
                return
            }
            val key = args[0] as String
            val value = args[1] as String
            when (key) {
                "screen_shot" -> setScreenShot(value)
                else -> {}
            }
        }
    }

    private fun setScreenShot(value: String?) {
        // Only the exact string "disable" blocks screenshots; any other value, or null, clears the
        // flag.
        disableScreenShot = value == "disable"
        updateScreenShotStatus(disableScreenShot)
    }

    /**
     * Uses the parameter, not the field of the same name, and does nothing when there is no
     * activity window.
     */
    private fun updateScreenShotStatus(disableScreenShot: Boolean) {
        if (disableScreenShot) {
            parentActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            parentActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
