/*
 * Enables the loading screen's start button only while the address field holds more than one
 * character, so "a" leaves it disabled and "ab" enables it.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.TextWatcher
import org.telegram.messenger.databinding.ActivityLoadingBinding

class ServerAddressTextWatcher(
    private val viewBinding: ActivityLoadingBinding
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        viewBinding.tvStart.isEnabled = s.toString().length > 1
    }

}
