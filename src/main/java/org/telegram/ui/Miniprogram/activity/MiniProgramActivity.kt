/*
 * Hosts a single mini program inside a WebAppActivity. onCreate reads the app id, group, bate
 * type, name, icon and relaunch flag from intent extras, sets the recents label and icon, and
 * passes a config string to MiniProgramUtils before the base class's onCreate runs. Each onResume
 * pushes this app onto the MiniProgramUtils id and object stacks and reapplies the system UI
 * flags. Close requests come in two ways, global NotificationCenter events and a close-action
 * broadcast, and both are registered in onCreate and removed in onDestroy. Config events from the
 * mini program can turn screenshot blocking on or off for this window.
 */
package org.telegram.ui.Miniprogram.activity

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.webkit.PermissionRequest
import com.gen.mh.webapp_extensions.activities.WebAppActivity
import com.gen.mh.webapps.listener.IWebViewCallbackExtension
import com.gen.mh.webapps.utils.Logger
import org.telegram.messenger.FileLog
import org.telegram.messenger.NotificationCenter
import org.telegram.ui.Miniprogram.MiniProgramObject
import org.telegram.ui.Miniprogram.MiniProgramUtilities
import org.telegram.ui.Miniprogram.MiniProgramUtils

/**
 * Serves as its own web view extension callback and as a NotificationCenter delegate; it is open
 * and appId is protected, so subclasses can read the id.
 */
