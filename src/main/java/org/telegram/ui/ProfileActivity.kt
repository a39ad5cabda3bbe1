/*
 * Shows a list whose first item is the current user's name, followed by the entries of rows in
 * order. Each Row pairs a localized title with an action. row() builds the common case, an action
 * that presents a newly made fragment on each tap. Clicks are offset by one to skip the name item.
 */
package org.telegram.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.UserObject
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.MainChildBaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Cells.TextSettingsCell
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.RecyclerListView

/**
 * The settings tab (user_id = self): the user's name, then one row per account screen that no
 * other screen opens as a matter of course (the wallet is otherwise reached only from red packets).
 */
class ProfileActivity(args: Bundle?) : MainChildBaseFragment(args) {

    /**
     * open runs on each tap, so any state it reads is read at that moment.
     */
    private class Row(val title: String, val open: () -> Unit)

    /**
     * One-key helper: bundleOf("changeType", 1) gives a Bundle holding only that int.
     */
    private fun bundleOf(key: String, value: Int) = Bundle().apply { putInt(key, value) }

    /**
     * The factory runs on every tap, so each visit gets a new fragment instance.
     */
    private fun row(key: String, res: Int, fragment: () -> BaseFragment) = Row(LocaleController.getString(key, res)) { presentFragment(fragment()) }

    /**
     * lazy defers the string lookups until the adapter first reads the list; after that the list
     * stays fixed for this fragment.
     */
    private val rows by lazy {
        listOf(
            Row(LocaleController.getString("MyWallet", R.string.MyWallet)) {
                // As at the red-packet screens' wallet links: unverified users get the guide instead.
                if (BuildVars.needVerifiedBeforeWallet() && !userConfig.hasVerified()) {
                    // Verification is checked at tap time, so a user who has since verified
                    // reaches the wallet on the next tap.
                    AlertsCreator.showGuideVerifyAlert(this)
                } else {
                    FragmentsUtils.openWalletActivity(this)
                }
            },
            row("YourNickname", R.string.YourNickname) { NicknameEditActivity(Bundle().apply { putBoolean("needNickName", true) }) },
            row("Birthday", R.string.Birthday) { ChangeBirthOrSexActivity(bundleOf("changeType", 1)) },
            row("PassportGender", R.string.PassportGender) { ChangeBirthOrSexActivity(bundleOf("changeType", 2)) },
            Row(LocaleController.getString("Verified", R.string.Verified)) { RealNameVerificationActivity.open(this, userConfig.certificationStatus) },
            row("BindPhone", R.string.BindPhone) { BindPhoneActivity() },
            row("GoogleTwoStepVerify", R.string.GoogleTwoStepVerify) { GoogleVerificationSetupActivity(GoogleVerificationSetupActivity.GOOGLE_LIST, Bundle()) },
            row("MyGroups", R.string.MyGroups) { GroupAndChannelActivity(bundleOf("typeActivity", GroupAndChannelActivity.TYPE_MY_GROUPS)) },
            row("MyChannels", R.string.MyChannels) { GroupAndChannelActivity(bundleOf("typeActivity", GroupAndChannelActivity.TYPE_MY_CHANNELS)) },
            row("SharePoster", R.string.SharePoster) { SharePosterActivity() },
            row("passwordLock", R.string.passwordLock) { ActionNewIntroActivity() },
        )
    }

    override fun createView(context: Context): View {
        actionBar.setTitle(LocaleController.getString("Settings", R.string.Settings))
        val listView = RecyclerListView(context)
        listView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite))
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = object : RecyclerListView.SelectionAdapter() {
            // Position 0 is the name item, which cannot be selected.
            override fun isEnabled(holder: RecyclerView.ViewHolder) = holder.adapterPosition > 0
            // One more than rows, for the name item: 11 rows give 12 items.
            override fun getItemCount() = rows.size + 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecyclerListView.Holder(TextSettingsCell(context))
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val cell = holder.itemView as TextSettingsCell
                if (position == 0) {
                    // The name item reads the current user each time it is bound.
                    cell.setTextAndValueAndIcons2(UserObject.getUserName(userConfig.currentUser), "", true, false)
                } else {
                    // Position p shows rows[p - 1]; for example, position 3 is the third row,
                    // Birthday.
                    cell.setTextAndValueAndIcons2(rows[position - 1].title, "", true, true)
                }
            }
        }
        // The same offset applies to clicks; the position check keeps a tap on the name item from
        // indexing rows[-1].
        listView.setOnItemClickListener { _, position ->
            if (position > 0) {
                rows[position - 1].open()
            }
        }
        fragmentView = listView
        return listView
    }
}
