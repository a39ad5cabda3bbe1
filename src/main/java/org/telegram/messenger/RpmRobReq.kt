package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

/**
 * Grabs a share of the packet RPMId (header 10).
 */
data class RpmRobReq(
    val dedupId: Long,
    val RPMId: String
) : RpmBaseRequest(), IKeepMembers
