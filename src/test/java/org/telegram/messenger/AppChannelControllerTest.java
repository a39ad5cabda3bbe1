/*
 * Covers how the app picks its channel. The first test starts the messenger server, points
 * datacenter 1 at a socket that never answers so the before-login config wait stays open, and
 * serves a hosts file mapping the host "demo" to a channel. Backing out of the wait reaches
 * LoadingActivity, where an unknown host only shows a failure toast, while a known one sets, saves
 * and uses the channel before LoginActivityV3 opens. The second test checks that init restores a
 * channel saved in preferences.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.telegram.server.MessengerServer;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.ObtainAddressTest;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;
import org.telegram.ui.newlogin.LoadingActivity;
import org.telegram.ui.newlogin.LoginActivityV3;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import configserver.ConfigServer;

/**
 * Native graphics mode lets the screenshot of the loading screen render real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppChannelControllerTest {

    @Test
    public void cancellingTheStartsConfigWaitOpensLoadingActivityWhereATypedHostSetsTheChannel() throws Exception {
        MessengerServer server = MessengerServer.start(0, "stubs/server/data.json");
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()); // takes the connection, never answers
        File data = File.createTempFile("hosts", ".json");
        data.deleteOnExit();
        // The JSON lists the messenger server's port as the address and one host, "demo", whose
        // channel and source id are the values asserted later.
        Files.writeString(data.toPath(), "{\"v\":\"1.0\",\"ip\":[\"127.0.0.1:" + server.getPort() + "\"],"
                + "\"hosts\":{\"demo\":{\"channel\":\"1043\",\"sourceid\":\"DEMO2CHANNEL7K3Q\"}}}");
        // Serves that file to the host lookup.
        ConfigServer config = ObtainAddressTest.startConfigServer(data);
        try {
            // Datacenter 1 goes to the silent socket, so the config request hangs and the wait
            // dialog stays up.
            ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", silent.getLocalPort());
            // Cleared so the launch has no config already and has to wait.
            BuildVars.beforeLoginConfig = null;
            LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // the login screen waits for the before-login config; backing out of the wait opens LoadingActivity
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            wait.onBackPressed();
            ObtainAddressTest.runUntil(() -> activity.actionBarLayout.getLastFragment() instanceof LoadingActivity);
            BaseFragment loading = activity.actionBarLayout.getLastFragment();
            LaunchActivityTest.screenshot(activity, "loading");

            typeChannelHost(loading, "nosuchhost");
            ObtainAddressTest.runUntil(() -> ShadowToast.getLatestToast() != null);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            assertEquals("Loading failed", toast.getText().toString());
            // A failed lookup leaves the same fragment in place for another try.
            assertSame(loading, activity.actionBarLayout.getLastFragment());

            typeChannelHost(loading, "demo");
            // Waits for any screen change, then checks which screen it is.
            ObtainAddressTest.runUntil(() -> activity.actionBarLayout.getLastFragment() != loading);
            assertTrue(activity.actionBarLayout.getLastFragment() instanceof LoginActivityV3);
            assertEquals("1043", AppChannelController.INSTANCE.getAppNumber());
            assertEquals("DEMO2CHANNEL7K3Q", AppChannelController.INSTANCE.getSourceId());
            // The same file and keys that the second test fills in by hand.
            SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("app_channel_info", Context.MODE_PRIVATE);
            assertEquals("1043", saved.getString("app_number", null));
            assertEquals("DEMO2CHANNEL7K3Q", saved.getString("source_id", null));
            // the new login screen gets its config from the address the lookup applied and shows its form
            ObtainAddressTest.runUntil(() -> activity.findViewById(R.id.tv_login) != null && activity.findViewById(R.id.tv_login).isShown());
            assertTrue(activity.findViewById(R.id.tv_login).isShown());
        } finally {
            config.close();
            silent.close();
            server.stop();
        }
    }

    /**
     * Asserts that the field and an enabled start view are shown first, so a hidden form fails
     * here instead of the click doing nothing.
     */
    private static void typeChannelHost(BaseFragment loading, String host) {
        EditText field = loading.getFragmentView().findViewById(R.id.et_enter);
        assertTrue(field.isShown());
        field.setText(host);
        View start = loading.getFragmentView().findViewById(R.id.tv_start);
        assertTrue(start.isShown() && start.isEnabled());
        start.performClick();
    }

    @Test
    public void channelSavedByAnEarlierRunIsRestoredOnTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so init below sees both values.
        context.getSharedPreferences("app_channel_info", Context.MODE_PRIVATE).edit()
                .putString("app_number", "1044").putString("source_id", "OTHERCHANNEL0001").commit();
        AppChannelController.INSTANCE.init(context);
        assertEquals("1044", AppChannelController.INSTANCE.getAppNumber());
        assertEquals("OTHERCHANNEL0001", AppChannelController.INSTANCE.getSourceId());
    }
}
