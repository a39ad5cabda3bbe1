/*
 * Lets the user enter a wallet address and bind it through rpmController, but only while the
 * account has a two-step password. When the fragment is created it registers for password-change
 * notifications and asks the server for the current password state. Those two paths and
 * setCurrentPassword all store currentPassword and then call updateState, which enables the inputs
 * and relabels the button. createView builds the form, fills in the address from walletConfig,
 * then wires the click and applies the current state. A click sends the address; success posts
 * updateWalletConfig and closes the fragment, and failure shows red error text under the address
 * field.
 */
package org.telegram.ui

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.method.NumberKeyListener
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.redpacket.WalletConfigData
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.Components.EditTextBoldCursor
import org.telegram.ui.Components.LayoutHelper

class AddressBindActivity : BaseFragment(), NotificationCenter.NotificationCenterDelegate {

    /**
     * Must be assigned before createView so the address field can be filled in; its bind_address
     * also picks the bind type when the button is clicked.
     */
    var walletConfig: WalletConfigData? = null
    /**
     * Starts true, so the inputs stay enabled until a password state arrives with has_password
     * false; updateState leaves it unchanged while currentPassword is null.
     */
    private var hasPassword = true
    private var currentPassword: TLRPC.account_Password? = null

    private var addressEditText: EditTextBoldCursor? = null
    private var passwordEditText: EditTextBoldCursor? = null
    private var bindButton: TextView? = null
    private var addressHintView: TextView? = null
    private var passwordHintView: TextView? = null

    override fun onFragmentCreate(): Boolean {
        // The observer is registered before the request is sent, so either source of password
        // state can update the form; onFragmentDestroy removes this same observer.
        notificationCenter.addObserver(this, NotificationCenter.didSetOrRemoveTwoStepPassword)
        loadPasswordSettings()
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        notificationCenter.removeObserver(this, NotificationCenter.didSetOrRemoveTwoStepPassword)
        super.onFragmentDestroy()
    }

    override fun createView(context: Context): View {
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.setPadding(
            AndroidUtilities.dp(16f),
            AndroidUtilities.dp(20f),
            AndroidUtilities.dp(16f),
            AndroidUtilities.dp(20f)
        )
        linearLayout.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(Color.parseColor("#dae5ff"), Color.parseColor("#ffffff"))
        )

