/*
 * Shows the current account's red-packet (rpm) records for one year in a paged list, either
 * received ("recv") or sent ("sent"). createView builds the action bar, inflates the layout and
 * sends the first query through appQueryRpm, which posts the JSON of type, year, offset and limit
 * through rpmController and hands the returned detail list to ListAdapter on the UI thread. The
 * fields type, year, offset, loadMore and canLoadMore are shared by the request, the scroll
 * listener, the menu and the header's year picker. The scroll listener sets loadMore and advances
 * offset so the adapter appends a page, while a menu choice or a year pick clears loadMore and
 * offset so the next response replaces the list. Row 0 is a header bound from the last response,
 * and every later row is one record shifted by rowCount.
 */
package org.telegram.ui.rpm

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.reflect.TypeToken

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.messenger.RpmResponse
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.messenger.databinding.ActivityRpmHistoryBinding
import org.telegram.messenger.databinding.ItemRpmReceiverBinding
import org.telegram.messenger.databinding.ItemRpmRecordHeaderBinding
import org.telegram.messenger.redpacket.RpmRecordJsonData
import org.telegram.messenger.redpacket.RpmRecordeResultData
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.TLRPC2
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Cells.ShadowSectionCell
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.CombinedDrawable
import org.telegram.ui.Components.RecyclerListView

class RpmHistoryActivity : BaseFragment() {
    private lateinit var binding: ActivityRpmHistoryBinding
    private lateinit var listAdapter: ListAdapter
    private lateinit var listView: RecyclerListView
    private lateinit var user: TLRPC.User
    /**
     * Null until initView sets it to the current year. The header's year picker replaces it, and a
     * menu switch resets it to the current year. It is sent with every query and shown in the
     * header.
     */
    private var year: String? = null
    /**
     * Menu ids: 0 is the overflow button, and 10 and 11 are its two sub items, matched in
     * onItemClick, where -1 is the back button.
     */
    private var other_item = 0
    private val receive_rpm = 10
    private val send_rpm = 11
    private var otherItem: ActionBarMenuItem? = null
    /**
     * Record kind sent to the server. The header and the row holders compare it with the literals
     * "recv" and "sent" to choose what to show, so any other value takes their "sent" or else
     * branches.
     */
    private var type: String? = "recv"
    /**
     * Last successful response. Each page replaces it, so the header's stat and empty state always
     * come from the most recent page, not from a total.
     */
    private var rpmRecordQueryData: RpmRecordeResultData? = null
    private var limit = 10
    /**
     * Page counter sent with the query. It goes up by one per page, not by limit, goes back down
     * when a load-more request fails, and is zeroed on every type or year switch.
     */
    private var offset = 0
    private var rowCount = 0
    /**
     * When true, ListAdapter.setData appends instead of replacing. The scroll listener sets it,
     * and it stays true for later responses until the menu or the year picker clears it.
     */
    private var loadMore = false
    /**
     * True only while the last response held at least one record. An empty page stops the scroll
     * listener from asking for more.
     */
    private var canLoadMore = false
    private var hearRow = 0

    /**
     * initView must run before return because it assigns fragmentView. initListener needs the
     * binding that initView inflates.
     */
    override fun createView(context: Context): View {
        this.initActionBar()
        this.initView(context)
        this.initListener()

        return this.fragmentView
    }

