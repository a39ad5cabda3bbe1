/*
 * Base for requests sent as JSON: defaults fill in the locale short name, version "1" and service
 * and channel ids, and Gson serializes subclass fields too.
 */
package org.telegram.messenger

import com.google.gson.GsonBuilder
import org.telegram.messenger.utils.IKeepMembers
import org.telegram.tgnet.TLRPC

open class RpmBaseRequest(
    var lang: String = LocaleController.getInstance().currentLocaleInfo.shortName,
    val version: String = "1",
    val serviceid: String = AppChannelController.appNumber,
    val channelid: String = AppChannelController.sourceId
) : IKeepMembers {

    override fun toString(): String {
        return GsonBuilder().create().toJson(this)
    }

    /**
     * Wraps the same JSON as toString in a TL_dataJSON.
     */
    fun toJson(): TLRPC.TL_dataJSON {
        return TLRPC.TL_dataJSON().also {
            it.data = GsonBuilder().create().toJson(this)
        }
    }
}
