/*
 * Fetches a backup server address for one account from a config service and points the connection
 * manager at it. connectBackupAddress launches a coroutine that calls getBackupAddressInfo, and
 * getAddressFromConfig runs a UDP and a TCP query side by side. Each query encrypts a JSON request
 * from createConfigRequest, sends it through sendUdpPacket or sendTcpPacket and parses the reply
 * in deserializeConfigResponse into a BackupAddressInfo. applyDatacenterAddress then hands the
 * first endpoint of datacenter 1 to the connections manager on the main thread. lastConnectTime
 * limits applied addresses to one per ten seconds, and job lets cancel stop the latest attempt.
 */
package org.telegram.tgnet

import android.content.pm.PackageManager
import com.blankj.utilcode.util.StringUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.Socket
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.potato.mtr.TraceRoute
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.BaseController
import org.telegram.messenger.FileLog
import org.telegram.messenger.Utilities
import org.telegram.messenger.UserConfig

/**
 * Holds per-account state, so obtain instances through getInstance so that each account index
 * shares one object.
 */
class ObtainAddress(num: Int) : BaseController(num){

    // the system property config.host points the config server at another host (this machine in runs and tests)
    internal val dhcip: String by lazy {
        // Evaluated once on first use, and DhcipAddressProvider() supplies the host only when the
        // property is unset.
        System.getProperty("config.host") ?: DhcipAddressProvider()
    }

    /**
     * Ten seconds in milliseconds, the window that waitConnect measures from lastConnectTime.
     */
    private val waitConnectTime: Int = 10 * 1000

    /**
     * Set by applyDatacenterAddress, and its ips list is consumed from the front, one entry per
     * apply.
     */
    internal var mDataCenter: DataCenter? = null

    private var tcpAddressFlagIpv4 = 0
    /**
     * Stored as AddressInfo.flag on IPv6 entries, while IPv4 entries keep the default 0.
     */
    private val tcpAddressFlagIpv6 = 1

    /**
     * Wall-clock time of the last applied address, and because it starts at zero the first
     * waitConnect check is false.
     */
    private var lastConnectTime: Long = 0L

    private var Tag = "ObtainAddress="

    var stopWithDns = false

    companion object {
        /**
         * Indexed by account number, so a num outside 0 until MAX_ACCOUNT_COUNT throws
         * ArrayIndexOutOfBoundsException.
         */
        private val instances = arrayOfNulls<ObtainAddress>(UserConfig.MAX_ACCOUNT_COUNT)

        /**
         * The read outside the lock skips locking once an instance exists, and the re-read inside
         * the lock stops two threads from each creating one.
         */
        fun getInstance(num: Int): ObtainAddress {
            var localInstance = instances[num]
            if (localInstance == null) {
                synchronized(this) {
                    localInstance = instances[num]
                    if (localInstance == null) {
                        instances[num] = ObtainAddress(num)
                        localInstance = instances[num]
                    }
                }
            }
            return localInstance!!
        }
    }



    /**
     * Coroutines launched here start on the main dispatcher, and network work is moved off it with
     * withContext(Dispatchers.IO).
     */
    private val mainScope = MainScope()



    internal var working = false

