/*
 * Filters typed or pasted username text and shows why a rejected insertion was refused. Into an
 * empty field, the first inserted character must be a letter. Beyond that, any inserted text must
 * be only ASCII letters and digits. Rejected input is dropped by returning an empty string, and a
 * tip is written to tvUserNameTip. Accepted input clears the tip.
 */
package org.telegram.ui.newlogin

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R

class UserNameInputFilter(
    private val registerView: ChannelSSLoginActivity.AccountAndNumberRegisterView
) : InputFilter {
    /**
     * Letters and digits only; the empty string also matches.
     */
    var regex = "^[A-Za-z0-9]*$"
    var regexs = "^[A-Za-z]*$"

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence {
        // Checks only while the field is empty: typing "1" is dropped with the initial-letter tip,
        // but pasting "a1" passes this step.
        return if (dest.isEmpty() && source.isNotEmpty() && !Pattern.matches(
                regexs,
                source.subSequence(0, 1)
            )
        ) {
            LoginViewUtils.setUserNameErrorTip(
                LocaleController.getString("initialLetter", R.string.initialLetter),
                registerView.tvUserNameTip
            )
            ""
        } else {
            // The whole source is tested, not only start to end; "ab_" fails and is dropped with
            // the letters tip.
            if (Pattern.matches(regex, source)) {
                LoginViewUtils.setUserNameErrorTip("", registerView.tvUserNameTip)
                source
            } else {
                LoginViewUtils.setUserNameErrorTip(
                    LocaleController.getString(
                        "pleaseEnterletters", R.string
                            .pleaseEnterletters
                    ), registerView.tvUserNameTip
                )
                ""
            }
        }
    }
}
