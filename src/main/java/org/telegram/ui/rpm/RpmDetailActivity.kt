/*
 * Shows the details of one rpm record chosen by the launch arguments, using data that is either
 * set in advance on rpmQueryData or fetched through rpmController. onFragmentCreate reads the
 * arguments. createView then inflates and styles the views, and either renders at once or calls
 * queryRpm, which posts its result to the UI thread and hands it to updateView. updateView picks
 * the texts and the visible views from RPMType, from whether the sender is the current user, and
 * from the finished, expired and had_robed flags. It also feeds the receiver list to ListAdapter.
 * The action bar opens RpmHistoryActivity, and the wallet text opens the wallet screen after an
 * optional verification check.
 */
package org.telegram.ui.rpm

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.LocaleController.getString
import org.telegram.messenger.R
import org.telegram.messenger.RpmQueryData
import org.telegram.messenger.RpmReceiver
import org.telegram.messenger.UserObject
import org.telegram.messenger.databinding.ActivityRpmDetailBinding
import org.telegram.messenger.databinding.ItemRpmReceiverBinding
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.BackDrawable
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.RecyclerListView
import org.telegram.ui.FragmentsUtils

class RpmDetailActivity(args: Bundle?) : BaseFragment(args) {
    /**
     * Taken from the "rpm_id" argument with no default, so it is null when the caller leaves it
     * out; queryRpm asserts it is non-null, so it must be supplied whenever rpmQueryData is not
     * set in advance.
     */
    private var rpmId: String? = null
    /**
     * When true, updateView ends each render by pulsing the amount container through openAnima.
     */
    private var animate = false
    /**
     * Only when this is true does the back-to-chat button stay visible after updateView has run.
     */
    private var fromChat = false
    /**
     * Passed to rpmController.queryRpm together with rpmId; it defaults to 0 when the "dedupid"
     * argument is missing.
     */
    private var dedupId: Long = 0

    private lateinit var binding: ActivityRpmDetailBinding
    private lateinit var listView: RecyclerListView
    private lateinit var listAdapter: ListAdapter

    /**
     * Public so a caller can set it before the view is created; createView then renders it
     * directly and makes no query.
     */
    var rpmQueryData: RpmQueryData? = null
    /**
     * One drawable reused for the sender avatar on every render, with setInfo refreshing it for
     * the current user.
     */
    var avatarDrawable: AvatarDrawable = AvatarDrawable()

    override fun onFragmentCreate(): Boolean {
        rpmId = arguments.getString("rpm_id")
        dedupId = arguments.getLong("dedupid", 0)
        animate = arguments.getBoolean("animate", false)
        fromChat = arguments.getBoolean("fromChat", false)
        return true
    }

