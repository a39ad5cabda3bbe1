/*
 * Groups a CheckInData list with non-null accdays and continuos_checkin_days counts.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class CheckInDatas(
    val checkindata: List<CheckInData>,
    val accdays: Int,
    val continuos_checkin_days: Int
) : IKeepMembers