        val addressHintTextView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setTextColor(Color.parseColor("#2b2b2b"))
            text = LocaleController.getString(R.string.WalletAddress)
        }

        val passwordHintTextView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setTextColor(Color.parseColor("#2b2b2b"))
            text = LocaleController.getString(R.string.WalletPassword)
        }

        val editTextDrawable = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius =AndroidUtilities.dpf2(10f)
            setStroke(AndroidUtilities.dp(0.5f), Color.parseColor("#cacace"))
        }
        val editTextDisableDrawable = GradientDrawable().apply {
            setColor(Color.parseColor("#F2F2F2"))
            cornerRadius =AndroidUtilities.dpf2(10f)
            setStroke(AndroidUtilities.dp(0.5f), Color.parseColor("#cacace"))
        }
        // The field background follows the enabled state: it is white when enabled and grey when
        // updateState disables the field because the account has no password.
        val colorStateList = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_enabled), editTextDrawable)
            addState(intArrayOf(-android.R.attr.state_enabled), editTextDisableDrawable)
        }

        addressEditText = EditTextBoldCursor(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            setHintColor(Color.parseColor("#B6B6BA"))
            background = colorStateList
            setHintText(LocaleController.getString(R.string.InputAddress))
            // walletConfig is read only here, at view creation; a null bind_address gives an empty
            // field.
            if (walletConfig != null) {
                setText(walletConfig!!.bind_address ?: "")
            }
            setPadding(AndroidUtilities.dp(16f), 0, AndroidUtilities.dp(16f), 0)
            // Only latin letters and digits can be typed into the address field
            keyListener = object : NumberKeyListener() {
                override fun getAcceptedChars(): CharArray {
                    return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
                }

                override fun getInputType(): Int {
                    return EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
                }
            }
        }

        passwordEditText = EditTextBoldCursor(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            setHintColor(Color.parseColor("#B6B6BA"))
            background = colorStateList
            setPadding(AndroidUtilities.dp(16f), 0, AndroidUtilities.dp(16f), 0)
            setHintText(LocaleController.getString(R.string.InputWalletPassword))
        }

        bindButton = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTextColor(Color.WHITE)
            gravity= Gravity.CENTER
            background =
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor("#3478f5"), Color.parseColor("#43c1ff"))
                ).apply {
                    cornerRadius = AndroidUtilities.dpf2(8f)
                }
        }


        addressHintView = TextView(context).apply {
            setTextColor(Color.parseColor("#EA4E3D"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            visibility = View.GONE
        }
        passwordHintView = TextView(context).apply {
            setTextColor(Color.parseColor("#EA4E3D"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            visibility = View.GONE
        }


        linearLayout.addView(
            addressHintTextView,
            LayoutHelper.createLinear(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP,
                16,
                0,
                0,
                0
            )
        )
        linearLayout.addView(
            addressEditText,
            LayoutHelper.createLinear(
                ViewGroup.LayoutParams.MATCH_PARENT,
                44,
                Gravity.TOP,
                0,
                5,
                0,
                0
            )
        )
        linearLayout.addView(
            addressHintView,
            LayoutHelper.createLinear(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP,
                16,
                5,
                0,
                0
            )
        )

        linearLayout.addView(
            bindButton,
            LayoutHelper.createLinear(
                247,
                44,
                Gravity.CENTER_HORIZONTAL,
                0,
                39,
                0,
                0
            )
        )

        // updateState runs last because it changes the views created above through safe calls,
        // which would do nothing if those views were still null.
        fragmentView = linearLayout
        initActionBar()
        initClick()
        updateState()
        return fragmentView
    }

    private fun initClick() {
        bindButton?.setOnClickListener {
            // Without a two-step password the button only shows the prompt text set by
            // updateState, and clicks are ignored.
            if (!hasPassword)
                return@setOnClickListener
            // Type 2 when an address is already bound, otherwise type 1
            var type = 1
            // isNullOrEmpty treats a null walletConfig, a null bind_address and an empty string
            // the same way, so all three keep type 1.
            if (!walletConfig?.bind_address.isNullOrEmpty())
                type = 2
            bindAddress(type)
        }
    }

    private fun bindAddress(type: Int) {
        val address = addressEditText!!.text.toString()
        // An empty field shakes the input and sends no request.
        if (address.isNullOrEmpty()) {
            AndroidUtilities.shakeView(addressEditText, 2f, 0)
            return
        }
        // Both callbacks pass their work to runOnUIThread before showing a toast, changing views
        // or finishing the fragment.
        rpmController.bindAddress(type, address, {
            AndroidUtilities.runOnUIThread {
                Toast.makeText(
                    context,
                    LocaleController.getString(R.string.AddressBindSuccess),
                    Toast.LENGTH_SHORT
                ).show()
                notificationCenter.postNotificationName(NotificationCenter.updateWalletConfig)
                finishFragment()
            }
        }, { code: Int?, message: String? ->
            AndroidUtilities.runOnUIThread {
                // A null code becomes 0, and showErr then shows the invalid-address text.
                showErr(code ?: 0)
            }
        })
    }

    private fun showErr(error: Int) {
        addressHintView?.visibility = View.VISIBLE
        // Only code 26 selects the used-address text; every other code, including 0, selects the
        // invalid-address text. Once shown, the hint is never hidden here, so a later error only
        // replaces its text.
        val msg = if (error == 26)
            LocaleController.getString(R.string.UsedWalletAddress)
        else
            LocaleController.getString(R.string.InvalidAddress)
        addressHintView?.text = msg
    }

    /**
     * Builds a dialog showing the BindSuccess message; its OK button closes the fragment.
     */
    private fun showSuccess() {
        val builder = AlertDialog.Builder(parentActivity)
        builder.setPositiveButton(
            LocaleController.getString("OK", R.string.OK)
        ) { dialogInterface: DialogInterface, i: Int -> finishFragment() }
        builder.setMessage(
            LocaleController.getString(
                "BindSuccess",
                R.string.BindSuccess
            )
        )
        showDialog(builder.create())
    }

    private fun updateState() {
        // For example, a password with has_password false sets hasPassword to false, disables both
        // fields and changes the button text to SetTwoStepPasswordFirst.
        currentPassword?.let { hasPassword = it.has_password }
        addressEditText?.isEnabled = hasPassword
        passwordEditText?.isEnabled = hasPassword
        bindButton?.text = LocaleController.getString(if (hasPassword) R.string.Bind else R.string.SetTwoStepPasswordFirst)
    }

    private fun initActionBar() {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.title = LocaleController.getString(R.string.BindAddress)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Only item id -1 closes the fragment; any other id is ignored.
                if (id == -1) {
                    finishFragment()
                }
            }
        })
    }

    /**
     * Returns this so the call can be chained after construction. A value set before createView is
     * applied there by updateState, and the server response from loadPasswordSettings can replace
     * it later.
     */
    fun setCurrentPassword(password: TLRPC.account_Password?): AddressBindActivity {
        currentPassword = password
        return this
    }

    private fun loadPasswordSettings() {
        val req = TLRPC.TL_account_getPassword()
        // Only a non-null response updates the form; on an error the callback does nothing and the
        // earlier state stays. The flags make the request fail on server errors and let it be sent
        // without login.
        connectionsManager.sendRequest(req, { response, error ->
            if (response != null) {
                val password = response as TLRPC.account_Password
                AndroidUtilities.runOnUIThread {
                    currentPassword = password
                    updateState()
                }
            }
        }, ConnectionsManager.RequestFlagFailOnServerErrors or ConnectionsManager.RequestFlagWithoutLogin)
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.didSetOrRemoveTwoStepPassword) {
            if (args.isNotEmpty()) {
                // The first argument replaces currentPassword and the form is refreshed; a
                // notification with no arguments is ignored.
                currentPassword = args[0] as TLRPC.account_Password
                updateState()
            }
        }
    }
}
