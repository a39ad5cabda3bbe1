/*
 * Shows an add-friends screen whose list has two fixed rows, the user's own QR code and a QR
 * scanner, and whose action-bar search field looks up users on the server. A single
 * RecyclerListView switches between two adapters: Adapter for the fixed rows and SearchAdapter for
 * results, and onItemClick decides what a tap means by checking which one is attached. A search
 * shows a spinner dialog and sends a contacts search request whose id is kept in reqId, so
 * cancelling the dialog or editing the text can abort it. On reply the users and chats are stored,
 * bots are dropped, and the list switches to the results. Collapsing the search brings the fixed
 * rows back, and tapping the scan row may first ask for camera permission and continue in the
 * permission callback.
 */
package org.telegram.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.SearchUserResultItemLayoutBinding
import org.telegram.messenger.utils.QrUtils
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.ActionBarMenuItem
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Cells.DiscoverItemCell
import org.telegram.ui.Components.AvatarDrawable
import org.telegram.ui.Components.BulletinFactory
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.RecyclerListView
import org.telegram.ui.Components.UndoView

class AddFriendActivity : BaseFragment(),
    RecyclerListView.OnItemClickListener {
    private var listView: RecyclerListView? = null
    private var searchItem: ActionBarMenuItem? = null
    /**
     * Both adapters are created once and kept, because onItemClick and the search callback compare
     * listView's adapter to them by identity.
     */
    private val adapter = Adapter()
    private val searchAdapter = SearchAdapter()
    /**
     * Stays 0 until updateRowId runs, so Adapter shows no rows before createView.
     */
    private var rowCount = 0
    private var undoView: UndoView? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Id of the latest search request, shared by the spinner's cancel listener and cancelSearch;
     * cancelSearch treats 0 as no pending request.
     */
    private var reqId = 0

    /**
     * Both are -1 until updateRowId assigns positions, so no bound position matches them before
     * then.
     */
    private var rowQr = -1
    private var rowScan = -1

    override fun createView(context: Context): View {
        initActionBar()
        val frameLayout = FrameLayout(context)
        listView = RecyclerListView(context).apply {
           layoutManager = LinearLayoutManager(context)
            adapter = this@AddFriendActivity.adapter
            setOnItemClickListener(this@AddFriendActivity)
        }
        frameLayout.addView(listView, -1, -1)

        undoView = UndoView(context)
        frameLayout.addView(undoView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT.toFloat(), Gravity.BOTTOM or Gravity.LEFT, 8f, 0f, 8f, 8f))
        fragmentView = frameLayout
        // Cancelling the spinner cancels whichever request reqId names at that moment.
        loadingDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER).apply {
            setOnCancelListener {
                connectionsManager.cancelRequest(reqId, false)
            }
        }

        updateRowId()

        return fragmentView!!
    }

    /**
     * Gives the rows consecutive positions: rowQr = 0, rowScan = 1, rowCount = 2. onItemClick
     * tests the literal positions 0 and 1 instead of these fields, so any change to the row order
     * here must be made there as well.
     */
    private fun updateRowId(){
        var id = 0
        rowQr = id++
        rowScan = id++
        rowCount = id
    }

    private fun initActionBar(){
        actionBar.apply {
            setTitle(LocaleController.getString("AddFriends", R.string.AddFriends))
            setBackButtonImage(R.drawable.ic_ab_back)
            setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
                override fun onItemClick(id: Int) {
                    if (id == -1){
                        finishFragment()
                    }
                }
            })
        }
        // Pressing search runs the query. Typing cancels any pending request but does not search
        // again. Collapsing restores the fixed-row adapter, and the old results stay in the search
        // adapter.
        searchItem = actionBar.createMenu().addItem(0, R.drawable.ic_ab_search).setIsSearchField(true, true).setActionBarMenuItemSearchListener(object : ActionBarMenuItem.ActionBarMenuItemSearchListener(){
            override fun onSearchPressed(editText: EditText) {
                searchAdapter.search(editText.text.toString())
            }

            override fun onTextChanged(editText: EditText) {
                super.onTextChanged(editText)
                searchAdapter.cancelSearch()
            }

            override fun onSearchCollapse() {
                super.onSearchCollapse()
                listView?.let {
                    it.adapter = adapter
                }
            }
        }).apply {
            setSearchFieldHint(LocaleController.getString("Search", R.string.Search))
            contentDescription = LocaleController.getString("Search", R.string.Search)
        }
    }

    override fun onItemClick(view: View, position: Int) {
        if (listView?.adapter == searchAdapter) {
            MessagesController.openChatOrProfileWith(searchAdapter.getItemObject(position), null, this, 3, false)
        } else if (listView?.adapter == adapter) {
            if (position == 0) {
                val args = Bundle()
                args.putLong("user_id", userConfig.clientUserId)
                presentFragment(QrActivity(args))
            } else if (position == 1) {
                // A result other than 0 (PERMISSION_GRANTED) means the camera is not granted, so
                // the request goes out with code 20 and the scanner opens later from
                // onRequestPermissionsResultFragment.
                if (parentActivity.checkSelfPermission(Manifest.permission.CAMERA) != 0) {
                    parentActivity.requestPermissions(arrayOf(Manifest.permission.CAMERA), 20)
                    return
                }
                openCameraScanActivity()
            }
        }
    }

    private fun openCameraScanActivity(){
        CameraScanActivity.showAsSheet(this, false, 1, object : CameraScanActivity.CameraScanActivityDelegate {
            override fun didFindQr(link: String?) {
                // The scanned link, which may be null, is passed to QrUtils together with
                // undoView.
                QrUtils.processQrText(this@AddFriendActivity, undoView, link)
            }
        })
    }

    override fun onRequestPermissionsResultFragment(requestCode: Int, permissions: Array<String>, grantResults: IntArray?) {
        when(requestCode){
            20 -> {
                // A null or empty result, which happens when the request is interrupted, does
                // nothing. Only a grant of the first permission opens the scanner.
                if (grantResults == null){
                    return
                }
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    openCameraScanActivity()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds whichever adapter is attached when the fragment comes back to the front.
        listView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Every row is a DiscoverItemCell with a single view type. onBindViewHolder picks the content
     * by comparing the position with rowQr and rowScan, so a position that matches neither stays
     * unfilled.
     */
    inner class Adapter : RecyclerListView.SelectionAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = DiscoverItemCell(parent.context)
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            if (view is DiscoverItemCell) {
                if (position == rowQr) {
                    view.setData(R.drawable.icon_mine_qrcode,
                    LocaleController.getString("MyQrCode", R.string.MyQrCode),
                    LocaleController.getString("MyQrCodeHint", R.string.MyQrCodeHint))
                } else if (position == rowScan) {
                    view.setData(R.drawable.icon_discover_scan,
                        LocaleController.getString("Scan", R.string.Scan),
                        LocaleController.getString("ScanHint", R.string.ScanHint))
                }
            }
        }

        override fun getItemCount(): Int {
            return rowCount
        }

        override fun isEnabled(holder: RecyclerView.ViewHolder): Boolean {
            return true
        }
    }

    /**
     * The button's StateListDrawable picks a rounded background by enabled state. setData disables
     * the button for contacts, so they get the second drawable, and a disabled view does not
     * deliver clicks to onClick.
     */
    private inner class SearchResultItemViewHolder(val binding: SearchUserResultItemLayoutBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        private var user: TLRPC.User? = null
        private val avatar = AvatarDrawable()
        init {
            binding.tvName.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
            binding.tvHint.setTextColor(-4802886)
            binding.btnStatus.apply {
                setOnClickListener(this@SearchResultItemViewHolder)
                background = StateListDrawable().apply {
                    addState(intArrayOf(
                        android.R.attr.state_enabled
                    ), Theme.createRoundRectDrawable(AndroidUtilities.dp(14f), Theme.getColor("key_theme")))
                    addState(intArrayOf(
                        -android.R.attr.state_enabled
                    ), Theme.createRoundRectDrawable(AndroidUtilities.dp(14f), -4802886))
                }
            }
        }

        /**
         * Hint choice: for a contact, the FromSearch string. Otherwise, if the query was all
         * digits, the user's phone; otherwise "@" plus the username. For example, the query
         * "12345" returning a non-contact shows the phone.
         */
        fun setData(user: TLRPC.User, isPhoneSearch: Boolean){
            this.user = user
            avatar.setInfo(user)
            binding.ivAvatar.setForUserOrChat(user, avatar)
            binding.tvName.text = user.first_name
            binding.tvHint.apply {
                text = if (user.contact){
                    LocaleController.getString("FromSearch", R.string.FromSearch)
                }else if (isPhoneSearch){
                    user.phone
                }else{
                    "@" + user.username
                }
                if (user.contact){
                    setTextColor(-4802886)
                }else{
                    setTextColor(Theme.getColor("day009FE9_dark7D8B99"))
                }
            }
            binding.btnStatus.apply {
                isEnabled = !user.contact
                text = if (user.contact){
                    LocaleController.getString("Added", R.string.Added)
                }else{
                    LocaleController.getString("Add", R.string.Add)
                }
            }
        }

        override fun onClick(v: View) {
            val args = Bundle()
            // Does nothing until setData has run. It opens EditApplyInfoActivity for this user
            // with from set to 5.
            user?.let {
                args.putLong("user_id", it.id)
                args.putInt("from", 5)
                presentFragment(EditApplyInfoActivity(args))
            }

        }
    }

    private inner class SearchAdapter : RecyclerListView.SelectionAdapter() {
        /**
         * Holds the non-bot users of the last successful search; isPhoneSearch describes the query
         * that produced them.
         */
        private val datas = ArrayList<TLRPC.User>()

        private var isPhoneSearch = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultItemViewHolder {
            val binding = SearchUserResultItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SearchResultItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is SearchResultItemViewHolder){
                holder.setData(datas[position], isPhoneSearch)
            }
        }

        override fun getItemCount(): Int {
            return datas.size
        }

        fun search(query: String){
            // The spinner is shown before sending, and the reply dismisses it whether it succeeds
            // or fails.
            showDialog(loadingDialog)
            val req = TLRPC.TL_contacts_search().apply {
                q = query
                limit = 20
            }
            // The callback may arrive off the main thread, so all handling is posted to the UI
            // thread before it touches views or datas.
            reqId = connectionsManager.sendRequest(req) { response, error ->
                AndroidUtilities.runOnUIThread {

                    dismissCurrentDialog()

                    if (error == null) {
                        // On success the response is cast to TL_contacts_found; any other type
                        // would throw here.
                        val finalUsers = response as TLRPC.TL_contacts_found
                        // Users and chats are saved to the messages controller and local storage
                        // before they are shown.
                        messagesController.putUsers(finalUsers.users, false)
                        messagesController.putChats(finalUsers.chats, false)
                        messagesStorage.putUsersAndChats(finalUsers.users, finalUsers.chats, false, true)

                        // The old rows are announced as removed using the old count, before datas
                        // is cleared and refilled; notifyDataSetChanged then rebinds the new list.
                        notifyItemRangeRemoved(0, itemCount)

                        datas.clear()
                        datas.addAll(finalUsers.users.filter {
                            !it.bot
                        })

                        // matches() needs the whole query to be digits: "123" gives true, "12a"
                        // gives false. An empty query leaves the previous flag unchanged.
                        if (query.isNotEmpty()) {
                            isPhoneSearch = Regex("[0-9]*").matches(query)
                        }

                        notifyDataSetChanged()

                        // Switches the list to results only on the first search after the fixed
                        // rows were shown.
                        if (listView?.adapter != searchAdapter) {
                            listView?.adapter = searchAdapter
                        }

                        // If the list is empty, including when every result was a bot, the same
                        // not-found bulletin is shown as for an error; any failure while showing
                        // it is only logged.
                        if (datas.isEmpty()) {
                            try{
                                BulletinFactory.of(this@AddFriendActivity).createErrorBulletin(
                                    LocaleController.formatString("NoUsernameFound", R.string.NoUsernameFound, LauncherIconController.getAppName()))
                                    .show()
                            }catch (e: Exception){
                                FileLog.e(e)
                            }
                        }
                    } else {
                        try{
                            BulletinFactory.of(this@AddFriendActivity).createErrorBulletin(
                            LocaleController.formatString("NoUsernameFound", R.string.NoUsernameFound, LauncherIconController.getAppName()))
                                .show()
                        }catch (e: Exception){
                            FileLog.e(e)
                        }

                    }
                }
            }
        }

        /**
         * The position must lie within datas, or the lookup throws.
         */
        fun getItemObject(position: Int): TLRPC.User {
            return datas[position]
        }

        /**
         * Cancels only when an id is stored, then resets it to 0 so a second call does nothing.
         */
        fun cancelSearch() {
            if (reqId != 0) {
                connectionsManager.cancelRequest(reqId, false)
                reqId = 0
            }
        }

        override fun isEnabled(holder: RecyclerView.ViewHolder): Boolean {
            return true
        }
    }
}
