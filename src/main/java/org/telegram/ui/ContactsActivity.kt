/*
 * Shows a fixed two-row list. The first row opens the friend-requests screen and shows the unread
 * request count from userConfig; the second opens the add-friend screen. The fragment listens for
 * the notifications that load requests or mark them read, and it rebinds only the first row, which
 * rereads the count. Observers are added in onFragmentCreate and removed in onFragmentDestroy, so
 * they last exactly as long as the fragment.
 */
package org.telegram.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.MainChildBaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Cells.TextSettingsCell
import org.telegram.ui.Components.RecyclerListView

/**
 * The contacts tab: the new-friends row with the count of unread friend requests, and the add-friend
 * row.
 */
class ContactsActivity(args: Bundle?) : MainChildBaseFragment(args), NotificationCenter.NotificationCenterDelegate {

    /**
     * Null until createView runs, so a notification before that skips the refresh.
     */
    private var listView: RecyclerListView? = null

    override fun onFragmentCreate(): Boolean {
        notificationCenter.addObserver(this, NotificationCenter.appliesLoaded)
        notificationCenter.addObserver(this, NotificationCenter.appliesReaded)
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        notificationCenter.removeObserver(this, NotificationCenter.appliesLoaded)
        notificationCenter.removeObserver(this, NotificationCenter.appliesReaded)
        super.onFragmentDestroy()
    }

    override fun createView(context: Context): View {
        actionBar.setTitle(LocaleController.getString("Contacts", R.string.Contacts))
        listView = RecyclerListView(context).apply {
            setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite))
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerListView.SelectionAdapter() {
                override fun isEnabled(holder: RecyclerView.ViewHolder) = true
                // Always two rows: position 0 is new friends, position 1 is add friend.
                override fun getItemCount() = 2
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecyclerListView.Holder(TextSettingsCell(context).apply {
                    layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                })
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val cell = holder.itemView as TextSettingsCell
                    if (position == 0) {
                        val count = userConfig.applyUnReadCount
                        // A count of 0 or less leaves the value empty; a count of 3 shows as "3".
                        cell.setTextAndValueAndIcons2(LocaleController.getString("NewFriends", R.string.NewFriends), if (count > 0) count.toString() else "", true, true)
                    } else {
                        cell.setTextAndValueAndIcons2(LocaleController.getString("AddFriends", R.string.AddFriends), "", false, true)
                    }
                }
            }
            // Position 0 opens NewFriendsActivity; any other position opens AddFriendActivity.
            setOnItemClickListener { _, position -> presentFragment(if (position == 0) NewFriendsActivity() else AddFriendActivity()) }
        }
        fragmentView = listView
        return listView!!
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        // Both notifications only change the unread count, so only row 0 is rebound.
        listView?.adapter?.notifyItemChanged(0)
    }
}
