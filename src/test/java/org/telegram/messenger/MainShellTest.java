/*
 * Tests the main shell in Robolectric: setUp loads the app config from a WalletTestServer signed
 * in as alice1, clears AdController, and puts a fresh ActionBarLayout into a LaunchActivity so
 * tests push fragments onto it directly. showMain presents MainActivity and waits for the first
 * adLoaded notification. Tests then drive the bottom bar, chats list, settings rows, start-up
 * dialogs and splash by touches or clicks, letting queued work run through
 * WalletTestServer.waitFor. FORCE_SIMPLE_TWO_STEP is a static flag that tearDown resets, so one
 * test's setting does not reach the next.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.telegram.ui.Views.find;
import static org.telegram.ui.Views.findStart;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.BottomBarView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC2;
import org.telegram.messenger.redpacket.GetRpmResultJsonData;
import org.telegram.messenger.redpacket.SendRpmJsonData;
import org.telegram.ui.ActionNewIntroActivity;
import org.telegram.ui.AllMediaActivity;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.LaunchActivityTest;
import org.telegram.ui.BindPhoneActivity;
import org.telegram.ui.ChangeBirthOrSexActivity;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.GoogleVerificationSetupActivity;
import org.telegram.ui.GroupAndChannelActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LauncherAdActivity;
import org.telegram.ui.MainActivity;
import org.telegram.ui.MyWalletActivity;
import org.telegram.ui.NicknameEditActivity;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.RealNameVerificationActivity;
import org.telegram.ui.SharePosterActivity;
import org.telegram.ui.TwoStepVerificationSetupActivity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** The main shell from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private WalletTestServer server;
    /**
     * The layout tests push onto, rather than the activity's own actionBarLayout, which only the
     * link test uses.
     */
    private ActionBarLayout layout;
    private LaunchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new WalletTestServer("alice1", "alice123");
        MessagesController messages = MessagesController.getInstance(0);
        messages.loadAppConfig();
        // Waits for systemWindowSwitch so the config has arrived before any screen reads it.
        WalletTestServer.waitFor(() -> messages.systemWindowSwitch);
        // Clears AdController state so each test's ads are loaded from the server afresh.
        AdController.Companion.getInstance(0).cleanup();
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // An empty layout as the content gives each test full control of which fragments are
        // stacked.
        layout = new ActionBarLayout(activity);
        layout.init(new ArrayList<>());
        activity.setContentView(layout);
    }

    @After
    public void tearDown() throws Exception {
        BuildVars.FORCE_SIMPLE_TWO_STEP = false;
        server.stop();
    }

    private MainActivity showMain() throws Exception {
        MainActivity main = new MainActivity(new Bundle());
        // A one-element counter the observer lambda can increment.
        int[] adsLoaded = {0};
        NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> adsLoaded[0]++;
        NotificationCenter.getInstance(0).addObserver(observer, NotificationCenter.adLoaded);
        layout.presentFragment(main);
        // MainActivity counts as ready once an adLoaded notification arrives; the observer is then
        // removed so a later showMain counts afresh.
        WalletTestServer.waitFor(() -> adsLoaded[0] > 0);
        NotificationCenter.getInstance(0).removeObserver(observer, NotificationCenter.adLoaded);
        // Advances the main looper a second; waitFor's condition never holds, so it only lets
        // queued work run for as long as it waits.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WalletTestServer.waitFor(() -> false);
        return main;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsSwitchPagesAndCountUnreadChats() throws Exception {
        // As bob, a red packet is sent first so alice has one more unread item.
        server.signIn("bobby2", "bobby234");
        CompletableFuture<String> token = new CompletableFuture<>();
        // Sending needs a token from the RPM service; the callbacks complete the future with it,
        // or with null on error.
        RpmController.Companion.getInstance(0).<GetRpmResultJsonData>sendRpmRequest("6", UserConfig.getInstance(0).getClientUserId(), new RpmBaseRequest(),
                new TypeToken<RpmResponse<GetRpmResultJsonData>>() {}.getType(), data -> complete(token, data.getToken()), (code, msg) -> complete(token, null));
        TLRPC2.TL_payments_chatRpm packet = new TLRPC2.TL_payments_chatRpm();
        packet.header = "8";
        packet.data = new SendRpmJsonData(0, null, null, null, "Friends", "2.00", token.get(10, TimeUnit.SECONDS), 3, 2, 3, 2000001, "Best wishes").toJson();
        packet.peer = MessagesController.getInstance(0).getInputPeer(-2000001);
        packet.flags |= 2;
        // Sent straight through server.call; a TL_updates reply means the server accepted it.
        assertTrue(server.call(packet) instanceof TLRPC.TL_updates);
        server.signIn("alice1", "alice123");

        MainActivity main = showMain();
        BottomBarView bar = (BottomBarView) ((ViewGroup) main.getFragmentView()).getChildAt(1);
        TextView counter = (TextView) ((ViewGroup) bar.getChildAt(BottomBarView.NAV_TYPE.DIALOGS.ordinal())).getChildAt(2);
        assertTrue(counter.isShown());
        assertEquals("4", counter.getText().toString()); // Bob's three seeded messages and his packet; Alice's own two don't count
        LaunchActivityTest.screenshot(activity, "chats-badge");
        openFriends(main);
        layout.onBackPressed(); // at once, before the history arrives
        TLRPC.TL_messages_getDialogs dialogs = new TLRPC.TL_messages_getDialogs();
        // The server already reports the chat read, although back was pressed at once, so opening
        // the chat alone marks it read.
        assertEquals(0, ((TLRPC.TL_messages_dialogs) server.call(dialogs)).dialogs.get(0).unread_count); // read since
        WalletTestServer.waitFor(() -> false);
        assertTrue(layout.getLastFragment() == main);
        assertFalse(counter.isShown()); // read in this run: the badge and the row's count go
        assertTrue(find(main.getCurrentPage().getFragmentView(), "4") == null);

        assertTrue(main.getCurrentPage() instanceof DialogsActivity);
        // Clicking the SETTING child of the bar switches the current page to ProfileActivity, and
        // selecting the same tab again returns false.
        bar.getChildAt(BottomBarView.NAV_TYPE.SETTING.ordinal()).performClick();
        assertTrue(main.getCurrentPage() instanceof ProfileActivity);
        assertFalse(main.onCheckedChange(BottomBarView.NAV_TYPE.SETTING));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void allMediaOfAChatListsItsItemsByTab() throws Exception {
        ChatActivity chat = openFriends(showMain());
        // tap climbs from the "All media" text to its clickable parent in the chat's bar.
        tap(findStart(chat.getActionBar(), "All media"));
        View media = ((AllMediaActivity) layout.getLastFragment()).getFragmentView();
        // Ready once both the Links tab title with its count and a media item's text appear.
        WalletTestServer.waitFor(() -> findStart(media, "Links 1") != null && findStart(media, "Harbour at dusk") != null);
        // Tab titles carry their counts, 2 media, 2 files and 1 link, while Music and Voice show
        // no number.
        for (String tab : new String[]{"Media 2", "Files 2", "Links 1", "Music", "Voice"}) {
            assertTrue(tab, findStart(media, tab).isShown());
        }
        assertTrue(findStart(media, "Hill walk").isShown());
        LaunchActivityTest.screenshot(activity, "all-media");
        tap(findStart(media, "Files 2"));
        WalletTestServer.waitFor(() -> findStart(media, "minutes.pdf") != null);
        assertTrue(findStart(media, "budget.xlsx").isShown());
        assertTrue(findStart(media, "minutes.pdf").isShown());
        // After switching to Files the media item is gone from the view tree, not merely hidden.
        assertTrue(findStart(media, "Hill walk") == null);
        tap(findStart(media, "Music"));
        WalletTestServer.waitFor(() -> false);
        // Music has no items, so the empty text shows.
        assertTrue(findStart(media, LocaleController.getString(R.string.NoSharedMedia)).isShown());
        assertTrue(findStart(media, "minutes.pdf") == null);
    }

    /** Taps the Friends row of the chats tab and returns the chat that opens. */
    private ChatActivity openFriends(MainActivity main) throws Exception {
        // The chats list may fill later, so the Friends title is awaited.
        WalletTestServer.waitFor(() -> findStart(main.getCurrentPage().getFragmentView(), "Friends") != null);
        View row = findStart(main.getCurrentPage().getFragmentView(), "Friends");
        // Climbs from the title text to the row that is a direct child of the list.
        while (!(row.getParent() instanceof RecyclerListView)) {
            row = (View) row.getParent();
        }
        RecyclerListView list = (RecyclerListView) row.getParent();
        float x = list.getWidth() - 10f, y = row.getTop() + row.getHeight() / 2f; // the right end: rows fill the width
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The cast fails if the touch did not push a chat.
        return (ChatActivity) layout.getLastFragment();
    }


    /** Clicks the view, or the nearest parent that takes clicks. */
    private static void tap(View view) {
        // Visibility is checked on the clickable ancestor that is reached, not on the view passed
        // in.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(view.isShown());
        view.performClick();
    }

    /**
     * Adapts CompletableFuture.complete to a Kotlin callback, which must return Unit.
     */
    private static <T> Unit complete(CompletableFuture<T> future, T value) {
        future.complete(value);
        return Unit.INSTANCE;
    }

    /** The one start-up dialog on screen, or null. */
    private static Dialog showing() {
        // Asserts at most one dialog is showing, so a pop-up stacked over another fails the test.
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                assertTrue(shown == null);
                shown = dialog;
            }
        }
        return shown;
    }

    private static void close(Dialog dialog) throws Exception {
        dialog.dismiss();
        WalletTestServer.waitFor(() -> false);
    }

    @Test
    public void systemNoticeShowsOncePerDay() throws Exception {
        showMain();
        // The pop-up ad shows first; the notice appears only after it is dismissed.
        close(showing()); // the pop-up ad comes first
        Dialog notice = showing();
        assertTrue(notice.findViewById(R.id.msg_notice) != null);
        notice.findViewById(R.id.close_notice).performClick();
        WalletTestServer.waitFor(() -> false);

        // The second showMain still shows a dialog, but without msg_notice: the notice does not
        // come back the same day.
        showMain();
        assertTrue(showing().findViewById(R.id.msg_notice) == null);
    }

    /**
     * The two-step prompt is picked out as a showing AlertDialog that has a negative button.
     */
    private static org.telegram.ui.ActionBar.AlertDialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof org.telegram.ui.ActionBar.AlertDialog
                    && ((org.telegram.ui.ActionBar.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE) != null) {
                return (org.telegram.ui.ActionBar.AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void forcedTwoStepPromptOpensTheSetupUntilAPasswordIsSet() throws Exception {
        // Forces the prompt; tearDown turns the flag off again.
        BuildVars.FORCE_SIMPLE_TWO_STEP = true;
        showMain();
        // The negative button pushes the setup screen.
        prompt().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        TwoStepVerificationSetupActivity setup = (TwoStepVerificationSetupActivity) layout.getLastFragment();
        ViewGroup form = (ViewGroup) setup.getFragmentView();
        ((android.widget.EditText) form.getChildAt(0)).setText("secret12");
        ((android.widget.EditText) form.getChildAt(1)).setText("secret12");
        // Children 0 and 1 are the password and its repeat; child 3 submits.
        form.getChildAt(3).performClick();
        WalletTestServer.waitFor(() -> layout.getLastFragment() instanceof MainActivity);
        assertTrue(layout.getLastFragment() instanceof MainActivity);
        WalletTestServer.waitFor(() -> false);
        // With a password set, no prompt returns after the way back to MainActivity.
        assertTrue(prompt() == null);
    }

    @Test
    public void splashShowsTheServerAdAndSkipLeadsToMain() throws Exception {
        LauncherAdActivity splash = new LauncherAdActivity();
        layout.presentFragment(splash);
        View view = splash.getFragmentView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.detailLayout).getVisibility()); // the server's ad, with its link
        TextView skip = view.findViewById(R.id.skipTextView);
        // Runs pending main-looper work so the countdown's first value, 5, is drawn.
        ShadowLooper.idleMainLooper();
        assertEquals("5", skip.getText().toString());
        skip.performClick(); // before the skip time: ignored
        assertTrue(layout.getLastFragment() == splash);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the server's skip time
        skip.performClick();
        assertTrue(layout.getLastFragment() instanceof MainActivity);

        MessagesController.getInstance(0).startPageSwitch = false; // no ad: the bundled splash, no link
        layout.presentFragment(splash = new LauncherAdActivity());
        assertEquals(View.GONE, splash.getFragmentView().findViewById(R.id.detailLayout).getVisibility());
        // Five seconds run out the countdown that started at 5.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(layout.getLastFragment() instanceof MainActivity); // the countdown ends, back to MainActivity
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        MainActivity main = showMain();
        main.onCheckedChange(BottomBarView.NAV_TYPE.SETTING);
        RecyclerListView list = (RecyclerListView) main.getCurrentPage().getFragmentView();
        // Expected screens in row order from adapter position 1; position 0 is one more row, hence
        // length + 1.
        Class<?>[] screens = {MyWalletActivity.class, NicknameEditActivity.class, ChangeBirthOrSexActivity.class,
                ChangeBirthOrSexActivity.class, RealNameVerificationActivity.class, BindPhoneActivity.class,
                GoogleVerificationSetupActivity.class, GroupAndChannelActivity.class, GroupAndChannelActivity.class,
                SharePosterActivity.class, ActionNewIntroActivity.class};
        assertEquals(screens.length + 1, list.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // Lower rows are scrolled into view and laid out before their view holder is read.
            list.scrollToPosition(i + 1);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            View row = list.findViewHolderForAdapterPosition(i + 1).itemView;
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long time = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
            BaseFragment opened = layout.getLastFragment();
            assertEquals(screens[i], opened.getClass());
            // Removes the opened screen so the next touch reaches the settings list again.
            layout.removeFragmentFromStack(opened);
        }
    }

    @Test
    public void aLinkThatStartsTheAppOpensItsUserOverTheMainTabs() throws Exception {
        // A tg2 link to user 1000002 starts the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tg2://user?id=1000002"));
        LaunchActivity linked = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        // Idles in 100 ms steps, at most 100 times, until MainActivity is in the stack, then waits
        // for the chat opened over it.
        for (int i = 0; i < 100 && !linked.actionBarLayout.checkMainActivityInStack(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the splash's countdown
        }
        WalletTestServer.waitFor(() -> linked.actionBarLayout.getLastFragment() instanceof ChatActivity);
        assertEquals(1000002L, linked.actionBarLayout.getLastFragment().getArguments().getLong("user_id"));
    }
}
