/*
 * Shows a discover page as a list whose first row opens a QR scanner and whose other rows are
 * discovery items supplied by the server. Creating the view asks the messages controller for the
 * data. The items arrive as an updateDiscoverPageDatas notification, which refills the shared list
 * from its app-market and game-center parts and hands that list to the adapter. Binding an item
 * row compares the item's date, taken from its JSON metadata, with a last-click time stored per
 * applet id in the account's notification preferences, then marks the row new and posts the count
 * of new rows. Tapping an item branches on its sub_type to open a web address or to hand a start
 * link to MiniProgramUtils, which also stores the click time.
 */
package org.telegram.ui

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.BuildVars
import org.telegram.messenger.CustomizationUtils
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.browser.Browser
import org.telegram.messenger.utils.QrUtils
import org.telegram.tgnet.TLRPC2
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.MainChildBaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Cells.DiscoverItemCell
import org.telegram.ui.Components.FlickerLoadingView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.RecyclerListView
import org.telegram.ui.Components.UndoView
import org.telegram.ui.Miniprogram.MiniProgramUtils

class DiscoverActivity : MainChildBaseFragment(), NotificationCenter.NotificationCenterDelegate {
    private var listView: RecyclerListView? = null
    private var adapter: DiscoverAdapter? = null
    private var layoutManager:LinearLayoutManager? = null
    private var undoView: UndoView? = null
    /**
     * Number of bound rows currently marked new. It is reset to 0 when the view is created and on
     * a mini-program click, and recomputed from the adapter's newRows set on every item bind.
     */
    private var discoverDotCount = 0
    private var updateDate:Long? = null

    /**
     * Row indexes are assigned only by updateRows and stay -1 until it runs.
     */
    private var rowCount = 0
    private var scanRow = -1
    private var miniProgramRow = -1
    private var miniProgramRow2 = -1
    /**
     * Discovery items in display order, app-market entries first and then game-center entries.
     * After setDatas the adapter holds this same instance, so adapter row n shows list[n - 1].
     */
    private val list = ArrayList<TLRPC2.TL_DiscoveryPageData>()

    /**
     * Keyed by applet id. Each value is the unix-seconds time of the last click, or the item's own
     * date stored on its first bind.
     */
    private val preferences1: SharedPreferences = MessagesController.getNotificationsSettings(UserConfig.selectedAccount)
    /**
     * One editor serves every write. Values put during binding stay pending in it until a later
     * click calls apply.
     */
    private var editor:SharedPreferences.Editor
    init {
        editor = preferences1.edit()
    }