    /**
     * Renders rpmQueryData into the bound views. It is called from createView or from the query
     * callback, so binding and listAdapter already exist. When the data is null the whole block is
     * skipped, but the animation can still run.
     */
    private fun updateView() {
        rpmQueryData?.also { data ->
            val user = messagesController.getUser(data.fromUid)
            // Because also is inline, this return leaves updateView itself, so an uncached sender
            // skips the rest of the render and the openAnima call too.
            user ?: return

            avatarDrawable.setInfo(user)
            binding.avatarImage.setForUserOrChat(user, avatarDrawable)
            binding.nameTextView.text =
                String.format(
                    getString(R.string.rpmFromUser),
                    UserObject.getUserNameLimitLength(user, 5)
                )
            // Types 3 and 4 add a trailing icon after the sender name, with 4dp padding; other
            // types leave the compound drawables unchanged.
            when (data.RPMType) {
                3 -> {
                    //幸运红包
                    binding.nameTextView.compoundDrawablePadding = AndroidUtilities.dp(4f)
                    binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.icon_redpacket_playluck,
                        0
                    )
                }

                4 -> {
                    //专属红包
                    binding.nameTextView.compoundDrawablePadding = AndroidUtilities.dp(4f)
                    binding.nameTextView.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.icon_redpacket_exclusive,
                        0
                    )
                }
            }
            binding.messageTextView.text = data.message
            // Becomes true only in the receiver view of types 1 and 4. In that case the receivers
            // list below is not filled.
            var isReceive = false
            when (data.RPMType) {
                1, 4 -> {
                    // A viewer who is not the sender sees the amount, wallet and chat views
                    // instead of the count summary.
                    if (!user.self) {
                        binding.rpmCountInfo.visibility = View.GONE
                        binding.amountTextView.visibility = View.VISIBLE
                        binding.walletTextView.visibility = View.VISIBLE
                        binding.toChatButton.visibility = View.VISIBLE
                        isReceive = true

                        // The amount text is written only after the viewer has taken a share
                        // (had_robed == 1).
                        if (data.had_robed == 1) {
                            binding.amountTextView.text = String.format(
                                getString(R.string.rpmAmountInfo),
                                rpmController.formatAmount(data.amount)
                            )
                        }
                    } else {
                        // The sender's summary depends on state in this order: finished, then
                        // expired, then still open. For example, finished = 0 and expired = 1
                        // gives the expired text with totalNumber.
                        if (data.finished == 1) {
                            binding.rpmCountInfo.text = String.format(
                                getString(R.string.rpmCountInfo1),
                                data.totalNumber,
                                rpmController.formatAmount(data.totalAmount)
                            )
                        } else {
                            if (data.expired == 1) {
                                binding.rpmCountInfo.text = String.format(
                                    getString(R.string.rpmCountInfoExpired),
                                    data.totalNumber
                                )
                            } else {
                                binding.rpmCountInfo.text = String.format(
                                    getString(R.string.rpmCountInfo2),
                                    rpmController.formatAmount(data.totalAmount)
                                )
                            }
                        }
                    }
                }
                // For type 3 the summary depends on both finished and sender. A finished record
                // shown to its sender also includes the finish time, formatted by formatFinishTime
                // from totalTime.
                3 -> { //幸运红包
                    if (data.finished == 1) {
                        if (user.self) {
                            //lang_special key=rpmCountInfoFinish1   [num/amount/time]
                            binding.rpmCountInfo.text = String.format(
                                getString(R.string.rpmCountInfoFinish1),
                                data.totalNumber,
                                rpmController.formatAmount(data.totalAmount),
                                formatFinishTime(data.totalTime)
                            )
                        } else {
                            //lang_special key=rpmCountInfoFinish2   [num/time]
                            binding.rpmCountInfo.text = String.format(
                                getString(R.string.rpmCountInfoFinish2),
                                data.totalNumber,
                                formatFinishTime(data.totalTime)
                            )
                        }
                    } else {
                        if (user.self) {
                            //lang_special key=rpmCountInfoReceived1   [robNum/allNum/amount/allAmount]
                            binding.rpmCountInfo.text = String.format(
                                getString(R.string.rpmCountInfoReceived1),
                                data.robedNum,
                                data.totalNumber,
                                rpmController.formatAmount(data.robedAmount),
                                rpmController.formatAmount(data.totalAmount)
                            )
                        } else {
                            //lang_special key=rpmCountInfoReceived2   [robNum/allNum]
                            binding.rpmCountInfo.text = String.format(
                                getString(R.string.rpmCountInfoReceived2),
                                data.robedNum,
                                data.totalNumber
                            )
                        }
                    }
                    // Any viewer, sender included, gets the amount, wallet and chat views once
                    // had_robed is 1.
                    if (data.had_robed == 1) {
                        binding.amountTextView.visibility = View.VISIBLE
                        binding.walletTextView.visibility = View.VISIBLE
                        binding.toChatButton.visibility = View.VISIBLE

                        binding.amountTextView.text = String.format(
                            getString(R.string.rpmAmountInfo),
                            rpmController.formatAmount(data.amount)
                        )
                    }
                }
                // Same as type 3, except that finished summaries show no finish time.
                2 -> {
                    if (data.finished == 1) {
                        if (user.self) {
                            //lang_special key=rpmCountInfo1   [num/amount]
                            binding.rpmCountInfo.text = String.format(
                                getString(R.string.rpmCountInfo1),
                                data.totalNumber,
                                rpmController.formatAmount(data.totalAmount)
                            )
                        } else {
                            //lang_special key=rpmCountInfo3   [num]
                            binding.rpmCountInfo.text = String.format(
                                getString(R.string.rpmCountInfo3),
                                data.totalNumber
                            )
                        }
                    } else {
                        if (user.self) {
                            //lang_special key=rpmCountInfoReceived1   [robNum/allNum/amount/allAmount]
                            binding.rpmCountInfo.text = String.format(
                                getString(R.string.rpmCountInfoReceived1),
                                data.robedNum,
                                data.totalNumber,
                                rpmController.formatAmount(data.robedAmount),
                                rpmController.formatAmount(data.totalAmount)
                            )
                        } else {
                            //lang_special key=rpmCountInfoReceived2   [robNum/allNum]
                            binding.rpmCountInfo.text = String.format(
                                getString(R.string.rpmCountInfoReceived2),
                                data.robedNum,
                                data.totalNumber
                            )
                        }
                    }
                    // Same reveal of the amount views as in type 3, driven only by had_robed.
                    if (data.had_robed == 1) {
                        binding.amountTextView.visibility = View.VISIBLE
                        binding.walletTextView.visibility = View.VISIBLE
                        binding.toChatButton.visibility = View.VISIBLE

                        binding.amountTextView.text = String.format(
                            getString(R.string.rpmAmountInfo),
                            rpmController.formatAmount(data.amount)
                        )
                    }
                }
            }
            // The chat button only finishes this fragment, so it is hidden unless the screen was
            // opened with fromChat, even where a branch above made it visible.
            if (!fromChat && binding.toChatButton.visibility == View.VISIBLE) {
                binding.toChatButton.visibility = View.GONE
            }
            // The return notice is shown only to the sender.
            binding.returnTextView.visibility = if (user.self) View.VISIBLE else View.GONE

