package org.telegram.ui

import android.text.InputFilter
import android.text.Spanned
import kotlin.text.Regex

/**
 * Allows only CJK ideographs U+4E00–U+9FA5 and '·'. An insertion containing any other character is
 * dropped whole.
 */
class NameInputFilter: InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val pattern = Regex("^[\u4e00-\u9fa5·]*\$")
        return if (source != null && pattern.matches(source)) null else ""
    }

}
