/*
 * Builds the window's view tree once in onCreate: a drawer container holds the ActionBarLayout
 * with its fragment stack, and a side menu list whose rows refresh each time the app config
 * arrives. A side-menu tap either pushes a screen and closes the drawer, or closes the drawer and
 * acts in place. Incoming links are handled on a fresh start and in onNewIntent. They wait until
 * the main tabs are in the stack, then look the user up on the server and open them. Back,
 * permission, activity-result, resume and pause events go to the drawer or the fragment stack.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.utils.QrUtils;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Adapters.DrawerNewLayoutAdapter;
import org.telegram.ui.Cells.DrawerActionCell;
import org.telegram.ui.Cells.DrawerProfileCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SideMenultItemAnimator;
import org.telegram.ui.Components.StartUpDialogProcessor;
import org.telegram.ui.Components.UndoView;
import org.telegram.ui.newlogin.LoginViewUtils;

import java.util.ArrayList;

/**
 * The app's only activity: the side menu in a DrawerLayoutContainer over the fragment stack.
 * Logged out it opens the login screen that LoginViewUtils picks; logged in, the splash, which
 * leads to MainActivity.
 */
public class LaunchActivity extends Activity {

    /**
     * Handed to actionBarLayout.init, which holds the stack from then on.
     */
    private final ArrayList<BaseFragment> mainFragmentsStack = new ArrayList<>();
    public ActionBarLayout actionBarLayout;
    private DrawerLayoutContainer drawerLayoutContainer;
    private DrawerNewLayoutAdapter drawerLayoutAdapter;
    public RecyclerListView sideMenu;
    /**
     * Fixed at creation, so the observer is removed on destroy from the same account's center it
     * was added to.
     */
    private int currentAccount;
    /**
     * Any appConfigLoaded rebinds all drawer rows; the adapter is set before the observer is
     * registered.
     */
    private final NotificationCenter.NotificationCenterDelegate configObserver = (id, account, args) -> drawerLayoutAdapter.notifyDataSetChanged();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentAccount = UserConfig.selectedAccount;
        AndroidUtilities.checkDisplaySize(this);

