/*
 * Hosts one mini program inside a LiveFragment. In onCreate it resolves the app id and url from
 * the init params, installs a web engine and resets its flags. The base class later calls
 * initializerPlugins, which registers four plugins tied to the captured account, the context and
 * the app id. onCreateView adds a close icon to the menu. close() asks the host, through a global
 * notification, to close the activity. Share and menu events go back to the page through
 * executeEvent with small JSON payloads, and page-load completion is passed on to the delegate.
 */
package org.telegram.ui.Miniprogram.activity

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gen.mh.webapp_extensions.R
import com.gen.mh.webapp_extensions.listener.VideoViewFloatingListener
import com.gen.mh.webapp_extensions.views.LiquidView
import com.gen.mh.webapps.webEngine.WebEngineManager
import com.gen.mh.webapps.webEngine.impl.DefaultWebEngine
import com.google.gson.JsonObject
import com.mh.live_extensions.LiveFragment
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.UserConfig
import org.telegram.ui.Miniprogram.MiniProgramUtils
import org.telegram.ui.Miniprogram.plugin.AppCommonPlugin
import org.telegram.ui.Miniprogram.plugin.OpenUrlPlugin
import org.telegram.ui.Miniprogram.plugin.RequestOAuthPlugin
import org.telegram.ui.Miniprogram.plugin.SystemConfigPlugin

class MiniProgramFragment : LiveFragment() {
    companion object {
        const val TAG = "MiniProgramFragment "
    }

    /**
     * Set by close() and cleared again in onCreate; while it is true, initializerPlugins returns
     * before registering anything.
     */
    private var clickedClose = false
    /**
     * Told about each page load after the base class has handled it in onLoadPageFinish.
     */
    var delegate: Delegate? = null
    /**
     * Becomes true once plugin registration has run, and is reset to false in onCreate.
     */
    private var inited = false
    /**
     * Comes from the "app_id" init param or from appID. A null value means no plugins are
     * registered, and share callbacks are matched against this value.
     */
    private var currentAppId: String? = ""
    private var currentAppUrl = ""
    /**
     * Each entry is a map with "src" (an icon resource) and "onClick" (a listener), and the whole
     * list is handed to setMenuIcons.
     */
    var iconList: MutableList<Map<Any?, Any?>?> = ArrayList()
    private var liquidViewList = ArrayList<LiquidView>()
    private var gameInfo = ""
    private var requestOAuthPlugin: RequestOAuthPlugin? = null
    /**
     * Read once when the fragment is built, so switching accounts later does not change the
     * account the plugins and requests use.
     */
    private val currentAccount = UserConfig.selectedAccount
    private var didHomeKeyPressed = false
    private var openUrlPlugin: OpenUrlPlugin? = null

    /**
     * Marks the fragment as closing and posts closeActivityForMiniProgram on the application
     * handler, so observers run after this call returns rather than inside it.
     */
    override fun close() {

        clickedClose = true
        ApplicationLoader.applicationHandler.post {
            NotificationCenter.getGlobalInstance()
                .postNotificationName(NotificationCenter.closeActivityForMiniProgram)
        }
    }

    interface Delegate {
        fun onLoadPageFinish()
    }

