/*
 * Filters each chunk of text typed or pasted into a field. Spaces are removed, and the rest must
 * match either the login-password pattern from BuildVars or a fixed set of letters, digits and
 * symbols. Every accept or reject is reported through the two callbacks. The stripped text, or an
 * empty string, replaces the original input.
 */
package org.telegram.ui.newlogin

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern
import org.telegram.messenger.BuildVars

    class EditTextFilter(
        private val isLoginPwd: Boolean,
        private val verifySuccess: () -> Unit,
        private val verifyFail: () -> Unit
    ) : InputFilter {


        var regex = Regex(
            if (isLoginPwd) BuildVars.getLoginPwdRegexStr() else "^[A-Za-z0-9" + Pattern.quote("'.-_!#^~@+") + "]*$"
        )
        var regex1 = Regex("^[0-9]*$")


        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            var newSource: CharSequence = source.toString().replace(" ", "")

            if (regex.matches(newSource)) {
                // Only a chunk inserted at position 0 gets this check. Pasting "+86 138" gives
                // "+86138", and its tail "86138" is all digits, so it is kept; "+a1" is dropped. A
                // lone "+" takes the plain success branch.
                if (!isLoginPwd && dstart == 0 && newSource.startsWith("+") && newSource.length > 1) {
                    // 以 "+" 开头时，其后只允许数字
                    val substring = newSource.substring(1)
                    if (regex1.matches(substring)) {
                        verifySuccess.invoke()
                    } else {
                        verifyFail.invoke()
                        newSource = ""
                    }
                } else {
                    verifySuccess.invoke()

                }

            } else {
                newSource = ""
                verifyFail.invoke()
            }
            return newSource

        }
    }