    private fun initListener() {
        // Only record rows (view type 2) open the detail screen. The header row is also disabled
        // in isEnabled.
        binding.listView.setOnItemClickListener { view, position ->
            if (listAdapter.getItemViewType(position) == 2) {
                val bundle = Bundle()
                val data = listAdapter.getItem(position)
                val fromUser = messagesController.getUser(data.uid)
                // If the record's uid is not in the MessagesController cache, the click does
                // nothing.
                fromUser ?: return@setOnItemClickListener
                bundle.putString("rpm_id", data.rpmid)
                bundle.putLong("dedupid", data.dedupid)
                presentFragment(RpmDetailActivity(bundle))
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initView(context: Context) {
        // hearRow becomes 0 and rowCount becomes 1, so the header takes position 0 and record i
        // sits at position i + 1. getItem and onBindViewHolder subtract rowCount to undo that
        // shift.
        hearRow = rowCount++
        if (arguments != null) {
            // Initial kind comes from the QUERY_RPM_TYPE argument, and "recv" is used when the key
            // is absent.
            type = arguments.getString("QUERY_RPM_TYPE", "recv")
        }
        binding = ActivityRpmHistoryBinding.inflate(LayoutInflater.from(context))
        fragmentView = binding.root

        listAdapter = ListAdapter()
        year = LocaleController.getCurrentYear()
        binding.run {
            nestScrollView.setBackgroundColor(Theme.getColor("windowBackgroundWhite"))
            this@RpmHistoryActivity.listView = this.listView
            listView.setLayoutManager(LinearLayoutManager(context))
            listView.setAdapter(listAdapter)
            listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // request the next page once the last item is visible
                    if (canLoadMore && !recyclerView.canScrollVertically(1)) {
                        val layoutManager = listView.layoutManager as LinearLayoutManager?
                        val lastVisibleItem = layoutManager!!.findLastVisibleItemPosition()
                        // NO_POSITION is mapped to 0. Position 0 is the header, so a list showing
                        // only the header never triggers paging.
                        val totalItemCount = if (lastVisibleItem == RecyclerView.NO_POSITION) 0 else lastVisibleItem
                        if (totalItemCount > 0) {
                            val manager = listView.layoutManager as LinearLayoutManager?
                            if (lastVisibleItem == manager!!.itemCount - 1) {
                                loadMore = true
                                // Incremented before appQueryRpm because the request reads offset
                                // when it builds its JSON.
                                offset++
                                appQueryRpm()
                            }
                        }
                    }
                }
            })
        }

        // First load with offset 0 and loadMore false, so the response replaces the adapter's
        // empty list.
        appQueryRpm()
    }

    /**
     * Builds a TL_payments_chatRpm whose data is the JSON of the current type, year, offset and
     * limit, so callers must set those fields first. Both callbacks switch to the UI thread before
     * touching fields or the adapter.
     */
    private fun appQueryRpm() {
        val req = TLRPC2.TL_payments_chatRpm()
        req.header = "11"
        val data = RpmRecordJsonData(type, year, offset, limit)
        req.data = data.toJson()
        // Gson TypeToken keeps the generic type so the reply is parsed as
        // RpmResponse<RpmRecordeResultData> rather than a raw type.
        val rpmBack = object : TypeToken<RpmResponse<RpmRecordeResultData>>() {}.type
        rpmController.sendChatRpmRequest<RpmRecordeResultData>(
            req,
            rpmBack,
            { response ->
                AndroidUtilities.runOnUIThread {
                    // Stored before updateView because the header row reads rpmRecordQueryData
                    // when notifyDataSetChanged rebinds it.
                    rpmRecordQueryData = response
                    val recodeData = rpmRecordQueryData?.detail
                    val size = recodeData?.size ?: 0
                    canLoadMore = size > 0
                    updateView()
                }

            },
            { _, _ ->
                AndroidUtilities.runOnUIThread {
                    // A failed page rolls offset back so the next scroll to the bottom asks for
                    // the same page again, and the rows already shown stay.
                    if (loadMore) {
                        offset--
                    } else {
                        // A failed first page or switch empties the record rows.
                        // rpmRecordQueryData is left unchanged, so the header keeps the previous
                        // stat.
                        listAdapter.setData(ArrayList())
                    }
                }
            })
    }

    /**
     * A response without a detail list leaves the rows and the header untouched.
     */
    private fun updateView() {
        val recodeData = rpmRecordQueryData?.detail
        if (recodeData != null) {
            listAdapter.setData(recodeData)
        }
    }

