/*
 * Opens the check-in dialog twice on a screen from the wallet test server, once not yet checked in
 * on day 3 and once checked in with 8 accumulated days, reading the submit text each time. It then
 * taps submit on the first dialog and checks both the local mark and the server's count.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.Components.SigInAlertUtils;

import java.util.ArrayList;
import java.util.List;

/** The daily check-in dialog: which reward it names; submit marks the day at once and sends the check-in. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    /**
     * Seven days whose rewards are named 1 to 7, all unchecked; accdays fills both curr_day and
     * accdays, so conf(0, 3) is day 3 with status 0.
     */
    private static CheckInConfRes conf(int status, int accdays) {
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            days.append(i > 1 ? "," : "").append("{\"state\":0,\"reward\":{\"name\":\"").append(i).append("\",\"url\":\"\"}}");
        }
        return new Gson().fromJson("{\"type\":1,\"checkin_state\":1,\"curr_day\":" + accdays + ",\"accdays\":" + accdays
                + ",\"curr_status\":" + status + ",\"checkin_data\":[" + days + "]}", CheckInConfRes.class);
    }

    @Test
    public void namesTheDaysRewardAndMarksTheDayAsItChecksIn() throws Exception {
        WalletTestServer server = new WalletTestServer("alice1", "alice123");
        try {
            WalletScreensTest.Placeholder fragment = server.show(new WalletScreensTest.Placeholder());
            List<CheckInConfRes> done = new ArrayList<>();
            // The first callback keeps each reply it gets so the test can read it; the second
            // callback is ignored.
            AlertDialog open = SigInAlertUtils.INSTANCE.showSignIn(fragment, conf(0, 3), rep -> { done.add(rep); return kotlin.Unit.INSTANCE; }, uid -> kotlin.Unit.INSTANCE);
            open.show();
            TextView submit = open.findViewById(R.id.tv_submit);
            // Status 0 on day 3 names the reward called 3.
            assertEquals("\u7b7e\u5230 \u9886" + "3\u5143\u5956\u52b1", submit.getText().toString());
            AlertDialog after = SigInAlertUtils.INSTANCE.showSignIn(fragment, conf(1, 8), rep -> kotlin.Unit.INSTANCE, uid -> kotlin.Unit.INSTANCE);
            after.show();
            // Status 1 with 8 days names reward 1, the first day's reward, not an eighth.
            assertEquals("\u4e0b\u6b21\u7b7e\u5230 \u9886" + "1\u5143\u5956\u52b1", ((TextView) after.findViewById(R.id.tv_submit)).getText().toString());

            // The second dialog only served the text check and is closed before the tap.
            after.dismiss();
            submit.performClick();
            // Index 2 is day 3, since the list starts at 0.
            assertEquals(Integer.valueOf(1), done.get(0).getCheckin_data().get(2).getState()); // marked at once
            // and the request goes out: the server counts today's check-in (it answers in order)
            TLRPC2.TL_payments_rpm config = new TLRPC2.TL_payments_rpm();
            config.header = "4";
            config.data = new RpmBaseRequest().toJson();
            assertTrue(((TLRPC2.TL_updateRpm) server.call(config)).data.data.contains("\"curr_status\":1"));
        } finally {
            server.stop();
        }
    }
}
