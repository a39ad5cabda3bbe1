/*
 * Returns a fixed host string, decoded from a Base64 constant, on each call.
 */
package org.telegram.tgnet

import android.util.Base64

internal object DhcipAddressProvider : () -> String {
    override fun invoke(): String {
        return String(Base64.decode("MTguMTYyLjIzNS4yNDg=", Base64.DEFAULT))
    }
}
