/*
 * Turns a backup address record into a DataCenter with id 1 and applies it, returning false only
 * when no record is given.
 */
package org.telegram.tgnet

import org.telegram.messenger.FileLog

internal suspend fun ObtainAddress.connectAddressBody(backupAddress: ObtainAddress.BackupAddressInfo?): Boolean {
    if (backupAddress == null) {
        return false
    }
    FileLog.d("generate DataCenter for backup ip.$backupAddress")
    val addresses = arrayListOf<ObtainAddress.AddressInfo>()
    // IPv4 entries take precedence; IPv6 entries are used only when the ip list is empty, so the
    // two lists are never mixed.
    if (backupAddress.ip.isNotEmpty()) {
        addresses.addAll(backupAddress.ip)
    } else {
        addresses.addAll(backupAddress.ipv6)
    }
    // The comparison is case-sensitive, so only the exact value "tls" turns TLS on.
    val isTls = "tls" == backupAddress.over
    val data = ObtainAddress.DataCenter(1, addresses, isTls, backupAddress.messageTls, backupAddress.mediaTls)
    applyDatacenterAddress(data)
    return true
}
