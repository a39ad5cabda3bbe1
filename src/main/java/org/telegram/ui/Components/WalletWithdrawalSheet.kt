/*
 * Bottom sheet where the user enters an amount to withdraw from a wallet balance. The
 * balance-taking constructor inflates the layout, themes and labels it, and wires each control.
 * The close button only dismisses; the record link and the withdraw button report to the delegate.
 * Typed text goes through a money input filter and a watcher that strips extra leading zeros. The
 * delegate must be assigned before either of its buttons is tapped.
 */
package org.telegram.ui.Components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.LayoutWalletWithdrawalBinding
import org.telegram.messenger.redpacket.MoneyValueFilter
import org.telegram.ui.ActionBar.Theme

class WalletWithdrawalSheet : BottomSheetDialog {
    /**
     * Lateinit: tapping the record or withdraw button before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: ServiceDelegate;
    private lateinit var binding: LayoutWalletWithdrawalBinding

    /**
     * onRecordClick is followed by dismissing the sheet, while onWithdrawal gets the field's raw
     * text and the sheet stays open.
     */
    interface ServiceDelegate {
        fun onRecordClick()
        fun onWithdrawal(amount: String)
    }


    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int, balance: String) : super(context, theme) {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so setContentView supplies the root's layout params.
        binding = LayoutWalletWithdrawalBinding.inflate(inflater, null, false)
        setContentView(binding.root)
        val drawable = GradientDrawable()
        drawable.setColor(Theme.getColor("chat_messagePanelBackground"))
        // The array holds four x/y radius pairs: top-left, top-right, bottom-right, bottom-left.
        // Only the two top corners get 14dp rounding, so the sheet's bottom edge stays square.
        drawable.cornerRadii = floatArrayOf(
            AndroidUtilities.dpf2(14f),
            AndroidUtilities.dpf2(14f),
            AndroidUtilities.dpf2(14f),
            AndroidUtilities.dpf2(14f),
            0f,
            0f,
            0f,
            0f
        )
        binding.root.background = drawable
        binding.textClose.setTextColor(Theme.getColor("key_nav_tab_checked"))
        binding.textWalletWithdrawalAll.setTextColor(Theme.getColor("key_nav_tab_checked"))
        binding.textWithdrawalRecord.setTextColor(Theme.getColor("key_nav_tab_checked"))
        binding.textWalletCurrentAmount.setTextColor(Theme.getColor("chat_media_disable"))
        binding.textWithdrawalInfo.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
        // Assigning the array replaces any filters the layout declared with this single money
        // filter.
        binding.editMoneyField.filters = arrayOf<InputFilter>(MoneyValueFilter().setDigits(8))
        binding.editMoneyField.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
        binding.textUnit.setTextColor(Theme.getColor("dayB6B6BA_dark7D8B99"))

        binding.textClose.text = LocaleController.getString("WalletServiceClose", R.string.WalletServiceClose)
        binding.textWithdrawalRecord.text = LocaleController.getString("WalletWithdrawalRecord", R.string.WalletWithdrawalRecord)
        binding.textWithdrawalInfo.text = LocaleController.getString("WalletWithdrawalAmount", R.string.WalletWithdrawalAmount)
        binding.textWalletWithdrawal.text = LocaleController.getString("WalletWithdrawal", R.string.WalletWithdrawal)
        binding.textWalletWithdrawalAll.text = LocaleController.getString("WalletWithdrawalAll", R.string.WalletWithdrawalAll)
        // The balance string is placed into the localized label exactly as passed in.
        binding.textWalletCurrentAmount.text = LocaleController.formatString("WalletCurrentAmount", R.string.WalletCurrentAmount, balance)



        binding.textClose.setOnClickListener {
            dismiss()
        }

        binding.textWithdrawalRecord.setOnClickListener {
            this.delegate.onRecordClick()
            dismiss()
        }

        binding.textWalletWithdrawal.setOnClickListener {
            // No check happens here, so an empty or partial amount such as "" or "0." reaches the
            // delegate unchanged.
            this.delegate.onWithdrawal(binding.editMoneyField.text.toString())
        }

        binding.textWalletWithdrawalAll.setOnClickListener {
            // setText runs the TextWatcher below, so a balance that starts with "00" is trimmed
            // too.
            binding.editMoneyField.setText(balance)
            // Darkens the unit as if the field had focus, even though focus does not move.
            binding.textUnit.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))

        }

        // The unit label is dark while the field has focus and grey otherwise.
        binding.editMoneyField.onFocusChangeListener = View.OnFocusChangeListener { view, b ->
            if (b){
                binding.textUnit.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            }else{
                binding.textUnit.setTextColor(Theme.getColor("dayB6B6BA_dark7D8B99"))
            }
        }

        binding.editMoneyField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i2: Int,
                i3: Int
            ) {
                val str: String = charSequence.toString()
                // Only text that starts with '0' can need trimming.
                if (!str.startsWith("0")) return
                // Drop a redundant leading zero, e.g. "00" becomes "0"
                if (charSequence.toString().trim { it <= ' ' }
                        .length > 1 && charSequence.toString()[1] != '.' && charSequence.toString()[1] == '0') {
                    if (charSequence != null) {
                        // This setText fires onTextChanged again on the shorter text, so "000"
                        // shrinks one zero per call until it reaches "0".
                        binding.editMoneyField.setText(
                            charSequence.subSequence(
                                1,
                                charSequence.length
                            )
                        )
                    }
                    // The cursor goes after the first character, so "001" becomes "01" with the
                    // cursor before the 1.
                    binding.editMoneyField.setSelection(1)
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

    }
}
