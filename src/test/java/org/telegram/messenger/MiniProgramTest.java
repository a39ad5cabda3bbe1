/*
 * Drives mini programs end to end under Robolectric against a WalletTestServer. The server's app
 * config fills MessagesController.miniProgramServer. A chatpchat link given to MiniProgramUtils
 * records an Intent for MiniProgramUIActivity, whose fragment's WebView loads that URL with the
 * appId. Plugin calls go through the fragment's Bridge, or straight to a plugin's process, and
 * their answers come back as evaluated JavaScript or as callback strings. Each test makes its own
 * server and stops it in finally, and clears miniProgramServer before reloading the config so a
 * wait only ends on the new server's value.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telegram.ui.Views.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.Components.BottomBarView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UndoView;
import org.telegram.ui.DiscoverActivity;
import org.telegram.ui.HomeActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.MainActivity;
import org.telegram.ui.Miniprogram.MiniProgramUtils;
import org.telegram.ui.Miniprogram.activity.MiniProgramActivity;
import org.telegram.ui.Miniprogram.activity.MiniProgramFragment;
import org.telegram.ui.Miniprogram.activity.MiniProgramUIActivity;
import org.telegram.ui.Miniprogram.plugin.RequestOAuthPlugin;
import org.telegram.ui.Miniprogram.plugin.SystemConfigPlugin;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Mini programs: opening one full screen from a link, its page on the stand-in server, and the JS plugins. */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {

    @Test
    public void linkOpensTheAppFullScreenAndItsPageCallsThePlugins() throws Exception {
        // A fresh server per test; the finally block stops it even when an assertion fails.
        WalletTestServer server = new WalletTestServer("alice1", "alice123");
        try {
            // Cleared so the wait below ends only once this server's config has arrived, since
            // loadAppConfig answers asynchronously.
            MessagesController.getInstance(0).miniProgramServer = null; // one from an earlier server
            MessagesController.getInstance(0).loadAppConfig();
            // Waits for a non-empty value as well as a non-null one, so the URL used below is
            // usable.
            WalletTestServer.waitFor(() -> MessagesController.getInstance(0).miniProgramServer != null && !MessagesController.getInstance(0).miniProgramServer.isEmpty());
            String pageUrl = MessagesController.getInstance(0).miniProgramServer;
            String page;
            // Fetches exactly the URL the WebView is expected to load at the assertion further
            // down, so the plugin checks apply to the page the fragment shows.
            try (InputStream in = new URL(pageUrl + "?appId=notes").openStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Each name must occur as "call('name'" in the page; the assertion message is the
            // plugin name, so a failure says which one is missing.
            for (String plugin : new String[]{"appCommon", "openUrl", "system_config", "requestIdToken"}) {
                assertTrue(plugin, page.contains("call('" + plugin + "'"));
            }

            // handleMiniProgram builds the page URL from this value, which is why the loaded URL
            // asserted below is pageUrl plus "?appId=notes".
            MiniProgramUtils.INSTANCE.setMiniProgramServerUrl(pageUrl);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The appid in the link becomes both the appId query parameter and the top of the
            // used-app stack checked below.
            MiniProgramUtils.INSTANCE.handleMiniProgram(host, "chatpchat://startapp?appid=notes&appRelaunch=false");
            // Robolectric records started activities instead of launching them, so the Intent is
            // taken here and built by hand on the next line with the same extras.
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(MiniProgramUIActivity.class.getName(), intent.getComponent().getClassName());
            MiniProgramActivity activity = Robolectric.buildActivity(MiniProgramUIActivity.class, intent).setup().get();
            // The web fragment is looked up by its "webapp" tag in the activity's fragment
            // manager.
            MiniProgramFragment fragment = (MiniProgramFragment) activity.getFragmentManager().findFragmentByTag("webapp");
            // find walks the fragment's view tree and gives the first WebView.
            WebView webView = find(fragment.getView(), WebView.class);
            assertEquals(pageUrl + "?appId=notes", shadowOf(webView).getLastLoadedUrl());
            assertEquals("notes", MiniProgramUtils.INSTANCE.getTopOfUsedAppIdInStack());

            // system_config reaches the activity of its own app: screenshots off, answer {"result":true}
            bridge(fragment, "system_config", "{\"method\":\"screen_shot\",\"value\":\"disable\"}");
            // FLAG_SECURE on this activity's own window shows that system_config reached the
            // activity hosting the calling app, not some other one.
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
            // The Bridge answers by evaluating script in the WebView, so the JSON result is looked
            // for in the last evaluated JavaScript.
            assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("{\"result\":true}"));

            // requestIdToken: the server signs an ES256 token for this applet
            bridge(fragment, "requestIdToken", "{\"appid\":\"notes\"}");
            // The token comes from a server round trip, so the test waits until the evaluated
            // script mentions id_token.
            WalletTestServer.waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("id_token"));
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            // The answer sits inside the script as a string, so its quotes appear escaped; the
            // regex needs three dot-separated segments of word characters or dashes after
            // id_token, the header.payload.signature shape, and (?s) lets the wildcards cross
            // newlines.
            assertTrue(js, js.contains("\\\"ok\\\":true") && js.matches("(?s).*id_token\\\\\":\\\\\"[\\w-]+\\.[\\w-]+\\.[\\w-]+.*"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void idTokenRulesAndMalformedCalls() throws Exception {
        // Server per test, stopped in finally.
        WalletTestServer server = new WalletTestServer("alice1", "alice123");
        try {
            // another app's id: no request, "mismatch"
            JsonObject mismatch = oauth("notes", "{\"appid\":\"home\"}");
            assertFalse(mismatch.get("ok").getAsBoolean());
            assertEquals("Mini program id mismatch", mismatch.get("message").getAsString());
            // an applet without id tokens, and one the server does not know
            assertEquals("appletTokenEmpty", oauth("other", "{\"appid\":\"other\"}").get("message").getAsString());
            JsonObject unknown = oauth("nope", "{\"appid\":\"nope\"}");
            assertEquals(400, unknown.get("code").getAsInt());
            assertEquals("Invalid mini program id", unknown.get("message").getAsString());
            // malformed JSON: ok=false / result false, and nothing is posted
            assertFalse(oauth("notes", "{appid:").get("ok").getAsBoolean());
            List<Object> answers = new ArrayList<>();
            // A one-element array lets the lambda count, since a captured local must be
            // effectively final.
            int[] posted = {0};
            NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> posted[0]++;
            // Registered on the global instance for configFromMiniProgram, where
            // SystemConfigPlugin would post an accepted setting.
            NotificationCenter.getGlobalInstance().addObserver(observer, NotificationCenter.configFromMiniProgram);
            // Truncated JSON, and then a screen_shot call without a value, must both be rejected;
            // the null argument means no WebView.
            new SystemConfigPlugin(0, null, "notes").process("{\"method\":", answers::add);
            new SystemConfigPlugin(0, null, "notes").process("{\"method\":\"screen_shot\"}", answers::add);
            // Removed before the assertions, so a failing assertion cannot leave the observer
            // registered.
            NotificationCenter.getGlobalInstance().removeObserver(observer, NotificationCenter.configFromMiniProgram);
            // The list's toString joins both answers in call order, so this checks the count, the
            // order and that each is result false.
            assertEquals("[{\"result\":false}, {\"result\":false}]", answers.toString());
            // Zero posts shows neither rejected call reached any activity.
            assertEquals(0, posted[0]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void discoverTabListsTheServersRowsMarksNewOnesOpensTheLastAndScansALoginToken() throws Exception {
        WalletTestServer server = new WalletTestServer("alice1", "alice123");
        // -1 means no notification yet; the observer stores args[0], the count of rows still
        // marked new.
        int[] dot = {-1};
        NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> dot[0] = (Integer) args[0];
        // Registered on account 0's instance and removed in finally.
        NotificationCenter.getInstance(0).addObserver(observer, NotificationCenter.discoverDotUpdate);
        try {
            MainActivity main = showMain();
            // Child 1 of MainActivity's view is the bottom bar, whose children follow NAV_TYPE
            // order, so an ordinal picks a tab.
            BottomBarView bar = (BottomBarView) ((ViewGroup) main.getFragmentView()).getChildAt(1);
            bar.getChildAt(BottomBarView.NAV_TYPE.DISCOVER.ordinal()).performClick();
            DiscoverActivity discover = (DiscoverActivity) main.getCurrentPage();
            RecyclerListView list = find(discover.getFragmentView(), RecyclerListView.class);
            // The rows come from the server asynchronously: Scan first, then the two server rows.
            WalletTestServer.waitFor(() -> list.getChildCount() == 3);
            assertEquals("Scan", ((TextView) list.getChildAt(0).findViewById(R.id.tv)).getText().toString());
            assertEquals("Web page", ((TextView) list.getChildAt(1).findViewById(R.id.tv)).getText().toString());
            assertEquals("Notes", ((TextView) list.getChildAt(2).findViewById(R.id.tv)).getText().toString());
            // both rows are new; binding them again counts each once
            assertEquals(2, dot[0]);
            // Rebinds every row; settle runs the layout pass so the binds happen before the count
            // is read again.
            list.getAdapter().notifyDataSetChanged();
            settle();
            assertEquals(2, dot[0]);

            // the last row opens its mini program and is no longer new
            tap(list, 2);
            // The started activity is recorded on MainActivity's parent activity.
            Intent intent = shadowOf(main.getParentActivity()).getNextStartedActivity();
            assertEquals(MiniProgramUIActivity.class.getName(), intent.getComponent().getClassName());
            // Lets the dot update posted after opening arrive, taking the count from 2 to 1.
            settle();
            assertEquals(1, dot[0]);

            // scan: the typed code of a desktop client signs it in
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
            tap(list, 0);
            // The code field is the EditText in the latest dialog; its parent's second child is
            // the confirm button.
            EditText code = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
            // A fresh login token from the server, typed as a desktop client's code would be.
            code.setText(server.server.newLoginToken());
            ((ViewGroup) code.getParent()).getChildAt(1).performClick();
            UndoView undoView = find(discover.getFragmentView(), UndoView.class);
            // Signing in is a server call, so the UndoView appears only later.
            WalletTestServer.waitFor(() -> undoView.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, undoView.getVisibility());
        } finally {
            NotificationCenter.getInstance(0).removeObserver(observer, NotificationCenter.discoverDotUpdate);
            server.stop();
        }
    }

    @Test
    public void homeTabShowsItsMiniProgramAndALinkWithoutAppIdOpensThePageItself() throws Exception {
        WalletTestServer server = new WalletTestServer("alice1", "alice123");
        try {
            // showMain has already loaded the config, so miniProgramServer is set.
            MainActivity main = showMain();
            String pageUrl = MessagesController.getInstance(0).miniProgramServer;
            BottomBarView bar = (BottomBarView) ((ViewGroup) main.getFragmentView()).getChildAt(1);
            bar.getChildAt(BottomBarView.NAV_TYPE.HOME.ordinal()).performClick();
            assertTrue(main.getCurrentPage() instanceof HomeActivity);
            // Gives the home tab time to attach its MiniProgramFragment into R.id.container.
            settle();
            Activity activity = main.getParentActivity();
            // Here the fragment is found by container id in the host activity, not by the "webapp"
            // tag.
            MiniProgramFragment fragment = (MiniProgramFragment) activity.getFragmentManager().findFragmentById(R.id.container);
            // The home tab's app id is "home".
            assertEquals(pageUrl + "?appId=home", shadowOf(find(fragment.getView(), WebView.class)).getLastLoadedUrl());
            // the home app's system_config reaches the home tab
            bridge(fragment, "system_config", "{\"method\":\"screen_shot\",\"value\":\"disable\"}");
            // FLAG_SECURE lands on the activity hosting the home tab.
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

            // A homepage link without appId; a new HomeActivity then loads it unchanged, as
            // asserted below.
            MessagesController.getInstance(0).homepageLink = pageUrl;
            HomeActivity bare = server.show(new HomeActivity());
            settle();
            MiniProgramFragment bareFragment = (MiniProgramFragment) bare.getParentActivity().getFragmentManager().findFragmentById(R.id.container);
            assertEquals(pageUrl, shadowOf(find(bareFragment.getView(), WebView.class)).getLastLoadedUrl());
        } finally {
            server.stop();
        }
    }

    /** MainActivity on a fragment stack of LaunchActivity, with the server's app config. */
    private static MainActivity showMain() throws Exception {
        // Same reset as in the first test: clearing the value makes the wait below end on this
        // server's config.
        MessagesController messages = MessagesController.getInstance(0);
        messages.miniProgramServer = null;
        messages.loadAppConfig();
        WalletTestServer.waitFor(() -> messages.miniProgramServer != null);
        // LaunchActivity is only a host; its content is replaced by a new ActionBarLayout so
        // MainActivity is the only fragment on the stack.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ActionBarLayout layout = new ActionBarLayout(activity);
        // init takes the list that becomes the fragment stack, empty here.
        layout.init(new ArrayList<>());
        activity.setContentView(layout);
        MainActivity main = new MainActivity(new Bundle());
        // settle afterwards lets MainActivity's views attach and lay out before the tests look
        // them up.
        layout.presentFragment(main);
        settle();
        return main;
    }

    /** Runs the UI thread for a few frames (layout passes). */
    private static void settle() {
        // idleFor advances the main looper's clock by 200 ms, running delayed tasks due in that
        // span as well as queued ones.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    private static void tap(RecyclerListView list, int position) {
        View row = list.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        // x uses only the width, so it takes the row to start at the list's left edge; y is the
        // row's middle in list coordinates.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // DOWN, then UP at the same point 50 ms later, is a click for the list's item listener;
        // idle runs the click it posts.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static JsonObject oauth(String appId, String params) throws InterruptedException {
        // A one-element holder because the callback lambda cannot assign a local; null means no
        // answer yet.
        Object[] answer = {null};
        new RequestOAuthPlugin(0, null, appId).process(params, result -> answer[0] = result);
        // The plugin answers after a server round trip, so this waits until the callback has run,
        // then parses the JSON string.
        WalletTestServer.waitFor(() -> answer[0] != null);
        return JsonParser.parseString((String) answer[0]).getAsJsonObject();
    }

    private static void bridge(MiniProgramFragment fragment, String plugin, String params) {
        // Bridge is an inner class, so it is created on the fragment; "c1" is the callback id, and
        // idling afterwards runs the posted work so the answer is evaluated before return.
        fragment.new Bridge().invoke(plugin, params, "c1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

}
