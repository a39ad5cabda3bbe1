/*
 * Request to bind an address, typed by an integer; the address defaults to empty.
 */
package org.telegram.messenger

data class BindAddressRequest(
    val type: Int,
    val address: String = ""
) : RpmBaseRequest()
