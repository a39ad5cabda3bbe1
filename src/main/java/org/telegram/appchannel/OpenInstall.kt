/*
 * Wraps the OpenInstall SDK, calling it only through reflection and only when appNumber matches
 * the supported value. Each entry point returns early when support is off. runCatching drops
 * reflection failures without logging them, so a missing SDK or method simply does nothing.
 * getAppData registers a proxy AppInstallListener and forwards the install's channel and data to
 * the caller's onResult.
 */
package org.telegram.appchannel

import android.content.Context

import java.lang.reflect.Proxy

import org.telegram.messenger.AppChannelController
import org.telegram.messenger.FileLog

object OpenInstall {

    /**
     * Null when the SDK is not on the classpath; every ?. call through it then short-circuits.
     */
    private val openInstallClazz: Class<*>? by lazy {
        try {
            Class.forName("com.fm.openinstall.OpenInstall")
        } catch (e: Exception) {
            null
        }
    }

    fun getSupport(): Boolean {
        return AppChannelController.appNumber == "1031"
    }

    private fun getKey(): String {
        return when {
            AppChannelController.appNumber == "1031" -> "YOUR_APP_KEY"
            else -> ""
        }
    }

    fun preInit(context: Context) {
        if (!getSupport()) return
        runCatching {
            // Both SDK methods are static, so null is passed as the receiver.
            openInstallClazz?.getMethod("preInit", Context::class.java, String::class.java)?.invoke(null, context, getKey())
        }
    }

    fun init(context: Context) {
        if (!getSupport()) return
        runCatching {
            openInstallClazz?.getMethod("init", Context::class.java, String::class.java)?.invoke(null, context, getKey())
        }
    }

    fun reportRegister() {
        if (!getSupport()) return
        runCatching {
            openInstallClazz?.getMethod("reportRegister")?.invoke(null)
        }
    }
    
    fun getAppData(onResult: (String?, String?) -> Unit) {
        if (!getSupport()) return
        runCatching {
            val c = Class.forName("com.fm.openinstall.listener.AppInstallListener")
            val o = Proxy.newProxyInstance(c.classLoader, arrayOf<Class<*>>(c), { proxy, method, args ->
                if ("onInstallFinish" == method.name && args != null) {
                    val appData = args[0]
                    val appError = args[1]

                    if (appData != null) {
                        val getChannel = appData.javaClass.getMethod("getChannel")
                        val getData = appData.javaClass.getMethod("getData")
                        // onResult receives the channel and data when install data exists, and
                        // (null, null) otherwise; it is not called at all when getSupport is
                        // false.
                        onResult(getChannel.invoke(appData) as String, getData.invoke(appData) as String)
                    } else {
                        onResult(null, null)
                    }
                
                    if (appError != null) {
                        // The error accessors are looked up reflectively; if they are missing, the
                        // raw error object is logged instead.
                        try {
                            val getCode = appError.javaClass.getMethod("getErrorCode")
                            val getMsg = appError.javaClass.getMethod("getErrorMsg")
                
                            FileLog.e("OpenInstall Error.code = ${getCode.invoke(appError) as Int}")
                            FileLog.e("OpenInstall Error.msg  = ${getMsg.invoke(appError) as String}")
                        } catch (e: java.lang.Exception) {
                            FileLog.e("OpenInstall Error: ${appError}")
                        }
                    } else {
                        FileLog.e("OpenInstall Error is null")
                    }
                }
                null
            })
            openInstallClazz?.getMethod("getInstall", c)?.invoke(null, o)
        }
    }
}
