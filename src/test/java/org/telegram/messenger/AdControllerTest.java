package org.telegram.messenger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.tgnet.TLRPC2;

import java.util.ArrayList;
import java.util.List;

/** Pop-up and chat-list ads from TL_getAds: date window, login-only ads and the shown markers. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Test
    public void adsFollowTheirWindowLoginFlagAndShownMarkers() throws Exception {
        WalletTestServer server = new WalletTestServer("alice1", "alice123");
        try {
            AdController ads = AdController.Companion.getInstance(0);
            ads.cleanup();
            int[] loaded = {0};
            NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> loaded[0]++;
            NotificationCenter.getInstance(0).addObserver(observer, NotificationCenter.adLoaded);

            // a plain start: the daily pop-up only (the login one waits for a sign-in, ad 4 starts in 3 days)
            ads.loadAdsLocal(false);
            WalletTestServer.waitFor(() -> loaded[0] == 1);
            assertEquals(List.of(1L), ids(ads.getPopupAds()));
            assertEquals(1, ads.getDialogListAds().size());

            // once shown, the daily ad waits for tomorrow and the one-time chat-list ad is gone;
            // right after a sign-in the login ad shows
            ads.refreshDisplayStatus(true);
            ads.loadAdsLocal(true);
            WalletTestServer.waitFor(() -> loaded[0] == 2);
            assertEquals(List.of(2L), ids(ads.getPopupAds()));
            assertEquals(0, ads.getDialogListAds().size());
            NotificationCenter.getInstance(0).removeObserver(observer, NotificationCenter.adLoaded);
        } finally {
            server.stop();
        }
    }

    private static List<Long> ids(ArrayList<TLRPC2.TL_ad> list) {
        List<Long> ids = new ArrayList<>();
        for (TLRPC2.TL_ad ad : list) {
            ids.add(ad.id);
        }
        return ids;
    }
}
