/*
 * A request that exchanges a score amount for a CNY amount, with both amounts kept as strings.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class ScoreExchangeRequest(
    val scoreAmount: String,
    val cnyAmount: String,
    val dedupid:String
): RpmBaseRequest(), IKeepMembers {

}
