/*
 * Routes mini-program links to one of five activity classes, with each class held by one app at a
 * time, and records which app holds which in appIdToActivity. When a sixth app opens, the app that
 * appears earliest in appIdStack and still holds a class gives that class up. pushInAppIdStack
 * records use and removeAppIdFromMap frees an app's class; the eviction order and the free slots
 * depend on both being called. Icons are kept as Base64 PNG strings in one JSON object, stored
 * through MiniProgramConfig.
 */
package org.telegram.ui.Miniprogram

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.gen.mh.webapp_extensions.activities.WebAppActivity
import com.gen.mh.webapps.webEngine.WebEngineManager
import org.json.JSONObject
import org.telegram.messenger.FileLog
import org.telegram.messenger.browser.Browser
import org.telegram.ui.Miniprogram.activity.MiniProgramActivity
import org.telegram.ui.Miniprogram.activity.MiniProgramFragment
import org.telegram.ui.Miniprogram.activity.MiniProgramUIActivity
import org.telegram.ui.Miniprogram.activity.MiniProgramUIActivity2
import org.telegram.ui.Miniprogram.activity.MiniProgramUIActivity3
import org.telegram.ui.Miniprogram.activity.MiniProgramUIActivity4
import org.telegram.ui.Miniprogram.activity.MiniProgramUIActivity5
import java.io.ByteArrayOutputStream

/**
 * Opens mini programs ("chatpchat://startapp?appid=…") in one of the five mini-program activities,
 * one task each, and keeps which app is in which, which was used last, and their icons.
 */
object MiniProgramUtils {
    /** The mini program that plays video in a floating view. */
    const val HAS_PLAYERVIEW_APP_ID = "live"

    private const val SCHEME = "chatpchat"
    private val activities = arrayOf<Class<out MiniProgramActivity>>(
        MiniProgramUIActivity::class.java, MiniProgramUIActivity2::class.java, MiniProgramUIActivity3::class.java,
        MiniProgramUIActivity4::class.java, MiniProgramUIActivity5::class.java
    )
    /**
     * Each class is held by at most one app; a class that is absent from the values is free.
     */
    private val appIdToActivity = HashMap<String, Class<out MiniProgramActivity>>()
    /**
     * Oldest first and most recently used last; pushInAppIdStack keeps each id in it at most once.
     */
    private val appIdStack = ArrayList<String>()
    /**
     * Same ordering as appIdStack, with one entry per app_id.
     */
    private val appObjStack = ArrayList<MiniProgramObject>()

    init {
        // The mini-program activities show the app's fragment, which registers its plugins.
        WebAppActivity.setMainFragmentFactory { MiniProgramFragment() }
    }

    fun setMiniProgramServerUrl(url: String?) {
        WebEngineManager.getInstance().setServerUrl(url)
    }

    /** "appId[,type,environment[,betaType]]": the mini program the next activity shows. */
    fun setupMiniProgram(config: String) {
        WebEngineManager.getInstance().setup(config)
    }

    /** Opens the mini program that a "chatpchat://startapp?appid=…" link names. */
    fun handleMiniProgram(activity: Activity, uri: String) {
        val parsed = Uri.parse(uri)
        // Any other scheme or host is ignored without a message.
        if (parsed.scheme != SCHEME || parsed.host != "startapp") return
        // Both spellings of the parameter are accepted; lower-case "appid" is tried first.
        val appId = parsed.getQueryParameter("appid") ?: parsed.getQueryParameter("appId") ?: return
        if (appId.isEmpty()) return
        // toBoolean is true only for "true" in any letter case; a missing parameter or any other
        // value means no relaunch.
        val relaunch = parsed.getQueryParameter("appRelaunch")?.toBoolean() ?: false
        // The lookup and the claim of a class run under the same lock as the stack methods, so two
        // links cannot claim the same free class.
        synchronized(this) {
            val target = appIdToActivity[appId] ?: run {
                val free = activities.firstOrNull { !appIdToActivity.containsValue(it) }
                // All five are busy: the least recently used app gives up its activity.
                val cls = free ?: appIdStack.firstOrNull { appIdToActivity.containsKey(it) }?.let { appIdToActivity.remove(it) } ?: activities[0]
                appIdToActivity[appId] = cls
                cls
            }
            val intent = Intent(activity, target)
            intent.putExtra(MiniProgramActivity.APP_ID_KEY, appId)
            intent.putExtra(MiniProgramActivity.APP_NEED_RELAUNCH_KEY, relaunch)
            // NEW_DOCUMENT gives each launched activity its own entry in recents rather than
            // stacking it on the caller's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            // A failed launch is only logged; the class stays assigned to the app.
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                FileLog.e(e)
            }
        }
    }

    /** Mini-program links open as mini programs, anything else in the browser. */
    fun openUrlFromMiniProgram(context: Context?, url: String) {
        // Only an Activity can start the mini-program activities here, so a mini-program link
        // given with a plain Context still goes to the browser.
        if (url.startsWith("$SCHEME://") && context is Activity) {
            handleMiniProgram(context, url)
        } else {
            Browser.openUrl(context, url)
        }
    }

    private fun icons(): JSONObject = try {
        // An empty stored string becomes an empty object, and unreadable JSON also yields an empty
        // object, so every lookup then finds no icon.
        JSONObject(MiniProgramConfig.getMiniProgramIconsData().ifEmpty { "{}" })
    } catch (e: Exception) {
        JSONObject()
    }

    fun getMiniProgramIcon(appId: String): Bitmap? {
        // optString gives "" for an unknown app, which maps to null.
        val data = icons().optString(appId)
        return if (data.isEmpty()) null else MiniProgramUtilities.base64ToBitmap(data)
    }

    fun saveMiniProgramIcon(appId: String, bitmap: Bitmap) {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 does not change the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val map = icons()
        // NO_WRAP keeps the Base64 on one line inside the JSON string. The whole icon map is
        // written back, with this app's entry added or replaced.
        map.put(appId, Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP))
        MiniProgramConfig.setMiniProgramIconsData(map.toString())
    }

    /** Marks the app as the one used last. */
    @Synchronized
    fun pushInAppIdStack(appId: String) {
        // Removing and then adding moves an existing id to the end: [a, b, c] with b pushed
        // becomes [a, c, b].
        appIdStack.remove(appId)
        appIdStack.add(appId)
    }

    @Synchronized
    fun pushInAppObjStack(obj: MiniProgramObject) {
        // An older object with the same app_id is dropped, so the newest one is always last.
        appObjStack.removeAll { it.app_id == obj.app_id }
        appObjStack.add(obj)
    }

    /**
     * The most recently used app, or null when none is recorded.
     */
    @Synchronized
    fun getTopOfUsedAppIdInStack(): String? = appIdStack.lastOrNull()

    /** The app's activity has closed: it no longer holds one, and leaves the used-app stacks. */
    @Synchronized
    fun removeAppIdFromMap(appId: String) {
        // Freeing the class lets the next new app take it without evicting anyone.
        appIdToActivity.remove(appId)
        appIdStack.remove(appId)
        appObjStack.removeAll { it.app_id == appId }
    }
}
