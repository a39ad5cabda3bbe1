/*
 * A contract that connection code uses to start a shield and to move an account between its lines.
 */
package org.telegram.appchannel

/**
 * A connection shield: once started it carries the traffic; with direct-connect support the user
 * can switch lines between it and the direct route.
 */
interface IShield {
    var started: Boolean
    val supportDirectConnect: Boolean
    fun changeToDirect(currentAccount: Int)
    fun changeToShield(currentAccount: Int)
}
