/*
 * Handles "appCommon" calls from the page. It parses a JSON object with "func" and "para" strings
 * and acts only on "tabBarHidden", posting mainTabBarHidden with a boolean to this account's
 * NotificationCenter on the UI thread. Every call with non-null input answers the callback with
 * {"result": boolean}.
 */
package org.telegram.ui.Miniprogram.plugin

import android.content.Context
import com.gen.mh.webapps.Plugin
import com.google.gson.JsonObject
import org.json.JSONObject
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FileLog
import org.telegram.messenger.NotificationCenter

class AppCommonPlugin(val currentAccount: Int, private var context: Context?, appId: String) : Plugin("appCommon") {
    private var currentAppId: String? = appId


    override fun process(jsonStr: String?, callback: PluginCallback?) {
        FileLog.e("process config $jsonStr}")
        // A null input returns before setResult, so the page gets no reply at all.
        if (jsonStr == null) return

        var result = false
        try{
            val jsonObject = JSONObject(jsonStr)
            // A missing "func" or "para" makes getString throw, which the catch turns into
            // {"result": false}.
            val func: String = jsonObject.getString("func")
            val para: String = jsonObject.getString("para")
            if(func.isNotEmpty()){
                if(para.isNotEmpty()){
                    if (func == "tabBarHidden") {
                        // "para" is itself JSON text; for example
                        // {"func":"tabBarHidden","para":"{\"value\":true}"} posts true.
                        val params = JSONObject(para)
                        var value =  params.getBoolean("value")
                        AndroidUtilities.runOnUIThread {
                            NotificationCenter.getInstance(currentAccount).postNotificationName(
                                NotificationCenter.mainTabBarHidden,
                                value
                            )
                        }
                    }
                }
            }
            // Also reached for empty strings or unknown func names, so true means the input
            // parsed, not that anything happened.
            result = true
        } catch (e: Exception){
            FileLog.e("config error:" + e)
        }

        this.setResult(callback, result)

    }


    /**
     * Wraps the flag as {"result": flag}; a null callback means no reply is sent.
     */
    private fun setResult(callback: PluginCallback?, result: Boolean) {
        val res = JsonObject()
        res.addProperty("result", result)
        if (callback != null) {
            callback.response(res)
        }
    }

}
