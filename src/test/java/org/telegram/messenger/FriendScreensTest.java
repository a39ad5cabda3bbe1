package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.AddFriendActivity;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.EditApplyInfoActivity;
import org.telegram.ui.GroupAndChannelActivity;
import org.telegram.ui.GroupCreateActivity;
import org.telegram.ui.NewFriendsActivity;
import org.telegram.ui.QrActivity;

/** The add-friend, new-friends and my groups / channels screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {

    private static final long ALICE = 1000001, BOB = 1000002;
    private WalletTestServer server;

    @Before
    public void setUp() throws Exception {
        MessagesController.getInstance(0).cleanup();
        server = new WalletTestServer("alice1", "alice123");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void addFriendSearchesUsersAndOpensTheRequestAndMyQr() throws Exception {
        AddFriendActivity screen = server.show(new AddFriendActivity());
        RecyclerListView list = list(screen);
        WalletTestServer.waitFor(() -> list.getChildCount() == 2);
        tap(list, 0);
        assertTrue(server.layout.getLastFragment() instanceof QrActivity);
        server.layout.getLastFragment().finishFragment(false);

        search(screen, "bobby");
        WalletTestServer.waitFor(() -> contains(list, "@bobby2"));
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);
        assertTrue(server.layout.getLastFragment() instanceof ChatActivity);
        assertEquals(BOB, server.layout.getLastFragment().getArguments().getLong("user_id"));
        server.layout.getLastFragment().finishFragment(false);

        search(screen, "8613800000002");
        WalletTestServer.waitFor(() -> contains(list, "8613800000002"));
        list.getChildAt(0).findViewById(R.id.btnStatus).performClick();
        assertTrue(server.layout.getLastFragment() instanceof EditApplyInfoActivity);
    }

    @Test
    public void aSearchThatFindsNobodySaysSo() throws Exception {
        AddFriendActivity screen = server.show(new AddFriendActivity());
        search(screen, "nosuchuser");
        String notFound = LocaleController.formatString("NoUsernameFound", R.string.NoUsernameFound, org.telegram.ui.LauncherIconController.getAppName());
        WalletTestServer.waitFor(() -> contains(screen.getFragmentView(), notFound));
        assertTrue(contains(screen.getFragmentView(), notFound));
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void newFriendsListsRequestsMarksThemReadAndAcceptOpensTheChat() throws Exception {
        MessagesController controller = MessagesController.getInstance(0);
        org.telegram.tgnet.TLRPC.TL_contacts_search search = new org.telegram.tgnet.TLRPC.TL_contacts_search();
        search.q = "bobby2";
        search.limit = 20;
        controller.putUsers(((org.telegram.tgnet.TLRPC.TL_contacts_found) server.call(search)).users, false);
        MessagesControllerExtKt.requestApply(controller, controller.getUser(BOB), null, 3, "hi Bob");
        server.signIn("bobby2", "bobby234");

        NewFriendsActivity screen = server.show(new NewFriendsActivity());
        RecyclerListView list = (RecyclerListView) screen.getFragmentView();
        WalletTestServer.waitFor(() -> contains(list, "hi Bob"));
        assertTrue(contains(list, LocaleController.getString(R.string.ContactSourceQr)));
        assertEquals(0, UserConfig.getInstance(0).getApplyUnReadCount());

        list.getChildAt(0).findViewById(R.id.btnStatus).performClick();
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() instanceof ChatActivity);
        assertEquals(ALICE, server.layout.getLastFragment().getArguments().getLong("user_id"));
        assertTrue(controller.getUser(ALICE).mutual_contact);
    }

    @Test
    public void myGroupsAndChannelsListTheirDialogsAndANewGroupJoinsTheList() throws Exception {
        MessagesController.getInstance(0).loadDialogs();
        WalletTestServer.waitFor(() -> MessagesController.getInstance(0).allDialogs.size() == 2);
        GroupAndChannelActivity channels = server.show(new GroupAndChannelActivity(type(1)));
        assertEquals(1, list(channels).getAdapter().getItemCount());
        WalletTestServer.waitFor(() -> list(channels).getChildCount() == 1);
        assertTrue(contains(list(channels), "News"));
        channels.finishFragment(false);

        GroupAndChannelActivity groups = server.show(new GroupAndChannelActivity(type(2)));
        assertEquals(1, list(groups).getAdapter().getItemCount());
        groups.getActionBar().createMenu().findViewWithTag(1).performClick();
        BaseFragment create = server.layout.getLastFragment();
        assertTrue(create instanceof GroupCreateActivity);
        EditText name = (EditText) ((LinearLayout) create.getFragmentView()).getChildAt(0);
        name.setText("Team");
        create.getActionBar().createMenu().findViewWithTag(1).performClick();
        WalletTestServer.waitFor(() -> list(groups).getAdapter().getItemCount() == 2);
        assertEquals(groups, server.layout.getLastFragment());
        assertTrue(contains(list(groups), "Team"));
    }

    private static Bundle type(int type) {
        Bundle args = new Bundle();
        args.putInt("typeActivity", type);
        return args;
    }

    private static void search(BaseFragment screen, String query) {
        ActionBar actionBar = screen.getActionBar();
        actionBar.createMenu().findViewWithTag(0).performClick();
        EditText field = null;
        for (int i = 0; i < actionBar.getChildCount(); i++) {
            if (actionBar.getChildAt(i) instanceof EditText) {
                field = (EditText) actionBar.getChildAt(i);
            }
        }
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void tap(RecyclerListView list, int index) {
        View child = list.getChildAt(index);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RecyclerListView list(BaseFragment screen) {
        View view = screen.getFragmentView();
        if (view instanceof RecyclerListView) {
            return (RecyclerListView) view;
        }
        for (int i = 0; i < ((FrameLayout) view).getChildCount(); i++) {
            if (((FrameLayout) view).getChildAt(i) instanceof RecyclerListView) {
                return (RecyclerListView) ((FrameLayout) view).getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
