/*
 * Hosts a fixed set of child fragments as full-size pages in a ViewPager2, switching between them
 * only through a bottom navigation bar. The pages are built in createView. Lifecycle calls are
 * forwarded to every page, and slide, transition, drawer and dialog callbacks go only to the page
 * on screen. Notification observers are added in onFragmentCreate and removed in
 * onFragmentDestroy; these events update the bottom bar or open screens. Startup dialogs (system
 * notice, daily check-in, ads) are queued through StartUpDialogProcessor, and the notice is
 * limited by a timestamp kept in private shared preferences.
 */
package org.telegram.ui

import android.Manifest
import android.animation.Animator
import android.animation.LayoutTransition
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.reflect.TypeToken
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.CheckInConfRes
import org.telegram.messenger.HEADER_CHECKIN_CONF
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.RpmResponse
import org.telegram.messenger.UserConfig
import org.telegram.messenger.loadNewFriends
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.tgnet.TLRPC2
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.MainChildBaseFragment
import org.telegram.ui.ActionBar.ThemeDescription
import org.telegram.ui.Components.AdDialogView
import org.telegram.ui.Components.BottomBarView
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.SigInAlertUtils
import org.telegram.ui.Components.StartUpDialogProcessor
import org.telegram.ui.Components.SystemNoticeDialog
import org.telegram.ui.Components.UndoView

/**
 * The optional bundle supplies the afterSignup and afterSignIn flags read in onFragmentCreate; the
 * class is the delegate of its own bottom bar and observes eleven notification ids.
 */
