/*
 * Switches the user-or-phone field between phone and text input on every text change. Channels
 * 1024 and 1022 always get phone input. On other channels, a leading "+" selects phone mode and
 * anything else selects text mode. The view's accountPhoneEditMode flag records the current mode
 * and keeps the phone filters from being reapplied on every keystroke.
 */
package org.telegram.ui.newlogin

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import org.telegram.messenger.AppChannelController

class PhoneEditFormatWatcher(
    private val editText: EditText,
    private val activity: NewPageLoginActivity,
    private val view: NewPageLoginActivity.PasswordAndPhoneLoginView
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let { text ->
            if (AppChannelController.appNumber == "1024" || AppChannelController.appNumber == "1022") {
                editText.setInputType(InputType.TYPE_CLASS_PHONE)
                activity.setPhoneEditFilters(
                    view.editUserAndPhone!!,
                    11,
                    NoOpVerifySuccess,
                    NoOpVerifyFail
                )
                view.accountPhoneEditMode = true
            } else {
                if (text.startsWith("+")) {
                    // Filters are set only on entering phone mode. Typing "+1" sets them at "+"
                    // and leaves them alone for "1".
                    if (!view.accountPhoneEditMode) {
                        editText.setInputType(InputType.TYPE_CLASS_PHONE)
                        activity.setPhoneEditFilters(
                            view.editUserAndPhone!!,
                            16,
                            phoneVerifySuccess,
                            phoneVerifyFail
                        )
                        view.accountPhoneEditMode = true
                    }
                } else {
                    // Without a leading "+", the field returns to plain text and the text filters
                    // are applied on every change, even when the field is empty.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT)
                    view.accountPhoneEditMode = false
                    activity.setEditFilters(
                        editText,
                        16,
                        false,
                        editVerifySuccess,
                        editVerifyFail
                    )
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

}

/** The filters' reactions where none is wanted, as the inline twins in NewPageLoginActivity pass them. */
private val phoneVerifySuccess: () -> Unit = {}
private val phoneVerifyFail: () -> Unit = {}
private val editVerifySuccess: () -> Unit = {}
private val editVerifyFail: () -> Unit = {}
