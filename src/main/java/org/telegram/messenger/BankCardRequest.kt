/*
 * Request body for a bank card operation; the name, card number and bank name default to empty
 * strings.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class BankCardRequest(
    val type: String,
    val name: String = "",
    val cardno: String = "",
    val bankname: String = ""
) : RpmBaseRequest(), IKeepMembers