open class MiniProgramActivity : WebAppActivity(), IWebViewCallbackExtension,
    NotificationCenter.NotificationCenterDelegate {
    companion object {
        const val TAG = "MiniProgramActivity "
        /**
         * Intent extra keys read in onCreate; whatever starts this activity must put its extras
         * under these exact strings.
         */
        const val APP_ID_KEY = "app_id_key_"
        const val GROUP_ID_KEY = "group_id_key_"
        const val APP_NAME_KEY = "app_name_key_"
        const val APP_ICON_KEY = "app_icon_key_"
        const val APP_ICON_URL_KEY = "app_icon_url_key_"
        const val BATE_TYPE_KEY = "bate_type_key_"
        const val APP_CAN_SHARE_AND_FLOATING_KEY = "app_can_share_and_floating_key_"
        const val APP_NEED_RELAUNCH_KEY = "app_need_relaunch"
    }


    private var needCallbackToGame = false
    /**
     * Copied from the intent and passed into every MiniProgramObject pushed in onResume.
     */
    private var needRelaunch = false
    private var objFromOpenUrlPlugin: MiniProgramObject? = null

    /**
     * Finishes the activity and also removes its task from recents, unlike moveTaskToBack, which
     * only hides it; both the notification path and the broadcast path use it.
     */
    fun closeActivity() {
        finishAndRemoveTask()
    }


    /**
     * Empty until onCreate reads the intent; it is compared with the stack top and with event ids
     * to decide whether an event is meant for this instance.
     */
    protected var appId = ""
    private var appName: String = ""
    private var appIcon: String = ""
    private var appIconUrl: String = ""
    private var groupId: String = ""
    private var bateType: String = ""
    /**
     * Never reassigned in this class, so fullScreenOrNot always takes the immersive branch.
     */
    private var fullScreen: Boolean = true
    private var canShareAndFloating: Boolean = true
    private var isInFloating: Boolean = false
    private var ptCustomerServiceUrl: String = ""

    /**
     * A cached icon for the app id wins; otherwise the base64 string is decoded and, if that
     * yields a bitmap, cached for later launches. With no bitmap the description carries only the
     * name.
     */
    private fun setMiniProgramDescription(name: String, appId: String, iconBase64String: String?) {
        var b: Bitmap? = MiniProgramUtils.getMiniProgramIcon(appId)
        // A null or empty string skips decoding, so a launch with no cached icon and an icon of ""
        // ends with a name-only description.
        if (b == null && iconBase64String != null && !iconBase64String.equals("")) {
            b = MiniProgramUtilities.base64ToBitmap(iconBase64String)
            if (null != b)
                MiniProgramUtils.saveMiniProgramIcon(appId, b)
        }
        val taskDescription = if (b != null) {
            ActivityManager.TaskDescription(name, b)
        } else {
            ActivityManager.TaskDescription(name)
        }
        setTaskDescription(taskDescription)
    }


    private fun setupMiniProgram() {
        // Config string: app id, fixed type and environment, then the optional beta type
        val config = StringBuilder()
        config.append(appId)
        config.append(",111,beta")
        // For example, appId "abc" with bateType "x" gives "abc,111,beta,x", while an empty
        // bateType gives "abc,111,beta".
        if ("" != bateType) {
            config.append(",")
            config.append(bateType)
        }
        MiniProgramUtils.setupMiniProgram(config.toString())
    }

    /**
     * Only logs the new app id; the stored fields stay unchanged, so the activity keeps the app it
     * was created with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val appid = intent?.getStringExtra(APP_ID_KEY)
        FileLog.d("$this activity on new intent, appId = $appid")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        FileLog.d("$this activity on create, appId = ${intent.getStringExtra(APP_ID_KEY)}")
        val intent = intent
        if (intent != null) {
            // Each extra is read only when present, so a missing key keeps its default: empty
            // strings, share flag true, relaunch false. A present but null string also becomes
            // empty.
            if (intent.hasExtra(APP_ID_KEY)) {
                appId = intent.getStringExtra(APP_ID_KEY) ?: ""
            }
            if (intent.hasExtra(GROUP_ID_KEY)) {
                groupId = intent.getStringExtra(GROUP_ID_KEY) ?: ""
            }
            if (intent.hasExtra(BATE_TYPE_KEY)) {
                bateType = intent.getStringExtra(BATE_TYPE_KEY) ?: ""
            }
            if (intent.hasExtra(APP_CAN_SHARE_AND_FLOATING_KEY)) {
                canShareAndFloating = intent.getBooleanExtra(APP_CAN_SHARE_AND_FLOATING_KEY, true)
            }
            // The task description is set only when both the name and icon extras exist; the icon
            // URL alone does not trigger it.
            if (intent.hasExtra(APP_NAME_KEY) && intent.hasExtra(APP_ICON_KEY)) {
                appName = intent.getStringExtra(APP_NAME_KEY) ?: ""
                appIcon = intent.getStringExtra(APP_ICON_KEY) ?: ""
                setMiniProgramDescription(appName, appId, appIcon)
            }
            if (intent.hasExtra(APP_ICON_URL_KEY)) {
                appIconUrl = intent.getStringExtra(APP_ICON_URL_KEY) ?: ""
            }
            if (intent.hasExtra(APP_NEED_RELAUNCH_KEY)) {
                needRelaunch = intent.getBooleanExtra(APP_NEED_RELAUNCH_KEY, false)
            }
        }
        // Runs after all extras are parsed and before super.onCreate, so the config is already set
        // when the base class initializes.
        setupMiniProgram()
        super.onCreate(savedInstanceState)

        // Both observers are removed in onDestroy, and didReceivedNotification handles both ids.
        NotificationCenter.getGlobalInstance()
            .addObserver(this, NotificationCenter.closeActivityForMiniProgram)
        NotificationCenter.getGlobalInstance()
            .addObserver(this, NotificationCenter.configFromMiniProgram)
        // Unregistered in onDestroy through unregisterCloseReceiver.
        registerCloseReceiver()
    }

    private var closeActivityReceiver: CloseActivityReceiver? = null

    /**
     * Creates the receiver on first use and registers it for the close action only.
     */
    private fun registerCloseReceiver() {
        if (null == closeActivityReceiver) {
            closeActivityReceiver = CloseActivityReceiver()
        }
        val filter = IntentFilter().apply {
            addAction("org.potato.action.CLOSE_MINIPROGRAM_ACTIVITY")
        }
        // From Android 14 on, an app targeting it must say whether the receiver is exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // A non-exported receiver gets only broadcasts sent by this app itself.
            registerReceiver(closeActivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(closeActivityReceiver, filter)
        }
    }

    /**
     * Does nothing if no receiver was ever created.
     */
    private fun unregisterCloseReceiver() {
        closeActivityReceiver?.apply {
            unregisterReceiver(this)
        }
    }

    private fun hideNavigationBar() {
        val params = window.attributes
        params.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        window.attributes = params
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    override fun onResume() {
        super.onResume()
        FileLog.d("activity onResume, activity = $this, appId = $appId")
        // Pushed on every resume, so the top of the id stack names the most recently resumed mini
        // program; didReceivedNotification compares against that top.
        MiniProgramUtils.pushInAppIdStack(appId)
        // A new object is built on each resume from the intent-derived fields, with the two middle
        // string arguments passed empty.
        MiniProgramUtils.pushInAppObjStack(
            MiniProgramObject(
                appId,
                appName,
                appIconUrl,
                appIcon,
                "",
                "",
                needRelaunch
            )
        )
        // Reapplied on every resume rather than once, because the system UI visibility flags can
        // be reset while the activity is away.
        fullScreenOrNot()
        // Only the app whose id equals HAS_PLAYERVIEW_APP_ID gets its floating video view moved
        // back into the activity; a null mainFragment means nothing happens.
        if (appId == MiniProgramUtils.HAS_PLAYERVIEW_APP_ID) {
            mainFragment?.also {
                it.floatingVideoViewResetToActivity()
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The immersive branch hides the status and navigation bars and lays content out behind them.
     * The other branch keeps the bars, makes the status bar translucent and draws content under
     * it.
     */
    private fun fullScreenOrNot() {
        if (fullScreen) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Reverses onCreate's registrations and removes the app id from the MiniProgramUtils map; the
     * player-view app also releases its video view.
     */
    override fun onDestroy() {
        super.onDestroy()
        NotificationCenter.getGlobalInstance()
            .removeObserver(this, NotificationCenter.closeActivityForMiniProgram)
        NotificationCenter.getGlobalInstance()
            .removeObserver(this, NotificationCenter.configFromMiniProgram)
        MiniProgramUtils.removeAppIdFromMap(appId)
        unregisterCloseReceiver()
        if (appId == MiniProgramUtils.HAS_PLAYERVIEW_APP_ID) {
            mainFragment?.also {
                it.releaseVideoView()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun finishAfterTransition() {
        super.finishAfterTransition()

    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        super.onPanelClosed(featureId, menu)

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The web layer gets this activity itself as its extension callback.
     */
    override fun getWebViewExtensionCallback(): IWebViewCallbackExtension {

        return this
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any) {
        if (id == NotificationCenter.closeActivityForMiniProgram) {
            // With no arguments, or a Boolean true, the task is sent back only if this app is on
            // top of the stack; false does nothing. Any other first argument is cast to String,
            // and if it equals appId the task is finished and removed.
            if (args.isNotEmpty()) {
                val it = args[0]
                if (it is Boolean) {
                    if (it && MiniProgramUtils.getTopOfUsedAppIdInStack() == appId) {
                        // moveTaskToBack(true) moves the whole task back even when this is not its
                        // root activity, and the activity stays alive.
                        moveTaskToBack(true)
                    }
                } else {
                    if (it as String == appId) {
                        closeActivity()
                    }
                }
            } else if (MiniProgramUtils.getTopOfUsedAppIdInStack() == appId) {
                moveTaskToBack(true)
            }
        } else if (id == NotificationCenter.configFromMiniProgram) {
            // configFromMiniProgram carries three arguments: index 0 is the function name, 1
            // its content and 2 the target app id. Events for other apps return early.
            val eventAppId = args[2] as String
            if (eventAppId != appId)
                return
            val funName = args[0] as String
            val content = args[1] as String
            // Only screen_shot is acted on; any other function name is ignored.
            if (funName == "screen_shot") {
                setScreenShot(content)
            }
        }
    }


    /**
     * "disable" sets FLAG_SECURE, which blocks screenshots and screen recording and blanks the
     * recents thumbnail. Any other value, for example "enable", clears the flag.
     */
    private fun setScreenShot(value: String) {
        if (value == "disable") {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onPermissionRequest(request: PermissionRequest?) {

    }

    /**
     * An inner class, so it can call the outer closeActivity. Every live instance has registered
     * its own receiver, so one broadcast closes them all, whatever their app id.
     */
    inner class CloseActivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.apply {
                // Kotlin's equals on a nullable String returns false for a null action instead of
                // throwing.
                if (this.action.equals("org.potato.action.CLOSE_MINIPROGRAM_ACTIVITY")) {
                    Logger.d("MiniProgramActivity intent.action：${this.action}, received close")
                    closeActivity()
                }
            }
        }

    }


}
