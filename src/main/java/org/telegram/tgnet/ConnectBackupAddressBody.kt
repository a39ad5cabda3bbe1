/*
 * Runs one backup-address connection attempt, guarded by the shared working flag so that a call
 * made during a running attempt returns early. A "dns" cause clears the stored DataCenter and
 * lifts the stopWithDns block; while that block is set, other causes return at once. A "dhc" cause
 * first drops stored ips matching its srvHost. Then the DataCenter is either fetched again or
 * taken from config and applied, and the outcome of a dns request is posted on the UI thread.
 */
package org.telegram.tgnet

import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FileLog
import org.telegram.messenger.NotificationCenter

internal suspend fun ObtainAddress.connectBackupAddressBody(mScope: CoroutineScope, cause: ObtainAddress.Cause?, obtainAddress: Boolean) {
    try {
        if (working) {
            // A dns request polls every 10 ms until the running attempt ends, then lifts the dns
            // block, but it still returns without making its own attempt.
            if (cause?.use == "dns") {
                // wait until the running attempt has finished
                while (working) {
                    delay(10)
                }
                stopWithDns = false
            }
            FileLog.d("connect backup address already working")
            return
        }
        FileLog.d("start connect backup address")
        working = true
        if (cause?.use == "dns") {
            stopWithDns = false
            mDataCenter = null
        } else if (stopWithDns) {
            FileLog.d("waiting for dns channel")
            // The flag must be reset here because this early return skips the reset at the end.
            working = false
            return
        }
        if (null != cause && null != mDataCenter && cause.use == "dhc") {
            val j = mDataCenter?.ips?.size?.minus(1) ?: -1
            for (index in j downTo 0) {
                val item = mDataCenter?.ips?.get(index)
                if (!StringUtils.isEmpty(cause.srvHost)) {
                    if (cause.srvHost.split(":").get(0) == item?.address) {
                        mDataCenter?.ips?.remove(item)
                    }
                }
            }
        }

        val ipsEmpty = mDataCenter?.ips.isNullOrEmpty()
        // New address info is fetched only when the caller asks for it and no stored ips remain;
        // otherwise the config path is used.
        if (obtainAddress && ipsEmpty) {
            val address = mScope.async { getBackupAddressInfo(cause) }.await()
            // For dns, a null address or an empty app number or source id counts as failure; other
            // causes pass the address to connectAddress even when it is null, and success is still
            // posted.
            if (cause?.use == "dns" && (address == null || tmpAppNumber.isEmpty() || tmpSourceId.isEmpty())) {
                AndroidUtilities.runOnUIThread {
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.loadAppChannelInfoFailed)
                }
            } else {
                connectAddress(address)
                AndroidUtilities.runOnUIThread {
                    NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.loadAppChannelInfoSuccesed, tmpAppNumber, tmpSourceId)
                }

            }
        } else {
            getAddressFromConfig(cause)
            // A DataCenter with an empty ips list is not applied.
            mDataCenter?.let {
                if (it.ips.isEmpty()) {
                    return@let
                }
                applyDatacenterAddress(it)
            }
        }
    } catch (e: Exception) {
        FileLog.e("connectBackupAddress", e)
        if (cause?.use == "dns") {
            AndroidUtilities.runOnUIThread {
                NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.loadAppChannelInfoFailed)
            }
        }
    }
    // Reached both after normal completion and after a caught exception, so the flag is cleared
    // either way.
    working = false
    FileLog.d("end connect backup address")
}
