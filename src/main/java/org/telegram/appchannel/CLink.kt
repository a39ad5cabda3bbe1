package org.telegram.appchannel

/**
 * The CLink shield. No channel of this build uses it, so init registers nothing and it never starts.
 */
object CLink : IShield {
    override var started = false
    override val supportDirectConnect = false

    fun init() {
    }

    override fun changeToDirect(currentAccount: Int) {
    }

    override fun changeToShield(currentAccount: Int) {
    }
}