class MainActivity(val bundle: Bundle? = null) : BaseFragment(), BottomBarView.Delegate,
    NotificationCenter.NotificationCenterDelegate {
    private val TAG = "MainActivity"

    /**
     * Pages in build order: contacts (only without the drawer), dialogs, home, discover, profile.
     * Because the contacts page may be absent, positions shift, so lookups go by child fragment
     * type through getIndexByNavType rather than by fixed index.
     */
    private var pages = ArrayList<MainChildView>()

    /**
     * Stays null until createView runs, so currentPage returns null and forwarded callbacks do
     * nothing before the view exists.
     */
    private var vp: ViewPager2? = null
    private var bottomBarView: BottomBarView? = null

    /**
     * afterSignup is passed to the dialogs page and skips the truth-name check; both flags feed
     * loadAdsLocal.
     */
    private var afterSignup: Boolean = false
    private var afterSignIn: Boolean = false

    /**
     * Preferences file whose showNoticeTime entry holds the last time, in milliseconds, a system
     * notice was shown; it is opened in createView, and checkNoticeDailyTime dereferences it with
     * !!.
     */
    private var sp: SharedPreferences? = null

    /**
     * Set on the first qualifying onResume, so the session token check runs at most once per
     * instance of this fragment.
     */
    private var checkedSessionToken: Boolean = false

    /**
     * Shared editor; every write below calls apply, so each timestamp is stored right away.
     */
    private var edit: SharedPreferences.Editor? = null
    // one day in milliseconds
    private var ADAYTIME = 86400000

    /**
     * Starts false, and each onResume reloads password settings while it is false; it only becomes
     * true when the server reports that a password exists.
     */
    private var hasTwoStepPassword=false
    /**
     * Kept so a dialog still on screen is dismissed before a new one is built, which stops
     * repeated resumes from stacking dialogs.
     */
    private var twoStepVerifyDialog: Dialog? = null

    /**
     * Runs before createView, so the observers are in place before any page exists; events that
     * arrive earlier find bottomBarView null and do nothing through the safe calls.
     */
    override fun onFragmentCreate(): Boolean {
        bundle?.let {
            afterSignup = it.getBoolean("afterSignup", false)
            afterSignIn = it.getBoolean("afterSignIn", false)
        }
        notificationCenter.addObserver(this, NotificationCenter.homeUrlUpdate)
        notificationCenter.addObserver(this, NotificationCenter.discoverPageUpdate)
        notificationCenter.addObserver(this, NotificationCenter.homeMiniProgramUpdate)
        notificationCenter.addObserver(this, NotificationCenter.dialogsUnreadCounterChanged)
        notificationCenter.addObserver(this, NotificationCenter.appliesLoaded)
        notificationCenter.addObserver(this, NotificationCenter.appliesReaded)
        notificationCenter.addObserver(this, NotificationCenter.mainTabBarHidden)
        notificationCenter.addObserver(this, NotificationCenter.CertificationStatusDidLoaded)
        notificationCenter.addObserver(this, NotificationCenter.adLoaded)
        notificationCenter.addObserver(this, NotificationCenter.discoverDotUpdate)
        notificationCenter.addObserver(this, NotificationCenter.needSetTruthName)
        messagesController.loadNewFriends()
        // The verified status is checked when a truth name is required and missing (except right
        // after signup), or whenever verification is required.
        if ((!afterSignup && BuildVars.needTruthName() && !userConfig.hasTruthName) || BuildVars.needVerified()) {
            messagesController.checkVerifiedStatus();
        }
        // true when the fragment was opened straight after signing in or signing up.
        adController.loadAdsLocal(afterSignIn || afterSignup);
        return super.onFragmentCreate()
    }

    /**
     * Runs only when the simple two-step rule is forced. It asks the server for password settings;
     * if no password is set, it shows a dialog on the UI thread that leads to the two-step setup
     * screen. Errors and any other response type do nothing, so hasTwoStepPassword stays false and
     * the next onResume asks again.
     */
    private fun loadPasswordSettings(){
        if (BuildVars.forceSimpleTwoStepVerify()){
            connectionsManager.sendRequest(TLRPC.TL_account_getPassword(),{response: TLObject?, error: TLRPC.TL_error? ->
                if (response is TLRPC.account_Password){
                    val account_Password=response
                    // Once this is true, onResume stops calling this method.
                    hasTwoStepPassword=account_Password.has_password
                    if (!hasTwoStepPassword){
                        AndroidUtilities.runOnUIThread(Runnable {
                            twoStepVerifyDialog?.dismiss()
                            // Only one button is offered; it opens
                            // TwoStepVerificationSetupActivity with the fetched password object,
                            // and the back button finishes this whole fragment.
                            twoStepVerifyDialog=AlertDialog.Builder(context)
                                .setMessage(LocaleController.getString("PleaseSetTwoStepPassword",R.string.PleaseSetTwoStepPassword))
                                .setNegativeButton(LocaleController.getString("OK",R.string.OK),{dialog: DialogInterface?, which: Int ->
                                    var twoStepVerificationSetupActivity=TwoStepVerificationSetupActivity(6,account_Password)
                                    twoStepVerificationSetupActivity.setFrom(3)
                                    presentFragment(twoStepVerificationSetupActivity)
                                })
                                .setOnBackButtonListener{ dialog: DialogInterface?, which: Int ->
                                    finishFragment()
                                }
                                .create()
                            // Not cancelable, so the dialog closes only through its button or the
                            // back handler above.
                            twoStepVerifyDialog?.setCancelable(false)
                            twoStepVerifyDialog?.show()
                        })
                    }
                }
            },10)
        }
    }

    /**
     * Clears pages first, so a rebuilt view gets fresh child fragments instead of adding them
     * again to the old list.
     */
    override fun createView(context: Context): View? {
        pages.clear()
        sp = context.getSharedPreferences("systemPopupWindowTimeSP", Context.MODE_PRIVATE);
        edit = sp?.edit();

        // With the drawer enabled there is no contacts page, and the bottom bar hides that tab to
        // match.
        if (!BuildVars.needdrawer()) {
            pages.add(MainChildView(this, ContactsActivity(Bundle().apply {
                putBoolean("main", true)
                putBoolean("forContactsList",true)
            }).apply {
                parentMainActivity = this@MainActivity
            }, context))
        }
        // The cast requires the host activity to be a LaunchActivity, because the dialogs page
        // takes its side menu.
        val actvt = parentActivity as LaunchActivity
        pages.add(MainChildView(this, DialogsActivity(Bundle().apply {
            putBoolean("afterSignup", afterSignup)
        }).apply {
            parentMainActivity = this@MainActivity
            setSideMenu(actvt.sideMenu)
        }, context))

        pages.add(MainChildView(this, HomeActivity().apply {
            parentMainActivity = this@MainActivity
        }, context))

        pages.add(MainChildView(this, DiscoverActivity().apply {
            parentMainActivity = this@MainActivity
        }, context))

        // The profile page is opened for the current account's own user id.
        pages.add(MainChildView(this, ProfileActivity(Bundle().apply {
            putLong("user_id", UserConfig.getInstance(currentAccount).clientUserId)
            putBoolean("main", true)
        }).apply {
            parentMainActivity = this@MainActivity
        }, context))

        // This fragment adds no action bar of its own to the container; the child pages provide
        // the visible content.
        actionBar.setAddToContainer(false)
        val layout = LinearLayout(context)
        layout.clipChildren = false
        layout.orientation = LinearLayout.VERTICAL

        // Swiping is disabled, so the page changes only through setCurrentItem calls from
        // createView and onCheckedChange.
        vp = ViewPager2(context)
        vp?.apply {
            isUserInputEnabled = false
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = pageAdapter
        }

        // Animates layout changes such as the bottom bar appearing or going GONE.
        layout.layoutTransition = LayoutTransition()
        // Keeps up to two pages on each side of the current one attached, which keeps neighbouring
        // tabs alive across switches.
        vp?.offscreenPageLimit = 2
        // Height 0 with weight 1 lets the pager fill all vertical space left above the
        // fixed-height bar.
        layout.addView(vp, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 0, 1f))


        bottomBarView = BottomBarView(context).apply {
            // Seeds the unread badge; later changes come through dialogsUnreadCounterChanged.
            setDialogUnreadCounter(notificationsController.totalUnreadCount)
            // The contacts tab has a page only without the drawer.
            showItem(BottomBarView.NAV_TYPE.CONTACTS, !BuildVars.needdrawer())
            setDelegate(this@MainActivity)
        }
        layout.addView(bottomBarView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 50))

        fragmentView = layout

        // Syncs bar and pager to currentType without animation; currentType is a field, so a
        // rebuilt view reopens the last chosen tab.
        bottomBarView?.checkIndex(currentType, false)
        vp?.setCurrentItem(getIndexByNavType(currentType), false)

        AndroidUtilities.runOnUIThread(Runnable {
            // The notice and check-in checks run one second after the view is built, not during
            // createView.
            checkSystemNotice()
            checkCheckIn()
        }, 1000)

        // Marks the starting page visible; later switches flip this flag in onCheckedChange, which
        // also calls onVisibilityChanged.
        pages[getIndexByNavType(currentType)].childFragment.isVisible = true

        return fragmentView
    }

    /**
     * Builds the notice from the server-provided title and content, queues it under the
     * SYSTEM_NOTICE slot and asks the processor to show queued dialogs.
     */
    private fun showSystemNotice() {
        val alert = SystemNoticeDialog.create(
            parentActivity, 0, messagesController.systemWindowTitle,
            messagesController.systemWindowContent
        );
        StartUpDialogProcessor.putDialog(StartUpDialogProcessor.SYSTEM_NOTICE, alert);
        StartUpDialogProcessor.showAlert();
    }

    /**
     * Mode 1 of systemPopupWindowTime shows at any time, and mode 2 shows only inside the
     * begin/end window. Display mode 1 shows at most once per day, and mode 2 shows on every call.
     * Any other value shows nothing. Each display stores the current time as showNoticeTime.
     */
    private fun checkSystemNotice(){
        if (!messagesController.systemWindowSwitch){
            return
        }
        when (messagesController.systemPopupWindowTime) {
            1 -> {
                when (messagesController.systemWindowDisplayMode) {
                    1 -> {
                        if (checkNoticeDailyTime()){
                            showSystemNotice()
                            edit?.putLong("showNoticeTime",System.currentTimeMillis())?.apply()
                        }
                    }
                    2 -> {
                        showSystemNotice()
                        edit?.putLong("showNoticeTime",System.currentTimeMillis())?.apply()
                    }
                }
            }
            2 -> {
                // The window bounds are compared in whole seconds and both ends count: with begin
                // 1000 and end 2000, a clock of 1,500,000 ms gives 1500, which is inside the
                // window.
                if (System.currentTimeMillis() / 1000 >= messagesController.systemWindowBeginTime
                    && System.currentTimeMillis() / 1000 <= messagesController.systemWindowEndTime){
                    when (messagesController.systemWindowDisplayMode) {
                        1 -> {
                            if (checkNoticeDailyTime()){
                                showSystemNotice()
                                edit?.putLong("showNoticeTime",System.currentTimeMillis())?.apply()

                            }
                        }
                        2 -> {
                            showSystemNotice()
                            edit?.putLong("showNoticeTime",System.currentTimeMillis())?.apply()
                        }
                    }
                }
            }
        }
    }

    /** The daily check-in dialog is queued when check-in is on and today's is still open. */
    private fun checkCheckIn() {
        // The reply is parsed as RpmResponse<CheckInConfRes> through the TypeToken type; the error
        // callback ignores failures, so nothing is shown when the request fails.
        rpmController.sendRpmRequest<CheckInConfRes>(HEADER_CHECKIN_CONF, object : TypeToken<RpmResponse<CheckInConfRes>>() {}.type, { rep ->
            AndroidUtilities.runOnUIThread {
                // The parentActivity check covers a reply that arrives after the fragment has been
                // detached.
                if (rep != null && rep.checkin_state == 1 && rep.curr_status == 0 && parentActivity != null) {
                    StartUpDialogProcessor.putDialog(StartUpDialogProcessor.CHECK_IN, SigInAlertUtils.showSignIn(this, rep, { done ->
                        val day = done?.checkin_data?.getOrNull(((done.accdays ?: 1) - 1).coerceIn(0, 6))
                        showDialog(SigInAlertUtils.showSignInSuccess(parentActivity, SigInAlertUtils.getNameInfo(done?.type, day?.reward?.name), done?.type == 1, day?.reward?.url))
                    }, { uid -> presentFragment(ChatActivity(Bundle().apply { putLong("user_id", uid) })) }))
                    StartUpDialogProcessor.showAlert()
                }
            }
        }, { _, _ -> })
    }

    /**
     * Returns true if no notice was ever stored, or if the current day number (milliseconds
     * divided by ADAYTIME, counted in days since the epoch in UTC) is greater than the stored one.
     * For example, a stored value on day 5 and a current time on day 6 give true, while two times
     * on the same day give false.
     */
    private fun checkNoticeDailyTime(): Boolean {
       if (sp!!.getLong("showNoticeTime",0)==0L||System.currentTimeMillis()/ADAYTIME>sp!!.getLong("showNoticeTime",0)/ADAYTIME){
                return true
            }
        return false
    }

    /**
     * Every page is resumed, not only the visible one; the home and discover tabs are
     * re-evaluated, and a forced hide of the bar is applied again.
     */
    override fun onResume() {
        super.onResume()
        pages.forEach { it.childFragment.onResume() }
        checkIsNeedHomepage()
        checkIfNeedDiscoverPage()
        if (forceHideBottomNavBar) {
            bottomBarView?.visibility = View.GONE
        }
        AndroidUtilities.requestAdjustNothing(parentActivity, classGuid)
        if (!hasTwoStepPassword){
            loadPasswordSettings()
        }

        // Auto-login only: the contact-permission and session-token check runs once.
        if (!checkedSessionToken && BuildVars.enableAutoLogin()) {
            checkedSessionToken = true
            checkSessionTokenIfNeed(false)
        }

        // The dialog queue is resumed last, after the checks above may have queued dialogs.
        StartUpDialogProcessor.onResume()
    }

    /**
     * The token check runs only when both contact permissions are granted; otherwise both are
     * requested with code 65536, and the result handler calls this again with after set to true.
     */
    private fun checkSessionTokenIfNeed(after: Boolean) {
        if (parentActivity.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                parentActivity.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            sessionTokenController.checkOrGetSessionToken(after)
        } else {
            parentActivity.requestPermissions(arrayOf<String>(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS), 65536)
        }
    }

    /**
     * Pauses all pages and then the startup dialog queue.
     */
    override fun onPause() {
        super.onPause()
        pages.forEach { it.childFragment.onPause() }
        StartUpDialogProcessor.onPause()
    }

    /**
     * If there is no current page or the page returns false, this returns false. If the page
     * returns true and the bar is hidden but reports that it should show, the bar is revealed and
     * true is returned; otherwise the base class decides.
     */
    override fun onBackPressed(): Boolean {
        val cur = currentPage()
        if (cur != null && cur.onBackPressed()) {
            return if (bottomBarView?.visibility != View.VISIBLE && bottomBarView?.checkSelfNeedShow() == true) {
                bottomBarView?.visibility = View.VISIBLE
                true
            } else {
                super.onBackPressed()
            }
        }
        return false
    }

    /**
     * Results go to every page first; the session token check is retried only for code 65536 with
     * exactly two results, both granted.
     */
    override fun onRequestPermissionsResultFragment(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        pages.forEach { it.childFragment.onRequestPermissionsResultFragment(requestCode, permissions, grantResults) }
        if (requestCode == 65536 && grantResults != null && grantResults.size == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            checkSessionTokenIfNeed(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        pages.forEach { it.childFragment.onConfigurationChanged(newConfig) }
    }

    /**
     * Drawer progress goes only to the page on screen.
     */
    override fun setProgressToDrawerOpened(progress: Float) {
        currentPage()?.setProgressToDrawerOpened(progress)
    }

    /**
     * Destroys every page and removes the same eleven observers that onFragmentCreate added.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        pages.forEach { it.childFragment.onFragmentDestroy() }
        notificationCenter.removeObserver(this, NotificationCenter.homeUrlUpdate)
        notificationCenter.removeObserver(this, NotificationCenter.discoverPageUpdate)
        notificationCenter.removeObserver(this, NotificationCenter.homeMiniProgramUpdate)
        notificationCenter.removeObserver(this, NotificationCenter.dialogsUnreadCounterChanged)
        notificationCenter.removeObserver(this, NotificationCenter.appliesLoaded)
        notificationCenter.removeObserver(this, NotificationCenter.appliesReaded)
        notificationCenter.removeObserver(this, NotificationCenter.mainTabBarHidden)
        notificationCenter.removeObserver(this, NotificationCenter.CertificationStatusDidLoaded)
        notificationCenter.removeObserver(this, NotificationCenter.discoverDotUpdate)
        notificationCenter.removeObserver(this, NotificationCenter.needSetTruthName)
        notificationCenter.removeObserver(this, NotificationCenter.adLoaded)
    }

    /**
     * Uses the current page's status bar style, and false while there is no view yet.
     */
    override fun isLightStatusBar(): Boolean {
        return currentPage()?.isLightStatusBar() ?: false
    }

    /**
     * Defaults to the dialogs tab and outlives view rebuilds, since it belongs to the fragment
     * instance.
     */
    private var currentType = BottomBarView.NAV_TYPE.DIALOGS

    /**
     * Returns false when the tab is already selected, so nothing is switched twice. Otherwise the
     * old page is marked hidden and told so, the pager jumps without animation, and the new page
     * is marked visible and told so. Opening the settings tab re-checks the verified status when
     * verification is required.
     */
    override fun onCheckedChange(type: BottomBarView.NAV_TYPE): Boolean {
        if (currentType == type) {
            return false
        }
        pages.get(getIndexByNavType(currentType)).childFragment.apply {
            isVisible = false
            onVisibilityChanged(false)
        }
        val index = getIndexByNavType(type)
        vp?.setCurrentItem(index, false)
        currentType = type
        pages.get(index).childFragment.apply {
            isVisible = true
            onVisibilityChanged(true)
        }
        if (BuildVars.needVerified() && currentType == BottomBarView.NAV_TYPE.SETTING) {
            messagesController.checkVerifiedStatus();
        }
        return true
    }

    /**
     * Looks a page up by its fragment type, so it works whether or not the contacts page exists;
     * indexOfFirst gives -1 when no page matches. Any other tab type falls back to the pager's
     * current item, which needs createView to have run.
     */
    private fun getIndexByNavType(type: BottomBarView.NAV_TYPE): Int {
        return when (type) {
            BottomBarView.NAV_TYPE.CONTACTS -> pages.indexOfFirst { it.childFragment is ContactsActivity }
            BottomBarView.NAV_TYPE.DIALOGS -> pages.indexOfFirst { it.childFragment is DialogsActivity }
            BottomBarView.NAV_TYPE.HOME -> pages.indexOfFirst { it.childFragment is HomeActivity }
            BottomBarView.NAV_TYPE.DISCOVER -> pages.indexOfFirst { it.childFragment is DiscoverActivity }
            BottomBarView.NAV_TYPE.SETTING -> pages.indexOfFirst { it.childFragment is ProfileActivity }
            else -> vp!!.currentItem
        }
    }

    /**
     * Reads the page at the pager's current position, or null before the pager exists.
     */
    private fun currentPage(): MainChildBaseFragment? {
        return vp?.let { pages[it.currentItem].childFragment }
    }

    override fun onPanTranslationUpdate(y: Float) {
        currentPage()?.onPanTranslationUpdate(y)
    }

    /**
     * Finishes this fragment and then each child page.
     */
    override fun finishFragment() {
        super.finishFragment()
        pages.forEach { it.childFragment.finishFragment() }
    }

    override fun onBecomeFullyHidden() {
        super.onBecomeFullyHidden()
        currentPage()?.onBecomeFullyHidden()
    }

    override fun setInPreviewMode(value: Boolean) {
        super.setInPreviewMode(value)
        currentPage()?.setInPreviewMode(value)
    }

    /**
     * After the transition ends, every fragment below this one is removed from the parent layout's
     * stack.
     */
    override fun onTransitionAnimationEnd(isOpen: Boolean, backward: Boolean) {
        super.onTransitionAnimationEnd(isOpen, backward)
        currentPage()?.onTransitionAnimationEnd(isOpen, backward)
        parentLayout.removeAllFragmentsBefore(this@MainActivity);
    }

    override fun onTransitionAnimationProgress(isOpen: Boolean, progress: Float) {
        super.onTransitionAnimationProgress(isOpen, progress)
        currentPage()?.onTransitionAnimationProgress(isOpen, progress)
    }

    override fun onDialogDismiss(dialog: Dialog) {
        super.onDialogDismiss(dialog)
        currentPage()?.onDialogDismiss(dialog)
    }

    /**
     * The current page's animator is preferred; the base class is used when there is no page or
     * the page returns null.
     */
    override fun getCustomSlideTransition(topFragment: Boolean, backAnimation: Boolean, distanceToMove: Float): Animator? {
        currentPage()?.let {
            val animator = it.getCustomSlideTransition(topFragment, backAnimation, distanceToMove)
            if (animator != null) {
                return animator
            }
        }
        return super.getCustomSlideTransition(topFragment, backAnimation, distanceToMove)
    }

    override fun prepareFragmentToSlide(topFragment: Boolean, beginSlide: Boolean) {
        currentPage()?.prepareFragmentToSlide(topFragment, beginSlide)
    }

    override fun onSlideProgress(isOpen: Boolean, progress: Float) {
        super.onSlideProgress(isOpen, progress)
        currentPage()?.onSlideProgress(isOpen, progress)
    }

    /**
     * Returns null while pages is empty; once createView has filled it, a dialogs page is always
     * present, so first finds it.
     */
    fun getUndoView(): UndoView? {
        return if (!pages.isEmpty()) {
            (pages.first { it.childFragment is DialogsActivity }.childFragment as DialogsActivity).getUndoView()
        } else null
    }
    fun getCurrentPage(): BaseFragment? {
        return currentPage()
    }

    /**
     * Each observed id maps to a bottom bar update, a tab refresh, a stored status, an ad dialog
     * or the name screen.
     */
    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        when (id) {
            NotificationCenter.discoverPageUpdate -> checkIfNeedDiscoverPage()
            NotificationCenter.homeMiniProgramUpdate, NotificationCenter.homeUrlUpdate -> this.checkIsNeedHomepage()
            NotificationCenter.dialogsUnreadCounterChanged -> bottomBarView?.setDialogUnreadCounter(notificationsController.totalUnreadCount)
            NotificationCenter.appliesLoaded, NotificationCenter.appliesReaded -> bottomBarView?.setContactUnreadCounter(userConfig.applyUnReadCount)
            NotificationCenter.mainTabBarHidden -> {
                // Kept in forceHideBottomNavBar so onResume can hide the bar again after a resume.
                forceHideBottomNavBar = args[0] as Boolean
                bottomBarView?.visibility = if (forceHideBottomNavBar) View.GONE else View.VISIBLE
            }
            NotificationCenter.CertificationStatusDidLoaded -> userConfig.setCertificationStatus(args[0] as TLRPC.TL_certificationStatus)
            NotificationCenter.adLoaded -> {
                // The ad dialog is queued only when popup ads are available.
                val list = adController.getPopupAds()
                if (list.isNotEmpty()) {
                    showAdDialog(list)
                }
            }
            NotificationCenter.discoverDotUpdate -> {
                // Any non-zero value shows the discover dot, and zero clears it.
                if (args[0] as Int != 0) {
                    bottomBarView?.setDiscoverUnreadDot()
                } else {
                    bottomBarView?.dismissDiscoverDot()
                }
            }
            NotificationCenter.needSetTruthName -> {
                // This local Bundle shadows the vararg args; the name screen is opened with
                // cantBack true, asking for the truth name only.
                val args = Bundle()
                args.putBoolean("cantBack", true)
                args.putBoolean("needTruthName", true)
                args.putBoolean("needNickName", false)
                presentFragment(NicknameEditActivity(args))
            }
        }
    }

    private var forceHideBottomNavBar = false

    private var homeActivityView: View? = null
    /**
     * adDialog is declared before it is assigned so the close delegate can dismiss it. The dialog
     * cannot be cancelled by back or outside touches, has a transparent background, and is queued
     * under the AD slot.
     */
    private fun showAdDialog(list: ArrayList<TLRPC2.TL_ad>) {
        var adDialog: AlertDialog? = null
        adDialog = AlertDialog.Builder(context)
            .setView(AdDialogView(context!!, list).apply {
                delegate = object : AdDialogView.Delegate {
                    override fun onClose() {
                        adDialog?.dismiss()
                    }
                }
            })
            .notDrawBackgroundOnTopView(true)
            .create().apply {
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                setBackgroundColor(Color.TRANSPARENT)
            }
        StartUpDialogProcessor.putDialog(StartUpDialogProcessor.AD, adDialog!!)
        StartUpDialogProcessor.showAlert()
    }

    /**
     * The home tab shows only with a non-empty homepage link and when isChannelSS is false; its
     * title is refreshed each time.
     */
    private fun checkIsNeedHomepage() {
        bottomBarView?.showItem(BottomBarView.NAV_TYPE.HOME, !messagesController.homepageLink.isNullOrEmpty() && !BuildVars.isChannelSS())
        checkHomePageTitle()
    }

    /**
     * For zh-cn, en and zh-tw, the server title for that language is used, falling back to the
     * built-in home string when it is null. Other languages leave the current title unchanged.
     */
    private fun checkHomePageTitle() {
        var title = LocaleController.getString("Home", R.string.app_label_home_2)
        when (LocaleController.getInstance().currentLocaleInfo.langCode) {
            "zh-cn" -> {
                bottomBarView?.setHomeTitle(messagesController.homepageTitleZh ?: title)
                return
            }
            "en" -> {
                bottomBarView?.setHomeTitle(messagesController.homepageTitleEn ?: title)
                return
            }
            "zh-tw" -> {
                bottomBarView?.setHomeTitle(messagesController.homepageTitleTw ?: title)
            }
        }
    }

    fun checkBottomNavBarIsVisibility(): Boolean {
        return bottomBarView?.visibility == View.VISIBLE
    }

    /**
     * The discover tab shows only when the server enables the discover page and isChannelSS is
     * false.
     */
    private fun checkIfNeedDiscoverPage() {
        bottomBarView?.showItem(BottomBarView.NAV_TYPE.DISCOVER, (messagesController.discoverPage && !BuildVars.isChannelSS()))
    }

    /**
     * Collects this fragment's bar and background colours and every page's descriptions, plus
     * keyed entries whose delegate recolours the bottom bar when any of those theme keys change.
     */
    override fun getThemeDescriptions(): ArrayList<ThemeDescription> {
        val themeDescriptions = ArrayList<ThemeDescription>()
        themeDescriptions.add(ThemeDescription(bottomBarView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "key_nav_tab_bg"))
        themeDescriptions.add(ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, "windowBackgroundWhite"))
        pages.forEach {
            themeDescriptions.addAll(it.childFragment.themeDescriptions);
        }
        val themeDescriptionDelegate=ThemeDescription.ThemeDescriptionDelegate {
            bottomBarView?.updateColor()
        }
        themeDescriptions.add(ThemeDescription(null, 0, null, null, null, themeDescriptionDelegate, "key_nav_tab_home_bg_checked"));
        themeDescriptions.add(ThemeDescription(null, 0, null, null, null, themeDescriptionDelegate, "key_nav_tab_home_bg_unchecked"));
        themeDescriptions.add(ThemeDescription(null, 0, null, null, null, themeDescriptionDelegate, "key_nav_tab_home_icon_checked"));
        themeDescriptions.add(ThemeDescription(null, 0, null, null, null, themeDescriptionDelegate, "key_nav_tab_home_icon_unchecked"));
        themeDescriptions.add(ThemeDescription(null, 0, null, null, null, themeDescriptionDelegate, "key_nav_tab_checked"));
        themeDescriptions.add(ThemeDescription(null, 0, null, null, null, themeDescriptionDelegate, "key_nav_tab_unchecked"));
        themeDescriptions.add(ThemeDescription(null, 0, null, null, null, themeDescriptionDelegate, "f2f2f2_000000"));

        return themeDescriptions;
    }

    /**
     * The overlay text is pushed to every page, not only the visible one.
     */
    override fun setTitleOverlayText(title: String?, titleId: Int, action: Runnable?) {
        pages.forEach {
            it.childFragment.setTitleOverlayText(title, titleId, action)
        }
    }

    private val pageAdapter = ViewHolderAdapter()

    inner class ViewHolderAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // each view type is the page index, so every page gets its own holder
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each holder wraps a MainChildView built ahead of time; ViewPager2 requires its pages
            // to fill it, hence the match-parent (-1) size in both directions.
            val parent = pages[viewType]
            parent.layoutParams = ViewGroup.LayoutParams(-1, -1)
            return object : RecyclerView.ViewHolder(parent) {

            }
        }

        override fun getItemCount(): Int = pages.size

        override fun getItemViewType(position: Int): Int {
            return position
        }

        // Nothing to bind: each holder already owns its page's view for good.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        }

    }
}