    /**
     * A "dns" cause always launches connectBackupAddressBody at once and bypasses the ten-second
     * window. Any other cause arriving within the window is dropped when obtainConnectAddress is
     * true. With obtainConnectAddress false, the fetch and connectAddress still run, but the
     * result is never applied.
     */
    fun connectBackupAddress(obtainConnectAddress: Boolean = true, cause: Cause?) {
        when {
            cause?.use == "dns" -> {
                // job is overwritten without cancelling the previous launch, so cancel reaches
                // only the most recent one.
                job = mainScope.launch { connectBackupAddressBody(this, cause, obtainConnectAddress) }
                return
            }
            else -> {
                if (waitConnect()) {
                    if (obtainConnectAddress) {
                        FileLog.d("waiting connect previous address")
                        return
                    }
                }
            }
        }

        job = mainScope.launch {
            withContext(Dispatchers.IO) {
                // A null answer ends the coroutine without touching the connection.
                val configInfo: BackupAddressInfo = getBackupAddressInfo(cause) ?: return@withContext
                if (configInfo.ip.isNullOrEmpty() && configInfo.ipv6.isNullOrEmpty()) {
                    return@withContext
                }
                FileLog.d("obtainConnectAddress=$obtainConnectAddress cause=$cause connectionState=${connectionsManager.getConnectionState()}")
                // An obtaining call goes on only while getConnectionState() returns 2, while a
                // call with obtainConnectAddress false ignores the state.
                if (connectionsManager.getConnectionState() == 2 || !obtainConnectAddress) {
                    userConfig.setHasValidDialogLoadIds(false)
                    // Datacenter 1 gets the IPv4 list when it has any entry and the IPv6 list
                    // otherwise. For example, an empty ip list with ipv6 [h:443 flag 1] gives ips
                    // [h:443 flag 1]. The list object is shared with configInfo, not copied.
                    val dataCenter = DataCenter(1, if (configInfo.ip.isEmpty()) configInfo.ipv6 else configInfo.ip, false, configInfo.messageTls, configInfo.mediaTls)
                    val result = connectAddress(configInfo)
                    // The address is applied only when connectAddress reported success and the
                    // caller asked for it.
                    if (result && obtainConnectAddress) {
                        applyDatacenterAddress(dataCenter)
                    }
                }
            }
        }
    }


    private var traceRoute: TraceRoute = TraceRoute()
    /**
     * Returns true for ten seconds after lastConnectTime. For example, with the time stamped at
     * 100000 ms, a check at 108000 ms gives 8000 < 10000, which is true.
     */
    private fun waitConnect(): Boolean {
        return System.currentTimeMillis() - lastConnectTime < waitConnectTime
    }


    private fun analysisDns(source: String, destination: String): Array<String> {
        return traceRoute.checkDns(source, destination)
    }
    /**
     * The counter starts at 1 and is post-decremented, so the body runs once. A null answer logs
     * count 0 and waits one second before null is returned, so raising the start value adds
     * retries.
     */
    internal suspend fun getBackupAddressInfo(cause: Cause?): BackupAddressInfo? {
        var backupAddressInfo: BackupAddressInfo? = null
        FileLog.d("start getBackupAddressInfo connectionState=${connectionsManager.getConnectionState()} ")
        var i = 1
        while (i-- > 0) {
            backupAddressInfo = getAddressFromConfig(cause)
            if (backupAddressInfo == null) {
                FileLog.d("no response config count:$i")
                delay(1000L)
            } else {
                break
            }
        }
        FileLog.d("getBackupAddressInfo end configInfo=$backupAddressInfo")
        return backupAddressInfo
    }

    /**
     * Both transports start together on the IO dispatcher, and the UDP result is checked first, so
     * TCP is used only when UDP yields no address. withContext still waits for both async children
     * to finish before it returns.
     */
    internal suspend fun getAddressFromConfig(cause: Cause?): BackupAddressInfo? {
        return withContext(Dispatchers.IO) {
            val configInfo1 = ArrayList<Deferred<BackupAddressInfo?>>()
            val configInfo2 = ArrayList<Deferred<BackupAddressInfo?>>()
            configInfo1.add(
                async {
                    getAddressFromConfigUdp(cause)
                })
            configInfo2.add(
                async {
                    getAddressFromConfigTcp(cause)
                })

            for (future in configInfo1) {
                val backupAddressInfo = future.await()
                // A result is usable when ip or ipv6 is non-empty, and a null result fails both
                // checks.
                if (backupAddressInfo?.ip.isNullOrEmpty().not() || backupAddressInfo?.ipv6.isNullOrEmpty().not()) {
                    return@withContext backupAddressInfo
                }
            }
            for (future in configInfo2) {
                val backupAddressInfo = future.await()
                if (backupAddressInfo?.ip.isNullOrEmpty().not() || backupAddressInfo?.ipv6.isNullOrEmpty().not()) {
                    return@withContext backupAddressInfo
                }
            }
            null
        }
    }


    /**
     * Uses transport tag 1, which only changes log text. Any exception, including one thrown while
     * building the request, yields null.
     */
    fun getConfigBackupAddressInfo(addressInfo: AddressInfo, cause: Cause?): BackupAddressInfo? {
        try {
            val responseBytes = sendUdpPacket(addressInfo, createConfigRequest(cause, 1))
            if (responseBytes == null) {
                return null
            } else {
                return deserializeConfigResponse(responseBytes, 1)
            }
        } catch (e: Exception) {
            FileLog.e("get config backup address error:$e")
        }

        return null
    }

