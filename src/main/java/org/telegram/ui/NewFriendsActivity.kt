/*
 * Shows incoming contact requests (applies) as a list and lets the user open, accept or delete
 * them. On creation the fragment subscribes to appliesLoaded and asks messagesController to load
 * the requests. Each notification refreshes the adapter from messagesController.applies and marks
 * the requests read. The adapter keeps only integer keys and looks up each ContactApply through
 * getApply when a row is bound or tapped. Each row's button either opens the chat with a mutual
 * contact or accepts the request behind a spinner, and a long press offers deletion.
 */
package org.telegram.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.UserObject
import org.telegram.messenger.acceptApply
import org.telegram.messenger.deleteAllApplies
import org.telegram.messenger.databinding.SearchUserResultItemLayoutBinding
import org.telegram.messenger.getApply
import org.telegram.messenger.getFromSourceName
import org.telegram.messenger.loadNewFriends
import org.telegram.messenger.readApplies
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.RecyclerListView

class NewFriendsActivity : BaseFragment(), NotificationCenter.NotificationCenterDelegate, RecyclerListView.OnItemClickListener {
    /**
     * Created in createView and shown by a row's button while acceptApply runs; the accept
     * callback closes it through dismissCurrentDialog.
     */
    private var loadingDialog: AlertDialog? = null
    private var listView: RecyclerListView? = null
    /**
     * Built with the fragment rather than in createView, so an appliesLoaded notification that
     * arrives before the view exists can still update its data.
     */
    val adapter = Adapter()
    override fun onFragmentCreate(): Boolean {
        // The observer is registered before loading starts so the appliesLoaded result is not
        // missed; onFragmentDestroy removes it.
        notificationCenter.addObserver(this, NotificationCenter.appliesLoaded)
        messagesController.loadNewFriends()
        return super.onFragmentCreate()
    }

    override fun createView(context: Context): View {
        initActionBar()
        val listView = RecyclerListView(context)
        listView.setAdapter(adapter)
        listView.setLayoutManager(LinearLayoutManager(context))
        listView.setOnItemClickListener(this)
        this.listView = listView
        // Always returns true and so consumes the long press, even when no apply is found at that
        // position.
        listView.setOnItemLongClickListener(RecyclerListView.OnItemLongClickListener { view, i ->
            val tmp = adapter.getItemObject(i)
            if (tmp != null) {
                showUnblockAlert(tmp)
            }
            true
        })
        fragmentView = this.listView
        // Fills the list with whatever applies messagesController already holds, since loading may
        // have finished before the view was built.
        adapter.update()
        loadingDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
        return fragmentView
    }

