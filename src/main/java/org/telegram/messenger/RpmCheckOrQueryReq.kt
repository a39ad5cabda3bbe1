/*
 * Immutable request holding a dedupId and RPMId, built on RpmBaseRequest.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class RpmCheckOrQueryReq(
    val dedupId: Long,
    val RPMId: String
) : RpmBaseRequest(), IKeepMembers
