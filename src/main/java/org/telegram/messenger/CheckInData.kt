/*
 * Pairs a mutable, nullable state with its Reward value.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class CheckInData(
    var state: Int?,
    val reward: Reward
) : IKeepMembers
