/*
 * Holds an immutable description of an RPM sent to a chat, with sender, receiver, type, currencies
 * and expiry.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class RpmSendData(
    val dedupId: Long,
    val version: String?,
    val currencys: List<String>,
    val chatId: Long,
    val RPMId: String?,
    val fromUid: Long,
    val chatType: Int,
    val message: String?,
    val recvuid: Long,
    val RPMType: Int,
    val expire_time: Long
): IKeepMembers {

}
