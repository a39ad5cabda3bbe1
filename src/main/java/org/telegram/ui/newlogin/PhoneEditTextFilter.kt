/*
 * Keeps an inserted chunk only if it is all digits, calling verifySuccess; otherwise it calls
 * verifyFail and drops the chunk. A deletion passes an empty chunk, which matches and counts as
 * success.
 */
package org.telegram.ui.newlogin

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/**
 * 手机号码输入过滤
 */
class PhoneEditTextFilter(
    val verifySuccess: () -> Unit, val verifyFail: () -> Unit
) : InputFilter {
    var regex = "^[0-9]*$"
    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence {

        return if (Pattern.matches(regex, source)) {
            verifySuccess.invoke()
            source
        } else {
            verifyFail.invoke()
            ""
        }

    }
}
