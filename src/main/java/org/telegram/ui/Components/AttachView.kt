/*
 * An attachment menu panel: update builds a list of entries filtered by the account's
 * inline-button config and the chat's permissions, and a ViewPager2 shows that list as pages of a
 * fixed 4x2 grid. Each page is a PageView that reads the shared datas list from an offset of page
 * × 8. A RadioGroup of dots under the pager marks the current page. Tapping a filled cell passes
 * its id and url to onMenuClickListener. Nothing shows until update has run, because datas starts
 * empty.
 */
package org.telegram.ui.Components

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.ceil

import org.telegram.messenger.AndroidUtilities.dp
import org.telegram.messenger.BuildVars
import org.telegram.messenger.ChatObject
import org.telegram.messenger.ImageLocation
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.tgnet.InlineButtonCfg
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme

class AttachView(context: Context) : FrameLayout(context) {
    /**
     * Ids reported through onMenuClick; an entry's place in the grid comes from the order update
     * adds it, not from these values.
     */
    companion object {
        const val ATTACH_PHOTOS = 0
        const val ATTACH_CAMERA = 1
        const val ATTACH_FILE = 2
        const val ATTACH_CONTACT_CARD = 3
        const val ATTACH_COLLECT = 4
        const val ATTACH_VOTE = 5
        const val ATTACH_LOCATION = 6
        const val ATTACH_REDRPM = 7
        const val ATTACH_URL = 8

        /**
         * COLUMN × ROW gives the 8 cells each page holds, and the same product is the page size in
         * every count below.
         */
        private const val COLUMN = 4
        private const val ROW = 2
    }
    /**
     * Gets the id and url of a tapped cell; while null, taps do nothing.
     */
    var onMenuClickListener: OnMenuClickListener? = null
    /**
     * Filled only by update and read by index from PageView.setData, so the adapter and the pages
     * share this one list.
     */
    private val datas = ArrayList<ItemData>()
    /**
     * Each adapter item is one page of up to 8 entries, not a single entry.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object :RecyclerView.ViewHolder(PageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            }){}
        }

        // one page per COLUMN * ROW items
        override fun getItemCount(): Int {
            // Example: 9 entries give ceil(9 / 8.0) = 2 pages; 8 give 1; 0 give 0.
            return ceil(datas.size/(COLUMN*ROW).toFloat()).toInt()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemView = holder.itemView
            if (itemView is PageView) {
                // The offset is the index of the page's first entry, so page 1 starts at datas[8].
                itemView.setData(datas, position * ROW * COLUMN)
            }
        }
    }
    /**
     * Page indicator with one dot per page; update removes and recreates its dots.
     */
    val radioGroup = RadioGroup(context).apply { orientation = LinearLayout.HORIZONTAL }
    init {
        addView(ViewPager2(context).apply {
            adapter = this@AttachView.adapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Takes the dot at the same index as the page, so it needs a child for every
                    // page; update creates dots with the same count formula as getItemCount.
                    radioGroup.check((radioGroup.getChildAt(position) as RadioButton).id)
                }
            })
        }, LayoutParams(-1, -1))
        setBackgroundColor(Theme.getColor("attachViewBg"))
        addView(radioGroup, LayoutHelper.createFrame(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM,
            0f, 0f, 0f, 12f
        ))
    }
    fun update(info: TLRPC.ChatFull?, currentUser: TLRPC.User?, chat:TLRPC.Chat?) {
        // Removing the old pages must happen before datas.clear(), because itemCount is computed
        // from the current size of datas.
        adapter.notifyItemRangeRemoved(0, adapter.itemCount)
        datas.clear()
        val canSendMedia = ChatObject.canSendMedia(chat)
        val accountInstance = MessagesController.getInstance(UserConfig.selectedAccount)
        // When cfg is null every built-in entry is allowed; otherwise each is...Show flag gates
        // one entry.
        val cfg = accountInstance.inlineButtonCfg
        val s = UserConfig.selectedAccount
        val  user = UserConfig.getInstance(s).currentUser
        // Photos, camera and file are added even when the chat bans media; they then use the
        // banned drawable and the disabled text color.
        if (cfg == null || cfg.isPhotoShow()) {
            datas.add(ItemData(ATTACH_PHOTOS, if (canSendMedia) Theme.chat_attachPhotosDrawable else Theme.chat_attachPhotosDrawableBanned,
                null, LocaleController.getString("ChatAttachPhotos", R.string.ChatAttachPhotos), Theme.getColor(if (canSendMedia) "windowBackgroundWhiteBlackText" else "chat_media_disable")))
        }

        if (cfg == null || cfg.isCameraShow()) {
            datas.add(ItemData(ATTACH_CAMERA, if (canSendMedia) Theme.chat_attachCameraDrawable else Theme.chat_attachCameraDrawableBanned,
                null, LocaleController.getString("ChatAttachCamera", R.string.ChatAttachCamera), Theme.getColor(if (canSendMedia) "windowBackgroundWhiteBlackText" else "chat_media_disable")))
        }
        if (cfg == null || cfg.isFileShow()) {
            datas.add(ItemData(ATTACH_FILE, if (canSendMedia) Theme.chat_attachFileDrawable else Theme.chat_attachFileDrawableBanned,
                null, LocaleController.getString("ChatAttachFile", R.string.ChatAttachFile), Theme.getColor(if (canSendMedia) "windowBackgroundWhiteBlackText" else "chat_media_disable")))
        }
        if (cfg == null || cfg.isRedRpmShow()) {
            // Red packets need a chat that is not a broadcast, an enabled wallet, and a peer that
            // is neither the user's own chat nor a bot.
            if (!ChatObject.isBroadcast(chat) && accountInstance.rpm_wallet_state && !UserObject.isUserSelf(currentUser) && (currentUser == null || !currentUser.bot)) {
                if (ChatObject.isChannel(chat)) {
                    // && binds tighter than ||: rpm_group 1 shows the entry to everyone, and 2
                    // shows it only with admin rights.
                    if (accountInstance.rpm_group == 1 || accountInstance.rpm_group == 2 && ChatObject.hasAdminRights(chat)) {
                        datas.add(
                            ItemData(
                                ATTACH_REDRPM, Theme.chat_attachRedRpm,
                                null, LocaleController.getString("SendRpm", R.string.SendRpm), Theme.getColor("windowBackgroundWhiteBlackText")
                            )
                        )
                    }
                } else {
                    // rpm_single 2 requires this account's own user to be customer_service; user!!
                    // throws if the account has no current user.
                    if (accountInstance.rpm_single == 1 || accountInstance.rpm_single == 2 && user!!.customer_service) {
                        datas.add(
                            ItemData(
                                ATTACH_REDRPM, Theme.chat_attachRedRpm,
                                null, LocaleController.getString("SendRpm", R.string.SendRpm), Theme.getColor("windowBackgroundWhiteBlackText")
                            )
                        )
                    }
                }
            }
        }
        // In channels the contact card needs admin rights or info.can_view_user_info; in other
        // chats it is always added.
        if (cfg == null || cfg.isCardShow()) {
            if (ChatObject.isChannel(chat)) {
                if (ChatObject.hasAdminRights(chat) || info != null && info.can_view_user_info) {
                    datas.add(ItemData(ATTACH_CONTACT_CARD, Theme.chat_attachContactCardDrawable,
                        null, LocaleController.getString("ChatAttachContactCard", R.string.ChatAttachContactCard), Theme.getColor("windowBackgroundWhiteBlackText")))
                }
            } else {
                datas.add(ItemData(ATTACH_CONTACT_CARD, Theme.chat_attachContactCardDrawable,
                    null, LocaleController.getString("ChatAttachContactCard", R.string.ChatAttachContactCard), Theme.getColor("windowBackgroundWhiteBlackText")))
            }
        }
        if (cfg == null || cfg.isLocationShow()) {
            // Location depends on the build's map switch as well as on cfg.
            if (BuildVars.enableMap()) {
                datas.add(ItemData(ATTACH_LOCATION, Theme.chat_attachLocationDrawable,
                    null, LocaleController.getString("ChatLocation", R.string.ChatLocation), Theme.getColor("windowBackgroundWhiteBlackText")))
            }
        }

        if (cfg == null || cfg.isVoteShow()) {
            // Votes only appear in channels, and only for admins when channelVoteOnlyAdmin is set.
            if (ChatObject.isChannel(chat) && (!accountInstance.channelVoteOnlyAdmin || ChatObject.hasAdminRights(chat))) {
                datas.add(ItemData(ATTACH_VOTE, if (canSendMedia) Theme.chat_attachVoteDrawable else Theme.chat_attachVoteDrawableBanned,
                    null, LocaleController.getString("ChatAttachVote", R.string.ChatAttachVote), Theme.getColor(if (canSendMedia) "windowBackgroundWhiteBlackText" else "chat_media_disable")))
            }
        }
        if (cfg == null || cfg.isSaveShow()) {
            // Save is left out in the chat with the user's own account.
            if (!UserObject.isUserSelf(currentUser)) {
                datas.add(ItemData(ATTACH_COLLECT, Theme.chat_attachSaveDrawable,
                    null, LocaleController.getString("ChatAttachSave", R.string.ChatAttachSave), Theme.getColor("windowBackgroundWhiteBlackText")))
            }
        }
        // Config-driven extra buttons come last, as ATTACH_URL entries with no drawable, a remote
        // icon from the Extend object, and button_val as the url.
        if (cfg != null&&cfg.extend!=null && cfg.extend.size > 0) {
            for (i in cfg.extend.indices) {
                datas.add(ItemData(ATTACH_URL, null,
                    cfg.extend[i], cfg.extend[i].button_name, Theme.getColor("windowBackgroundWhiteBlackText"), cfg.extend[i].button_val))
            }
        }
        adapter.notifyDataSetChanged()
        radioGroup.removeAllViews()
        // Uses the same ceiling as getItemCount, so dot i always matches page i.
        for (i in 0 until ceil(datas.size / (ROW * COLUMN).toFloat()).toInt()) {
            radioGroup.addView(RadioButton(context).apply {
                // With the radio button's own drawable removed, only the circular background
                // shows, and it switches color with the checked state.
                buttonDrawable = null
                background = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_checked), Theme.createCircleDrawable(dp(6f),Theme.getColor("key_theme")))
                    addState(intArrayOf(-android.R.attr.state_checked), Theme.createCircleDrawable(dp(6f),Theme.getColor("divider")))
                }
            }, LayoutHelper.createLinear(6, 6, 0f, 0f, 6f, 0f))
        }
        // A single page, or none, hides the indicator.
        radioGroup.visibility = if (radioGroup.childCount>1) View.VISIBLE else View.GONE
    }
    /**
     * Built-in entries set icon; config entries set icon2. url defaults to empty for entries that
     * don't open a link.
     */
    private inner class ItemData(val id:Int, val icon: Drawable? = null, val icon2: InlineButtonCfg.Extend? = null, val text:String,val color: Int, val url: String = "")
    /**
     * One grid cell: a local icon slot, a remote icon slot and a label stacked vertically. setData
     * shows each slot only when it has content.
     */
    private inner class ItemView(context: Context) : FrameLayout(context) {
        val iconView = AppCompatImageView(context).apply {
            setPadding(dp(13f),dp(13f),dp(13f),dp(13f))
        }
        val iconView2 = BackupImageView(context)
        val iconBgView2 = FrameLayout(context).apply {
            setPadding(dp(13f),dp(13f),dp(13f),dp(13f))
        }
        val tv = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            gravity = Gravity.CENTER
        }
        init {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(iconView, dp(56f), dp(56f))
                iconBgView2.addView(iconView2, dp(30f), dp(30f))
                addView(iconBgView2, -2, -2)
                addView(tv, LayoutHelper.createLinear(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    0f, 6f, 0f, 0f))
            },LayoutHelper.createFrame(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            ))
        }

        /**
         * Each icon slot shows only when its source is non-null, so passing null for both leaves
         * just the label, which is how empty cells are drawn.
         */
        fun setData(drawable: Drawable?, extend: InlineButtonCfg.Extend?,tip: String, color: Int) {
            if (drawable!=null) {
                iconView.visibility = View.VISIBLE
                iconView.setImageDrawable(drawable)
                // Built-in and remote icons get the same rounded background, so both kinds of
                // entry look alike.
                iconView.background = Theme.createRoundRectDrawable(dp(10f), Theme.getColor("attachViewIconBg"))
            }else{
                iconView.visibility = View.GONE
            }
            if (extend!=null) {
                iconBgView2.visibility = View.VISIBLE
                iconView2.setImage(ImageLocation.getForInlineButtonCfg(extend), "", null as Drawable?, null)
                iconBgView2.background = Theme.createRoundRectDrawable(dp(10f), Theme.getColor("attachViewIconBg"))
            }else{
                iconBgView2.visibility = View.GONE
            }
            tv.text = tip
            tv.setTextColor(color)
        }
    }

    /**
     * A page of always 8 ItemViews in a grid; cells past the end of datas stay in place but are
     * blank.
     */
    private inner class PageView(context: Context) : ViewGroup(context) {
        private var childSize = 0
        private var rowSpace = 0
        init {
            for (i in 0 until COLUMN*ROW) {
                addView(ItemView(context))
            }
        }
        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int
        ) {
            val w = MeasureSpec.getSize(widthMeasureSpec)
            val h = MeasureSpec.getSize(heightMeasureSpec)
            setMeasuredDimension(w, h)
            // Width is split into 4 square cells, and the height left after ROW rows is shared
            // among ROW + 1 gaps. Example: w = 1080 and h = 600 give childSize 270 and rowSpace
            // (600 − 540) / 3 = 20.
            childSize = (w/COLUMN.toFloat()).toInt()
            rowSpace = ((h-childSize*ROW)/(ROW+1).toFloat()).toInt()
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                view.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY))
            }
        }

        override fun onLayout(
            changed: Boolean,
            l: Int,
            t: Int,
            r: Int,
            b: Int
        ) {
            // Positions depend only on measured sizes and rowSpace, so children are placed only
            // when this view's bounds change.
            if (changed) {
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    val vw = view.measuredWidth
                    val vh = view.measuredHeight
                    val row = i/COLUMN
                    val column = i%COLUMN
                    val l = vw*column
                    // Each row sits below the rows before it plus one extra gap. With the numbers
                    // above, row 1 starts at 270 + 20 × 2 = 310 and row 0 at 20.
                    val t = vh*row+rowSpace*(row+1)
                    view.layout(l, t, l+vw, t+vh)
                }
            }
        }
        /**
         * Maps child i to datas[i + offset]; indexes past the end of the list get a blank,
         * unclickable cell.
         */
        fun setData(datas:ArrayList<ItemData>, offset:Int) {
            for (i in 0 until childCount) {
                val itemView = getChildAt(i) as ItemView
                val index = i + offset
                if (index<datas.size) {
                    val data = datas[index]
                    itemView.setData(data.icon, data.icon2, data.text, data.color)
                    itemView.setOnClickListener {
                        // The lambda captures this bind's data, so a recycled page reports its
                        // current entry.
                        onMenuClickListener?.onMenuClick(data.id, data.url)
                    }
                }else{
                    itemView.setData(null,null,"", Theme.getColor("windowBackgroundWhiteBlackText"))
                    // A later bind with real data makes the cell clickable again, because
                    // setOnClickListener sets clickable to true.
                    itemView.isClickable = false
                }
            }
        }

    }
    /**
     * Callback for a tapped cell: id is one of the ATTACH_ constants, and url is button_val for
     * ATTACH_URL entries and empty for the rest.
     */
    interface OnMenuClickListener {
        fun onMenuClick(id:Int, url: String)
    }
}
