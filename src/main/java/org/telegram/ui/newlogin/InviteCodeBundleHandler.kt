/*
 * Passes the invite code to the SMS verification step: given a Bundle, it stores the EditText's
 * text under "inviteCode" when non-empty, then presents SmsVerificationActivity with that bundle.
 */
package org.telegram.ui.newlogin

import android.os.Bundle
import android.widget.EditText
import com.blankj.utilcode.util.StringUtils

internal class InviteCodeBundleHandler(
    private val editInviteCodes: EditText,
    val activity: LoginActivityV3
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val inviteCode = editInviteCodes.text.toString()
        if (!StringUtils.isEmpty(inviteCode)) {
            bundle.putString("inviteCode", inviteCode)
        }
        activity.presentFragment(SmsVerificationActivity(bundle))
    }
}