    /**
     * Sends one datagram and returns the first non-empty reply, trimmed to its length. Replies
     * beyond 1024 bytes are cut by the packet buffer. A 3-second receive timeout or any other
     * error returns null, and the finally block closes the socket.
     */
    fun sendUdpPacket(addressInfo: AddressInfo, data: ByteArray): ByteArray? {
        var socket: DatagramSocket? = null
        try {
            socket = DatagramSocket()
            val inetAddress = InetAddress.getByName(addressInfo.address)
            val packet = DatagramPacket(data, data.size, inetAddress, addressInfo.port)
            socket.soTimeout = 3000
            socket.send(packet)
            val buffer = ByteArray(1024)
            val receivePacket = DatagramPacket(buffer, 0, 1024)
            var length: Int
            // skip empty datagrams until real content arrives or the timeout fires
            do {
                socket.receive(receivePacket)
                length = receivePacket.length
            } while (length == 0)
            val responseBytes = ByteArray(length)
            System.arraycopy(buffer, 0, responseBytes, 0, length)
            return responseBytes
        } catch (e: Exception) {
            FileLog.e("udp receive error:$addressInfo", e)
        } finally {
            socket?.close()
        }
        return null
    }

    /**
     * Same flow as the UDP variant, but with transport tag 2, so a failed or empty exchange
     * returns null.
     */
    fun getTcpBackupAddressInfo(addressInfo: AddressInfo, cause: Cause?): BackupAddressInfo? {
        try {
            val responseBytes = sendTcpPacket(addressInfo, createConfigRequest(cause, 2))
            if (responseBytes != null) {
                return deserializeConfigResponse(responseBytes, 2)
            }
        } catch (e: Exception) {
            FileLog.e("execution tcp request error:$e")
        }
        return null
    }

    /**
     * The connect itself has no timeout set here, and the 3-second soTimeout covers reads only.
     * Reading stops as soon as available() reports zero after a chunk. Errors are caught inside
     * and become null, so the declared IOException does not reach callers from the socket work.
     */
    @Throws(IOException::class)
    private fun sendTcpPacket(addressInfo: AddressInfo, data: ByteArray): ByteArray? {
        var socket: Socket? = null
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var responseStream: ByteArrayOutputStream? = null
        try {
            socket = Socket(addressInfo.address, addressInfo.port)
            socket.soTimeout = 3000
            inputStream = socket.getInputStream()
            outputStream = socket.getOutputStream()
            outputStream.write(data)
            outputStream.flush()
            val buffer = ByteArray(1024)
            responseStream = ByteArrayOutputStream()
            // read until nothing more is immediately available
            do {
                val read = inputStream.read(buffer)
                if (read != -1) {
                    responseStream.write(buffer, 0, read)
                }
            } while (inputStream.available() != 0)
            responseStream.flush()
            return responseStream.toByteArray()
        } catch (e: Exception) {
            FileLog.e("tcp receive error:$addressInfo", e)
        } finally {
            // Closing the socket also closes its streams, so the later closes act on streams that
            // are already closed.
            socket?.close()
            responseStream?.close()
            inputStream?.close()
            outputStream?.close()
        }
        return null
    }

    /**
     * Runs on the main thread, where lastConnectTime and mDataCenter are written. Inside the
     * ten-second window it does nothing. Otherwise it stamps the time even when ips is empty,
     * stores the datacenter and applies the first entry, and removing that entry means each later
     * apply uses the next one.
     */
    internal suspend fun applyDatacenterAddress(dataCenter: DataCenter) {
        withContext(Dispatchers.Main) {
            if (waitConnect()) {
                FileLog.d("waiting connect backup")
                return@withContext
            }
            lastConnectTime = System.currentTimeMillis()
            FileLog.d("connect backup ip $dataCenter")
            mDataCenter = dataCenter
            mDataCenter?.ips?.let {
                if (it.isNotEmpty()) {
                    val addressInfo = it[0]
                    connectionsManager.applyDatacenterAddress(
                        1,
                        addressInfo.address,
                        addressInfo.port
                    )
                    it.remove(addressInfo)
                }
            }
        }
    }