            // Every case except the non-sender view of types 1 and 4 lists the receivers.
            // bestLuckUid goes with the list so the adapter can tag that row.
            if (!isReceive) {
                data.toUids?.also { toUids ->
                    listAdapter.setData(
                        toUids,
                        data.bestLuckUid
                    )
                }
            }
        }

        if (animate)
            openAnima()
    }

    /**
     * Scales amountContainer in both axes from 1 to 1.2 and back to 1 over 500 ms. It starts again
     * on every updateView call while animate is set.
     */
    private fun openAnima() {
        val pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f)
        val pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f)

        ObjectAnimator.ofPropertyValuesHolder(
            binding.amountContainer,
            pvhX, pvhY
        ).also { animator ->
            animator.duration = 500
            animator.start()
        }
    }

    /**
     * Runs before any rendering. listAdapter must be created here, ahead of the updateView or
     * queryRpm call at the end, because updateView uses it.
     */
    override fun createView(context: Context): View {
        binding = ActivityRpmDetailBinding.inflate(LayoutInflater.from(context))
        fragmentView = binding.root
        listAdapter = ListAdapter()

        binding.topBg.setBackgroundResource(R.drawable.bg_redpacket_nav)
        binding.avatarImage.setRoundRadius(AndroidUtilities.dp(15f))
        // Text colors come from theme keys so they follow the active theme, while the top
        // background is a fixed drawable.
        binding.nameTextView.setTextColor(getThemedColor("rpm_detail_main_text"))
        binding.messageTextView.setTextColor(getThemedColor("rpm_detail_sub_text"))
        binding.rpmCountInfo.setTextColor(getThemedColor("rpm_detail_sub_text"))

        binding.amountTextView.paint.setFakeBoldText(true)
        // The button background is a rounded rectangle with a 10dp radius, filled with a themed
        // color.
        binding.toChatButton.background = GradientDrawable().apply {
            setColor(getThemedColor("rpm_detail_button_background"))
            cornerRadius = AndroidUtilities.dpf2(10f)
        }


        binding.toChatButton.text = getString(R.string.rpmBackToChat)
        binding.walletTextView.text = getString(R.string.rpmSaveToWallet)
        binding.returnTextView.text = getString(R.string.rpmReturn)

        binding.toChatButton.setOnClickListener {
            finishFragment()
        }

        binding.walletTextView.setOnClickListener {
            // When the build requires verification and the user has not verified, a guide alert is
            // shown instead and the wallet screen is not opened.
            if (BuildVars.needVerifiedBeforeWallet() && !userConfig.hasVerified()) {
                AlertsCreator.showGuideVerifyAlert(this)
                return@setOnClickListener
            }
            FragmentsUtils.openWalletActivity(this)
        }

        listView = binding.receiveListView
        listView.setLayoutManager(LinearLayoutManager(context))
        listView.adapter = listAdapter

        // Data set in advance is rendered straight away; otherwise the screen stays unfilled until
        // the query answers.
        if (rpmQueryData != null) {
            updateView()
        } else {
            queryRpm()
        }

        return fragmentView
    }

    /**
     * Requests the record by dedupId and rpmId. The error callback ignores both of its arguments,
     * so a failed query leaves the views as createView set them.
     */
    private fun queryRpm() {
        rpmController.queryRpm(dedupId, rpmId!!, { data: RpmQueryData? ->
            AndroidUtilities.runOnUIThread {
                rpmQueryData = data
                updateView()
            }
        }, { _, _ -> })
    }

    /**
     * Builds an action bar with a fixed background color rather than a themed one, plus a single
     * menu item with id 1.
     */
    override fun createActionBar(context: Context?): ActionBar {
        val bar = ActionBar(context)
        bar.setBackgroundColor(Color.parseColor("#F55545"))
        bar.setItemsBackgroundColor(getThemedColor("avatar_actionBarSelectorBlue"), false)
        bar.setItemsColor(getThemedColor("actionBarDefaultIcon"), false)
        bar.setBackButtonDrawable(BackDrawable(false))
        bar.setCastShadows(false)

        bar.createMenu().addItem(
            1,
            getString(R.string.RED_RPM_RECORD)
        )

        // The bar reserves status-bar space only on phones outside bubble mode.
        bar.setOccupyStatusBar(!AndroidUtilities.isTablet() && !inBubbleMode)
        bar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // Id -1 comes from the back button and closes the fragment; id 1 is the record
                // menu item.
                when (id) {
                    -1 -> {
                        finishFragment()
                    }

                    1 -> {
                        openRpmHistory()
                    }
                }
            }
        })

        return bar
    }

    /**
     * Pushes the history screen on top of this one rather than replacing it.
     */
    private fun openRpmHistory() {
        presentFragment(RpmHistoryActivity())
    }

    /**
     * Turns a seconds count held as a decimal string into a single-unit text, truncating toward
     * the lower unit. For example, "45" gives 45 with rpmSecond, "125" gives 2 with rpmMinute, and
     * "7300" gives 121 minutes, then 2 with rpmHour. The string must parse as an Int, or toInt
     * throws.
     */
    private fun formatFinishTime(time: String): String {
        val seconds = time.toInt()
        if (seconds < 60) {
            return String.format(getString(R.string.rpmSecond), seconds.toString())
        }
        // Integer division, so 119 seconds becomes 1 minute.
        val minutes = seconds / 60
        val mSecond = seconds % 60
        if (minutes < 60) {
            return String.format(getString(R.string.rpmMinute), minutes.toString())
        }
        // There is no day unit, so 90000 seconds yields 25 hours.
        val hours = minutes / 60
        return String.format(getString(R.string.rpmHour), hours.toString())
    }

    /**
     * Lists the receivers for updateView. Rows are display-only, and one row can carry a best-luck
     * tag when its user id equals bestLuckUid.
     */
    private inner class ListAdapter : RecyclerListView.SelectionAdapter() {
        private var data = ArrayList<RpmReceiver>()
        /**
         * It is 0 until setData is called, and it is compared with each row's user id.
         */
        private var bestLuckUid: Long = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = ItemRpmReceiverBinding.inflate(LayoutInflater.from(parent.context))

            return ItemViewHolder(binding)
        }

        /**
         * Only ItemViewHolder instances are bound; any other holder type is left as it is.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ItemViewHolder -> {
                    holder.setData(data[position])
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * Replaces the whole list and the best-luck id together, then redraws every row through
         * notifyDataSetChanged.
         */
        fun setData(data: ArrayList<RpmReceiver>, bestLuckUid: Long) {
            this.data = data
            this.bestLuckUid = bestLuckUid
            notifyDataSetChanged()
        }

        /**
         * Returns false for every row, so the list treats none of them as enabled.
         */
        override fun isEnabled(holder: RecyclerView.ViewHolder): Boolean {
            return false
        }

        /**
         * Styles its views once at creation and reuses its own AvatarDrawable for each row it is
         * bound to.
         */
        inner class ItemViewHolder(val binding: ItemRpmReceiverBinding) :
            RecyclerView.ViewHolder(binding.root) {
            private var avatarDrawable: AvatarDrawable

            /**
             * These settings do not depend on the row, so they run once per holder and not on each
             * bind.
             */
            init {
                binding.nameTextView.setTextColor(getThemedColor("rpm_detail_main_text"))
                binding.amountTextView.setTextColor(getThemedColor("rpm_detail_main_text"))
                binding.timeTextView.setTextColor(getThemedColor("rpm_detail_main_text"))
                binding.dividerView.setBackgroundColor(getThemedColor("rpm_detail_divider"))
                binding.userAvatar.setRoundRadius(AndroidUtilities.dp(20f))
                binding.statusTextView.setTextColor(Color.parseColor("#E39E4C"))
                binding.statusTextView.compoundDrawablePadding = AndroidUtilities.dp(4f)
                binding.statusTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.icon_redpacket_luck,
                    0,
                    0,
                    0
                )
                avatarDrawable = AvatarDrawable()
            }

            /**
             * Fills one row with the receiver's name, avatar, date and formatted amount, using the
             * cached user when one exists.
             */
            fun setData(data: RpmReceiver) {
                var user = messagesController.getUser(data.uid)
                // When the user is not cached, a temporary TL_user holding only the receiver's
                // name stands in, so the name and avatar can still be drawn.
                if (user == null) {
                    user = TLRPC.TL_user().apply {
                        first_name = data.name
                    }
                }

                avatarDrawable.setInfo(user)
                binding.userAvatar.setForUserOrChat(user, avatarDrawable)
                binding.nameTextView.text = UserObject.getUserName(user)
                binding.timeTextView.text =
                    rpmController.getDateFromSeconds(data.date.toString())
                binding.amountTextView.text =
                    String.format(
                        getString(R.string.rpmAmountInfo),
                        rpmController.formatAmount(data.number)
                    )

                // The best-luck tag is shown only on the matching row.
                if (this@ListAdapter.bestLuckUid == user.id) {
                    binding.statusTextView.visibility = View.VISIBLE
                    binding.statusTextView.text = getString(R.string.GOOD_LUCKY_RPM)
                } else {
                    // Holders are recycled, so the tag must be hidden explicitly, or a reused row
                    // would keep a previous row's tag.
                    binding.statusTextView.visibility = View.GONE
                }
            }
        }
    }
}
