/*
 * Shows the current account's channels or groups as a searchable list, chosen by the typeActivity
 * argument. onFragmentCreate registers for dialog-reload and app-config notifications and builds
 * allData by filtering the MessagesController dialogs. createView builds the action bar, the list
 * and a ListViewAdapter that keeps its own copy of that data. Typing in the search field is
 * debounced through a Timer, a snapshot of allData is filtered on Utilities.searchQueue, and the
 * results are posted back to the UI thread, where isSearchResult switches the adapter between the
 * full and filtered lists. Tapping a row opens that chat, and the add menu item starts channel or
 * group creation unless remote config turns it off.
 */
package org.telegram.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.ChatObject
import org.telegram.messenger.ConfigSwitchController
import org.telegram.messenger.CustomizationUtils
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.Utilities
import org.telegram.tgnet.TLRPC.Chat
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.BackupImageView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.RecyclerListView

class GroupAndChannelActivity(args: Bundle?) : BaseFragment(args),
    NotificationCenter.NotificationCenterDelegate {

    /**
     * Menu item ids passed to addItem and matched in onItemClick; -1 is taken there by the back
     * button, so these must stay distinct from it and from each other.
     */
    private var add_button = 1
    private var search_button = 0
    private var typeActivity = 1 // 1 myChannels; 2 myGroups

    private var listView: RecyclerListView? = null
    private var listViewAdapter: ListViewAdapter? = null
    /**
     * Chats for the current type in dialog order. It is replaced as a whole on every
     * dialogsNeedReload, and the row-click handler indexes into it directly when no search is
     * active.
     */
    private var allData = ArrayList<Chat>()
    private var addButtonItem: ActionBarMenuItem? = null
    private var searching = false

    companion object {
        const val TYPE_MY_CHANNELS = 1
        const val TYPE_MY_GROUPS = 2
    }

    override fun onFragmentCreate(): Boolean {
        // Both observers are removed again in onFragmentDestroy; they must stay paired so no
        // notification reaches a destroyed fragment.
        notificationCenter.addObserver(this, NotificationCenter.dialogsNeedReload)
        notificationCenter.addObserver(this, NotificationCenter.appConfigLoaded)
        // Bundle.getInt returns 0 for a missing key, so only null arguments give TYPE_MY_GROUPS. A
        // bundle without "typeActivity" yields 0, which gets the groups title, no add button and
        // an empty list, because loadData matches neither type.
        typeActivity = arguments?.getInt("typeActivity") ?: TYPE_MY_GROUPS
        allData = loadData()
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        notificationCenter.removeObserver(this, NotificationCenter.dialogsNeedReload)
        notificationCenter.removeObserver(this, NotificationCenter.appConfigLoaded)
    }

    override fun createView(context: Context): View {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setAllowOverlayTitle(true)

        if (typeActivity == TYPE_MY_CHANNELS) {
            actionBar.setTitle(LocaleController.getString("MyChannels", R.string.MyChannels))
        } else {
            actionBar.setTitle(LocaleController.getString("MyGroups", R.string.MyGroups))
        }

        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                when (id) {
                    -1 -> finishFragment()
                    add_button -> {
                        val args = Bundle()
                        if (typeActivity == TYPE_MY_CHANNELS) {
                            val prefs = MessagesController.getGlobalMainSettings()
                            // Outside debug builds, once the "channel_intro" preference is true
                            // the intro screen is skipped and creation starts at step 0; otherwise
                            // ChannelIntroActivity is shown first.
                            if (!BuildVars.DEBUG_VERSION && prefs.getBoolean("channel_intro", false)) {
                                val frames = Bundle().apply { putInt("step", 0) }
                                presentFragment(ChannelCreateActivity(frames))
                            } else {
                                presentFragment(ChannelIntroActivity())
                            }
                        } else {
                            presentFragment(GroupCreateActivity(args), false)
                        }
                    }
                }
            }
        })

        val menu = actionBar.createMenu()
        val item = menu.addItem(search_button, R.drawable.ic_ab_search).setIsSearchField(true)
            .setActionBarMenuItemSearchListener(object : ActionBarMenuItem.ActionBarMenuItemSearchListener() {
                // Expanding hides the add button and switches the adapter to searchResult, which
                // stays empty until a query produces matches.
                override fun onSearchExpand() {
                    if (addButtonItem != null) {
                        addButtonItem?.visibility = View.GONE
                    }
                    listViewAdapter?.isSearchResult = true
                    listViewAdapter?.notifyDataSetChanged()
                }

                // Collapsing restores the full list; updateSearchResults empties searchResult on
                // the UI thread and then notifies the adapter.
                override fun onSearchCollapse() {
                    if (addButtonItem != null) {
                        addButtonItem?.visibility = View.VISIBLE
                    }
                    listViewAdapter?.isSearchResult = false
                    listViewAdapter?.updateSearchResults(ArrayList())
                }

                override fun onTextChanged(editText: EditText) {
                    listViewAdapter?.search(editText.text.toString())
                }
            })
        item.setSearchFieldHint(LocaleController.getString("Search", R.string.Search))
        item.contentDescription = LocaleController.getString("Search", R.string.Search)

        // For any other typeActivity value no add button is created, so addButtonItem stays null
        // and updateAddItemVisible does nothing.
        if (typeActivity == TYPE_MY_CHANNELS || typeActivity == TYPE_MY_GROUPS) {
            addButtonItem = menu.addItem(
                add_button,
                if (typeActivity == TYPE_MY_CHANNELS) R.drawable.msg_channel else R.drawable.msg_groups
            )
            updateAddItemVisible()
        }

        fragmentView = object : FrameLayout(context) {}
        val frameLayout = fragmentView as FrameLayout

        listView = object : RecyclerListView(context) {}
        listView!!.setVerticalScrollBarEnabled(false)
        listView?.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        listView?.setAdapter(listViewAdapter)

        val myGroupPageBgResId = CustomizationUtils.myGroupPageBgResId
        // A nonzero resource id from CustomizationUtils replaces the plain gray window background
        // with an image.
        if (0 != myGroupPageBgResId) {
            val bgView = ImageView(context)
            bgView.scaleType = ImageView.ScaleType.CENTER_CROP
            bgView.setImageResource(myGroupPageBgResId)
            // The image is added before the list, so the list draws above it; it is anchored to
            // the bottom with its natural height.
            frameLayout.addView(bgView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM))
        } else {
            fragmentView!!.setBackgroundColor(Theme.getColor("windowBackgroundGray"))
        }

        frameLayout.addView(
            listView,
            LayoutHelper.createFrame(
                LayoutHelper.MATCH_PARENT,
                LayoutHelper.MATCH_PARENT.toFloat()
            )
        )

        // The adapter is built here with a copy of allData and attached to the list only when the
        // fragment has a parent activity.
        listViewAdapter = ListViewAdapter(context)
        listViewAdapter!!.updateListData(allData)

        if (parentActivity != null) {
            listView?.setAdapter(listViewAdapter)
        }

        listView?.setOnItemClickListener { view, position ->
            // While searching, positions refer to the filtered list
            val adapter = listViewAdapter
            val chat = if (adapter != null && adapter.isSearchResult) adapter.getSearchItem(position) else allData[position]
            val args = Bundle()
            // chat_id carries the chat's positive id; checkCanOpenChat decides whether
            // ChatActivity may be opened with these args.
            args.putLong("chat_id", chat.id)

            if (messagesController.checkCanOpenChat(args, this@GroupAndChannelActivity)) {
                presentFragment(ChatActivity(args))
            }
        }

        return fragmentView!!
    }

    /**
     * Builds a new list on each call instead of mutating allData, so the adapter's own copy and
     * any search snapshot are not changed under them.
     */
    private fun loadData(): ArrayList<Chat> {
        val data = ArrayList<Chat>()
        data.clear()
        for (dialog in messagesController.allDialogs) {
            // Chat dialogs are looked up by the negated dialog id, and dialogs with no chat object
            // in the cache are skipped.
            val chat = messagesController.getChat(-dialog.id)
            if (chat != null) {
                if (typeActivity == TYPE_MY_CHANNELS) {
                    // Only broadcast channels count as "my channels".
                    if (ChatObject.isBroadcast(chat)) {
                        data.add(chat)
                    }
                } else if (typeActivity == TYPE_MY_GROUPS) {
                    // Groups include basic groups (not channels) and megagroups (supergroups),
                    // which are channels in the API but behave as groups.
                    if (!ChatObject.isChannel(chat) || ChatObject.isMegagroup(chat)) {
                        data.add(chat)
                    }
                }
            }
        }
        return data
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any) {
        // Reloading rebuilds allData and hands it to the adapter; an active search keeps showing
        // its old results until the next query runs.
        if (id == NotificationCenter.dialogsNeedReload) {
            allData.clear()
            allData = loadData()
            listViewAdapter?.updateListData(allData)

        } else if (id == NotificationCenter.appConfigLoaded) {
            // Remote config may have changed the create switches, so the add button's visibility
            // is computed again.
            updateAddItemVisible()
        }
    }

    private fun updateAddItemVisible() {
        // The switch checked depends on the type: disableCreateBroadcast for channels,
        // disableCreateGroup otherwise. A true value hides the button.
        addButtonItem?.visibility =
            if (if (typeActivity == TYPE_MY_CHANNELS) ConfigSwitchController.disableCreateBroadcast else ConfigSwitchController.disableCreateGroup)
                View.GONE else View.VISIBLE
    }

    /**
     * Holds two lists: dataList, a copy given through updateListData, and searchResult, filled by
     * the search pipeline. isSearchResult picks which one item count, binding and getSearchItem
     * use.
     */
    inner class ListViewAdapter constructor(var context: Context) :
        RecyclerView.Adapter<ListViewAdapter.Holder>() {

        var isSearchResult: Boolean = false
        var searchTimer: Timer? = null
        private var needNotifyAdapter = false
        private val searchResult = ArrayList<Chat>()
        private val dataList = ArrayList<Chat>()

        fun getSearchItem(position: Int): Chat {
            return searchResult[position]
        }

        /**
         * A null argument keeps the previous data but still triggers a refresh.
         */
        fun updateListData(items: ArrayList<Chat>?) {
            if (items != null) {
                dataList.clear()
                dataList.addAll(items)
            }
            notifyDataSetChangedSafely()
        }

        /**
         * While the list is scrolling or laying out, the notify is retried after 1000 ms, and
         * needNotifyAdapter keeps at most one retry pending. Because a null listView makes the
         * scroll-state comparison true, the retry also repeats every second until the list exists.
         */
        private fun notifyDataSetChangedSafely() {
            if (listView?.scrollState != RecyclerView.SCROLL_STATE_IDLE || listView?.isComputingLayout == true) {
                if (!needNotifyAdapter) {
                    needNotifyAdapter = true
                    AndroidUtilities.runOnUIThread({
                        needNotifyAdapter = false
                        notifyDataSetChangedSafely()
                    }, 1000)
                }
                return
            }
            needNotifyAdapter = false
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun getItemCount(): Int {
            return if (isSearchResult) searchResult.size else dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = View.inflate(parent.context, R.layout.item_group_channel, null)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, @SuppressLint("RecyclerView") position: Int) {
            // The position indexes whichever list isSearchResult selects, matching getItemCount.
            val chat = if (isSearchResult) searchResult[position] else dataList[position]

            val avatarDrawable = AvatarDrawable()
            avatarDrawable.setInfo(chat)
            holder.ivHeadPhoto.setRoundRadius(AndroidUtilities.dp(20f))
            holder.ivHeadPhoto.setForUserOrChat(chat, avatarDrawable)

            holder.tvName.text = chat.title

            // A zero participant count hides the member line rather than showing "0"; otherwise
            // the localized template for the type is filled with the count.
            if (chat.participants_count != 0) {
                holder.tvMemberNumber.visibility = View.VISIBLE
                val s = String.format(
                    if (typeActivity == TYPE_MY_CHANNELS)
                        LocaleController.getString("Members_channer", R.string.Members_channer)
                    else
                        LocaleController.getString("Members_group", R.string.Members_group), chat.participants_count
                )
                holder.tvMemberNumber.text = s
            } else {
                holder.tvMemberNumber.visibility = View.GONE
            }
            holder.imgType.setImageDrawable(
                if (typeActivity == TYPE_MY_CHANNELS) Theme.signChannelDrawable else Theme.signGroupDrawable
            )


            holder.tvName.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            holder.tvMemberNumber.setTextColor(Theme.getColor("key_day959595"))
            holder.line.setBackgroundColor(Theme.getColor("divider"))

            // The type badge is raised by 1 dp and given a circular background with 2 dp padding
            // so it sits as a small disc over the avatar.
            holder.imgType.setElevation(AndroidUtilities.dp(1.0f).toFloat())
            holder.imgType.setTranslationZ(AndroidUtilities.dp(1.0f).toFloat())
            holder.imgType.setBackgroundResource(R.drawable.dialog_list_group_circle_bg)
            val paddingView = AndroidUtilities.dp(2.0f)
            holder.imgType.setPadding(paddingView, paddingView, paddingView, paddingView)
            holder.itemView.setBackgroundColor(Theme.getColor("windowBackgroundWhite"))

        }

        /**
         * Each call cancels the pending timer, so only text that stays unchanged for 200 ms is
         * searched. For example, typing "ab" quickly cancels the run for "a". An empty query
         * clears the results at once without a timer.
         */
        fun search(query: String) {
            try {
                searchTimer?.cancel()
            } catch (e: Exception) {
                FileLog.e(e)
            }

            if (TextUtils.isEmpty(query)) {
                searchResult.clear()
                notifyDataSetChanged()
            } else {
                searchTimer = Timer()
                // The task cancels its own timer on its first run, 200 ms after scheduling, so the
                // 300 ms period never brings a second run.
                searchTimer!!.schedule(object : TimerTask() {
                    override fun run() {
                        try {
                            searchTimer!!.cancel()
                            searchTimer = null
                        } catch (e: Exception) {
                            FileLog.e(e)
                        }
                        processSearch(query)
                    }
                }, 200, 300)
            }
        }

        fun processSearch(query: String) {
            // allData is copied on the UI thread, where it is replaced, so the background filter
            // reads a stable snapshot.
            AndroidUtilities.runOnUIThread {
                val copy = ArrayList<Chat>()
                copy.addAll(allData)

                Utilities.searchQueue.postRunnable {
                    // Matching is case-insensitive on the trimmed query; an empty result after
                    // trimming clears the list.
                    val search = query.trim().lowercase(Locale.ROOT)
                    if (search.isEmpty()) {
                        updateSearchResults(ArrayList())
                        return@postRunnable
                    }

                    val altName = LocaleController.getInstance().getTranslitString(search).let {
                        if (search != it) {
                            if (it.isEmpty()) null else it
                        } else {
                            null
                        }
                    }

                    val searchArgs = Array(1 + if (altName != null) 1 else 0) { search }
                    if (altName != null) {
                        searchArgs[1] = altName
                    }

                    val resultArray = ArrayList<Chat>()
                    for (i in copy.indices) {
                        val origin = copy[i]
                        val name = origin.title.lowercase(Locale.ROOT)
                        // tName is the transliterated title, kept only when it differs from the
                        // title, so non-Latin titles can match Latin queries.
                        val tName =
                            LocaleController.getInstance().getTranslitString(name).let {
                                if (name != it) {
                                    it
                                } else {
                                    null
                                }
                            }
                        // A chat is kept when the title or its transliteration contains the query
                        // anywhere. For example, title "my team" matches "tea" as a word start and
                        // "eam" as a plain substring. Results keep allData's order.
                        val q = searchArgs[0]
                        var found = 0
                        if (name.startsWith(q) || name.contains(" $q") || tName != null && (tName.startsWith(
                                q
                            ) || tName.contains(" $q"))
                        ) {
                            found = 1
                        }
                        if (found != 0) {
                            resultArray.add(origin)
                        } else if (found == 0) {
                            if (name.contains(q) || tName != null && tName.contains(q)) {
                                resultArray.add(origin)
                            }
                        }
                    }
                    updateSearchResults(resultArray)
                }
            }
        }

        /**
         * Called from the search queue and from onSearchCollapse; posting to the UI thread keeps
         * every change to searchResult and every notify on the main thread.
         */
        fun updateSearchResults(result: ArrayList<Chat>) {
            AndroidUtilities.runOnUIThread {
                searchResult.clear()
                searchResult.addAll(result)
                notifyDataSetChanged()
            }
        }

        /**
         * Looks up the row views of item_group_channel once per holder so onBindViewHolder only
         * sets values.
         */
        inner class Holder(cell: View) : RecyclerView.ViewHolder(cell) {
            var ivHeadPhoto: BackupImageView = cell.findViewById(R.id.iv_head_photo)
            var tvName: TextView = cell.findViewById(R.id.tv_name)
            var tvMemberNumber: TextView = cell.findViewById(R.id.tv_member_number)
            var line: View = cell.findViewById(R.id.line)
            var imgType: ImageView = cell.findViewById(R.id.iv_type)
        }
    }
}