    override fun onFragmentCreate(): Boolean {
        // Paired with the removal in onFragmentDestroy, so the fragment receives data updates only
        // while it exists.
        notificationCenter.addObserver(this, NotificationCenter.updateDiscoverPageDatas);
        return super.onFragmentCreate()
    }

    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        notificationCenter.removeObserver(this, NotificationCenter.updateDiscoverPageDatas)
    }


    override fun createView(context: Context): View {
        initActionBar()
        // Cleared because the list below is rebuilt from scratch and will recount its new rows.
        discoverDotCount = 0
        fragmentView = FrameLayout(context)
        listView = RecyclerListView(context)
        listView!!.layoutManager = LinearLayoutManager(context)
        listView!!.setBackgroundColor(Theme.getColor("windowBackgroundWhite"))
        listView!!.setVerticalScrollbarPosition(if (LocaleController.isRTL) View.SCROLLBAR_POSITION_LEFT else View.SCROLLBAR_POSITION_RIGHT)
        // optional customized background image, pinned to the bottom
        val discoverPageBgResId = CustomizationUtils.discoverPageBgResId
        // A resource id of 0 means no customized image. The image is added before the list, so the
        // list draws on top of it.
        if (discoverPageBgResId != 0) {
            val bgView = ImageView(context)
            bgView.scaleType = ImageView.ScaleType.CENTER_CROP
            bgView.setImageResource(discoverPageBgResId)
            (fragmentView as FrameLayout).addView(bgView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM))
        }
        (fragmentView as FrameLayout).addView(listView,LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT,LayoutHelper.WRAP_CONTENT,Gravity.TOP))
        // Passed to QrUtils with each scanned text so it can show feedback over the list.
        undoView = UndoView(context)
        (fragmentView as FrameLayout).addView(undoView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT.toFloat(), Gravity.BOTTOM or Gravity.LEFT, 8f, 0f, 8f, 8f))
        adapter = DiscoverAdapter(context)
        listView?.adapter = adapter
        // Position 0 is the scan row. Any other position p reads list[p - 1], so position 3 opens
        // the third item.
        listView?.setOnItemClickListener{ view, position ->
            if (position == 0) {
                // If the camera permission is missing, it is requested with code 22, which
                // onRequestPermissionsResultFragment matches. The scanner is opened in either
                // case.
                var isHasCameraPermission = false
                var activity = parentActivity;
                if (activity != null && activity.checkSelfPermission(
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    isHasCameraPermission = true;
                }
                if (!isHasCameraPermission) {
                    parentActivity?.requestPermissions(
                        arrayOf(Manifest.permission.CAMERA),
                        22
                    )
                }
                openCameraScanActivity()
            } else {
                val data = list.get(position - 1)
                var dataStr = data?.meta_info?.data
                FileLog.d("discover page click ${position}, data: $dataStr")
                if (data != null) {
                    // The JSON is parsed before the branch. A payload that is not valid JSON
                    // throws here rather than inside the per-case try blocks.
                    var json = JSONObject(data.meta_info.data)
                    // sub_type 3 opens webAddr in the browser, and sub_type 2 starts an applet
                    // through MiniProgramUtils.
                    when (data.sub_type) {
                        1 -> {//群
                            try{
                                json.getInt("superGroupId")
                            }catch (e:Exception){

                            }
                        }
                        3 -> {//官网
                            try {
                                var url:String = json.optString("webAddr")
                                Browser.openUrl(view.context,url)
                            }catch (e:Exception){

                            }
                        }
                        2 ->{
                            var activity = parentActivity;
                            if (activity != null) {
                                try {
                                    var appId = json.optString("appletId") //小程序id
                                    // The click time is stored in seconds, so the next bind shows
                                    // the row as new only if the item's date is at least that
                                    // time. For example, date 1000 and click 2000 gives 1000 >=
                                    // 2000, which is false, so the row is not new.
                                    editor.putLong(appId, System.currentTimeMillis() / 1000)
                                    editor.apply()
                                    // The zero lasts only until notifyDataSetChanged rebinds the
                                    // rows, where the count is recomputed from the adapter's
                                    // newRows set.
                                    discoverDotCount = 0 //重置数量
                                    adapter?.notifyDataSetChanged()
                                    var appletServAddr:String = json.optString("appletServAddr") //小程序服务地址
                                    // The server address is set before the start link is handed
                                    // over.
                                    MiniProgramUtils.setMiniProgramServerUrl(appletServAddr)
                                    var startApplet = "chatpchat://startapp?appid=$appId&appRelaunch=false"
                                    FileLog.d("discover page will start $startApplet")
                                    MiniProgramUtils.handleMiniProgram(activity, startApplet)
                                }catch (e:Exception){
                                    FileLog.e("OPEN MINIPROGRAM Error ${e.message}")
                                }
                            }
                        }
                    }
                }
            }
        }
        // The callback is empty. The list is filled when an updateDiscoverPageDatas notification
        // reaches didReceivedNotification.
        messagesController.getDiscoveryPageDatas {  }
        return fragmentView
    }




    private fun initActionBar(){
        actionBar.setTitle(LocaleController.getString("Discover",R.string.Discover));
        // When needdrawer is true the back button shows a list icon, and its id -1 opens the
        // drawer.
        if (BuildVars.needdrawer()){
            actionBar.setBackButtonImage(R.drawable.msg_list)
        }
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick(){
            override fun onItemClick(id: Int) {
                when(id){
                    -1 ->{
                        parentLayout.drawerLayoutContainer.openDrawer(false);
                    }
                }
            }
        })
        actionBar.setAllowOverlayTitle(true)
    }

    /**
     * Worked through: scanRow = 0, miniProgramRow = 1, i becomes 2, rowCount = 3 and
     * miniProgramRow2 = 2.
     */
    fun updateRows(){
        var i = 0
        scanRow = i++
        miniProgramRow = i++
        rowCount = i + 1
        miniProgramRow2 = i
    }
    private fun openCameraScanActivity(){
        // Each scanned text goes to QrUtils together with undoView. parentMainActivity must be
        // non-null at that point, or the !! throws.
        CameraScanActivity.showAsSheet(this, BuildVars.enableScanQrFromGallery(), 1, object :
            CameraScanActivity.CameraScanActivityDelegate {
            override fun didFindQr(text: String?) {
                QrUtils.processQrText(parentMainActivity!!,undoView, text)
            }
        })
    }

    /**
     * Only request code 22, the camera request from the scan row, is handled. A null result
     * returns silently. An empty or denied first result shows a dialog that offers the app's
     * settings page.
     */
    override fun onRequestPermissionsResultFragment(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        if (requestCode == 22) {
            if (grantResults == null) {
                return
            }
            if (grantResults.size == 0 || grantResults.get(0) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder(parentActivity)
                    .setMessage(
                        AndroidUtilities.replaceTags(
                            LocaleController.formatString(
                                "QRCodePermissionNoCameraWithHint",
                                R.string.QRCodePermissionNoCameraWithHint,
                                LauncherIconController.getAppName()
                            )
                        )
                    )
                    .setPositiveButton(
                        LocaleController.getString("PermissionOpenSettings", R.string.PermissionOpenSettings)
                    ) { dialogInterface: DialogInterface?, i: Int ->
                        try {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // The package: URI opens this app's own details screen.
                            intent.data =  Uri.parse("package:" +  ApplicationLoader.applicationContext.packageName)
                            parentActivity?.startActivity(intent)
                        } catch (e: java.lang.Exception) {
                            FileLog.e(e)
                        }
                    }.setNegativeButton(
                        LocaleController.getString(
                            "ContactsPermissionAlertNotNow",
                            R.string.ContactsPermissionAlertNotNow
                        ), null
                    )
                    .setTopAnimation(R.raw.permission_request_camera, 72, false,
                        Theme.getColor(Theme.key_dialogTopBackground))
                    .show()
            }
        }
    }

    /**
     * Every position uses view type 0 and a DiscoverItemCell. The item count is the data size plus
     * one for the scan row.
     */
    private inner class DiscoverAdapter(private val mContext:Context) : RecyclerListView.SelectionAdapter(){
        private var datas = ArrayList<TLRPC2.TL_DiscoveryPageData>()
        /**
         * Adapter positions last bound as new. Their size becomes discoverDotCount.
         */
        private val newRows = HashSet<Int>()

        override fun isEnabled(holder: RecyclerView.ViewHolder): Boolean {
            return true
        }

        fun setDatas(list:ArrayList<TLRPC2.TL_DiscoveryPageData>){
            // This is the fragment's own list instance. newRows is cleared because the old
            // positions may now refer to different items.
            datas = list;
            newRows.clear()
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // For example, 4 items give 5 rows, with the scan row at position 0.
            return datas.size+1;
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var view:View? = null
            when(viewType){
                0 ->{
                    view = DiscoverItemCell(mContext)
                }
                1 ->{
                    view = FlickerLoadingView(mContext)
                    view.setIsSingleCell(true)
                    view.showDate(false)
                    view.setViewType(1)
                }
                2 ->{
                    val layout = FrameLayout(mContext)
                    layout.layoutParams = RecyclerView.LayoutParams(-1, -1)
                    return RecyclerListView.Holder(layout)
                }
            }
            // -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT values: full width, height
            // fitted to content.
            view?.layoutParams = RecyclerView.LayoutParams(-1, -2)
            return RecyclerListView.Holder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder.itemViewType){
                0 -> {
                    var settingsCell = holder.itemView as DiscoverItemCell
                    if (position == 0){
                        settingsCell.setData(R.drawable.icon_discover_scan, LocaleController.getString("Scan",R.string.Scan))
                    } else {
                        var data = datas.get(position-1)
                        var dataStr = data?.meta_info?.data
                        var json:JSONObject? = null
                        if (dataStr != null)
                            // Missing metadata leaves json null, so appId and dataTime are null as
                            // well.
                            json = JSONObject(dataStr)

                        var appId = json?.optString("appletId")
                        // The value is 0 when this applet has never been clicked or stored.
                        var localTime = preferences1.getLong(appId, 0) //上次点击时间
                        val dataTime = json?.optLong("date") //数据更新时间
                        // On the first bind the stored time is set to the item's date, while the
                        // local value is still 0. The row shows as new until a click stores a
                        // later time. For example, date 500 is stored as 500 and shown new; a
                        // click at 900 then gives 500 >= 900, which is false.
                        if (localTime == 0L && dataTime != null && dataTime != 0L){ //如果是第一次
                            editor.putLong(appId,dataTime)
                        }
                        // The title is chosen by language code. Any code other than en, zh-cn and
                        // zh-tw falls back to title.
                        var showStr = when(LocaleController.getInstance().currentLocaleInfo.langCode){
                            "en" ->{
                                data.title_en
                            }
                            "zh-cn" ->{
                                data.title
                            }
                            "zh-tw" ->{
                                data.title_tw
                            }
                            else ->{
                                data.title
                            }
                        }
                        var isNew = false
                        // An item without a date in its metadata never shows as new.
                        if (dataTime != null && dataTime >= localTime) {
                            isNew = true
                        }
                        // The count is the number of bound rows that are new, posted after every
                        // bound row; a rebind of the same row does not add to it.
                        if (isNew) newRows.add(position) else newRows.remove(position)
                        discoverDotCount = newRows.size
                        notificationCenter.postNotificationName(NotificationCenter.discoverDotUpdate, discoverDotCount)
                      settingsCell.setData(data,data.icon,data.icon_hot,showStr,isNew)
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            return 0;
        }

    }
    companion object{
        const val TAG = "DiscoverActivity"
    }
    override fun getThemeDescriptions(): ArrayList<ThemeDescription> {
        // Recolors each DiscoverItemCell currently attached to the list, because theme changes do
        // not rebind the cells.
        val cellDelegate = ThemeDescription.ThemeDescriptionDelegate {
            if (listView != null) {
                for (i in listView!!.children) {
                    if (i is DiscoverItemCell) {
                        i.updateColor()
                    }
                }
            }
        }

        val themeDescriptions = ArrayList<ThemeDescription>()
        themeDescriptions.add(ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundWhite"))

        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_actionBarDefault))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, cellDelegate, Theme.key_actionBarDefaultIcon))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, arrayOf(Theme.dialogs_holidayDrawable), null, Theme.key_actionBarDefaultTitle))
        themeDescriptions.add(ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, Theme.key_actionBarDefaultSelector))

        themeDescriptions.add(ThemeDescription(null, 0, null, null, null, cellDelegate, Theme.key_windowBackgroundWhiteBlackText))
        themeDescriptions.add(ThemeDescription(listView, ThemeDescription.FLAG_BACKGROUND, null, null, null, cellDelegate, "windowBackgroundWhite"))
        return themeDescriptions
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any) {
        // args[0] is cast directly. A payload of another type throws ClassCastException.
        if (id == NotificationCenter.updateDiscoverPageDatas && args.isNotEmpty()) {
            val datas: TLRPC2.TL_DiscoveryPageDatas = args[0] as TLRPC2.TL_DiscoveryPageDatas;
            // The shared list is refilled in place, and setDatas then resets newRows and redraws
            // every row.
            list.clear()
            list.addAll(datas.appMarket)
            list.addAll(datas.gameCenter)
            adapter?.setDatas(list);
        }
    }

}