        drawerLayoutContainer = new DrawerLayoutContainer(this);
        setContentView(drawerLayoutContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionBarLayout = new ActionBarLayout(this);
        // The action bar layout fills the container, and the side menu is set as the drawer over
        // it.
        drawerLayoutContainer.addView(actionBarLayout, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        sideMenu = new RecyclerListView(this);
        SideMenultItemAnimator itemAnimator = new SideMenultItemAnimator();
        sideMenu.setItemAnimator(itemAnimator);
        sideMenu.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        sideMenu.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sideMenu.setAdapter(drawerLayoutAdapter = new DrawerNewLayoutAdapter(this, itemAnimator, drawerLayoutContainer));
        sideMenu.setOnItemClickListener((view, position) -> onSideMenuClick(view));
        // The rows follow the server's switches as they arrive.
        NotificationCenter.getInstance(currentAccount).addObserver(configObserver, NotificationCenter.appConfigLoaded);
        drawerLayoutContainer.setDrawerLayout(sideMenu);
        drawerLayoutContainer.setParentActionBarLayout(actionBarLayout);
        // This back link lets fragments open or close the drawer through parentLayout.
        actionBarLayout.drawerLayoutContainer = drawerLayoutContainer;
        // The stack must be given to the layout before fragments are added to it below.
        actionBarLayout.init(mainFragmentsStack);

        // Only an activated client skips the login screen.
        if (UserConfig.getInstance(currentAccount).isClientActivated()) {
            // With the password lock on, its passcode comes first.
            actionBarLayout.addFragmentToStack(PasscodeActivity.hasPasscode() ? new PasscodeActivity(2) : new LauncherAdActivity());
        } else {
            actionBarLayout.addFragmentToStack(LoginViewUtils.INSTANCE.loginPageActivity(-1));
        }
        actionBarLayout.showLastFragment();
        // A recreated activity skips this, so the launch link doesn't open again after recreation.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    private void onSideMenuClick(android.view.View view) {
        // The profile header opens the account's own profile.
        if (view instanceof DrawerProfileCell) {
            openFromDrawer(new ProfileActivity(userArgs()));
            return;
        }
        // Other views, and action cells without an integer tag, are ignored.
        if (!(view instanceof DrawerActionCell) || !(view.getTag() instanceof Integer)) {
            return;
        }
        switch ((Integer) view.getTag()) {
            case DrawerNewLayoutAdapter.newGroupId:
                openFromDrawer(new GroupCreateActivity(new Bundle()));
                break;
            case DrawerNewLayoutAdapter.newChannelId:
                openFromDrawer(new ChannelIntroActivity());
                break;
            // Scanning pushes no screen: the drawer closes and the scan sheet shows over the top
            // fragment.
            case DrawerNewLayoutAdapter.newScanId: {
                drawerLayoutContainer.closeDrawer(false);
                BaseFragment fragment = actionBarLayout.getLastFragment();
                // The chats tab's bar, where the main tabs are on top, tells of an accepted login.
                UndoView undoView = fragment instanceof MainActivity ? ((MainActivity) fragment).getUndoView() : null;
                // The scanned text goes to QrUtils with the top fragment and the bar, which is
                // null when the top screen is not MainActivity.
                CameraScanActivity.showAsSheet(fragment, BuildVars.enableScanQrFromGallery(), 1, text -> QrUtils.INSTANCE.processQrText(fragment, undoView, text));
                break;
            }
            case DrawerNewLayoutAdapter.contactsId:
                openFromDrawer(new ContactsActivity(null));
                break;
            // Saved messages is the chat with the account's own user id.
            case DrawerNewLayoutAdapter.savedMessagesId:
                openFromDrawer(new ChatActivity(userArgs()));
                break;
            // Settings opens the same own-profile screen as the profile header.
            case DrawerNewLayoutAdapter.settingsId:
                openFromDrawer(new ProfileActivity(userArgs()));
                break;
            // Invite shares a plain-text message through the system chooser; nothing is pushed on
            // the stack.
            case DrawerNewLayoutAdapter.inviteId: {
                drawerLayoutContainer.closeDrawer(false);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.InviteText));
                startActivity(Intent.createChooser(intent, getString(R.string.InviteFriends)));
                break;
            }
        }
    }

    /**
     * Builds the user_id argument for the account's own user.
     */
    private Bundle userArgs() {
        Bundle args = new Bundle();
        args.putLong("user_id", UserConfig.getInstance(currentAccount).getClientUserId());
        return args;
    }

    /**
     * The screen is pushed before the drawer closes.
     */
    private void openFromDrawer(BaseFragment fragment) {
        actionBarLayout.presentFragment(fragment);
        drawerLayoutContainer.closeDrawer(false);
    }

    /**
     * A link delivered to the running activity goes through the same path as one at launch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /** The app's own links (tg2://resolve?domain=..., tg2://user?id=...) open their user as a tapped search result does. */
    private void handleIntent(Intent intent) {
        Uri uri = intent.getData();
        // Links are ignored while logged out or once the activity is finishing; the finishing
        // check also ends the wait below.
        if (uri == null || !UserConfig.getInstance(currentAccount).isClientActivated() || isFinishing()) {
            return;
        }
        if (!actionBarLayout.checkMainActivityInStack()) {
            // At a start the splash (or the passcode) comes first and then replaces the top screen
            // with the main tabs, so the link waits for them.
            AndroidUtilities.runOnUIThread(() -> handleIntent(intent), 500);
            return;
        }
        String domain = uri.getQueryParameter("domain"), id = uri.getQueryParameter("id");
        TLObject req;
        // resolve?domain=name searches contacts for the name, up to 20 results.
        if ("resolve".equals(uri.getHost()) && domain != null) {
            TLRPC.TL_contacts_search search = new TLRPC.TL_contacts_search();
            search.q = domain;
            search.limit = 20;
            req = search;
        } else if ("user".equals(uri.getHost()) && id != null && id.matches("\\d+")) {
            // user?id= accepts only digits and asks for that user's full info.
            TLRPC.TL_users_getFullUser getFullUser = new TLRPC.TL_users_getFullUser();
            getFullUser.id = new TLRPC.TL_inputUser();
            getFullUser.id.user_id = Long.parseLong(id);
            req = getFullUser;
        } else {
            return;
        }
        // Both the lookup and the opening run on the UI thread; an error response yields an empty
        // list, and nothing opens.
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            ArrayList<TLRPC.User> users = response instanceof TLRPC.TL_contacts_found ? ((TLRPC.TL_contacts_found) response).users
                    : response instanceof TLRPC.TL_users_userFull ? ((TLRPC.TL_users_userFull) response).users : new ArrayList<>();
            for (TLRPC.User user : users) {
                // Only an exact match opens. Domain "Alice" matches username "alice" but not
                // "alice2", and id "42" needs a user whose id is 42.
                if (domain != null ? domain.equalsIgnoreCase(user.username) : id.equals(String.valueOf(user.id))) {
                    // All returned users are cached before the first match opens, so
                    // MessagesController knows them when the chat or profile appears.
                    MessagesController.getInstance(currentAccount).putUsers(users, false);
                    MessagesController.openChatOrProfileWith(user, null, actionBarLayout.getLastFragment(), 3, false);
                    return;
                }
            }
        }));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then goes to the fragment stack, and leaves the
        // activity only when the stack doesn't handle it.
        if (drawerLayoutContainer.isDrawerOpened()) {
            drawerLayoutContainer.closeDrawer(false);
        } else if (!actionBarLayout.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the fragments in the stack receive the result.
        actionBarLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        actionBarLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionBarLayout.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        actionBarLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removed from the same account's center it was added to in onCreate.
        NotificationCenter.getInstance(currentAccount).removeObserver(configObserver, NotificationCenter.appConfigLoaded);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        StartUpDialogProcessor.INSTANCE.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Display metrics are refreshed before the change is passed on.
        AndroidUtilities.checkDisplaySize(this);
        super.onConfigurationChanged(newConfig);
    }
}
