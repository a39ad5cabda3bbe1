/*
 * A mutable response envelope: data stays null until it is assigned, whatever T is.
 */
package org.telegram.messenger

import org.telegram.messenger.utils.IKeepMembers

open class RpmResponse<T> : IKeepMembers {

    var data:T? = null
    var e:Int = 0
    var message:String =""
}
