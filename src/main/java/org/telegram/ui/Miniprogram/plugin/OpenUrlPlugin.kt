/*
 * Handles "openUrl" calls by reading a "url" string from the JSON input and passing it, with the
 * stored context, to MiniProgramUtils.openUrlFromMiniProgram. It answers with {"result": boolean},
 * which is false only when parsing or opening throws.
 */
package org.telegram.ui.Miniprogram.plugin

import android.content.Context
import com.gen.mh.webapps.Plugin
import com.google.gson.JsonObject
import org.json.JSONObject
import org.telegram.messenger.FileLog
import org.telegram.ui.Miniprogram.MiniProgramUtils

class OpenUrlPlugin(
    val currentAccount: Int,
    private var context: Context?,
    appId: String
) : Plugin("openUrl") {
    private var currentAppId: String? = appId

    override fun process(jsonStr: String?, callback: PluginCallback?) {
        FileLog.e("process openUrl $jsonStr}")
        // A null input returns with no reply to the callback.
        if (jsonStr == null) return

        var result = false
        try {
            val jsonObject = JSONObject(jsonStr)
            // A missing "url" key throws and is reported as {"result": false}.
            val url: String = jsonObject.getString("url")
            if (url.isNotEmpty()) {
                MiniProgramUtils.openUrlFromMiniProgram(context, url)
            }
            // Also true for an empty url, which is skipped without opening anything.
            result = true
        } catch (e: Exception) {
            FileLog.e("openUrl error:" + e)
        }

        this.setResult(callback, result)
    }


    /**
     * Builds the {"result": flag} reply, or skips it when no callback was given.
     */
    private fun setResult(callback: PluginCallback?, result: Boolean) {
        val res = JsonObject()
        res.addProperty("result", result)
        if (callback != null) {
            callback.response(res)
        }
    }
}
