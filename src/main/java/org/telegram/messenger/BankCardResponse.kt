/*
 * Response pairing an integer state with an optional BankCard payload.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class BankCardResponse(val state: Int, val data: BankCard?) : IKeepMembers
