/*
 * Starts a relay through an SDK class loaded by reflection and keeps two endpoints: the datacenter
 * address current at start, and the local address the SDK returns. init registers this object as
 * the shield for supported app numbers. After a successful start, changeToDirect and
 * changeToShield point datacenter 1 of an account at one endpoint or the other. Both switches do
 * nothing until a start has succeeded and set the endpoints.
 */
package org.telegram.appchannel

import org.telegram.messenger.AppChannelController
import org.telegram.messenger.FileLog
import org.telegram.messenger.SharedConfig
import org.telegram.messenger.UserConfig
import org.telegram.tgnet.ConnectionsManager

/**
 * The CLink shield: its SDK relays the connection through a local address (line 1); the user can
 * switch to the direct datacenter address (line 2) and back.
 */
object CLink : IShield {

    override var started = false
    /**
     * Line switching is offered only after a successful start.
     */
    override val supportDirectConnect get() = started

    private var direct: Pair<String, Int>? = null
    private var local: Pair<String, Int>? = null

    /**
     * Null when the SDK class is absent; the shield then never starts.
     */
    private val clinkClazz: Class<*>? by lazy {
        // The class is looked up by name once, on first use, so nothing links to the SDK directly.
        try {
            Class.forName("com.clink.sdk.CLinkSDK")
        } catch (e: Exception) {
            FileLog.e("CLink: ", e)
            null
        }
    }

    private fun getSupport(): Boolean {
        // Only app number 1041 supports the shield; for any other number init does nothing.
        return arrayOf("1041").contains(AppChannelController.appNumber)
    }

    private fun getKey(): String {
        return when {
            AppChannelController.appNumber == "1041" -> "YOUR_APP_KEY"
            else -> ""
        }
    }

    fun init() {
        if (!getSupport()) return
        // The shield is registered before the started check, so it is registered again on every
        // call.
        ShiledController.shield = this
        if (started) return
        try {
            // the relay carries the connection to the datacenter address set now
            val dc = ConnectionsManager.getInstance(UserConfig.selectedAccount).datacenterAddress
            val ip = StringBuffer()
            val port = StringBuffer()
            // The SDK writes its local host and port into the two StringBuffers. A return of 0
            // means success; any other value counts as failure, and so does a null from a missing
            // class.
            val r = clinkClazz?.getMethod("start", String::class.java, String::class.java, Int::class.java, StringBuffer::class.java, StringBuffer::class.java)
                ?.invoke(null, getKey(), dc.hostString, dc.port, ip, port)
            if (r is Int && r == 0) {
                direct = Pair(dc.hostString, dc.port)
                // Throws if the returned port is not a decimal integer. The catch below then logs
                // it, and started stays false.
                local = Pair(ip.toString(), port.toString().toInt())
                started = true
                FileLog.d("CLink: started, local $ip:$port")
                // All datacenters move to the relay at once only when the saved line is 1.
                // Otherwise the current address stays until changeToShield is called.
                if (SharedConfig.getConnectLine() == 1) {
                    ConnectionsManager.applyAllDatacenters(ip.toString(), port.toString().toInt())
                }
            } else {
                FileLog.e("CLink: start failed, code = $r")
            }
        } catch (e: Exception) {
            FileLog.e("CLink: init failed\n", e)
        }
    }

    override fun changeToDirect(currentAccount: Int) {
        // Affects datacenter 1 only. Before a successful start, direct is null and nothing
        // happens.
        direct?.let { ConnectionsManager.getInstance(currentAccount).applyDatacenterAddress(1, it.first, it.second) }
    }

    override fun changeToShield(currentAccount: Int) {
        local?.let { ConnectionsManager.getInstance(currentAccount).applyDatacenterAddress(1, it.first, it.second) }
    }
}
