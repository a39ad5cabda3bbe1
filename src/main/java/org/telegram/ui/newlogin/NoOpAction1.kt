/*
 * A singleton callback whose invocation does nothing, for places that require an action.
 */
package org.telegram.ui.newlogin

object NoOpAction1 : () -> Unit {
    override fun invoke() {
        // NOOP
    }
}
