/*
 * Plain record of one score entry, made keepable through IKeepMembers.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class ScoreRec(
    val tradeid: Long,
    val type: Long,
    val uid: Long,
    val score: Long,
    val creat_time: Long,
    val mark: String
) : IKeepMembers {
}