    /**
     * Moves connectAddressBody onto the IO dispatcher, and its Boolean decides whether
     * connectBackupAddress applies the address.
     */
    internal suspend fun connectAddress(configInfo: BackupAddressInfo?): Boolean {
        return withContext(Dispatchers.IO) {
            connectAddressBody(configInfo)
        }
    }

    /**
     * use falls back to "dhc" when the cause's use is null or empty. For a "dns" cause, phoneNo
     * carries channelHost and versionName is sent unchanged. Otherwise phoneNo is the username and
     * "1017" in versionName is replaced by AppChannelController.appNumber. A missing user sends
     * empty username and userID, and a null cause fills connect with 0 and empty strings.
     */
    @Throws(PackageManager.NameNotFoundException::class, JSONException::class)
    private fun createConfigRequest(cause: Cause?, udpOrTcp: Int): ByteArray {
        var versionName: String? = ApplicationLoader.applicationContext.packageManager
            .getPackageInfo(ApplicationLoader.applicationContext.packageName, 0).versionName
        val username = userConfig.getCurrentUser()?.username ?: ""
        val time = connectionsManager.getCurrentTimeMillis().toString()
        // Typed Any so that either the numeric id or "" becomes text through toString.
        val userId: Any = userConfig.getCurrentUser()?.id ?: ""
        val keyId = connectionsManager.getAuthKeyId().toString()
        val request = JSONObject()
        request.putOpt("use", if (StringUtils.isEmpty(cause?.use)) "dhc" else cause?.use)
        if ("dns" != cause?.use) {
            versionName = versionName?.replace("1017", AppChannelController.appNumber)
        }
        request.putOpt("v", versionName)
        request.putOpt("phoneNo", if ("dns" == cause?.use) cause?.channelHost else username)
        request.putOpt("userID", userId.toString())
        request.putOpt("keyID", keyId)
        request.putOpt("time", time)
        val connect = JSONObject()
        connect.put("errNo", cause?.errNo ?: 0)
        connect.put("errStr", cause?.errStr ?: "")
        connect.put("srvHost", cause?.srvHost ?: "")
        connect.put("over", cause?.over ?: "")
        connect.put("costTime", cause?.costTime ?: 0L)
        request.putOpt("connect", connect)
        FileLog.d("$Tag ${if (udpOrTcp == 1) "udp createConfigRequest" else "tcp createConfigRequest"} $request")
        // AES-CBC with the key also used as IV, prefixed with a single marker byte
        val encrypted = Utilities.aesCbcEncrypt(
            request.toString().toByteArray(Charsets.UTF_8),
            "YOUR_REQUEST_KEY".toByteArray(Charsets.UTF_8),
            "YOUR_REQUEST_KEY".toByteArray(Charsets.UTF_8)
        )
        // The request is one prefix byte followed by the ciphertext, so its size is encrypted.size
        // + 1.
        val prefix = "a".toByteArray(Charsets.UTF_8)
        val requestBytes = ByteArray(encrypted.size + prefix.size)
        System.arraycopy(prefix, 0, requestBytes, 0, prefix.size)
        System.arraycopy(encrypted, 0, requestBytes, prefix.size, encrypted.size)
        return requestBytes
    }