    private fun gameInfoIsEmpty(): Boolean {
        return gameInfo == ""
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "onDetach")
    }


    /**
     * Registers the base plugins first, then four plugins sharing the same account, context and
     * app id. This depends on onCreate having already set currentAppId. When the id is null, only
     * the base plugins exist, yet inited is still set and the menu is still shown.
     */
    override fun initializerPlugins() {
        if (clickedClose) return
        super.initializerPlugins()

        var ctx: Context? = context

        currentAppId?.let {

            requestOAuthPlugin = RequestOAuthPlugin(currentAccount, ctx, it)
            registerPlugin(requestOAuthPlugin!!)

            openUrlPlugin = OpenUrlPlugin(currentAccount, ctx, it)
            registerPlugin(openUrlPlugin!!)

            AppCommonPlugin(currentAccount, ctx, it).apply {
                registerPlugin(this)
            }

            SystemConfigPlugin(currentAccount, ctx, it).apply {
                registerPlugin(this)
            }

        }

        inited = true

        // Shows the liquid views now that the plugins are ready.
        setMiniProgramMenuVisibility(true)
    }

    override fun loadComplete(progress: Int) {
        super.loadComplete(progress)
    }

    /**
     * Resets both flags so that a fragment instance that is created again starts out neither
     * closed nor initialised.
     */
    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        inited = false
        clickedClose = false

        // The local copy lets the compiler treat the map as non-null in the else branch.
        val initParams = initParams
        // A null or empty map falls back to appID. Otherwise only keys that are present override
        // the fields, so {"app_url": "x"} with no "app_id" leaves currentAppId as "". A value that
        // is not a String makes the cast throw.
        if (initParams == null || initParams.isEmpty()) {
            currentAppId = appID
        } else {
            if (initParams["app_id"] != null) {
                currentAppId = initParams["app_id"] as String
            }

            if (initParams["app_url"] != null) {
                currentAppUrl = initParams["app_url"] as String
            }
        }


        // Replaces the engine on the shared WebEngineManager singleton before onCreateView runs,
        // which affects every other user of that manager.
        DefaultWebEngine().let {
            WebEngineManager.getInstance().setWebEngine(it)
        }


        addObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The base class builds the view, and this one then gains a floating-video listener and
        // the menu.
        val view = super.onCreateView(inflater, container, savedInstanceState) as View

        setVideoViewFloatingListener(object : VideoViewFloatingListener {
            override fun onFloatingClose() {

                // Does nothing unless the app on top of MiniProgramUtils' stack is the one marked
                // HAS_PLAYERVIEW_APP_ID.
                if (MiniProgramUtils.getTopOfUsedAppIdInStack() != MiniProgramUtils.HAS_PLAYERVIEW_APP_ID) return

                context?.let {
                }

            }

            override fun onFloatingStart() {

            }
        })

        this.initMenu(view)

        return view
    }

    /**
     * GONE rather than INVISIBLE, so hidden menu views take up no layout space.
     */
    private fun setMiniProgramMenuVisibility(visible: Boolean) {
        if (liquidViewList == null)
            return

        for (view in liquidViewList) {

            view.visibility = if (visible)
                View.VISIBLE
            else
                View.GONE
        }
    }

    /**
     * Appends the close entry to iconList without clearing it, then passes the whole list to
     * setMenuIcons.
     */
    private fun initMenu(view: View) {

        val close: MutableMap<Any?, Any?> = LinkedHashMap()
        close["src"] = R.mipmap.close
        close["onClick"] = closeClickListener
        iconList.add(close)
        setMenuIcons(iconList)
    }
    val closeClickListener: View.OnClickListener = View.OnClickListener {
        close()
    }
    val shareClickListener: View.OnClickListener = View.OnClickListener {
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Removes observers after the base teardown, pairing with the addObserver call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeObserver()
    }

    private fun addObserver() {

    }

    private fun removeObserver() {

    }


    /**
     * Forwards a share result only when its id equals currentAppId, so results for other mini
     * programs are dropped.
     */
    private fun callbackToMiniProgramForShare(id: String, responseJSON: JsonObject?) {
        if (id == currentAppId) {
            callbackShareResultEvent(responseJSON)
        }
    }

    /**
     * A null response sends no event to the page.
     */
    private fun callbackShareResultEvent(responseJSON: JsonObject?) {

        responseJSON?.let {
            executeEvent(
                "shareActionObserved",
                responseJSON,
                null
            )
        }
    }

    /**
     * Tells the page that the expand buttons were shown, sending {"result": true} as
     * "showExpandButtonsObserved".
     */
    private fun callbackShowMenuEvent() {
        val mhJsonObject = JsonObject()
        mhJsonObject.addProperty("result", true)
        executeEvent(
            "showExpandButtonsObserved",
            mhJsonObject,
            null
        )
    }

    /**
     * Counterpart of callbackShowMenuEvent, sending {"result": true} as
     * "cancelExpandButtonsObserved".
     */
    private fun callbackHiddenMenuEvent() {
        val mhJsonObject = JsonObject()
        mhJsonObject.addProperty("result", true)
        executeEvent(
            "cancelExpandButtonsObserved",
            mhJsonObject,
            null
        )
    }

    /**
     * Lets the base class handle the load first, then notifies the delegate if one is set.
     */
    override fun onLoadPageFinish(url: String?) {
        super.onLoadPageFinish(url)

        delegate?.onLoadPageFinish()
    }


}
