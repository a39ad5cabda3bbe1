/*
 * Builds a source address from dhcip with port 2814 and passes it, with the cause, to
 * getTcpBackupAddressInfo.
 */
package org.telegram.tgnet

import org.telegram.messenger.FileLog

internal suspend fun ObtainAddress.getAddressFromConfigTcp(cause: ObtainAddress.Cause?): ObtainAddress.BackupAddressInfo? {
    FileLog.d("config tcp ip:$dhcip")
    val srcBackupAddressInfo = ObtainAddress.AddressInfo(dhcip, 2814)
    return getTcpBackupAddressInfo(srcBackupAddressInfo, cause)
}
