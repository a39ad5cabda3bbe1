/*
 * Name and URL pair describing a reward, both possibly null.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class Reward(
    val name: String?,
    val url: String?
) : IKeepMembers
