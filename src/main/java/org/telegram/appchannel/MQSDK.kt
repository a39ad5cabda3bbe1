/*
 * Opens a Meiqia customer-service chat prefilled with the current account's details, calling the
 * Meiqia SDK only through reflection. start switches off three MQConfig features, then calls
 * MQConfig.init with a proxy OnInitCallback. On success the callback builds the chat intent from
 * the account's name, phone and client id and starts it; on failure it shows a toast.
 */
package org.telegram.appchannel

import android.content.Context
import android.content.Intent
import android.widget.Toast

import java.lang.reflect.Proxy
import java.util.HashMap

import org.telegram.messenger.AppChannelController
import org.telegram.messenger.ContactsController
import org.telegram.messenger.FileLog
import org.telegram.messenger.UserConfig

object MQSDK {

    private fun getKey(): String {
        return when {
            AppChannelController.sourceId == "CYQ5NPIKV2V2VH7S" -> "YOUR_MEIQIA_APP_KEY" 
            else -> ""
        }
    }

    fun start(currentAccount: Int, context: Context, name: String?) {
        // getKey yields a key only for one sourceId, so start does nothing for any other.
        if (getKey().isEmpty()) return
        val userConfig = UserConfig.getInstance(currentAccount)
        try {
            val configClazz = Class.forName("com.meiqia.meiqiasdk.util.MQConfig")
            // These are static fields, so the receiver is null; they are set before init is
            // invoked below.
            configClazz.getField("isCameraImageSendOpen").setBoolean(null, false)
            configClazz.getField("isVoiceSwitchOpen").setBoolean(null, false)
            configClazz.getField("isEvaluateSwitchOpen").setBoolean(null, false)

            val cbClazz = Class.forName("com.meiqia.core.callback.OnInitCallback")
            val cb = Proxy.newProxyInstance(cbClazz.classLoader, arrayOf(cbClazz), { proxy, method, args ->
                when(method.name) {
                    "onFailure" -> {
                        Toast.makeText(context, "init failure", Toast.LENGTH_SHORT).show()
                    }
                    "onSuccess" -> {
                        // Keys are added only for non-empty values, so a missing name, contact or
                        // phone is left out of the map rather than sent blank.
                        val clientInfo = HashMap<String, String>()
                        userConfig?.let {
                            val username = ContactsController.formatName(it.currentUser?.origin_first_name, it.currentUser?.origin_last_name)
                            if (!username.isNullOrEmpty()) {
                                clientInfo["name"] = username
                            }
                            if (!name.isNullOrEmpty()) {
                                clientInfo["contact"] = name;
                            }
                            if (!it.clientPhone.isNullOrEmpty()) {
                                clientInfo["tel"] = it.clientPhone
                            }
                        }
                        val builderCLass = Class.forName("com.meiqia.meiqiasdk.util.MQIntentBuilder")
                        val builder = builderCLass.getConstructor(Context::class.java).newInstance(context);
                        // The customized id is the account's clientUserId as text, or an empty
                        // string when UserConfig is null.
                        builderCLass.getMethod("setCustomizedId", String::class.java).invoke(builder, (userConfig?.clientUserId ?: "").toString());
                        builderCLass.getMethod("updateClientInfo", Map::class.java).invoke(builder, clientInfo);
                        val intent = builderCLass.getMethod("build").invoke(builder);
                        // The chat starts only when build returns an Intent; otherwise the
                        // callback returns null instead of Unit.
                        if (intent is Intent) {
                            context.startActivity(intent)
                        } else {
                            return@newProxyInstance null
                        }
                    }
                }
                Unit
            });
            // Any reflection failure thrown within this try is logged through FileLog, not
            // rethrown.
            configClazz.getMethod("init", Context::class.java, String::class.java, cbClazz)?.invoke(null, context, getKey(), cb);
        } catch (e: Exception) {
            FileLog.e("MQSDK: ", e);
        }
    }
}
