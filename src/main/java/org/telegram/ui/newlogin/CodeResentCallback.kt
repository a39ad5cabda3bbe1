/*
 * Applies a fresh sent-code reply to the code-entry view so the countdown and later steps use its
 * timeout and hash.
 */
package org.telegram.ui.newlogin

import kotlin.jvm.internal.Lambda
import org.telegram.tgnet.TLRPC

//发送验证码
internal class CodeResentCallback(
    val view: ChannelSSLoginActivity.PhoneVerificationCodeView
) : Lambda<Unit>(1),
    Function1<TLRPC.TL_auth_sentCode, Unit> {
    /**
     * Each sent code clears the timeout flag, stores the new timeout and hash, then restarts the
     * countdown.
     */
    override fun invoke(response: TLRPC.TL_auth_sentCode) {
        // Cleared first so the view counts as waiting again before the timer restarts.
        view.isTimeOut = false
        view.timeout = response.timeout
        view.phone_code_hash = response.phone_code_hash
        view.startCountDownTimer()
    }
}
