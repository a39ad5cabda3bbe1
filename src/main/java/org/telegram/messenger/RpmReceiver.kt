/*
 * Describes one RPM recipient entry, as listed in RpmQueryData.toUids.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

data class RpmReceiver(
    val name:String?,
    val number:String?,
    val date:Long,
    val uid:Long
): IKeepMembers
