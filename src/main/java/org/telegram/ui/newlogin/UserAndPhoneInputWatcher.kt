/*
 * After each edit of the user-or-phone field, refreshes the hint under it and passes the three
 * login inputs to enabledLogin. The hint depends on hasUsernameLogin and the channel number, and
 * the inputs are read fresh from the fields each time.
 */
package org.telegram.ui.newlogin

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

class UserAndPhoneInputWatcher(
    private val activity: NewPageLoginActivity,
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Without username login the hint is cleared. With it, channels 1024 and 1022 get the
        // enterYourPhone hint, 1013 gets an empty hint, and the rest get PhonePwdLoginHint, all
        // except 1013 in the same grey.
        if (activity.hasUsernameLogin) {
            if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                view.tvUserNameTip?.setTextColor(Color.parseColor("#B6B6BA"))
                view.tvUserNameTip?.setText(
                    LocaleController.getString(
                        "enterYourPhone",
                        R.string.enterYourPhone
                    )
                )
            } else if (AppChannelController.appNumber == "1013") {
                view.tvUserNameTip?.setText("")
            } else {
                view.tvUserNameTip?.setTextColor(Color.parseColor("#B6B6BA"))
                view.tvUserNameTip?.setText(
                    LocaleController.getString(
                        "PhonePwdLoginHint",
                        R.string.PhonePwdLoginHint
                    )
                )
            }
        } else {
            view.tvUserNameTip?.setText("")
        }

        val currentUserAndPhoneName = s.toString()
        // A null field yields the string "null" here, since toString on a null receiver returns
        // that text.
        val currentUserAndPhonePwd = view.editUserAndPhonePwd?.text.toString()
        val currentPhoneCode = view.editCode?.text.toString()

        view.enabledLogin(
            currentUserAndPhoneName,
            currentUserAndPhonePwd,
            currentPhoneCode
        )
    }
}
