/*
 * Screen for binding one bank card and showing the bound card. createView builds two stacked
 * layouts, both hidden, then shows a loading dialog and sends a "query" request. The reply is
 * stored in bankCardInfo, and updateView makes exactly one layout visible: the bind form or the
 * bound-card row. Every edit in the form's three fields calls updateBindButton, which enables or
 * disables the button. Bind, unbind and query all go through the same rpmController call with
 * request id "16" and the current account's user id. A successful unbind queries again, while a
 * successful bind sets a local record instead of asking the server.
 */
package org.telegram.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BankCard
import org.telegram.messenger.BankCardRequest
import org.telegram.messenger.BankCardResponse
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.messenger.RpmResponse
import org.telegram.messenger.UserConfig
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.LoadingDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.LayoutHelper

class BindCardActivity : BaseFragment() {

    /**
     * Holds the bind form. It and cardInfoLayout start GONE, and updateView always sets them to
     * opposite visibilities.
     */
    private var bindLayout: View? = null
    private var cardInfoLayout: View? = null
    /**
     * Must be assigned in createView before queryBankCardInfo runs, because that method shows it
     * straight away.
     */
    private var loadingDialog: LoadingDialog? = null

    private var etCardUserName: EditText? = null
    private var etCardNumber: EditText? = null
    private var etCardBankName: EditText? = null
    private var btnBind: Button? = null

    private var tvCardNumber: TextView? = null
    private var tvUnBind: TextView? = null

    /**
     * Stays null until a query or a bind succeeds; a failed query leaves the previous value in
     * place.
     */
    internal var bankCardInfo: BankCardResponse? = null

    /**
     * The views are built before the query is sent, so the query callbacks always find the fields
     * and layouts in place.
     */
    override fun createView(context: android.content.Context): View {
        initActionBar()
        fragmentView = initView(context)
        loadingDialog = LoadingDialog(context)
        queryBankCardInfo()
        return fragmentView
    }

