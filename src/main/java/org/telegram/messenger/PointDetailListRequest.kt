/*
 * JSON request with a paging offset and a default limit of 15.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class PointDetailListRequest(
    var offset: Int,
    val limit: Int = 15
) : RpmBaseRequest(), IKeepMembers
