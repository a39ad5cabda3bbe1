/*
 * Lets the current user write a short request message to another user and send it, optionally
 * naming the chat or channel the request comes from. onFragmentCreate reads the target user and
 * source chat from the arguments and subscribes to applyRequested. createView builds the input
 * field, hint and loading dialog. The action bar's send item calls requestApply with the typed or
 * default text and keeps the request id so the loading dialog can cancel it. An applyRequested
 * notification closes that dialog and, on success for this user, shows a success dialog whose
 * confirm button closes the screen.
 */
package org.telegram.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter.NotificationCenterDelegate
import org.telegram.messenger.NotificationCenter.applyRequested
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.requestApply
import org.telegram.tgnet.TLRPC.Chat
import org.telegram.tgnet.TLRPC.User
import org.telegram.ui.ActionBar.ActionBar.ActionBarMenuOnItemClick
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.EditTextCaption
import org.telegram.ui.Components.LayoutHelper

class EditApplyInfoActivity(args: Bundle? = null) : BaseFragment(args), NotificationCenterDelegate {
    /**
     * Set only in onFragmentCreate; the screen is never created without it.
     */
    private var user: User? = null
    private var fromChat: Chat? = null
    /**
     * Request source code from the "from" argument, passed unchanged to requestApply.
     */
    private var from = 0
    /**
     * Used in both the hint and the default message text.
     */
    private var myFirstName: String? = null

    private var editText: EditTextCaption? = null
    private var sendItem: ActionBarMenuItem? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Id returned by requestApply; the loading dialog's cancel listener cancels this request.
     */
    private var reqId = 0

    override fun onFragmentCreate(): Boolean {
        // Returning false here keeps the fragment from opening when the user id is unknown.
        val userId = arguments.getLong("user_id")
        user = messagesController.getUser(userId)
        if (user == null) return false
        val chatId = arguments.getLong("from_chat_id")
        fromChat = messagesController.getChat(chatId)
        from = arguments.getInt("from")
        // sources 8 and 6 come from a chat or channel, which must be known
        if ((from == 8 ||
                        from == 6) && fromChat == null) {
            FileLog.fatal(Throwable("request source is chat or channel, but can't find chat with id = $chatId"))
            return false
        }
        myFirstName = UserConfig.getInstance(currentAccount).getCurrentUser().first_name
        // Paired with removeObserver in onFragmentDestroy so a closed screen gets no more results.
        notificationCenter.addObserver(this, applyRequested)
        return super.onFragmentCreate()
    }

