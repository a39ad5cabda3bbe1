/*
 * Carries one check result as an immutable record of status codes, amounts, sender and receiver
 * ids, message and expiry time.
 */
package org.telegram.messenger

import java.util.ArrayList

import org.telegram.messenger.utils.IKeepMembers

/**
 * Generated equals and hashCode compare all fifteen properties, including the contents of toUids.
 */
data class RpmCheckData(
    val had_robed: Int,
    val expired: Int,
    val finished: Int,
    val dedupId: Long,
    val version: String,
    val fromUid: Long,
    val name: String?,
    val RPMType: Int,
    val totalAmount: String?,
    val totalNumber: Int,
    val message: String?,
    val recvuid: Long,
    val resultCode: Int,
    val toUids: ArrayList<RpmReceiver>?,
    val expired_time: Long
) : IKeepMembers
