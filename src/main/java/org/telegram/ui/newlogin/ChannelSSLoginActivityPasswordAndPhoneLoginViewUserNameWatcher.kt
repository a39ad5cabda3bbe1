/*
 * Reacts to edits of the user-name field in the password-and-phone login view. It hides the
 * field's tip, re-runs the login check with the new text plus the password and code fields, and
 * then updates the country-code field according to the input.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

class ChannelSSLoginActivityPasswordAndPhoneLoginViewUserNameWatcher(
    val view: ChannelSSLoginActivity.PasswordAndPhoneLoginView
) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        view.tvUserNameTip?.visibility = View.INVISIBLE
        view.enabledLogin(
            s.toString(),
            view.editUserAndPhonePwd?.text.toString(), view.editCode?.text.toString()
        )
        // Input that LoginViewUtils.isNumber accepts re-applies the view's currentCountrySs. Any
        // other input replaces the country-code text with the localized Account label.
        if (LoginViewUtils.isNumber(s.toString())) {
            view.selectCountrySs(view.currentCountrySs)
        } else {
            view.editCountryCodeSs?.setText(LocaleController.getString("Account", R.string.Account))
        }
    }

}
