/*
 * Builds a source address from dhcip with port 2813 and passes it, with the cause, to
 * getConfigBackupAddressInfo.
 */
package org.telegram.tgnet

import org.telegram.messenger.FileLog

internal suspend fun ObtainAddress.getAddressFromConfigUdp(cause: ObtainAddress.Cause?): ObtainAddress.BackupAddressInfo? {
    FileLog.d("config udp ip:$dhcip")
    val srcAddressInfo = ObtainAddress.AddressInfo(dhcip, 2813)
    return getConfigBackupAddressInfo(srcAddressInfo, cause)
}
