/*
 * Runs the ad controller against a local test server over three loads. It counts adLoaded
 * notifications so each wait knows its load finished before the asserts read the lists.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.tgnet.TLRPC2;

import java.util.ArrayList;
import java.util.List;

/** Pop-up and chat-list ads from TL_getAds: date window, shown markers, and login ads again after a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Test
    public void adsFollowTheirWindowLoginFlagAndShownMarkers() throws Exception {
        WalletTestServer server = new WalletTestServer("alice1", "alice123");
        try {
            AdController ads = AdController.Companion.getInstance(0);
            // Cleared first so shown markers from earlier runs can't change what is expected.
            ads.cleanup();
            // An array so the lambda can change it; the targets 1, 2 and 3 tie each wait to one
            // load.
            int[] loaded = {0};
            NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> loaded[0]++;
            NotificationCenter.getInstance(0).addObserver(observer, NotificationCenter.adLoaded);

            // the first start: the daily and the login pop-ups (ad 4 starts in 3 days); loading marks them shown
            ads.loadAdsLocal(false);
            WalletTestServer.waitFor(() -> loaded[0] == 1);
            assertEquals(List.of(1L, 2L), ids(ads.getPopupAds()));
            // The same load also fills one chat-list ad.
            assertEquals(1, ads.getDialogListAds().size());

            // the next start: the daily ad waits for tomorrow, the login and one-time ads are gone
            ads.refreshDisplayStatus(true);
            ads.loadAdsLocal(false);
            WalletTestServer.waitFor(() -> loaded[0] == 2);
            assertEquals(List.of(), ids(ads.getPopupAds()));
            assertEquals(0, ads.getDialogListAds().size());

            // a sign-in clears the account's state, ads included, so the login ad shows again
            MessagesController.getInstance(0).cleanup();
            ads.loadAdsLocal(true);
            WalletTestServer.waitFor(() -> loaded[0] == 3);
            assertEquals(List.of(1L, 2L), ids(ads.getPopupAds()));
            // Removed so later ad loads don't touch this counter.
            NotificationCenter.getInstance(0).removeObserver(observer, NotificationCenter.adLoaded);
        } finally {
            server.stop();
        }
    }

    /**
     * Keeps list order, so each comparison also checks the order of the ids.
     */
    private static List<Long> ids(ArrayList<TLRPC2.TL_ad> list) {
        List<Long> ids = new ArrayList<>();
        for (TLRPC2.TL_ad ad : list) {
            ids.add(ad.id);
        }
        return ids;
    }
}
