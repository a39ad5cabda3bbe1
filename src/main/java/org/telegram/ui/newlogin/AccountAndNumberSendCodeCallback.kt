package org.telegram.ui.newlogin

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.StringUtils

class AccountAndNumberSendCodeCallback(
    private val view: NewPageLoginActivity.AccountAndNumberRegisterView,
    private val activity: NewPageLoginActivity
) : (Bundle) -> Unit {

    override fun invoke(it: Bundle) {
        val invitationCode: String = view.editInvitePhoneCodes?.text.toString()
        // The invite code goes into the bundle only when non-empty, so a blank field leaves the
        // "inviteCode" key absent.
        if (!StringUtils.isEmpty(invitationCode)) {
            it.putString("inviteCode", invitationCode)
        }
        // Captured before setPage so the page being left is passed on.
        val prVNum = activity.currentViewNum
        activity.setPage(2, true, it, false, prVNum, activity.views!!, { viewNum: Int ->
            // remember the shown page and show the back button again
            activity.currentViewNum = viewNum
            activity.getActionBar().backButton.visibility = View.VISIBLE
        }, restorePagePadding(activity))
    }


}

/** Runs as the slide to the code page starts: the page padding folded for the keyboard comes back (the inline twin's moveChildView(false)). */
fun restorePagePadding(activity: NewPageLoginActivity): () -> Unit = { activity.moveChildView(false) }
