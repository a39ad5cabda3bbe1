/*
 * Holds the result of an RPM query as an immutable value; being a data class, it compares, hashes
 * and copies by all twenty-one constructor fields.
 */
package org.telegram.messenger

import java.util.ArrayList

import org.telegram.messenger.utils.IKeepMembers

/**
 * Amounts are kept as strings, and toUids is a nullable list of RpmReceiver entries.
 */
data class RpmQueryData(
    val had_robed:Int,
    val expired:Int,
    val finished:Int,
    val dedupId:Long,
    val version:String,
    val fromUid:Long,
    val name:String?,
    val RPMType:Int,
    val totalAmount:String?,
    val totalNumber:Int,
    val message:String?,
    val recvuid:Long,
    val resultCode:Int,
    val toUids:ArrayList<RpmReceiver>?,
    val bestLuckyName:String?,
    val bestLuckUid:Long,
    val amount:String?,
    val totalTime:String,
    val robedAmount:String,
    val robedNum:Int,
    val expired_time: Long
): IKeepMembers {

}
