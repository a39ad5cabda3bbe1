package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.telegram.server.MessengerServer;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.ObtainAddressTest;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.newlogin.LoadingActivity;
import org.telegram.ui.newlogin.LoginActivityV3;

import java.io.File;
import java.nio.file.Files;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class AppChannelControllerTest {

    @Test
    public void channelHostTypedOnLoadingActivityIsKeptAndAWrongHostFails() throws Exception {
        MessengerServer server = MessengerServer.start(0, "stubs/server/data.json");
        File data = File.createTempFile("hosts", ".json");
        data.deleteOnExit();
        Files.writeString(data.toPath(), "{\"v\":\"1.0\",\"ip\":[\"127.0.0.1:" + server.getPort() + "\"],"
                + "\"hosts\":{\"demo\":{\"channel\":\"1043\",\"sourceid\":\"DEMO2CHANNEL7K3Q\"}}}");
        ConfigServer config = ObtainAddressTest.startConfigServer(data);
        try {
            ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", server.getPort());
            LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // the login screen's hidden "change server" entry is the app's only way to LoadingActivity
            BaseFragment loading = typeChannelHost(activity, "demo");
            ObtainAddressTest.runUntil(() -> activity.actionBarLayout.getLastFragment() != loading);
            assertTrue(activity.actionBarLayout.getLastFragment() instanceof LoginActivityV3);
            assertEquals("1043", AppChannelController.INSTANCE.getAppNumber());
            assertEquals("DEMO2CHANNEL7K3Q", AppChannelController.INSTANCE.getSourceId());
            SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("app_channel_info", Context.MODE_PRIVATE);
            assertEquals("1043", saved.getString("app_number", null));
            assertEquals("DEMO2CHANNEL7K3Q", saved.getString("source_id", null));

            BaseFragment again = typeChannelHost(activity, "nosuchhost");
            ObtainAddressTest.runUntil(() -> ShadowToast.getLatestToast() != null);
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
            assertEquals("Loading failed", toast.getText().toString());
            assertSame(again, activity.actionBarLayout.getLastFragment());
        } finally {
            config.close();
            server.stop();
        }
    }

    private static BaseFragment typeChannelHost(LaunchActivity activity, String host) throws Exception {
        activity.findViewById(R.id.tv_switch_server).performClick();
        ObtainAddressTest.runUntil(() -> activity.actionBarLayout.getLastFragment() instanceof LoadingActivity);
        BaseFragment loading = activity.actionBarLayout.getLastFragment();
        ((EditText) loading.getFragmentView().findViewById(R.id.et_enter)).setText(host);
        loading.getFragmentView().findViewById(R.id.tv_start).performClick();
        return loading;
    }

    @Test
    public void channelSavedByAnEarlierRunIsRestoredOnTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("app_channel_info", Context.MODE_PRIVATE).edit()
                .putString("app_number", "1044").putString("source_id", "OTHERCHANNEL0001").commit();
        AppChannelController.INSTANCE.init(context);
        assertEquals("1044", AppChannelController.INSTANCE.getAppNumber());
        assertEquals("OTHERCHANNEL0001", AppChannelController.INSTANCE.getSourceId());
    }
}
