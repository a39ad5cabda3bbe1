/*
 * Wraps the code-entry view so reqAuthSignIn gets a plain no-argument hook.
 */
package org.telegram.ui.newlogin

import kotlin.jvm.internal.Lambda

internal class SignInDoneCallback(
    val view: ChannelSSLoginActivity.PhoneVerificationCodeView
) : Lambda<Unit>(0),
    Function0<Unit> {
    /**
     * Callback given to reqAuthSignIn; it only calls resetParam(false).
     */
    override fun invoke() {
        view.resetParam(false)
    }
}