    /**
     * Decrypts the whole reply and parses it as JSON. Any decryption, parse or malformed-entry
     * error is logged and returns null.
     */
    private fun deserializeConfigResponse(content: ByteArray, udpOrTcp: Int): BackupAddressInfo? {
        try {
            val decrypted = Utilities.aesCbcDecrypt(
                content,
                "YOUR_RESPONSEKEY",
                "YOUR_RESPONSEKEY".toByteArray(Charsets.UTF_8)
            )
            val response = String(decrypted, Charsets.UTF_8)
            val json = JSONObject(response)
            val version = json.optString("v")
            val over = json.optString("over")
            json.optString("use")
            FileLog.d("$Tag from config ${if (udpOrTcp == 1) "udp" else "tcp"} response=$response")
            val messageTls = TLS()
            val mediaTls = TLS()
            // TLS details are filled only when over is "tls" and the array has exactly three
            // entries (server name, ALPN1, ALPN2). Otherwise both TLS objects keep empty strings.
            if ("tls" == over) {
                val sn = json.optJSONArray("sn")
                if (sn != null && sn.length() == 3) {
                    messageTls.serverName = sn.getString(0)
                    messageTls.ALPN1 = sn.getString(1)
                    messageTls.ALPN2 = sn.getString(2)
                }
                val msn = json.optJSONArray("msn")
                if (msn != null && msn.length() == 3) {
                    mediaTls.serverName = msn.getString(0)
                    mediaTls.ALPN1 = msn.getString(1)
                    mediaTls.ALPN2 = msn.getString(2)
                }
            }
            val ipArray = json.optJSONArray("ip")
            val ip = ArrayList<AddressInfo>()
            if (ipArray != null) {
                for (i in 0 until ipArray.length()) {
                    // IPv4 entries are "host:port", so "h:443" gives AddressInfo("h", 443, 0). An
                    // entry without a colon or with a non-numeric port throws, and the whole reply
                    // then becomes null.
                    val parts = ipArray.getString(i).split(":")
                    ip.add(AddressInfo(parts[0], parts[1].toInt()))
                }
            }
            val ipv6Array = json.optJSONArray("ipv6")
            val ipv6 = ArrayList<AddressInfo>()
            if (ipv6Array != null) {
                for (i in 0 until ipv6Array.length()) {
                    val address: String? = ipv6Array.getString(i)
                    if (!address.isNullOrEmpty()) {
                        // entries look like "[host]:port"
                        val parts = address.split("]:")
                        // For example, "[h]:8443" splits into "[h" and "8443", and removing "["
                        // leaves address h with flag 1.
                        ipv6.add(AddressInfo(parts[0].replace("[", ""), parts[1].toInt(), tcpAddressFlagIpv6))
                    }
                }
            }
            // channel and sourceid are stored before the address check, so they are kept even when
            // the reply has no address and null is returned.
            val channel: String? = json.optString("channel")
            if (!channel.isNullOrEmpty()) {
                tmpAppNumber = channel
            }
            val sourceId: String? = json.optString("sourceid")
            if (!sourceId.isNullOrEmpty()) {
                tmpSourceId = sourceId
            }
            if (ip.isEmpty() && ipv6.isEmpty()) {
                return null
            }
            return BackupAddressInfo(version, over, messageTls, mediaTls, ip, ipv6)
        } catch (e: Exception) {
            FileLog.e("deserialize config error", e)
            return null
        }
    }


    /**
     * ips is the same list object passed in from BackupAddressInfo, and applyDatacenterAddress
     * removes entries from it.
     */
    data class DataCenter @JvmOverloads constructor(
        val id: Int,
        val ips: ArrayList<AddressInfo>,
        val isTls: Boolean = false,
        val messageTls: TLS = TLS(),
        val mediaTls: TLS = TLS()
    )

    /**
     * When built by deserializeConfigResponse, at least one of ip and ipv6 holds an entry.
     */
    data class BackupAddressInfo(
        val version: String,
        val over: String,
        val messageTls: TLS,
        val mediaTls: TLS,
        var ip: ArrayList<AddressInfo>,
        val ipv6: ArrayList<AddressInfo> = ArrayList()
    )

    /**
     * Empty strings mean the reply sent no TLS details.
     */
    data class TLS(
        var serverName: String = "",
        var ALPN1: String = "",
        var ALPN2: String = ""
    )

    /**
     * flag is 0 for IPv4 entries and tcpAddressFlagIpv6, which is 1, for IPv6 entries parsed here.
     */
    data class AddressInfo(
        val address: String,
        val port: Int,
        val flag: Int = 0
    )

    /**
     * Its error fields fill the request's connect object. use chooses the "dns" path, and
     * channelHost is sent only on that path.
     */
    data class Cause @JvmOverloads constructor(
        val errNo: Int = 0,
        val errStr: String = "",
        val srvHost: String,
        val over: String,
        val costTime: Long = 0L,
        val use: String,
        val channelHost: String = ""
    )

    /**
     * Holds the latest launched attempt, and cancel stops it only while it is active.
     */
    private var job: Job? = null
    /**
     * Filled from the reply's channel and sourceid fields. They stay empty until a reply carries
     * them and are never cleared here.
     */
    internal var tmpAppNumber: String = ""
    internal var tmpSourceId: String = ""

    /**
     * working is set to false even when no job was running.
     */
    fun cancel() {
        if (job?.isActive == true) {
            job?.cancel()
        }
        working = false
    }

}