    override fun createView(context: Context): View {
        hasOwnBackground = true
        initActionBar()
        val parent = LinearLayout(context)
        parent.orientation = LinearLayout.VERTICAL
        parent.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray))

        // Text input
        val editText = EditTextCaption(context, null)
        editText.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite))
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        editText.setTextColor(getThemedColor(Theme.key_windowBackgroundWhiteBlackText))
        val paddingV = AndroidUtilities.dp(10f)
        val paddingH = AndroidUtilities.dp(16f)
        editText.setPadding(paddingH, paddingV, paddingH, paddingV)
        editText.setHintTextColor(-0x494946)
        // The hint is the same text that is sent when the field is left empty, so the user sees
        // the default message in advance.
        if (fromChat == null) {
            editText.hint = LocaleController.formatString("SearchRequest", R.string.SearchRequest, myFirstName)
        } else {
            editText.hint = LocaleController.formatString("FromChatRequest", R.string.FromChatRequest, fromChat?.title, myFirstName)
        }
        // Caps input at 25 characters; together with the listener below, a sendable text is either
        // empty or 5 to 25 characters long.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(25))
        parent.addView(editText, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0f, 10f, 0f, 0f))

        // Hint
        val hint = TextView(context)
        hint.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText4))
        hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        hint.text = LocaleController.getString("InputApplyHint", R.string.InputApplyHint)
        parent.addView(hint, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, 16f, 5f, 16f, 0f))

        // Built once per view and shown by the send action; cancelling it aborts the pending
        // request by reqId.
        loadingDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
                .apply { setOnCancelListener { connectionsManager.cancelRequest(reqId, false) } }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // empty input sends the default text; otherwise at least 5 characters are required
                if ((s != null && s.length == 0) || (s?.length ?: 0) >= 5) {
                    sendItem?.setIconColor(actionBar.itemsColor)
                    sendItem?.isEnabled = true
                } else {
                    // A disabled item gets a masked version of the normal item color as well as
                    // isEnabled false.
                    sendItem?.setIconColor(actionBar.itemsColor and -0x4c000001)
                    sendItem?.isEnabled = false
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        this.editText = editText
        fragmentView = parent

        return fragmentView
    }

    override fun onResume() {
        super.onResume()
        AndroidUtilities.showKeyboard(editText)
    }

    private fun initActionBar() {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        // Id 1 here must match the branch in onItemClick below; -1 there is the back button.
        sendItem = actionBar.createMenu().addItem(1, LocaleController.getString("Send", R.string.Send))
        actionBar.setActionBarMenuOnItemClick(object : ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                when (id) {
                    -1 -> finishFragment()
                    1 -> {
                        // The spinner stays up until an applyRequested notification dismisses it
                        // or the user cancels it.
                        showDialog(loadingDialog)
                        // Empty input falls back to the same formatted text that the hint shows.
                        val content = if (editText?.text.isNullOrEmpty()) {
                            if (fromChat == null) {
                                LocaleController.formatString("SearchRequest", R.string.SearchRequest, myFirstName)
                            } else {
                                LocaleController.formatString("FromChatRequest", R.string.FromChatRequest, fromChat?.title, myFirstName)
                            }
                        } else {
                            editText?.text.toString()
                        }
                        // user is non-null here because onFragmentCreate returns false without it;
                        // the id is kept for cancellation.
                        reqId = messagesController.requestApply(user!!, fromChat, from, content)
                    }
                }
            }
        })
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        notificationCenter.removeObserver(this, applyRequested)
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == applyRequested) {
            // Every applyRequested notification closes the current dialog. The success dialog
            // opens only when args[0] is the user shown on this screen and args[1] reports success.
            dismissCurrentDialog()
            // args[0] is cast to User and args[1] must be exactly true; results for other users
            // only dismiss the spinner.
            if ((args[0] as User).id == user!!.id && args[1] == true) {
                val dialog = AlertDialog(context, 0)
                // Confirm first dismisses this success dialog, then closes the request screen.
                dialog.setCustomView(ApplySuccessView(context, { this.dismissCurrentDialog();this.finishFragment() }))
                showDialog(dialog)
            }
        }
    }

    /**
     * Success dialog content laid out top to bottom: icon, success message, thin divider, and a
     * full-width confirm button that runs the given callback; as an inner class it uses the
     * fragment's themed colors.
     */
    inner class ApplySuccessView(context: Context, confirm: (() -> Unit)) : LinearLayout(context) {
        init {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(0, AndroidUtilities.dp(20f), 0, 0)
            addView(ImageView(context).apply {
                setImageResource(R.drawable.icon_send_success)
                setColorFilter(getThemedColor("day009FE9_dark79C4FC"))
            })
            addView(TextView(context).apply {
                setTextColor(getThemedColor("key_222222_ffffff"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                text = LocaleController.getString(R.string.ApplySentSuccessful)
            }, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 10, 0, 0))
            addView(View(context).apply {
                setBackgroundColor(getThemedColor("key_cacace_000000"))
            }, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 0.5f, Gravity.CENTER_HORIZONTAL, 0f, 20f, 0f, 0f))
            addView(TextView(context).apply {
                setTextColor(getThemedColor("day009FE9_dark79C4FC"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
                text = LocaleController.getString(R.string.Confirm1)
                gravity = Gravity.CENTER
                setOnClickListener { confirm.invoke() }
            }, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44))
        }
    }
}
