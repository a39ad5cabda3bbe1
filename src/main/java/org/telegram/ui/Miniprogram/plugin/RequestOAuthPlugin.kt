/*
 * Serves "requestIdToken": the page asks for an id token for its app. The request is parsed into
 * RequestOAuthParams, its appid is checked against the app id this plugin was built with, and a
 * TL_account_getAppletToken request is sent for the current account. The reply is an OAuthResult
 * serialised with Gson and delivered to the callback from the request's completion handler. Parse
 * failures and thrown exceptions are reported with ok=false and a message.
 */
package org.telegram.ui.Miniprogram.plugin

import android.content.Context
import com.gen.mh.webapps.Plugin
import com.gen.mh.webapps.utils.Logger
import com.google.gson.Gson
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC2
import org.telegram.ui.Miniprogram.OAuthResult
import org.telegram.ui.Miniprogram.RequestOAuthParams

class RequestOAuthPlugin(private val currentAccount: Int, var context: Context?, appId: String) :
    Plugin("requestIdToken") {

    /**
     * Holds the callback of the most recent call; each call to process overwrites it.
     */
    private var pluginCallback: PluginCallback? = null


    private val TAG_OAUTH = "RequestOAuthPlugin"
    private var currentAppId: String? = appId
    private var noNeedOpenOAuthActivity = false

    override fun process(jsonStr: String?, callback: PluginCallback?) {

        try {


            val res = OAuthResult()
            pluginCallback = callback
            // With a null jsonStr Gson returns null, so the appid access below throws and the
            // catch block replies instead.
            val oauthInfo = Gson().fromJson(jsonStr, RequestOAuthParams::class.java)


            val appletToken = TLRPC2.TL_account_getAppletToken()


            // A mismatched appid replies at once with a localised error and never contacts the
            // server.
            if (currentAppId != oauthInfo.appid) {
                res.ok = false
                res.message = LocaleController.getString(R.string.MiniPrograIdMismatch)
                if (callback != null) {
                    callback.response(Gson().toJson(res))
                }
                return
            }


            FileLog.d("$TAG_OAUTH process + $jsonStr")

            appletToken.applet_id = oauthInfo.appid

            FileLog.d("$TAG_OAUTH sendRequest + ${appletToken.applet_id}")

            // The reply is built inside this completion handler, not in process itself.
            ConnectionsManager.getInstance(currentAccount).sendRequest(
                appletToken
            ) { response, error ->

                if (error == null) {
                    // There is no else branch, so any other response type leaves res as it was
                    // constructed and still sends it.
                    when (response) {
                        is TLRPC2.TL_account_appletTokenES256JWT -> {

                            val thisToken = response.token
                            res.ok = true
                            res.id_token = thisToken
                            FileLog.d("$TAG_OAUTH TL_account_appletTokenES256JWT")
                        }
                        is TLRPC2.TL_account_appletTokenEmpty -> {

                            FileLog.d("$TAG_OAUTH TL_account_appletTokenEmpty")
                            res.ok = false
                            res.message = "appletTokenEmpty"
                        }

                    }
                } else {
                    res.ok = false
                    // The server error code is copied only when present; the message is always the
                    // localised invalid-id string.
                    error.code?.let {
                        res.code = it
                    }

                    res.message = LocaleController.getString(R.string.MiniProgramIdInvailid)
                    FileLog.d("$TAG_OAUTH err + ${error.text}")
                }


                FileLog.d("$TAG_OAUTH res + ${res.ok}")
                if (callback != null) {
                    callback.response(Gson().toJson(res))
                }


            }
        } catch (e: Exception) {
            // A new result is created here, so nothing partly filled in the try block is carried
            // over.
            val res = OAuthResult()
            res.ok = false
            e.message?.let {
                res.message = it
            } ?: run {
                res.message = "unknown err"
            }

            if (callback != null) {
                callback.response(Gson().toJson(res))
            }

            Logger.d("$TAG_OAUTH${e.message}")
            return
        }


    }
}
