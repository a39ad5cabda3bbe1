/*
 * One shared instance; calling it has no effect and returns Unit.
 */
package org.telegram.ui.newlogin

/**
 * Do-nothing callback passed to setPhoneEditFilters where no reaction is wanted.
 */
object NoOpVerifySuccess : () -> Unit {
    override fun invoke() {
        // NOOP
    }
}
