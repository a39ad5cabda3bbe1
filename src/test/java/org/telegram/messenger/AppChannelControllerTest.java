package org.telegram.messenger;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationLoader.class)
public class AppChannelControllerTest {

    @Test
    public void channelIsSavedAndRestoredOnTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        AppChannelController.INSTANCE.init(context);
        AppChannelController.INSTANCE.setAppNumber("1043");
        AppChannelController.INSTANCE.setSourceId("DEMO2CHANNEL7K3Q");
        SharedPreferences saved = context.getSharedPreferences("app_channel_info", Context.MODE_PRIVATE);
        assertEquals("1043", saved.getString("app_number", null));
        assertEquals("DEMO2CHANNEL7K3Q", saved.getString("source_id", null));

        // what an earlier run left behind is read back by the next start's init
        saved.edit().putString("app_number", "1044").putString("source_id", "OTHERCHANNEL0001").commit();
        AppChannelController.INSTANCE.init(context);
        assertEquals("1044", AppChannelController.INSTANCE.getAppNumber());
        assertEquals("OTHERCHANNEL0001", AppChannelController.INSTANCE.getSourceId());
    }
}
