/*
 * A bottom sheet dialog for either withdrawing a wallet balance to a bound address (type 1) or
 * exchanging points (type 2). The constructor builds and styles the view, sets labels for the
 * chosen type, wires clicks, loads balance and limits from WalletConfigData through updateData,
 * then installs an input filter and a text watcher on the amount field. The watcher compares each
 * amount with min, max and the balance and records the result in invalidAmount. The confirm click
 * reads that flag before passing the text to delegate.onConfirm. The delegate must be assigned
 * before the history or confirm button is tapped.
 */
package org.telegram.ui.Components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.math.BigDecimal
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.LayoutZxwalletWithdrawalBinding
import org.telegram.messenger.redpacket.WalletConfigData

class ZXWalletSheet(context: Context, type: Int, theme: Int, data: WalletConfigData) :
    BottomSheetDialog(context, theme) {

    /**
     * Declared lateinit, so a history or confirm click before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: ServiceDelegate
    /**
     * Written only by the text watcher; while true, the confirm click shakes the hint instead of
     * calling the delegate.
     */
    var invalidAmount: Boolean = false
    lateinit var binding: LayoutZxwalletWithdrawalBinding
    private var rate: String? = null
    var configData: WalletConfigData = data
    /**
     * Compared with the constructor's type. Any other value gets no label branch here, but
     * updateData still takes its point branch.
     */
    val TYPE_WITHDRAWL = 1
    val TYPE_POINT = 2
    /**
     * Holds the wallet balance in withdrawal mode and the score in point mode; it is parsed with
     * BigDecimal, so it must be numeric text.
     */
    private var balance: String = "0"
    var min: BigDecimal = BigDecimal(0)
    var max: BigDecimal = BigDecimal(0)

    init {
        binding = LayoutZxwalletWithdrawalBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)
        // The gradient runs from light blue at the top to white at the bottom.
        var tmp =
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.parseColor("#DAE5FF"), Color.parseColor("#FFFFFF"))
            )
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the top two corners get the 16dp rounding.
        tmp.setCornerRadii(
            floatArrayOf(
                AndroidUtilities.dpf2(16f),
                AndroidUtilities.dpf2(16f),
                AndroidUtilities.dpf2(16f),
                AndroidUtilities.dpf2(16f),
                0f,
                0f,
                0f,
                0f
            )
        )
        binding.root.background = tmp
        binding.closeView.setColorFilter(Color.parseColor("#2b2b2b"))
        if (type == TYPE_WITHDRAWL) {
            binding.withdrawHistoryView.setText(LocaleController.getString(R.string.WithdrawHistory))
            binding.addressTitleView.setText(LocaleController.getString(R.string.WithdrawAddress))
            binding.amountTitleView.setText(LocaleController.getString(R.string.WithdrawAmount))
            binding.confirmButton.setText(LocaleController.getString(R.string.WalletWithdrawal))
        } else if (type == TYPE_POINT) {
            // Point mode has no address or history, so those views are removed from the layout.
            binding.withdrawHistoryView.visibility = View.GONE
            binding.addressTitleView.visibility = View.GONE
            binding.addressView.visibility = View.GONE
            binding.amountTitleView.setText(LocaleController.getString(R.string.ExchangeTitle))
            binding.confirmButton.setText(LocaleController.getString(R.string.WalletExchange))
        }
        binding.allBalanceView.setText(LocaleController.getString(R.string.WalletAll))
        binding.confirmButton.background =
            GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                intArrayOf(Color.parseColor("#3478F5"), Color.parseColor("#43C1FF"))
            ).apply {
                cornerRadius = AndroidUtilities.dpf2(8f)
            }
        initClick()
        // This must run before the watcher fires on setText("0") below, so that min, max and
        // balance hold config values rather than zero.
        updateData(type)
        // In point mode only digits pass, so "12" is accepted and "1.5" is not.
        val regex =
            if (type == TYPE_POINT) Regex("^\\d*$") else AndroidUtilities.getNotStrictFloatRegex()
        // Reject any edit whose resulting text would not match the amount pattern
        binding.amountView.filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                (dest?.replaceRange(
                    dstart,
                    dend,
                    source?.subSequence(start, end) ?: ""
                ))?.let { destStr ->
                    if (regex.matches(destStr)) {
                        // Returning source keeps the edit as typed, and returning "" drops the
                        // inserted characters. Typing "a" after "12" builds "12a", which fails the
                        // pattern, so nothing is inserted.
                        source
                    } else {
                        ""
                    }
                } ?: ""
            }
        )
        binding.amountView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field skips validation, so invalidAmount keeps whatever value it had
                // last.
                if (s.isNullOrEmpty()) {
                    return
                }
                val input = s.toString()
                val actualAmount = BigDecimal(input)

                // The checks run in order: min, then max, then balance. With min 10, max 500,
                // balance 100 and input 200, the first two pass and BalanceErr is shown.
                if (type == TYPE_WITHDRAWL) {
                    if (actualAmount < min) {
                        invalidAmount = true
                        binding.balanceHintView.setText(
                            LocaleController.formatString(
                                R.string.WithdrawMin,
                                min
                            )
                        )
                    } else if (actualAmount > max) {
                        invalidAmount = true
                        binding.balanceHintView.setText(
                            LocaleController.formatString(
                                R.string.WithdrawMax,
                                max
                            )
                        )
                    } else if (actualAmount > BigDecimal(balance)) {
                        invalidAmount = true
                        binding.balanceHintView.setText(LocaleController.getString(R.string.BalanceErr))
                    } else {
                        binding.balanceHintView.setText("")
                        invalidAmount = false
                    }
                } else if (type == TYPE_POINT) {
                    // Here max is the score itself. With the default limit 1000 and a score of
                    // 800, input 900 fails the min check first and shows PointMinErr.
                    if (actualAmount < min) {
                        invalidAmount = true
                        binding.balanceHintView.setText(
                            LocaleController.formatString(
                                R.string.PointMinErr,
                                min.toString()
                            )
                        )
                    } else if (actualAmount > max) {
                        invalidAmount = true
                        binding.balanceHintView.setText(LocaleController.getString(R.string.PointErr))
                    } else {
                        binding.balanceHintView.setText("")
                        invalidAmount = false
                    }
                }

            }

            // "007" becomes "7", "00.5" becomes ".5" and then "0.5", and "000" becomes "0".
            // Setting the text calls this watcher again, but the new string no longer matches the
            // condition, so the recursion stops.
            override fun afterTextChanged(s: Editable?) {
                val str = s?.toString() ?: ""
                // Strip leading zeros, keeping one zero before a decimal point
                if (str.length > 1 && str.startsWith("0") && !str.startsWith("0.")) {
                    val tmp = str.trimStart('0')
                    val newStr = if (tmp.isEmpty()) {
                        "0"
                    } else {
                        if (tmp.startsWith(".")) {
                            "0$tmp"
                        } else {
                            tmp
                        }
                    }
                    binding.amountView.setText(newStr)
                    // Moves the caret to the end, because setText resets it.
                    binding.amountView.setSelection(newStr.length)
                }
            }

        })
        // Triggers the first validation. In withdrawal mode with a positive minimum, this at once
        // marks the amount invalid and shows the minimum hint.
        binding.amountView.setText("0")
    }

    private fun initClick() {
        binding.closeView.setOnClickListener {
            dismiss()
        }
        binding.withdrawHistoryView.setOnClickListener {
            delegate.onRecordClick()
        }
        binding.allBalanceView.setOnClickListener {
            // This goes through the same input filter and watcher as typed text.
            binding.amountView.setText(balance)
        }
        binding.confirmButton.setOnClickListener {
            if (invalidAmount) {
                AndroidUtilities.shakeView(binding.balanceHintView, 2f, 0);
                return@setOnClickListener
            }
            // Passes the raw field text, not a parsed number.
            delegate.onConfirm(binding.amountView.text.toString())
        }
    }

    /**
     * Fills balance, rate, min and max for the given type and writes the balance and rate lines.
     */
    private fun updateData(type: Int) {
        if (type == TYPE_WITHDRAWL) {
            balance = configData.balance ?: "0"
            rate = configData.usdtrate
            min = BigDecimal(configData.withdraw_data.withdraw_min)
            max = BigDecimal(configData.withdraw_data.withdraw_max)
            // Divides the balance by the rate, rounded half up to 2 places. For example, balance
            // 100 at rate 7 gives 14.29. A missing or zero rate shows "0.00" and avoids the
            // ArithmeticException that a zero divisor would throw.
            val usdt =
                if (BigDecimal(rate ?: "0").compareTo(BigDecimal.ZERO) == 0) "0.00" else BigDecimal(balance).divide(
                    BigDecimal(rate),
                    2,
                    BigDecimal.ROUND_HALF_UP
                )
            binding.apply {
                addressView.setText(configData.bind_address)
                balanceView.setText(
                    LocaleController.formatString(
                        R.string.WalletCurrentBalance,
                        balance,
                        usdt
                    )
                )
                rateView.setText(
                    LocaleController.formatString(
                        R.string.WalletCurrentRate,
                        rate ?: ""
                    )
                )
            }
        } else {
            // When the config has no limit, 1000 is used as both the minimum and the displayed
            // limit.
            val limit = configData.score_exchange_limit ?: "1000"
            min = BigDecimal(limit)
            balance = configData.score ?: "0"
            max = BigDecimal(balance)
            rate = configData.cnyrate
            // Multiplies the rate by the score and truncates to 2 places. For example, rate 0.013
            // with score 1234 gives 16.042, shown as 16.04.
            val cny = BigDecimal(rate ?: "0").multiply(BigDecimal(balance))
                .setScale(2, BigDecimal.ROUND_DOWN)
            binding.apply {
                balanceView.setText(LocaleController.formatString(R.string.WalletCurrentScore, balance, cny))
                rateView.setText(LocaleController.formatString(R.string.WalletPointLimit, limit))
            }
        }

    }

    /**
     * onRecordClick is called from the history label, and onConfirm with the amount text once it
     * passes validation.
     */
    public interface ServiceDelegate {
        fun onRecordClick()
        fun onConfirm(amount: String?)
    }

}