    private fun initActionBar() {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setTitle(LocaleController.getString("BindCard", R.string.BindCard))
        // Any action bar item, in practice the back button, closes the screen.
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                finishFragment()
            }
        })
    }

    private fun initView(context: android.content.Context): FrameLayout {
        hasOwnBackground = true
        val mainLayout = FrameLayout(context)
        val paddingH = AndroidUtilities.dp(16f)
        val paddingV = AndroidUtilities.dp(20f)
        val inputPaddingV = AndroidUtilities.dp(11.5f)
        // A clickable view consumes touches, so taps on empty space do not pass through to views
        // beneath the fragment.
        mainLayout.isClickable = true
        mainLayout.setBackgroundColor(Theme.getColor("windowBackgroundGray"))

        bindLayout = LinearLayout(context).apply {
            visibility = View.GONE
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
                setText(LocaleController.getString("CardUserName", R.string.CardUserName))
            }, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 16f, 20f, 16f, 5f))
            etCardUserName = EditText(context).apply {
                setBackgroundColor(Theme.getColor("windowBackgroundWhite"))
                setPadding(paddingH, inputPaddingV, paddingH, inputPaddingV)
                setHintTextColor(Theme.getColor("dayB6B6BA_dark7D8B99"))
                setHint(LocaleController.getString("PleaseEnterCardUserName", R.string.PleaseEnterCardUserName))
                // Lets the name field accept only characters that NameInputFilter allows; any
                // other typed or pasted text is dropped whole.
                filters = arrayOf<InputFilter>(NameInputFilter())
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        updateBindButton()
                    }
                })
            }
            addView(etCardUserName, LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(44f))
            addView(TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
                setText(LocaleController.getString("CardNumber", R.string.CardNumber))
            }, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 16f, 20f, 16f, 5f))
            etCardNumber = EditText(context).apply {
                setBackgroundColor(Theme.getColor("windowBackgroundWhite"))
                setPadding(paddingH, inputPaddingV, paddingH, inputPaddingV)
                setHintTextColor(Theme.getColor("dayB6B6BA_dark7D8B99"))
                setHint(LocaleController.getString("PleaseEnterCardNumber", R.string.PleaseEnterCardNumber))
                // LengthFilter caps input at 19 characters and updateBindButton requires at least
                // 16, so only numbers of 16 to 19 characters enable binding.
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(19))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        updateBindButton()
                    }
                })
            }
            addView(etCardNumber, LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(44f))
            addView(TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
                setText(LocaleController.getString("BankName", R.string.BankName))
            }, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 16f, 20f, 16f, 5f))
            etCardBankName = EditText(context).apply {
                setBackgroundColor(Theme.getColor("windowBackgroundWhite"))
                setPadding(paddingH, inputPaddingV, paddingH, inputPaddingV)
                setHintTextColor(Theme.getColor("dayB6B6BA_dark7D8B99"))
                setHint(LocaleController.getString("PleaseEnterBankName", R.string.PleaseEnterBankName))
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        updateBindButton()
                    }
                })
                filters = arrayOf<InputFilter>(BankNameInputFilter())
            }
            addView(etCardBankName, LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilities.dp(44f))

            btnBind = Button(context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                setTextColor(Color.WHITE)
                setText(LocaleController.getString("BindNow", R.string.BindNow))
                // The blue shape is used while the button is enabled and the gray one while it is
                // disabled, so updateBindButton also changes the button's colour.
                background = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_enabled), GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = AndroidUtilities.dpf2(8f)
                        setColor(0xff3478f5.toInt())
                    })
                    addState(intArrayOf(-android.R.attr.state_enabled), GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        cornerRadius = AndroidUtilities.dpf2(8f)
                        setColor(Theme.getColor("key_cacace_000000"))
                    })
                }
                setOnClickListener { bindCardInfo() }
            }
            addView(btnBind, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44, 64f, 40f, 64f, 0f))
        }
        mainLayout.addView(bindLayout, LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT)

        cardInfoLayout = LinearLayout(context).apply {
            visibility = View.GONE
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
                setText(LocaleController.getString("BoundCard", R.string.BoundCard))
            }, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 16f, 20f, 16f, 10f))
            addView(LinearLayout(context).apply {
                setBackgroundColor(Theme.getColor("windowBackgroundWhite"))
                gravity = Gravity.CENTER_VERTICAL
                setPadding(paddingH, paddingV, paddingH, paddingV)
                // Used as both the width and the height of the card icon, a 40dp square.
                val padding = AndroidUtilities.dp(40f)
                addView(ImageView(context).apply {
                    setImageResource(R.drawable.icon_wallet_bankcard)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }, padding, padding)
                addView(TextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
                    tvCardNumber = this
                }, LayoutHelper.createLinear(0, LayoutHelper.WRAP_CONTENT, 1f, 7, 0, 0, 0))
                addView(TextView(context).apply {
                    // The label is blue while enabled and gray while disabled; updateView disables
                    // it whenever the card is not in state 2.
                    setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)), intArrayOf(0xff3478f5.toInt(), Theme.getColor("windowBackgroundWhiteGrayText"))))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    setText(LocaleController.getString("UnderReview", R.string.UnderReview))
                    // A disabled view does not fire click listeners, so the unbind dialog can only
                    // open for a card in state 2.
                    setOnClickListener { unbindCard() }
                    tvUnBind = this
                }, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            }, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 80))
        }
        mainLayout.addView(cardInfoLayout, LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT)

        return mainLayout
    }

    /**
     * Asks for confirmation, appending the masked number shown in tvCardNumber to the message. On
     * confirm it sends an "unbind" request. On success it re-runs queryBankCardInfo on the UI
     * thread, so the screen redraws from the server's new state. On failure UnbindErrorCallback
     * shows the server's message.
     */
    private fun unbindCard() {
        AlertDialog.Builder(context).setTitle(LocaleController.getString("UnBindBankCard", R.string.UnBindBankCard))
            .setMessage(LocaleController.getString("EnsureUnBindBankCard", R.string.EnsureUnBindBankCard) + (tvCardNumber?.text ?: ""))
            .setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null)
            .setPositiveButton(LocaleController.getString("", R.string.Confirm)) { di, _ ->
                rpmController.sendRpmRequest<Any>("16", UserConfig.getInstance(currentAccount).clientUserId
                    , BankCardRequest("unbind")
                    , object : TypeToken<RpmResponse<Any?>>() {}.type, { _: Any? ->
                        AndroidUtilities.runOnUIThread { queryBankCardInfo() }
                    }, UnbindErrorCallback(this))
            }.create().also { showDialog(it) }
    }

    /**
     * Enables binding only when the name has 2 to 20 characters, the card number has at least 16,
     * and the bank name is not empty. A field that is still null counts as length 0. For example,
     * a 15-digit number keeps the button disabled even when the other two fields are valid.
     */
    private fun updateBindButton() {
        val cardUserNameLength = etCardUserName?.text?.length ?: 0
        btnBind?.let {
            it.isEnabled = cardUserNameLength in 2..20
                    && (etCardNumber?.text?.toString()?.length ?: 0) >= 16
                    && !etCardBankName?.text?.toString().isNullOrEmpty()
        }
    }

    /**
     * Returns without sending anything if any field is still null, which can only happen before
     * initView has run. The three texts are sent exactly as entered; validity is enforced only by
     * the filters and the button state.
     */
    private fun bindCardInfo() {
        val cardUserName = etCardUserName?.text?.toString() ?: return
        val cardNo = etCardNumber?.text?.toString() ?: return
        val bankName = etCardBankName?.text?.toString() ?: return

        rpmController.sendRpmRequest<BankCardResponse>("16", UserConfig.getInstance(currentAccount).clientUserId
            , BankCardRequest("bind", cardUserName, cardNo, bankName)
            , object : TypeToken<RpmResponse<BankCardResponse>>() {}.type, { AndroidUtilities.runOnUIThread {
                // Clearing this flag lets updateView show the rejection prompt again if this new
                // binding is later rejected.
                MessagesController.getMainSettings(currentAccount).edit().putBoolean("BindBankCardReviewRejectedPrompt", false).commit()
                AlertsCreator.createSimpleAlert(
                    context
                    ,LocaleController.getString("BindCardHint", R.string.BindCardHint)
                ).create().also { showDialog(it) { _ ->
                    bankCardInfo = BankCardResponse(1, BankCard(cardNo))
                    AndroidUtilities.runOnUIThread { updateView() }
                } }

            } }, { errorCode: Int?, emsg: String? -> AndroidUtilities.runOnUIThread { AlertsCreator.showSimpleAlert(this, emsg) } })

    }

    /**
     * Shows the loading dialog and dismisses the current dialog in both callbacks. On error,
     * updateView still runs with the old bankCardInfo, so a first failed query shows the bind
     * form.
     */
    private fun queryBankCardInfo() {
        showDialog(loadingDialog)
        rpmController.sendRpmRequest<BankCardResponse>("16", UserConfig.getInstance(currentAccount).clientUserId
            , BankCardRequest("query")
            , object : TypeToken<RpmResponse<BankCardResponse>>() {}.type, {
                AndroidUtilities.runOnUIThread {
                    dismissCurrentDialog()
                    bankCardInfo = it
                    updateView()
                }
            }, { _: Int?, _: String? ->
                AndroidUtilities.runOnUIThread {
                    dismissCurrentDialog()
                    updateView()
                }
            })
    }

    /**
     * Apart from the states named below, any other state with card data, such as the locally set
     * 1, shows the card row.
     */
    internal fun updateView() {
        // state 2: card bound, 3: review rejected; 0, 3 and a missing card show the bind form
        val showBind = bankCardInfo?.data == null || bankCardInfo?.state == 0 || bankCardInfo?.state == 3
        bindLayout?.visibility = if (showBind) View.VISIBLE else View.GONE
        cardInfoLayout?.visibility = if (showBind) View.GONE else View.VISIBLE
        // Only state 2 enables unbinding; state 1, for example, shows "UnderReview" with the label
        // disabled.
        if (showBind.not()) {
            bankCardInfo?.also {
                tvUnBind?.also { view ->
                    if (it.state == 2) {
                        view.setText(LocaleController.getString("UnBind", R.string.UnBind))
                        view.isEnabled = true
                    } else {
                        view.setText(LocaleController.getString("UnderReview", R.string.UnderReview))
                        view.isEnabled = false
                    }
                }
                tvCardNumber?.also { view ->
                    view.text = formatCardNumber(it.data?.cardno)
                }
            }
        } else {
            // The button starts enabled, so without this call an empty form could be submitted
            // until the first edit.
            updateBindButton()
            if (bankCardInfo?.state == 3) {
                val pref = MessagesController.getMainSettings(currentAccount)
                // The flag is written before the alert appears, so reopening the screen while it
                // is still up does not show it a second time.
                if (pref.getBoolean("BindBankCardReviewRejectedPrompt", false).not()) {
                    pref.edit().putBoolean("BindBankCardReviewRejectedPrompt", true).commit()
                    // the rejection prompt is shown only once, after a 200 ms delay
                    AndroidUtilities.runOnUIThread({
                        AlertsCreator.createSimpleAlert(
                            context
                            ,LocaleController.getString("BindBankCardReviewRejected", R.string.BindBankCardReviewRejected)
                        ).create().also { showDialog(it) { } }

                    }, 200)
                }
            }
        }
    }

    /**
     * Masks a card number for display. More than 12 characters keeps the first 8 and the last 4:
     * "1234567890123456" becomes "1234 5678 **** 3456". 5 to 12 characters drops the last 4:
     * "12345678" becomes "1234 ****". 1 to 4 characters keeps only the first: "1234" becomes "1
     * ****". Null or empty input returns null.
     */
    private fun formatCardNumber(cardno: String?): String? {
        if (cardno.isNullOrEmpty()) {
            return null
        }

        if (cardno.length > 12) {
            val first = cardno.substring(0, 4)
            val second = cardno.substring(4, 8)
            val last = cardno.substring(cardno.length - 4, cardno.length)
            return "$first $second **** $last"
        }

        if (cardno.length > 4) {
            val last = cardno.substring(0, cardno.length - 4)
            return "$last ****"
        }

        val last = cardno.substring(0, 1)
        return "$last ****"
    }
}
