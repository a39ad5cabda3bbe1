/*
 * Counts down on a verification code view, updating its tip each second. When finished, it shows
 * the reacquire text in blue and sets isTimeOut.
 */
package org.telegram.ui.newlogin

import android.graphics.Color
import android.os.CountDownTimer
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

/**
 * 倒计时
 */
class PhoneVerificationCountDownTimer(
    private val view: ChannelSSLoginActivity.PhoneVerificationCodeView, tickTimer: Long
) :
    CountDownTimer(tickTimer, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Rounds the remaining seconds up: 59400 ms gives 59 + 1 = 60.
        view.tvCodeTip?.text =
            LocaleController.formatString(
                "Reaccessibles", R.string.Reaccessibles, millisUntilFinished / 1000 + 1
            )

    }

    override fun onFinish() {
        view.tvCodeTip?.setTextColor(Color.parseColor("#51A4FF"))
        view.tvCodeTip?.text =
            LocaleController.getString("Reacquire", R.string.Reacquire)
        view.isTimeOut = true
    }

}
