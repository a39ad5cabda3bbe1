/*
 * Sends wallet and red-packet operations to the server by wrapping a header string and a JSON body
 * in a TL_payments_rpm or TL_payments_chatRpm request, then decodes the JSON reply with Gson into
 * RpmResponse. Callers pick a header constant and a body class, and pass a reflected Type so that
 * the generic data field is decoded into the class they expect. Results come back through
 * callbacks run inside the connectionsManager response handler. An e code of zero counts as
 * success. The chat variants first apply the returned Updates through messagesController, then
 * take the TL_updateRpm entry from them.
 */
package org.telegram.messenger

import android.os.Build
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.TLRPC2

/**
 * One controller per account, reaching the network and message state through BaseController's
 * connectionsManager and messagesController.
 */
class RpmController(currentAccount: Int) : BaseController(currentAccount) {

    companion object {
        /**
         * Holds one slot per account, so any valid account index can be passed to getInstance.
         */
        private val Instance = arrayOfNulls<RpmController>(UserConfig.MAX_ACCOUNT_COUNT)

        /**
         * The first read skips the lock once a slot is filled, and the second read inside the lock
         * stops two threads from each building a controller for the same account.
         */
        fun getInstance(currentAccount: Int): RpmController {
            var localInstance = Instance[currentAccount]
            if (localInstance == null) {
                synchronized(this) {
                    localInstance = Instance[currentAccount]
                    if (localInstance == null) {
                        localInstance = RpmController(currentAccount)
                        Instance[currentAccount] = localInstance
                    }
                }
            }
            return localInstance!!
        }

        /**
         * Returns null instead of throwing when str is not a valid decimal, e.g. "1.5" gives 1.5
         * and "abc" gives null.
         */
        fun toBigDecimal(str: String): BigDecimal? {
            return try {
                BigDecimal(str)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Variant without callbacks: a TL_updateRpm reply is passed to processResult together with the
     * header of the original request, so that header decides how the reply is handled; errors and
     * other reply types are dropped.
     */
    private fun sendRpmRequest(req: TLRPC2.TL_payments_rpm) {
        connectionsManager.sendRequest(req) { response, error ->
            if (error == null) {
                // 处理成功的响应数据
                if (response is TLRPC2.TL_updateRpm) {
                    val resp = response.data.data
                    val header = req.header

                    processResult(resp, header)
                }
            }
        }
    }

    /**
     * Sends an empty RpmBaseRequest addressed to the current user's own id through the did-based
     * overload below.
     */
    fun <T> sendRpmRequest(
        header: String,
        typeToken: Type,
        onSuccess: (T?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        sendRpmRequest(header, UserConfig.getInstance(currentAccount).clientUserId, RpmBaseRequest(), typeToken, onSuccess, onError)
    }

    fun <T> sendRpmRequest(
        req: TLRPC2.TL_payments_rpm,
        typeToken: Type,
        onSuccess: (T?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        // A transport error goes to onError; any other reply type calls neither callback.
        connectionsManager.sendRequest(req) { response, error ->
            if (error == null) {
                // 处理成功的响应数据
                if (response is TLRPC2.TL_updateRpm) {
                    // Type.typeName is only available from API level 28, so older devices skip
                    // this log line.
                    if (Build.VERSION.SDK_INT >= 28) {
                        FileLog.d("rpm res ${typeToken.typeName} -> ${response.data.data}")
                    }
                    // typeToken must describe the whole RpmResponse<T>, not just T, because Gson
                    // decodes the entire reply into it.
                    val res = Gson().fromJson<RpmResponse<T?>>(
                        response.data.data,
                        typeToken
                    )

                    // A zero e is read as success; any other code is passed with the server
                    // message to onError.
                    if (res.e == 0) {
                        onSuccess(res.data)
                    } else {
                        onError(res.e, res.message)
                    }
                }
            } else {
                onError(error.code, error.text)
            }
        }
    }

    /**
     * The reply here is a TLRPC.Updates batch, which is applied through processUpdates first; then
     * the data of the first TL_updateRpm is passed to onSuccess without checking e, and a batch
     * with no TL_updateRpm gives onSuccess(null).
     */
    fun <T> sendChatRpmRequest(
        req: TLRPC2.TL_payments_chatRpm,
        typeToken: Type,
        onSuccess: (T?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        connectionsManager.sendRequest(req) { response, error ->
            if (error == null) {
                // 处理成功的响应数据
                if (response is TLRPC.Updates) {
                    messagesController.processUpdates(response, false)
                    for (update in response.updates) {
                        if (update is TLRPC2.TL_updateRpm) {
                            val res = Gson().fromJson<RpmResponse<T?>>(
                                update.data.data,
                                typeToken
                            )
                            onSuccess(res.data)

                            // Leaves the response lambda so that only the first TL_updateRpm is
                            // reported and the trailing onSuccess(null) is not reached.
                            return@sendRequest
                        }
                    }
                    onSuccess(null)
                }
            } else {
                onError(error.code, error.text)
            }
        }
    }

    /**
     * Builds the request from header, the JSON of request and the input peer for did, then handles
     * the reply like the overload above.
     */
    fun <T> sendRpmRequest(
        header: String,
        did: Long,
        request: RpmBaseRequest,
        typeToken: Type,
        onSuccess: (T?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        val req = TLRPC2.TL_payments_rpm().apply {
            this.header = header
            this.data = request.toJson()
            this.peer = messagesController.getInputPeer(did)
        }

        connectionsManager.sendRequest(req) { response, error ->
            if (error == null) {
                // 处理成功的响应数据
                if (response is TLRPC2.TL_updateRpm) {
                    // Parsing and both callbacks run inside runCatching, so a malformed reply or
                    // an exception thrown by a callback is logged rather than escaping the network
                    // callback.
                    runCatching {
                        val res = Gson().fromJson<RpmResponse<T?>>(
                            response.data.data,
                            typeToken
                        )
                        if (res.e == 0) {
                            onSuccess(res.data)
                        } else {
                            onError(res.e, res.message)
                        }
                    }.exceptionOrNull()?.let {
                        FileLog.e(it)
                    }
                }
            } else {
                onError(error.code, error.text)
            }
        }
    }

    /**
     * For chat requests whose result body is not needed: the Updates reply is applied and
     * onSuccess runs without reading any TL_updateRpm; either Runnable may be null.
     */
    fun sendRpmRequest(
        req: TLRPC2.TL_payments_chatRpm,
        onSuccess: Runnable?,
        onError: Runnable?,
    ) {
        connectionsManager.sendRequest(req) { response, error ->
            if (error == null) {
                // 处理成功的响应数据
                if (response is TLRPC.Updates) {
                    messagesController.processUpdates(response, false)
                    onSuccess?.run()
                }
            } else {
                onError?.run()
            }
        }
    }

    fun checkRpm(
        dedupId: Long,
        rpmId: String,
        msgId: Int,
        inputPeer: TLRPC.InputPeer,
        onSuccess: (data: RpmCheckData?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        val req = TLRPC2.TL_payments_chatRpm()
        req.header = HEADER_RPM_CHECK
        req.rpm_msg_id = msgId
        req.peer = inputPeer
        // Bits 1 and 2 are set next to rpm_msg_id and peer, e.g. flags 0 becomes 6; queryRpm sets
        // neither bit nor those fields.
        req.flags = req.flags or (1 shl 1)
        req.flags = req.flags or (1 shl 2)
        req.data = RpmCheckOrQueryReq(dedupId, rpmId).toJson()

        val typeToken = object : TypeToken<RpmResponse<RpmCheckData>>() {}.type
        sendChatRpmRequest(req, typeToken, onSuccess, onError)
    }

    /**
     * Same request shape as checkRpm, but with the rob header and an RpmRobReq body; the reply
     * data is decoded as RpmQueryData.
     */
    fun robRpm(
        dedupId: Long,
        rpmId: String,
        msgId: Int,
        inputPeer: TLRPC.InputPeer,
        onSuccess: (data: RpmQueryData?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        val req = TLRPC2.TL_payments_chatRpm()
        req.header = HEADER_RPM_ROB
        req.rpm_msg_id = msgId
        req.peer = inputPeer
        req.flags = req.flags or (1 shl 1)
        req.flags = req.flags or (1 shl 2)
        req.data = RpmRobReq(dedupId, rpmId).toJson()

        val typeToken = object : TypeToken<RpmResponse<RpmQueryData>>() {}.type
        sendChatRpmRequest(req, typeToken, onSuccess, onError)
    }

    fun queryRpm(
        dedupId: Long,
        rpmId: String,
        onSuccess: (data: RpmQueryData?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        val req = TLRPC2.TL_payments_chatRpm()
        req.header = HEADER_RPM_QUERY
        req.data = RpmCheckOrQueryReq(dedupId, rpmId).toJson()

        val typeToken = object : TypeToken<RpmResponse<RpmQueryData>>() {}.type
        sendChatRpmRequest(req, typeToken, onSuccess, onError)
    }

    fun getWalletConfig() {
        val req = TLRPC2.TL_payments_rpm()
        req.header = HEADER_WALLET_CONFIG
        req.data = RpmBaseRequest().toJson()

        // The reply reaches processResult with HEADER_WALLET_CONFIG as its header.
        sendRpmRequest(req)
    }

    private fun processResult(result: String, header: String) {
        // Decodes into the raw RpmResponse class, so data stays in Gson's generic form, and then
        // branches on the header of the request.
        val response = Gson().fromJson(result, RpmResponse::class.java)
        val code = response.e
        val message = response.message
        val data = response.data

        when (header) {
            HEADER_WALLET_CONFIG -> {
            }

        }
    }


    /**
     * Truncates toward zero to two decimals, e.g. "12.349" gives "12.34" and "5" gives "5.00"; a
     * null amount yields the text "null", and a non-numeric string makes BigDecimal throw
     * NumberFormatException.
     */
    fun formatAmount(amount: String?): String {
        return if (amount != null) {
            val decimal = BigDecimal(amount)
            val scaledDecimal = decimal.setScale(2, RoundingMode.DOWN)
            scaledDecimal.toString()
        } else {
            "null"
        }
    }

    /**
     * Reads seconds as Unix seconds that may be fractional, e.g. "1.5" becomes 1500 ms, and
     * formats them as month-day hour:minute in the default zone and locale; null returns a single
     * space and unparsable text returns an empty string.
     */
    fun getDateFromSeconds(seconds: String?): String {
        if (seconds == null) {
            return " "
        }

        val date = Date()
        val sdf = SimpleDateFormat("MM-dd HH:mm")

        try {
            val timestamp = seconds.toDouble()
            date.time = (timestamp * 1000).toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return ""
        }

        return sdf.format(date)
    }

    /**
     * The reply data is decoded as Any, so onSuccess receives whatever generic value Gson builds.
     */
    fun bindAddress(
        type: Int,
        address: String = "",
        onSuccess: (data: Any?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        val req = TLRPC2.TL_payments_rpm()
        req.header = HEADER_BIND_ADDRESS
        req.data = BindAddressRequest(type, address).toJson()

        val typeToken = object : TypeToken<RpmResponse<Any>>() {}.type
        sendRpmRequest(req, typeToken, onSuccess, onError)
    }

    fun exchangeScore(
        amount: String,
        cnyAmount: String = "",
        onSuccess: (data: Any?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        val req = TLRPC2.TL_payments_rpm()
        req.header = HEADER_SCORE_EXCHANGE
        // The body carries the current time in milliseconds as a decimal string; cnyAmount
        // defaults to empty.
        req.data = ScoreExchangeRequest(amount, cnyAmount, System.currentTimeMillis().toString()).toJson()

        val typeToken = object : TypeToken<RpmResponse<Any>>() {}.type
        sendRpmRequest(req, typeToken, onSuccess, onError)
    }

    /**
     * page goes unchanged into PointDetailListRequest; the reply data is decoded as a list of
     * ScoreRec and is null if the server sends none.
     */
    fun loadScoreDetail(
        page: Int,
        onSuccess: (data: ArrayList<ScoreRec>?) -> Unit,
        onError: (code: Int?, msg: String?) -> Unit
    ) {
        val req = TLRPC2.TL_payments_rpm()
        req.header = HEADER_SCORE_REC
        req.data = PointDetailListRequest(page).toJson()

        val typeToken = object : TypeToken<RpmResponse<ArrayList<ScoreRec>>>() {}.type
        sendRpmRequest(req, typeToken, onSuccess, onError)
    }

}
