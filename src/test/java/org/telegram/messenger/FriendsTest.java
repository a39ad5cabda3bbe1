/*
 * Tests friend requests below the full app: EditApplyInfoActivity is hosted alone through
 * server.show, while the request list is driven through MessagesControllerExtKt calls on the
 * shared account-0 controller. Requests are sent as alice1, then server.signIn switches to bobby2
 * to load, read and delete them. reload clears the local list before each fetch, so its counts
 * come only from the server.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.EditApplyInfoActivity;


/** Friend requests against the stand-in server: sending one with a remark, and the target's list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * User id of bobby2, which findBob checks the controller knows after searching.
     */
    private static final long BOB = 1000002;
    private WalletTestServer server;
    /**
     * Account-0 controller, fetched after cleanup so tests start from its cleared state.
     */
    private MessagesController controller;

    @Before
    public void setUp() throws Exception {
        MessagesController.getInstance(0).cleanup();
        server = new WalletTestServer("alice1", "alice123");
        controller = MessagesController.getInstance(0);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aRefusedRequestShowsNoSentPopup() throws Exception {
        // A user known only locally, put into the controller so the screen has someone to show;
        // the server must refuse a request to this id.
        TLRPC.TL_user stranger = new TLRPC.TL_user();
        stranger.id = 999;
        stranger.first_name = "Nobody";
        controller.putUser(stranger, false);
        EditApplyInfoActivity refused = server.show(screen(999));
        // An empty remark keeps Send enabled, as the next test shows, so the refusal cannot come
        // from the field.
        send(refused, "");
        // The latest shown dialog closing marks the request as finished.
        WalletTestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(shows(ShadowDialog.getLatestDialog(), LocaleController.getString(R.string.ApplySentSuccessful)));
    }

    @Test
    public void remarkIsCappedAt25AndOneToFourCharactersDisableSend() {
        // Wraps findBob's checked exception, since this test method declares none.
        findBobQuietly();
        EditApplyInfoActivity screen = server.show(screen(BOB));
        EditText field = field(screen);
        ActionBarMenuItem send = screen.getActionBar().createMenu().findViewWithTag(1);
        // Thirty characters typed; the field keeps only 25.
        field.setText("abcdefghijklmnopqrstuvwxyz0123");
        assertEquals(25, field.length());
        // Send is enabled for long remarks and for an empty one, and disabled only for 1 to 4
        // characters.
        assertTrue(send.isEnabled());
        field.setText("abcd");
        assertFalse(send.isEnabled());
        field.setText("");
        assertTrue(send.isEnabled());
    }

    @Test
    public void readAndDeletedRequestsStaySoOnTheServer() throws Exception {
        findBob();
        TLRPC.User bob = controller.getUser(BOB);
        // Two requests to bob sent as alice, with remarks first and second.
        MessagesControllerExtKt.requestApply(controller, bob, null, 3, "first");
        MessagesControllerExtKt.requestApply(controller, bob, null, 4, "second");
        // The rest of the test acts as bob, the receiver.
        server.signIn("bobby2", "bobby234");

        MessagesControllerExtKt.loadNewFriends(controller);
        // Applies arrive asynchronously; the newest is at index 0, so its remark is "second".
        WalletTestServer.waitFor(() -> controller.applies.size() == 2);
        assertEquals(2, UserConfig.getInstance(0).getApplyUnReadCount());
        TLRPC.ContactApply newest = MessagesControllerExtKt.getApply(controller, controller.applies.get(0));
        assertEquals("second", newest.remark);

        // Reading sets the unread count to 0 locally, and reload shows the server kept it at 0.
        MessagesControllerExtKt.readApplies(controller);
        assertEquals(0, UserConfig.getInstance(0).getApplyUnReadCount());
        reload(2);
        assertEquals(0, UserConfig.getInstance(0).getApplyUnReadCount());

        // Given the newest request, only that one is removed, leaving "first" after reload.
        MessagesControllerExtKt.deleteAllApplies(controller, newest);
        WalletTestServer.waitFor(() -> controller.applies.size() == 1);
        reload(1);
        assertEquals("first", MessagesControllerExtKt.getApply(controller, controller.applies.get(0)).remark);
    }

    /**
     * Clearing first means the count reached is what the server returned, not leftovers.
     */
    private void reload(int count) throws InterruptedException {
        controller.applies.clear();
        MessagesControllerExtKt.loadNewFriends(controller);
        WalletTestServer.waitFor(() -> controller.applies.size() == count);
        assertEquals(count, controller.applies.size());
    }

    private void findBob() throws Exception {
        TLRPC.TL_contacts_search search = new TLRPC.TL_contacts_search();
        search.q = "bobby2";
        search.limit = 20;
        // Searches straight through server.call and stores the found users, so requestApply has a
        // TLRPC.User for bob.
        TLRPC.TL_contacts_found found = (TLRPC.TL_contacts_found) server.call(search);
        controller.putUsers(found.users, false);
        assertNotNull(controller.getUser(BOB));
    }

    private void findBobQuietly() {
        try {
            findBob();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The screen takes the target user id and a from value in its arguments.
     */
    private static EditApplyInfoActivity screen(long userId) {
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        args.putInt("from", 5);
        return new EditApplyInfoActivity(args);
    }

    private static EditText field(EditApplyInfoActivity screen) {
        // The remark field is the first child of the screen's LinearLayout root.
        return (EditText) ((LinearLayout) screen.getFragmentView()).getChildAt(0);
    }

    private static void send(EditApplyInfoActivity screen, String remark) {
        field(screen).setText(remark);
        screen.getActionBar().createMenu().findViewWithTag(1).performClick();
    }

    /**
     * False when no dialog has been shown or it has already closed.
     */
    private static boolean shows(Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        // Here the text must equal the TextView's whole content, unlike the substring match in
        // FriendScreensTest.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