    private fun initActionBar() {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setTitle(LocaleController.getString("NewFriends", R.string.NewFriends))
        val menu = actionBar.createMenu()
        // Id 1 matches the branch below that opens AddFriendActivity; -1 is the back button.
        menu.addItem(1, R.drawable.msg_invite)
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                when (id) {
                    -1 -> finishFragment()
                    1 -> presentFragment(AddFriendActivity())

                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Called on every resume and again after each load, so requests are marked read whenever
        // this screen shows them.
        messagesController.readApplies()
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
       if (id==NotificationCenter.appliesLoaded) {
           adapter.update()
           messagesController.readApplies()
       }
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        notificationCenter.removeObserver(this, NotificationCenter.appliesLoaded)
    }

    override fun onItemClick(view: View, position: Int) {
        // A position whose key no longer resolves to an apply ignores the tap; otherwise the
        // sender found by fromId is opened.
        val tmp=adapter.getItemObject(position)?:return
        MessagesController.openChatOrProfileWith(messagesController.getUser(tmp.fromId),null,this,0,false);
    }

    private fun showUnblockAlert(user: TLRPC.ContactApply) {
        if (parentActivity == null) {
            return
        }
        val builder2 = AlertDialog.Builder(parentActivity)
        // The menu has a single entry, so which == 0 is Delete, applied to the apply of the
        // long-pressed row.
        builder2.setItems(arrayOf<CharSequence>(LocaleController.getString("Delete", R.string.Delete))) { dialog, which ->
            when (which) {
                0 -> messagesController.deleteAllApplies(user);
            }

        }
        showDialog(builder2.create())
    }

    inner class Adapter : RecyclerListView.SelectionAdapter() {
        /**
         * Holds keys, not applies; a key whose apply getApply cannot return binds as null, and
         * that row is hidden.
         */
        private var data = ArrayList<Int>();
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(SearchUserResultItemLayoutBinding.inflate(LayoutInflater.from(parent.context)))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ItemViewHolder) {
                holder.setData(messagesController.getApply(data[position]))
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        fun getItemObject(position: Int): TLRPC.ContactApply? {
            return messagesController.getApply(data[position])
        }

        fun update() {
            // Takes the controller's list reference itself, then redraws every row.
            data = messagesController.applies
            notifyDataSetChanged()
        }

        /**
         * Every row reports enabled so it receives both click and long-click.
         */
        override fun isEnabled(holder: RecyclerView.ViewHolder): Boolean {
            return true
        }
    }


    inner class ItemViewHolder(val binding: SearchUserResultItemLayoutBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        var user: TLRPC.User? = null
        private val avatar = AvatarDrawable()
        private var apply: TLRPC.ContactApply? = null

        fun setData(data: TLRPC.ContactApply?) {
            this.apply = data
            // A missing apply collapses the row and clears user, so a recycled holder keeps no
            // stale sender.
            if (data == null) {
                binding.root.visibility = View.GONE;
                user = null
            } else {
                binding.root.visibility = View.VISIBLE
                user = messagesController.getUser(data.fromId)
                // data.date is in seconds and becomes a Long before the multiply by 1000, so the
                // millisecond value for Date is computed in 64 bits, e.g. 1700000000 s gives
                // 1700000000000 ms.
                val timeLog = LocaleController.getInstance().generalFormator.format(Date(data.date.toLong() * 1000))
                avatar.setInfo(user)
                binding.ivAvatar.setForUserOrChat(user, avatar)
                binding.tvName.text = UserObject.getUserName(user)
                binding.tvHint.text = timeLog + " " + messagesController.getFromSourceName(data.source)
                binding.tvGreetings.visibility = View.VISIBLE
                binding.tvGreetings.text = data.remark;
                // mutual_contact picks both the label (Added or Add) and the button background
                // below.
                binding.btnStatus.text = LocaleController.getString(if (user!!.mutual_contact) "Added" else "Add", if (user!!.mutual_contact) R.string.Added else R.string.Add)
                if (user!!.mutual_contact) {
                    val defaultDrawable = StateListDrawable()
                    // The rounded background is registered only for state_enabled; mutual contacts
                    // get a fixed colour and others the "key_theme" theme colour.
                    defaultDrawable.addState(intArrayOf(android.R.attr.state_enabled), Theme.createRoundRectDrawable(AndroidUtilities.dp(14f), 0xffB6B6BA.toInt()))
                    binding.btnStatus.background = defaultDrawable
                } else {
                    val defaultDrawable = StateListDrawable()
                    defaultDrawable.addState(intArrayOf(android.R.attr.state_enabled), Theme.createRoundRectDrawable(AndroidUtilities.dp(14f), Theme.getColor("key_theme")))
                    binding.btnStatus.background = defaultDrawable
                }
            }
        }

        override fun onClick(v: View) {
            // Mutual contacts go straight to ChatActivity keyed by user_id; anyone else has their
            // request accepted first.
            if (user!!.mutual_contact) {
                val bundle = Bundle()
                bundle.putLong("user_id", user!!.id)
                presentFragment(ChatActivity(bundle))
            } else {
                showDialog(loadingDialog)
                // Accept the request, then open the chat with the user
                messagesController.acceptApply(apply) { success ->
                    dismissCurrentDialog()
                    // On failure the spinner is already dismissed and the screen stays as it was.
                    if (!success) {
                        return@acceptApply
                    }
                    // The list is refreshed and agreeRequest is set on messagesController before
                    // the chat is created.
                    adapter.update();
                    val bundle = Bundle()
                    bundle.putLong("user_id", user!!.id)
                    messagesController.agreeRequest = true;
                    presentFragment(ChatActivity(bundle))
                }
            }
        }

        /**
         * Runs once per holder: fixed styling and the click listener are set here, so setData
         * changes only the per-item content.
         */
        init {
            binding.ivAvatar.setRoundRadius(AndroidUtilities.dp(20f))
            binding.tvName.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            binding.tvName.typeface = Typeface.DEFAULT_BOLD
            binding.tvHint.setTextColor(-0x494946)
            binding.tvGreetings.setTextColor(Theme.getColor("day8E8E92_dark7D8B99"))
            binding.btnStatus.setOnClickListener(this)
        }
    }
}
