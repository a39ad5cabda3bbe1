/*
 * Accepts inserted text only if it is digits followed by x or X characters, and returns it
 * uppercased; anything else is dropped.
 */
package org.telegram.ui

import android.text.InputFilter
import android.text.Spanned
import kotlin.text.Regex

class IdNumberInputFilter : InputFilter {
    val regex = Regex("^\\d*[xX]*$")
    override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        if(source != null && regex.matches(source.toString())){
            return source.toString().uppercase()
        }
        return ""
    }
}
