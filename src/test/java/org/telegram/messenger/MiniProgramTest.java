package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        WalletTestServer server = new WalletTestServer("alice1", "alice123");
        try {
            MessagesController.getInstance(0).miniProgramServer = null; // one from an earlier server
            MessagesController.getInstance(0).loadAppConfig();
            WalletTestServer.waitFor(() -> MessagesController.getInstance(0).miniProgramServer != null && !MessagesController.getInstance(0).miniProgramServer.isEmpty());
            String pageUrl = MessagesController.getInstance(0).miniProgramServer;
            String page;
            try (InputStream in = new URL(pageUrl + "?appId=notes").openStream()) {
                page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            for (String plugin : new String[]{"appCommon", "openUrl", "system_config", "requestIdToken"}) {
                assertTrue(plugin, page.contains("call('" + plugin + "'"));
            }

            MiniProgramUtils.INSTANCE.setMiniProgramServerUrl(pageUrl);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            MiniProgramUtils.INSTANCE.handleMiniProgram(host, "chatpchat://startapp?appid=notes&appRelaunch=false");
            Intent intent = shadowOf(host).getNextStartedActivity();
            assertEquals(MiniProgramUIActivity.class.getName(), intent.getComponent().getClassName());
            MiniProgramActivity activity = Robolectric.buildActivity(MiniProgramUIActivity.class, intent).setup().get();
            MiniProgramFragment fragment = (MiniProgramFragment) activity.getFragmentManager().findFragmentByTag("webapp");
            WebView webView = findWebView(fragment.getView());
            assertEquals(pageUrl + "?appId=notes", shadowOf(webView).getLastLoadedUrl());
            assertEquals("notes", MiniProgramUtils.INSTANCE.getTopOfUsedAppIdInStack());

            // system_config reaches the activity of its own app: screenshots off, answer {"result":true}
            bridge(fragment, "system_config", "{\"method\":\"screen_shot\",\"value\":\"disable\"}");
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
            assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("{\"result\":true}"));

            // requestIdToken: the server signs an ES256 token for this applet
            bridge(fragment, "requestIdToken", "{\"appid\":\"notes\"}");
            WalletTestServer.waitFor(() -> shadowOf(webView).getLastEvaluatedJavascript().contains("id_token"));
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            assertTrue(js, js.contains("\\\"ok\\\":true") && js.matches("(?s).*id_token\\\\\":\\\\\"[\\w-]+\\.[\\w-]+\\.[\\w-]+.*"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void idTokenRulesAndMalformedCalls() throws Exception {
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
            int[] posted = {0};
            NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> posted[0]++;
            NotificationCenter.getGlobalInstance().addObserver(observer, NotificationCenter.configFromMiniProgram);
            new SystemConfigPlugin(0, null, "notes").process("{\"method\":", answers::add);
            new SystemConfigPlugin(0, null, "notes").process("{\"method\":\"screen_shot\"}", answers::add);
            NotificationCenter.getGlobalInstance().removeObserver(observer, NotificationCenter.configFromMiniProgram);
            assertEquals("[{\"result\":false}, {\"result\":false}]", answers.toString());
            assertEquals(0, posted[0]);
        } finally {
            server.stop();
        }
    }

    private static JsonObject oauth(String appId, String params) throws InterruptedException {
        Object[] answer = {null};
        new RequestOAuthPlugin(0, null, appId).process(params, result -> answer[0] = result);
        WalletTestServer.waitFor(() -> answer[0] != null);
        return JsonParser.parseString((String) answer[0]).getAsJsonObject();
    }

    private static void bridge(MiniProgramFragment fragment, String plugin, String params) {
        fragment.new Bridge().invoke(plugin, params, "c1");
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
