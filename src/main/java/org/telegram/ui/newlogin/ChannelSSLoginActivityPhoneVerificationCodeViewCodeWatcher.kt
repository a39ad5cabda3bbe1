/*
 * Watches the verification-code field, clears the error tip on every edit, and calls reqAuthSignIn
 * once the typed code reaches the view's expected length.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher
import org.telegram.messenger.AndroidUtilities

class ChannelSSLoginActivityPhoneVerificationCodeViewCodeWatcher(
    val view: ChannelSSLoginActivity.PhoneVerificationCodeView,
    val activity: ChannelSSLoginActivity
): TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        view.tvErrorTip?.text = ""
        // A length of 0 turns off automatic submission.
        if (view.length != 0) {
            // Submission happens only on an exact match: with a length of 5, it fires at the fifth
            // character. A null phone_number or phone_code_hash is sent as an empty string.
            if (s != null && s.length == view.length) {
                AndroidUtilities.hideKeyboard(view.editCode)
                activity.reqAuthSignIn(
                    s.toString(), view.phone_number ?: "", view.phone_code_hash
                        ?: "", view.tvErrorTip!!, activity, view.inviteCode,
                    SignInDoneCallback(view))
            }
        }
    }

}