    private fun initActionBar() {
        //顶部导航栏
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setBackgroundColor(Color.parseColor("#F55545"))
        actionBar.setAllowOverlayTitle(true)
        actionBar.setTitle(LocaleController.getString("RECEIVE_RPM", R.string.RECEIVE_RPM))
        // The overflow menu offers the two record kinds, and onItemClick maps their ids to "recv"
        // and "sent".
        otherItem = actionBar.createMenu().addItem(other_item, R.drawable.ic_ab_other)

        otherItem?.addSubItem(
            receive_rpm,
            LocaleController.getString("RECEIVE_RPM", R.string.RECEIVE_RPM)
        )

        otherItem?.addSubItem(
            send_rpm,
            LocaleController.getString("SEND_RPM", R.string.SEND_RPM)
        )

        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // -1 is the action bar's back button id.
                if (id == -1) {
                    finishFragment()
                } else if (id == receive_rpm) {
                    actionBar.setTitle(LocaleController.getString("RECEIVE_RPM", R.string.RECEIVE_RPM))
                    onOtherItemClick("recv")
                } else if (id == send_rpm) {
                    actionBar.setTitle(LocaleController.getString("SEND_RPM", R.string.SEND_RPM))
                    onOtherItemClick("sent")
                }
            }
        })
    }

    /**
     * Switches the kind and restarts paging from the current year's first page. Clearing loadMore
     * makes the coming response replace the rows instead of appending to the other kind's list.
     */
    private fun onOtherItemClick(type: String) {
        loadMore = false
        this@RpmHistoryActivity.type = type
        offset = 0
        year = LocaleController.getCurrentYear()
        // Redraws the old rows under the new type until the response arrives, so the holders
        // already pick the layout for the new kind.
        listAdapter.notifyDataSetChanged()
        appQueryRpm()
    }

    override fun onFragmentCreate(): Boolean {
        return true
    }

    /**
     * One header row followed by one row per record. View type 1 is the header and 2 is a record,
     * and positions map to data through the outer rowCount.
     */
    private inner class ListAdapter : RecyclerListView.SelectionAdapter() {
        private var data = ArrayList<RpmRecordeResultData.DetailDTO>()
        private val VIEW_TYPE_HEADER = 1
        private val VIEW_TYPE_TEXT_DETAIL = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_HEADER) {
                ItemHeaderViewHolder(
                    ItemRpmRecordHeaderBinding.inflate(
                        LayoutInflater.from(
                            context
                        )
                    )
                )
            } else if (viewType == VIEW_TYPE_TEXT_DETAIL) {
                ItemViewHolder(ItemRpmReceiverBinding.inflate(LayoutInflater.from(context)))
            } else {
                val cell = ShadowSectionCell(context)
                val cachedShadowDrawable =
                    Theme.getThemedDrawable(
                        context,
                        R.drawable.greydivider,
                        "windowBackgroundGrayShadow"
                    )
                val background = CombinedDrawable(
                    ColorDrawable(Theme.getColor("windowBackgroundGray")),
                    cachedShadowDrawable
                )
                background.setFullsize(true)
                cell.background = background
                RecyclerListView.Holder(cell)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = holder.itemViewType
            if (viewType == VIEW_TYPE_HEADER) {
                if (holder is ItemHeaderViewHolder) {
                    // Before the first successful response the header keeps its inflated state,
                    // with no stats and no year text.
                    rpmRecordQueryData?.let { holder.setHeaderData(it) }
                }
            } else if (viewType == VIEW_TYPE_TEXT_DETAIL) {
                if (holder is ItemViewHolder) {
                    // Position 1 maps to data[0], because rowCount is 1.
                    val detail = data[position - rowCount]
                    holder.setData(detail)
                }
            }
        }

        override fun getItemCount(): Int {
            return rowCount + data.size
        }

        /**
         * Every position except hearRow is treated as a record.
         */
        override fun getItemViewType(position: Int): Int {
            return if (position == hearRow) {
                VIEW_TYPE_HEADER
            } else {
                VIEW_TYPE_TEXT_DETAIL
            }
        }

        override fun isEnabled(holder: RecyclerView.ViewHolder): Boolean {
            return if (holder is ItemViewHolder) {
                true
            } else {
                false
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(data: ArrayList<RpmRecordeResultData.DetailDTO>) {
            if (loadMore) {
                if (data.size > 0) {
                    this.data.addAll(data)
                }
            } else {
                // Keeps the passed list by reference, which is the response's own detail list.
                // Later appends therefore go into that list.
                this.data = data
            }
            notifyDataSetChanged()
        }

        /**
         * Same position shift as onBindViewHolder. Passing the header position 0 would read index
         * -1.
         */
        fun getItem(position: Int) = data[position - rowCount]

        inner class ItemHeaderViewHolder(val binding: ItemRpmRecordHeaderBinding) :
            RecyclerView.ViewHolder(
                binding.root
            ) {
            private var avatarDrawable: AvatarDrawable

            /**
             * Runs once per header holder. It resolves the account's user from the
             * MessagesController cache, falling back to UserConfig's currentUser, and stores it in
             * the outer user field that setHeaderData later reads for the name line.
             */
            init {
                avatarDrawable = AvatarDrawable()
                val user1: TLRPC.User? = MessagesController.getInstance(currentAccount)
                    .getUser(UserConfig.getInstance(currentAccount).clientUserId)

                user = user1 ?: UserConfig.getInstance(currentAccount).currentUser
                avatarDrawable.setInfo(user)
                binding.avatarImageView.setRoundRadius(AndroidUtilities.dp(40f))
                binding.avatarImageView.setForUserOrChat(user, avatarDrawable)
                binding.nameTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
                binding.amountTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
                binding.sendRpmTextView.setTextColor(Theme.getColor("chat_media_disable"))
                binding.receivedCountTextView.setTextColor(Theme.getColor("chat_media_disable"))
                binding.receivedRpmTextView.setTextColor(Theme.getColor("chat_media_disable"))
                binding.llEmpty.setBackgroundColor(Theme.getColor("windowBackgroundWhite"))
                binding.emptyText.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText4"))
                binding.receivedRpmTextView.text =
                    LocaleController.getString("RECEIVE_RPM", R.string.RECEIVE_RPM)
                binding.bestLuckCountTextView.setTextColor(Theme.getColor("chat_media_disable"))
                binding.bestLuckTextView.setTextColor(Theme.getColor("chat_media_disable"))
                binding.bestLuckTextView.text =
                    LocaleController.getString("GOOD_LUCKY_RPM", R.string.GOOD_LUCKY_RPM)
                binding.yearTextView.setOnClickListener {
                    // Only the picked year i is used. Picking a year resets paging the same way a
                    // menu switch does, so the response replaces the rows.
                    AlertsCreator.createYearPickerDialog(context) { z: Boolean, i: Int ->
                        this@RpmHistoryActivity.year = i.toString() + ""
                        binding.yearTextView.text = LocaleController.formatString(
                            "YEAR",
                            R.string.YEAR,
                            this@RpmHistoryActivity.year
                        )
                        loadMore = false
                        offset = 0
                        this@RpmHistoryActivity.appQueryRpm()
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            fun setHeaderData(detailDTO: RpmRecordeResultData) {
                binding.yearTextView.text =
                    LocaleController.formatString("YEAR", R.string.YEAR, year)
                binding.amountTextView.text = "" + detailDTO.stat?.amount + LocaleController.getString(
                    "RpmPayType",
                    R.string.RpmPayType
                )
                // The empty panel shows only when the latest page is empty on the first page. For
                // example, an empty page at offset 2 leaves llEmpty hidden and clHeadr visible, so
                // reaching the end of paging does not look like having no records.
                binding.llEmpty.visibility = if ((detailDTO.detail?.size ?: 0) == 0 && offset == 0) View.VISIBLE else View.GONE
                binding.clHeadr.visibility = if ((detailDTO.detail?.size ?: 0) == 0 && offset == 0) View.GONE else View.VISIBLE

                // Both branches set the visibility of every container they touch, because the same
                // holder is rebound after a kind switch.
                if (type == "recv") {
                    binding.emptyText.setText(
                        LocaleController.getString(
                            "RPM_RECORD_RECV_EMPTY",
                            R.string.RPM_RECORD_RECV_EMPTY
                        )
                    )
                    binding.receivedCountTextView.text = "" + detailDTO.stat?.count
                    binding.bestLuckCountTextView.text = "" + detailDTO.stat?.bestluck
                    binding.nameTextView.text = LocaleController.formatString(
                        "USERRECEIVERPM",
                        R.string.USERRECEIVERPM,
                        "" + UserObject.getUserName(user)
                    )
                    binding.llSendRpmCount.visibility = View.GONE
                    binding.bestLuckContainer.visibility = View.VISIBLE
                    binding.receivedCountContainer.visibility = View.VISIBLE
                } else {
                    binding.emptyText.setText(
                        LocaleController.getString(
                            "RPM_RECORD_SENT_EMPTY",
                            R.string.RPM_RECORD_SENT_EMPTY
                        )
                    )
                    binding.nameTextView.text = LocaleController.formatString(
                        "USERSENDRPM",
                        R.string.USERSENDRPM,
                        "" + UserObject.getUserName(user)
                    )
                    binding.sendRpmTextView.text = LocaleController.getString(
                        "USERSENDRPMCOUNT",
                        R.string.USERSENDRPMCOUNT
                    )
                    binding.sendRpmCountTextView.text = LocaleController.formatString(
                        "RPMCOUNT",
                        R.string.RPMCOUNT,
                        "" + detailDTO.stat.count
                    )
                    binding.bestLuckContainer.visibility = View.GONE
                    binding.receivedCountContainer.visibility = View.GONE
                    binding.llSendRpmCount.visibility = View.VISIBLE
                }
            }
        }

        inner class ItemViewHolder(val binding: ItemRpmReceiverBinding) :
            RecyclerView.ViewHolder(binding.root) {
            private var avatarDrawable: AvatarDrawable

            init {
                binding.userAvatar.setRoundRadius(AndroidUtilities.dp(20f))
                binding.nameTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
                binding.timeTextView.setTextColor(Theme.getColor("chat_media_disable"))
                binding.amountTextView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
                avatarDrawable = AvatarDrawable()
            }

            /**
             * Binds one record. Holders are reused across both kinds, so each branch resets the
             * views it changes, such as the compound drawables, the avatar and the status
             * visibility.
             */
            fun setData(data: RpmRecordeResultData.DetailDTO) {
                val fromUser = messagesController.getUser(data.uid)
                avatarDrawable.setInfo(fromUser)
                binding.userAvatar.setForUserOrChat(fromUser, avatarDrawable)
                // Sent records show a status line instead of the other user's avatar.
                binding.statusTextView.visibility = if (type == "sent") View.VISIBLE else View.GONE
                binding.userAvatar.visibility = if (type != "sent") View.VISIBLE else View.GONE
                binding.amountTextView.text =
                    "" + data.amount + LocaleController.getString("RpmPayType", R.string.RpmPayType)

                if (type == "sent") {
                    // Maps rpm_type to a label: 1 single, 2 common, 3 lucky, 4 exclusive. Any
                    // other value falls back to the common label.
                    when (data.rpm_type) {
                        3 -> {
                            binding.nameTextView.text =
                                LocaleController.getString("CurrentLuckyType", R.string.CurrentLuckyType)
                        }
                        2 -> {
                            binding.nameTextView.text =
                                LocaleController.getString("CurrentCommonType", R.string.CurrentCommonType)
                        }
                        4 -> {
                            binding.nameTextView.text =
                                LocaleController.getString("CurrentExclusiveType", R.string.CurrentExclusiveType)
                        }
                        1 -> {
                            binding.nameTextView.text =
                                LocaleController.getString("CurrentRpmSingleType", R.string.CurrentRpmSingleType)
                        }
                        else -> {
                            binding.nameTextView.text =
                                LocaleController.getString("CurrentCommonType", R.string.CurrentCommonType)
                        }
                    }

                    // Clears the type icon that a received-row binding may have left on this
                    // recycled holder.
                    binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    binding.timeTextView.text = rpmController.getDateFromSeconds("" + data.send_time)

                    // Full claim wins over expiry. For example, opened 5 of count 5 shows the
                    // all-received text even if expired is above 0, while opened 3 of 5 with
                    // expired 0 shows the plain count "3/5".
                    binding.statusTextView.text =
                        if (data.opened == data.count) {
                            LocaleController.formatString(
                                "RECEIVE_ALL_RPM",
                                R.string.RECEIVE_ALL_RPM,
                                "" + data.opened + "/" + data.count
                            )
                        } else if (data.expired > 0) {
                            LocaleController.formatString(
                                "TIMEOUT_ALL_RPM",
                                R.string.TIMEOUT_ALL_RPM,
                                "" + data.opened + "/" + data.count
                            )
                        } else {
                            LocaleController.formatString(
                                "RPMCOUNT",
                                R.string.RPMCOUNT,
                                "" + data.opened + "/" + data.count
                            )
                        }
                } else {
                    val userName = UserObject.getUserName(fromUser)
                    binding.nameTextView.text = userName
                    binding.nameTextView.compoundDrawablePadding = AndroidUtilities.dp(4f)

                    // Only types 3 and 4 get an end icon, and every other type clears it so a
                    // recycled row does not keep an old icon.
                    when (data.rpm_type) {
                        3 -> {
                            binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.icon_redpacket_playluck,
                                0
                            )
                        }
                        4 -> {
                            binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.icon_redpacket_exclusive,
                                0
                            )
                        }
                        else -> {
                            binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        }
                    }
                    // Received rows use data.time, while sent rows use send_time, and both go
                    // through rpmController.getDateFromSeconds as strings.
                    binding.timeTextView.text =
                        rpmController.getDateFromSeconds(data.time.toString())
                }
            }
        }

    }
}
