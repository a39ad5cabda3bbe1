/*
 * Handles "system_config" calls by reading "method" and "value" strings and, when both are
 * non-empty, posting configFromMiniProgram to the global NotificationCenter with method, value and
 * the bound app id. The post happens on the calling thread, unlike AppCommonPlugin. Every non-null
 * input is answered with {"result": boolean}.
 */
package org.telegram.ui.Miniprogram.plugin

import android.content.Context
import com.gen.mh.webapps.Plugin
import com.google.gson.JsonObject
import org.json.JSONObject
import org.telegram.messenger.FileLog
import org.telegram.messenger.NotificationCenter

class SystemConfigPlugin(val currentAccount: Int, private var context: Context?, appId: String) : Plugin("system_config") {

    private var currentAppId: String? = appId

    override fun process(jsonStr: String?, callback: PluginCallback?) {
        FileLog.e("process config $jsonStr}")
        // A null input exits without answering the callback.
        if (jsonStr == null) return

        var result = false
        try{
            val jsonObject = JSONObject(jsonStr)
            val method: String = jsonObject.getString("method")
            // Both keys must exist; a missing one throws and yields {"result": false}.
            val value: String = jsonObject.getString("value")
            if(method.isNotEmpty()){
                if(value.isNotEmpty()){
                    // Observers receive three arguments in this order: method, value, then app id.
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.configFromMiniProgram, method, value, currentAppId)
                }
            }
            // Also true when either string is empty and nothing was posted.
            result = true
        } catch (e: Exception){
            FileLog.e("config error:" + e)
        }

        this.setResult(callback, result)

    }


    /**
     * Sends {"result": flag} to the callback if one was supplied.
     */
    private fun setResult(callback: PluginCallback?, result: Boolean) {
        val res = JsonObject()
        res.addProperty("result", result)
        if (callback != null) {
            callback.response(res)
        }
    }

}
