/*
 * Data holder with nullable check-in counters and status fields, plus a list of per-entry check-in
 * data.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class CheckInConfRes(
    val service_uid: Long?,
    val checkin_state: Int?,
    val type: Int?,
    val accdays: Int?,
    val curr_day: Int?,
    val continuos_checkin_days: Int?,
    var curr_status: Int?,
    var checkin_data: List<CheckInData>
) : IKeepMembers
