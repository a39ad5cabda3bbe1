/*
 * Runs client services under Robolectric, with each test building its own views, activity or
 * server. Feature switches come from a server reply read through ConfigSwitchController, and QR
 * text goes through QrUtils. Logs are shared by AndroidUtilities.sendLogs, MultiTouchDelegate maps
 * a parent touch into a child's coordinates, TextInputView moves its hint into a label, the
 * location screen searches and hands back a venue, and DeviceUtils derives a device id. Work that
 * finishes later is awaited by passing a condition to WalletTestServer.waitFor before asserting.
 * Tests that start a server stop it in finally, so a failed assertion does not leave it running.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.utils.MultiTouchDelegate;
import org.telegram.messenger.utils.QrUtils;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UndoView;
import org.telegram.ui.LocationActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.zip.ZipFile;

/** Feature switches from the server, QR texts, sending the logs, a touch delegate for several children, and the label text field. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void switchesComeFromTheServersConfig() throws Exception {
        // The server reads a temporary copy of the seed data, so the seed file on disk is never
        // changed; the copy is deleted in finally.
        File data = File.createTempFile("data", ".json");
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        // The replace only matches the exact text with one space after the colon. If the seed is
        // formatted any other way, the copy keeps 0 and the wait below never sees the switch turn
        // on.
        Files.write(data.toPath(), seed.replace("\"switchFlag\": 0", "\"switchFlag\": 24").getBytes(StandardCharsets.UTF_8));
        WalletTestServer server = new WalletTestServer("alice1", "alice123", data.getPath());
        try {
            // The cached flag is cleared first, so any switch that turns on afterwards can only
            // come from the reply to loadAppConfig and not from a value left over in this process.
            MessagesController.getInstance(0).switchFlag = 0;
            MessagesController.getInstance(0).loadAppConfig();
            // The config arrives later than loadAppConfig returns. The test waits for one switch
            // to turn on, then reads the others from the same reply: with 24, create-broadcast is
            // also disabled while hide-sex stays off.
            WalletTestServer.waitFor(() -> ConfigSwitchController.INSTANCE.getDisableCreateGroup());
            assertTrue(ConfigSwitchController.INSTANCE.getDisableCreateBroadcast());
            assertFalse(ConfigSwitchController.INSTANCE.getHideSex());
        } finally {
            // The server is stopped before its data file is deleted.
            server.stop();
            data.delete();
        }
    }

    @Test
    public void qrLoginTokenIsAcceptedOnceAndOtherTextOpensInTheBrowser() throws Exception {
        // This server instance has no data path, unlike the one above.
        WalletTestServer server = new WalletTestServer("alice1", "alice123");
        try {
            BaseFragment fragment = server.show(new BaseFragment() {
            });
            UndoView undoView = new UndoView(fragment.getParentActivity());
            // The token comes from the running server, so the QR text is a link that this server
            // can actually redeem.
            String link = server.server.newLoginToken();
            QrUtils.INSTANCE.processQrText(fragment, undoView, link);
            // Redeeming an unused token is confirmed through the undo view, not through a dialog.
            WalletTestServer.waitFor(() -> undoView.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, undoView.getVisibility());

            // the same token again: that client is already signed in
            QrUtils.INSTANCE.processQrText(fragment, undoView, link);
            // A second redeem of the same token is refused, and the refusal appears as an
            // AlertDialog on the fragment rather than in the undo view.
            WalletTestServer.waitFor(() -> fragment.getVisibleDialog() != null);
            assertNotNull(fragment.getVisibleDialog());
            assertTrue(fragment.getVisibleDialog() instanceof AlertDialog);

            // Text that is not a login token is handed to the system as an ACTION_VIEW intent with
            // the text as its data.
            QrUtils.INSTANCE.processQrText(fragment, undoView, "https://example.org/page");
            // Robolectric records started activities, so the intent can be read back without any
            // browser. If nothing was started this returns null and the next line throws.
            Intent intent = shadowOf(fragment.getParentActivity()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse("https://example.org/page"), intent.getData());
        } finally {
            server.stop();
        }
    }

    @Test
    public void sendLogsZipsTheLogsAndSharesTheZip() throws Exception {
        // The static application context is assigned before any call below that may read it.
        ApplicationLoader.applicationContext = org.robolectric.RuntimeEnvironment.getApplication();
        Files.write(new File(FileLog.getLogsDir(), "app.log").toPath(), "a log line".getBytes(StandardCharsets.UTF_8));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AndroidUtilities.sendLogs(activity);
        // A lambda cannot assign a local variable, so the one-element array holds the first
        // non-null intent the poll finds. The share may start after sendLogs has already returned.
        Intent[] started = {null};
        WalletTestServer.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The started intent wraps the share intent under EXTRA_INTENT, so ACTION_SEND is checked
        // on the inner intent.
        Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The archive must be named logs.zip in the activity's cache dir, and each log is stored
        // under its bare file name.
        try (ZipFile zip = new ZipFile(new File(activity.getCacheDir(), "logs.zip"))) {
            assertNotNull(zip.getEntry("app.log"));
        }
    }

    @Test
    public void touchDelegateHandsTheChildItsOwnCoordinates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View child = new View(activity);
        parent.addView(child);
        // The child spans x 100..140 and y 50..90 in the parent. With the 10 px margin added
        // below, its touch area becomes x 90..150 and y 40..100.
        child.layout(100, 50, 140, 90);
        float[] seen = new float[2];
        child.setOnTouchListener((v, e) -> {
            seen[0] = e.getX();
            seen[1] = e.getY();
            return true;
        });
        // The Rect is empty, so a hit here can only come from the child registered next with its
        // margin.
        MultiTouchDelegate delegate = new MultiTouchDelegate(new android.graphics.Rect(), parent);
        delegate.addDelegateView(child, 10);
        long now = SystemClock.uptimeMillis();
        // (95, 45) lies outside the child's own bounds but inside the widened area, since 95 ≥ 90
        // and 45 ≥ 40.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 95, 45, 0);
        assertTrue(delegate.onTouchEvent(down));
        // The child sees the point relative to its own top-left corner: 95 − 100 = −5 and 45 − 50
        // = −5.
        assertEquals(-5f, seen[0], 0.01f);
        assertEquals(-5f, seen[1], 0.01f);
        // After dispatch, the caller's event still reads 95. The shift into child coordinates must
        // not stay on the event that was passed in.
        assertEquals(95f, down.getX(), 0.01f);
    }

    @Test
    public void textFieldKeepsItsTopPaddingAfterTheHintWasALabel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        org.telegram.ui.Components.TextInputView field = new org.telegram.ui.Components.TextInputView(activity);
        // A second focusable EditText lets focus move away from the field later.
        View other = new android.widget.EditText(activity);
        parent.addView(other);
        parent.addView(field);
        field.setHint("Server address");
        // The padding is set after the hint, so 8 is the base value the field must return to once
        // the hint stops being a label.
        field.setPadding(0, 8, 0, 0);
        // The field is measured at an exact 400 px width so it has a size before focus changes.
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // While focused, the hint becomes a label above the text: the top padding grows past 8 and
        // the field's own hint text is cleared.
        field.requestFocus();
        assertTrue(field.getPaddingTop() > 8);
        assertEquals("", field.getHint().toString());
        // Losing focus must restore exactly 8 and the original hint. Otherwise the label's extra
        // space would be left behind.
        other.requestFocus();
        assertEquals(8, field.getPaddingTop());
        assertEquals("Server address", field.getHint().toString());
    }

    @Test
    public void locationScreenListsNearbyPlacesSearchesAndHandsBackTheTappedOne() throws Exception {
        ApplicationLoader.applicationContext = org.robolectric.RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionBarLayout layout = new ActionBarLayout(activity);
        // Initialising with an empty stack makes the location screen the first fragment presented.
        layout.init(new ArrayList<>());
        activity.setContentView(layout);
        LocationActivity screen = new LocationActivity();
        TLRPC.TL_messageMediaVenue[] chosen = {null};
        // The one-element array captures the venue that the delegate receives.
        screen.setDelegate(venue -> chosen[0] = venue);
        layout.presentFragment(screen);
        android.view.ViewGroup root = (android.view.ViewGroup) screen.getFragmentView();
        // The casts assume the search box is the root's first child and the results list its
        // second; a layout change breaks them.
        android.widget.EditText search = (android.widget.EditText) root.getChildAt(0);
        RecyclerListView list = (RecyclerListView) root.getChildAt(1);
        org.telegram.ui.Adapters.BaiduLocationActivitySearchAdapter adapter = (org.telegram.ui.Adapters.BaiduLocationActivitySearchAdapter) list.getAdapter();
        // Before any text is typed, the adapter lists nearby places. The wait ends once it stops
        // searching and has a first item.
        WalletTestServer.waitFor(() -> !adapter.isSearching() && adapter.getItem(0) != null);
        assertTrue(adapter.getItem(0).title, adapter.getItem(0).title.contains("Tiananmen"));

        search.setText("Wangfujing");
        // The wait also requires the first title to match the typed text, so results left over
        // from the nearby listing cannot end it.
        WalletTestServer.waitFor(() -> !adapter.isSearching() && adapter.getItem(0) != null && adapter.getItem(0).title.contains("Wangfujing"));
        // The list is measured and laid out by hand so that it has child rows; otherwise
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down followed 50 ms later by an up at the centre of the first row forms a tap. The
        // list's item handling then passes that row's venue to the delegate.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        WalletTestServer.waitFor(() -> chosen[0] != null);
        assertTrue(chosen[0].title.contains("Wangfujing"));
        assertEquals("BaiduMap", chosen[0].provider);
    }

    @Test
    public void deviceIdIsTheAndroidIdUnlessThatIsTheKnownBrokenOne() {
        ApplicationLoader.applicationContext = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.ContentResolver resolver = ApplicationLoader.applicationContext.getContentResolver();
        // Robolectric lets the secure setting be written, so the test controls the value that
        // getDeviceId reads.
        android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, "3f2a9c");
        assertEquals("3f2a9c", org.telegram.messenger.utils.DeviceUtils.INSTANCE.getDeviceId());
        android.provider.Settings.Secure.putString(resolver, android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // With this value, the setting is not returned. A 64-character lowercase hex string is
        // returned instead.
        String fallback = org.telegram.messenger.utils.DeviceUtils.INSTANCE.getDeviceId();
        assertTrue(fallback, fallback.matches("[0-9a-f]{64}"));
        // A second call gives the same fallback, so the fallback is kept rather than regenerated
        // on each call.
        assertEquals(fallback, org.telegram.messenger.utils.DeviceUtils.INSTANCE.getDeviceId());
    }
}
