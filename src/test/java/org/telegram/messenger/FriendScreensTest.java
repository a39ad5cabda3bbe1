/*
 * Drives the contacts drawer screens in Robolectric against a WalletTestServer signed in as
 * alice1. The long test relaunches LaunchActivity as bob or alice through start, reaches screens
 * through openContactsRow, and acts only through tap, search and text fields, using waitFor for
 * each server round trip. last() reads the top fragment of the newest launch controller, so every
 * helper that uses it needs start to have run first. The two short tests instead host single
 * fragments through server.show. Views are located by type, tag, id or shown text via list, row,
 * contains and the Views find helpers, and contains matches substrings.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telegram.ui.Views.find;
import static org.telegram.ui.Views.findStart;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.ui.Adapters.DrawerNewLayoutAdapter;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.AddFriendActivity;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.ContactsActivity;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.EditApplyInfoActivity;
import org.telegram.ui.GroupAndChannelActivity;
import org.telegram.ui.GroupCreateActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;
import org.telegram.ui.MainActivity;
import org.telegram.ui.rpm.RpmDetailActivity;

import java.util.concurrent.TimeUnit;

/** The add-friend, new-friends and my groups / channels screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {

    /**
     * User id that bobby2's decoded QR code leads to, checked against the user_id argument of the
     * chats that open for him.
     */
    private static final long BOB = 1000002;
    /**
     * Created per test signed in as alice1; signIn switches its account before each launch.
     */
    private WalletTestServer server;
    /**
     * Controller of the newest LaunchActivity; each start replaces it, and last() reads its action
     * bar layout.
     */
    private ActivityController<LaunchActivity> launch;

    @Before
    public void setUp() throws Exception {
        // Clears the shared account-0 controller before the server is created, so users and
        // dialogs cached by an earlier test do not carry over.
        MessagesController.getInstance(0).cleanup();
        server = new WalletTestServer("alice1", "alice123");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * From the start, as two new users would: alice finds bob in Add friends (his My QR code scanned
     * as typed text, then search) and asks with a remark; bob sees the badge, accepts in New friends,
     * and each opens the private red packet the other sends.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void friendsFoundAskedAndAcceptedFromTheDrawerOpenEachOthersPackets() throws Exception {
        // Bob's first launch exists only to read his My QR code, which is the first child of row 1
        // in Contacts.
        LaunchActivity app = start("bobby2", "bobby234");
        tap(list(openContactsRow(app, 1)).getChildAt(0)); // My QR code
        // ZXing decodes the rendered bitmap: getPixels yields ARGB ints row by row,
        // RGBLuminanceSource turns them into luminance for the reader, and the result is the text
        // the scan sheet accepts.
        Bitmap qr = ((BitmapDrawable) find(last().getFragmentView(), ImageView.class).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // Granted before alice's launch because her scan row is tapped later in that launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app = start("alice1", "alice123");
        AddFriendActivity add = (AddFriendActivity) openContactsRow(app, 1);
        tap(list(add).getChildAt(1)); // Scan: bob's code, typed into the scan stand-in
        // The scan sheet is a dialog owned by the Add friends fragment; its decor view holds the
        // text field and the Done button.
        View sheet = add.getVisibleDialog().getWindow().getDecorView();
        find(sheet, EditText.class).setText(code);
        tap(find(sheet, LocaleController.getString(R.string.Done)));
        // Done hands the code to the system as an Intent rather than pushing a fragment; resolving
        // it proves LaunchActivity handles it, and newIntent delivers it the way Android would.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        launch.newIntent(link);
        WalletTestServer.waitFor(() -> last() instanceof ChatActivity);
        // The chat's user_id shows the code pointed at bob.
        assertEquals(BOB, last().getArguments().getLong("user_id"));
        app.onBackPressed();

        // Searching by part of the name must still bring up his full username.
        search(add, "bobby");
        WalletTestServer.waitFor(() -> contains(list(add), "@bobby2"));
        LaunchActivityTest.screenshot(app, "add_friend");
        // btnStatus is the result row's request button; it pushes EditApplyInfoActivity.
        tap(list(add).getChildAt(0).findViewById(R.id.btnStatus));
        EditApplyInfoActivity request = (EditApplyInfoActivity) last();
        EditText remark = find(request.getFragmentView(), EditText.class);
        // Send is the action bar menu item with tag 1.
        View send = request.getActionBar().createMenu().findViewWithTag(1);
        remark.setText("hi"); // 1-4 characters: Send is off
        assertFalse(send.isEnabled());
        remark.setText("Hello from Alice");
        assertNotEquals(Theme.getColor(Theme.key_actionBarDefault), ((ActionBarMenuItem) send).getTextView().getCurrentTextColor()); // Send readable on the bar
        tap(send);
        String sent = LocaleController.getString(R.string.ApplySentSuccessful);
        // The success text arrives in a dialog on the request screen only after the server
        // answers, so the wait needs both the dialog and its text.
        WalletTestServer.waitFor(() -> request.getVisibleDialog() != null && contains(request.getVisibleDialog().getWindow().getDecorView(), sent));
        tap(find(request.getVisibleDialog().getWindow().getDecorView(), LocaleController.getString(R.string.Confirm1)));
        // Confirm closes the request screen and leaves Add friends on top.
        assertEquals(add, last());

        // With -1, openContactsRow stops at Contacts, so row 0 and its badge can be checked before
        // it is opened.
        app = start("bobby2", "bobby234");
        RecyclerListView contacts = list(openContactsRow(app, -1));
        WalletTestServer.waitFor(() -> contains(contacts.getChildAt(0), "1")); // the unread badge
        assertEquals(contacts.getWidth(), contacts.getChildAt(0).getWidth()); // the row fills the width
        tap(contacts.getChildAt(0));
        RecyclerListView requests = list(last());
        WalletTestServer.waitFor(() -> contains(requests, "Hello from Alice"));
        assertEquals(1, ((TextView) find(requests, "Alice Lin")).getLineCount()); // laid out across the row
        assertEquals(1, ((TextView) find(requests, "Hello from Alice")).getLineCount());
        LaunchActivityTest.screenshot(app, "new_friends");
        // Accepting through the request row's button opens a chat with alice, where bob sends a
        // packet of 5.
        tap(requests.getChildAt(0).findViewById(R.id.btnStatus));
        WalletTestServer.waitFor(() -> last() instanceof ChatActivity);
        sendPacket((ChatActivity) last(), "5");
        // Steps back one fragment at a time until the main tabs are on top, however many screens
        // the accept pushed.
        while (!(last() instanceof MainActivity)) {
            app.onBackPressed();
        }
        RecyclerListView bobsChats = list(((MainActivity) last()).getCurrentPage());
        WalletTestServer.waitFor(() -> contains(bobsChats, "Alice Lin")); // the private chat, in this start
        assertTrue(contains(bobsChats, "Alice Lin"));

        // Alice's next launch must list bob with his packet counted as unread before she opens it.
        app = start("alice1", "alice123");
        RecyclerListView chats = list(((MainActivity) last()).getCurrentPage());
        WalletTestServer.waitFor(() -> contains(chats, "Bob Wu")); // and at the next start, with his packet unread
        View bobsRow = row(chats, "Bob Wu");
        assertTrue(contains(bobsRow, "1"));
        LaunchActivityTest.screenshot(app, "chats_private");
        tap(bobsRow);
        assertEquals(BOB, last().getArguments().getLong("user_id"));
        // The 5 bob sent must show as 5.00 on the details screen.
        openPacket((ChatActivity) last(), "Bob Wu", "5.00");
        // Back closes the details screen and returns to the chat, where alice sends 3 in return.
        app.onBackPressed();
        sendPacket((ChatActivity) last(), "3");

        // Bob's last launch reaches alice's chat through row 0 of Contacts, where the accepted
        // request row now opens the chat.
        app = start("bobby2", "bobby234");
        RecyclerListView bobsNextChats = list(((MainActivity) last()).getCurrentPage());
        WalletTestServer.waitFor(() -> contains(bobsNextChats, "Alice Lin"));
        assertTrue(contains(bobsNextChats, "Alice Lin"));
        openContactsRow(app, 0);
        RecyclerListView accepted = list(last());
        WalletTestServer.waitFor(() -> contains(accepted, "Hello from Alice"));
        tap(accepted.getChildAt(0).findViewById(R.id.btnStatus));
        openPacket((ChatActivity) last(), "Alice Lin", "3.00");
    }

    /** Signs in, then starts the app as Android does: LaunchActivity, the splash, the main tabs. */
    private LaunchActivity start(String name, String password) throws Exception {
        server.signIn(name, password);
        launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Moves the main looper past startPageTotalDisplayTime, counted in seconds with one to
        // spare, so the splash countdown ends before MainActivity is awaited.
        ShadowLooper.idleMainLooper(MessagesController.getInstance(0).startPageTotalDisplayTime + 1, TimeUnit.SECONDS);
        WalletTestServer.waitFor(() -> last() instanceof MainActivity);
        return launch.get();
    }

    /** The chats tab's drawer button, the drawer's Contacts, then the row at the index (-1: none). */
    private BaseFragment openContactsRow(LaunchActivity app, int row) throws Exception {
        // The chats page's back button opens the side menu rather than leaving the page.
        tap(((MainActivity) last()).getCurrentPage().getActionBar().getBackButton());
        WalletTestServer.waitFor(() -> app.sideMenu.isShown());
        // The drawer's Contacts entry is found by the adapter's contactsId tag.
        tap(app.sideMenu.findViewWithTag(DrawerNewLayoutAdapter.contactsId));
        BaseFragment contacts = last();
        assertTrue(contacts instanceof ContactsActivity);
        // Contacts is ready once its list has laid out its two rows, the only valid indexes for
        // row.
        WalletTestServer.waitFor(() -> list(contacts).getChildCount() == 2);
        if (row >= 0) {
            tap(list(contacts).getChildAt(row));
            // Waits until the pushed fragment's view is attached and visible, since tap asserts
            // isShown.
            WalletTestServer.waitFor(() -> last().getFragmentView() != null && last().getFragmentView().isShown());
        }
        return row >= 0 ? last() : contacts;
    }

    /** The chat's attach button, its red-packet entry, the amount, Send; waits for the packet in the chat. */
    private static void sendPacket(ChatActivity chat, String amount) throws Exception {
        // tap asserts visibility, so the chat must be on screen before its attach button is
        // touched.
        WalletTestServer.waitFor(() -> chat.getFragmentView().isShown());
        tap(find(chat.getFragmentView(), "+"));
        WalletTestServer.waitFor(() -> find(chat.getAttachView(), LocaleController.getString(R.string.SendRpm)) != null);
        tap(find(chat.getAttachView(), LocaleController.getString(R.string.SendRpm)));
        BaseFragment form = chat.getParentLayout().getLastFragment();
        // Waits until restAmount shows text before the amount is typed into the form.
        WalletTestServer.waitFor(() -> ((TextView) form.getFragmentView().findViewById(R.id.restAmount)).getText().length() > 0);
        ((EditText) form.getFragmentView().findViewById(R.id.redMoneyField)).setText(amount);
        tap(form.getFragmentView().findViewById(R.id.btnRedSend));
        // Success needs the form gone, leaving the chat on top, and a message starting with "Red
        // packet" present in it.
        WalletTestServer.waitFor(() -> chat.getParentLayout().getLastFragment() == chat && findStart(chat.getFragmentView(), "Red packet") != null);
        assertTrue(findStart(chat.getFragmentView(), "Red packet") != null);
    }

    /** Taps the packet from the sender in the chat, opens it, and checks the amount its details show. */
    private static void openPacket(ChatActivity chat, String sender, String amount) throws Exception {
        // rpmFromUser is a format string taking the sender's name; findStart then matches the
        // packet bubble by that prefix.
        String from = String.format(LocaleController.getString(R.string.rpmFromUser), sender);
        WalletTestServer.waitFor(() -> findStart(chat.getFragmentView(), from) != null);
        tap(findStart(chat.getFragmentView(), from));
        // A one-element array lets the lambda keep the button it found, since captured locals must
        // be effectively final.
        View[] open = {null};
        WalletTestServer.waitFor(() -> (open[0] = openButton()) != null);
        tap(open[0]);
        // The details screen must be on top and show the amount before amountTextView is checked
        // for the exact text, so 5 must appear as 5.00.
        WalletTestServer.waitFor(() -> chat.getParentLayout().getLastFragment() instanceof RpmDetailActivity
                && contains(chat.getParentLayout().getLastFragment().getFragmentView(), amount));
        assertEquals(amount, ((TextView) chat.getParentLayout().getLastFragment().getFragmentView().findViewById(R.id.amountTextView)).getText().toString());
    }

    /**
     * Returns the first showing dialog whose openLayout is shown, or null; every shown dialog is
     * scanned because the packet dialog is not reached through any fragment.
     */
    private static View openButton() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View open = dialog.isShowing() ? dialog.findViewById(R.id.openLayout) : null;
            if (open != null && open.isShown()) {
                return open;
            }
        }
        return null;
    }

    private BaseFragment last() {
        // Throws NullPointerException if start has not yet set launch.
        return launch.get().actionBarLayout.getLastFragment();
    }

    @Test
    public void aSearchThatFindsNobodySaysSo() throws Exception {
        // server.show hosts the fragment alone, with no launch, so last() cannot be used here.
        AddFriendActivity screen = server.show(new AddFriendActivity());
        search(screen, "nosuchuser");
        // Built from NoUsernameFound formatted with the app name, matching the screen's message.
        String notFound = LocaleController.formatString("NoUsernameFound", R.string.NoUsernameFound, org.telegram.ui.LauncherIconController.getAppName());
        WalletTestServer.waitFor(() -> contains(screen.getFragmentView(), notFound));
        assertTrue(contains(screen.getFragmentView(), notFound));
        // The results adapter is empty as well as the message being shown.
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void myGroupsAndChannelsListTheirDialogsAndANewGroupJoinsTheList() throws Exception {
        // Waits until both dialogs the server holds for alice are loaded before the screens open.
        MessagesController.getInstance(0).loadDialogs();
        WalletTestServer.waitFor(() -> MessagesController.getInstance(0).allDialogs.size() == 2);
        // Type 1 lists only the dialog named News.
        GroupAndChannelActivity channels = server.show(new GroupAndChannelActivity(type(1)));
        assertEquals(1, list(channels).getAdapter().getItemCount());
        // The adapter count is ready at once, but the row view appears only after layout, hence
        // the wait.
        WalletTestServer.waitFor(() -> list(channels).getChildCount() == 1);
        assertTrue(contains(list(channels), "News"));
        channels.finishFragment(false);

        GroupAndChannelActivity groups = server.show(new GroupAndChannelActivity(type(2)));
        assertEquals(1, list(groups).getAdapter().getItemCount());
        // Tag 1 on the groups screen's bar pushes GroupCreateActivity.
        groups.getActionBar().createMenu().findViewWithTag(1).performClick();
        BaseFragment create = server.layout.getLastFragment();
        assertTrue(create instanceof GroupCreateActivity);
        // The name field is the first child of the create screen's LinearLayout root.
        EditText name = (EditText) ((LinearLayout) create.getFragmentView()).getChildAt(0);
        name.setText("Team");
        // Tag 1 on the create screen submits; the groups list must then grow to 2 once the server
        // answers, with the create screen gone from the top.
        create.getActionBar().createMenu().findViewWithTag(1).performClick();
        WalletTestServer.waitFor(() -> list(groups).getAdapter().getItemCount() == 2);
        assertEquals(groups, server.layout.getLastFragment());
        assertTrue(contains(list(groups), "Team"));
    }

    /**
     * Builds the typeActivity argument that GroupAndChannelActivity is created with.
     */
    private static Bundle type(int type) {
        Bundle args = new Bundle();
        args.putInt("typeActivity", type);
        return args;
    }

    private static void search(BaseFragment screen, String query) {
        ActionBar actionBar = screen.getActionBar();
        // Tag 0 opens the search field inside the action bar; the loop keeps the last EditText
        // child it finds.
        actionBar.createMenu().findViewWithTag(0).performClick();
        EditText field = null;
        for (int i = 0; i < actionBar.getChildCount(); i++) {
            if (actionBar.getChildAt(i) instanceof EditText) {
                field = (EditText) actionBar.getChildAt(i);
            }
        }
        field.setText(query);
        // IME_ACTION_SEARCH acts as the keyboard's search key and starts the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A tap on a view that shows: a touch on a list row, else a click on it or the nearest parent that takes clicks. */
    private static void tap(View view) {
        // Fails early on hidden or detached views, so a tap never lands on something the user
        // could not see.
        assertTrue(view.isShown());
        // List rows take clicks through the list's touch handling, so a down and up pair at the
        // row centre, in list coordinates, goes to the parent; a row at left 0, top 100, width
        // 720, height 96 is touched at 360, 148.
        if (view.getParent() instanceof RecyclerListView) {
            float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
            long time = SystemClock.uptimeMillis();
            ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
            return;
        }
        // Climbs to the nearest ancestor with a click listener, stopping at the root if none has
        // one.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }




    /** The list's row that shows the text. */
    private static View row(RecyclerListView list, String text) {
        // Only laid-out children are searched, so a row scrolled off screen is not found and the
        // assertion error is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * The list is either the whole fragment view or a direct child of a FrameLayout root; any
     * other root type fails the cast.
     */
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

    /**
     * Depth-first search for a TextView whose text contains the string, so "1" also matches "10"
     * or "12:01".
     */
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
