/*
 * Routes all datacenter traffic through a local endpoint that the Kiwi SDK supplies, reaching the
 * SDK only by reflection so the app runs without it. init registers this object in
 * ShiledController and then gives the SDK a proxy listener. Each listener call asks getLocalIPort
 * for the current ip and port and applies them to ConnectionsManager.
 */
package org.telegram.appchannel

import java.lang.reflect.Proxy

import org.telegram.messenger.AppChannelController
import org.telegram.messenger.FileLog
import org.telegram.tgnet.ConnectionsManager

object Kiwi : IShield {

    override var started = false
    override val supportDirectConnect = false

    /**
     * Resolved once, on first use; it is null when the SDK is absent, which turns the later
     * reflective calls through it into no-ops.
     */
    private val kiwiClazz: Class<*>? by lazy {
        try {
            Class.forName("com.kiwi.sdk.Kiwi")
        } catch (e: Exception) {
            FileLog.e("Kiwi: ", e)
            null
        }
    }

    private fun getSupport(): Boolean {
        return arrayOf("1031").contains(AppChannelController.appNumber);
    }

    private fun getKey(): String {
        return when {
            AppChannelController.appNumber == "1031" -> "YOUR_APP_KEY" 
            else -> ""
        }
    }

    private fun getRs(): String {
        return when {
            AppChannelController.appNumber == "1031" -> "test01" 
            else -> ""
        }
    }

    fun init() {
        if (getSupport()) {
            ShiledController.shield = this;
        }

        // Continues only for a supported appNumber, or once started has already been set.
        if (!getSupport() && !started) return
        try {
            val c = Class.forName("com.kiwi.sdk.KiwiListener")
            // Listener callback: point all datacenters at the local address provided by the SDK
            val o = Proxy.newProxyInstance(c.classLoader, arrayOf<Class<*>>(c), { proxy, method, args ->
                if (this@Kiwi.getSupport()) {
                    val iport = this@Kiwi.getLocalIPort()
                    ConnectionsManager.applyAllDatacenters(iport.first, iport.second.toIntOrNull() ?: 0)
                }
                Unit
            })
            // Set before the SDK call, so started stays true even if kiwiClazz is null or the
            // invocation throws.
            started = true
            kiwiClazz?.getMethod("InitWithListener", String::class.java, c)?.invoke(null, this@Kiwi.getKey(), o)
        } catch (e: Exception) {
            FileLog.e("Kiwi: init faailed\n", e)
        }
    }

    override fun changeToDirect(currentAccount: Int) {
    }

    override fun changeToShield(currentAccount: Int) {
    }

    private fun getLocalIPort(): Pair<String, String> {
        val ip = StringBuffer()
        val port = StringBuffer()
        try {
            val r = kiwiClazz?.getMethod("ServerToLocal", String::class.java, StringBuffer::class.java, StringBuffer::class.java)?.invoke(null, getRs(),
                    ip, port)

            if (r is Int && r == 0) {
                FileLog.d("TorShield: call ServerToLocal method success, code = $r, iport: $ip:$port")
            } else {
                FileLog.e("TorShield: call ServerToLocal method failed, code = $r")
            }
        } catch (e: Exception) {
            FileLog.e("TorShield: throw exception when call ServerToLocal method:", e)
        }
        return Pair(ip.toString(), port.toString())
    }
}
