/*
 * Registration counterpart of LoginSendCodeCallback: it carries the invite code along in the
 * bundle and records page changes with SendCodeViewNumCallback instead.
 */
package org.telegram.ui.newlogin

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.StringUtils
import kotlin.jvm.internal.Lambda

/**
 * Adds any typed invite code to the bundle, then opens page 2.
 */
internal class RegisterSendCodeCallback(
    val view: ChannelSSLoginActivity.AccountAndNumberRegisterView,
    val activity: ChannelSSLoginActivity
) : Lambda<Unit>(1),
    Function1<Bundle, Unit> {
    /**
     * The same bundle is changed in place and passed on.
     */
    override fun invoke(it: Bundle) {
        val inviteCode = view.editInvitePhoneCodes?.text.toString()
        // Empty text leaves the "inviteCode" key absent rather than empty.
        if (!StringUtils.isEmpty(inviteCode)) {
            it.putString("inviteCode", inviteCode)
        }
        // Read before setPage so the move to page 2 starts from the page now shown.
        val currentViewNum = activity.currentViewNum
        activity.setPage(
            2, true, it, false, currentViewNum, activity.views!!,
            SendCodeViewNumCallback(activity),
            { activity.moveChildView(false) })
    }

}
