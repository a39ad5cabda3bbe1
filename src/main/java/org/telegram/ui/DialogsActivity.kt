/*
 * Lists the account's first 100 dialogs below any chat-list ads, one plain text row per entry.
 * Dialogs are fetched on creation and again on each dialogsNeedReload. The response fills
 * MessagesController's users, chats and allDialogs on the UI thread and sets the total unread
 * count. Ads are replaced whenever adLoaded arrives. Positions below ads.size are ads; the rest
 * map to allDialogs at position minus ads.size, the same way in title, unread and open. An
 * UndoView at the bottom is exposed through getUndoView.
 */
package org.telegram.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.UserObject
import org.telegram.messenger.browser.Browser
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.TLRPC2
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.MainChildBaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Cells.TextSettingsCell
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.RecyclerListView
import org.telegram.ui.Components.UndoView

/**
 * The chats tab: the account's dialogs (TL_messages_getDialogs, kept in MessagesController.allDialogs
 * with the unread total) under the chat-list ads; a row opens its chat or the ad's link.
 */
class DialogsActivity(args: Bundle?) : MainChildBaseFragment(args), NotificationCenter.NotificationCenterDelegate {

    private var sideMenu: RecyclerView? = null
    /**
     * Null until createView runs, so getUndoView returns null before that.
     */
    private var undoView: UndoView? = null
    private var listView: RecyclerListView? = null
    private var ads = ArrayList<TLRPC2.TL_AdDialog>()

    fun setSideMenu(menu: RecyclerView?) {
        sideMenu = menu
    }

    fun getUndoView(): UndoView? = undoView

    override fun onFragmentCreate(): Boolean {
        notificationCenter.addObserver(this, NotificationCenter.dialogsNeedReload)
        notificationCenter.addObserver(this, NotificationCenter.adLoaded)
        // The request starts before the view exists; the callback's refresh is skipped until
        // listView is set.
        loadDialogs()
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        notificationCenter.removeObserver(this, NotificationCenter.dialogsNeedReload)
        notificationCenter.removeObserver(this, NotificationCenter.adLoaded)
        super.onFragmentDestroy()
    }

    private fun loadDialogs() {
        val req = TLRPC.TL_messages_getDialogs()
        // Only the first 100 dialogs are requested; nothing here pages further.
        req.limit = 100
        // Only a TL_messages_dialogs response is used; any other response or an error leaves the
        // current list.
        connectionsManager.sendRequest(req) { response, _ ->
            if (response is TLRPC.TL_messages_dialogs) {
                org.telegram.messenger.AndroidUtilities.runOnUIThread {
                    // Users and chats are stored before the dialogs, so title lookups find them on
                    // the refresh below.
                    messagesController.putUsers(response.users, false)
                    messagesController.putChats(response.chats, false)
                    messagesController.allDialogs = response.dialogs
                    // The total is the sum over the loaded dialogs: unread counts 2, 0 and 5 give
                    // 7.
                    notificationsController.setTotalUnreadCount(response.dialogs.sumOf { it.unread_count })
                    listView?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun createView(context: Context): View {
        actionBar.setTitle(LocaleController.getString("Chats", R.string.Chats))
        // Only builds with the drawer get the icon that opens it.
        if (BuildVars.needdrawer()) {
            actionBar.setBackButtonImage(R.drawable.msg_list)
            actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
                override fun onItemClick(id: Int) {
                    if (id == -1) {
                        // parentLayout's drawer container is the one LaunchActivity links to its
                        // ActionBarLayout.
                        parentLayout?.drawerLayoutContainer?.openDrawer(false)
                    }
                }
            })
        }
        val frame = FrameLayout(context)
        frame.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite))
        listView = RecyclerListView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerListView.SelectionAdapter() {
                override fun isEnabled(holder: RecyclerView.ViewHolder) = true
                // Ads first, then dialogs: with 2 ads and 3 dialogs there are 5 rows.
                override fun getItemCount() = ads.size + messagesController.allDialogs.size
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecyclerListView.Holder(TextSettingsCell(context).apply {
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                })
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    (holder.itemView as TextSettingsCell).setTextAndValueAndIcons2(title(position), unread(position), true, false)
                }
            }
            setOnItemClickListener { _, position -> open(position) }
        }
        frame.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT.toFloat()))
        undoView = UndoView(context)
        // Added after the list so it draws on top, pinned to the bottom with 8 dp side and bottom
        // margins.
        frame.addView(undoView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT.toFloat(), android.view.Gravity.BOTTOM, 8f, 0f, 8f, 8f))
        fragmentView = frame
        return frame
    }

    private fun title(position: Int): String {
        if (position < ads.size) {
            // An ad row shows its URL, or an empty title when it has none.
            return ads[position].ad.url ?: ""
        }
        // With 2 ads, position 4 reads dialog index 2.
        val id = messagesController.allDialogs[position - ads.size].id
        // A negative id is a chat whose id is its negation; a positive id is a user.
        return if (id < 0) messagesController.getChat(-id)?.title ?: "" else UserObject.getUserName(messagesController.getUser(id))
    }

    private fun unread(position: Int): String {
        // Ad rows never show a count.
        val count = if (position < ads.size) 0 else messagesController.allDialogs[position - ads.size].unread_count
        return if (count > 0) count.toString() else ""
    }

    private fun open(position: Int) {
        if (position < ads.size) {
            // Ad rows open their URL instead of a chat.
            Browser.openUrl(parentActivity, ads[position].ad.url)
            return
        }
        val id = messagesController.allDialogs[position - ads.size].id
        val args = Bundle()
        // Chats are negated back, so -42 becomes chat_id 42.
        if (id < 0) args.putLong("chat_id", -id) else args.putLong("user_id", id)
        presentFragment(ChatActivity(args))
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        when (id) {
            NotificationCenter.dialogsNeedReload -> loadDialogs()
            NotificationCenter.adLoaded -> {
                // The whole ad list is replaced and every row rebound, since a change in ad count
                // shifts all dialog rows.
                ads = adController.getDialogListAds()
                listView?.adapter?.notifyDataSetChanged()
            }
        }
    }
}
