package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.redpacket.WalletConfigData;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.AddressBindActivity;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.WalletPointDetailActivity;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** The wallet screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    private WalletTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new WalletTestServer("alice1", "alice123");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void addressBindRefusesAUsedAddressThenBinds() throws Exception {
        server.show(new Placeholder());
        AddressBindActivity screen = new AddressBindActivity();
        screen.setWalletConfig(config());
        server.show(screen);
        LinearLayout layout = (LinearLayout) screen.getFragmentView();
        EditText address = (EditText) layout.getChildAt(1);
        TextView hint = (TextView) layout.getChildAt(2);

        address.setText("TLa2f6VPqDgRE67v1736s7bJ8Ray5wYjU7");
        layout.getChildAt(3).performClick();
        WalletTestServer.waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(LocaleController.getString(R.string.UsedWalletAddress), hint.getText().toString());

        address.setText("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE");
        layout.getChildAt(3).performClick();
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != screen);
        assertEquals("TQn9Y2khEsLJW1ChVWFMSMeRDow5KcbLSE", config().getBind_address());
    }

    @Test
    public void pointDetailListsTheLedger() throws Exception {
        WalletPointDetailActivity screen = new WalletPointDetailActivity();
        screen.setWalletConfigData(config());
        server.show(screen);
        RecyclerListView list = (RecyclerListView) ((FrameLayout) screen.getFragmentView()).getChildAt(0);
        WalletTestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
    }

    private WalletConfigData config() throws Exception {
        CompletableFuture<WalletConfigData> reply = new CompletableFuture<>();
        RpmController.Companion.getInstance(0).<WalletConfigData>sendRpmRequest("1", new TypeToken<RpmResponse<WalletConfigData>>() {}.getType(),
                data -> { reply.complete(data); return Unit.INSTANCE; }, (code, msg) -> { reply.complete(null); return Unit.INSTANCE; });
        return reply.get(10, TimeUnit.SECONDS);
    }

    /** The screen below, so that closing the one under test leaves a screen on the stack. */
    public static class Placeholder extends BaseFragment {
        @Override
        public View createView(android.content.Context context) {
            return fragmentView = new FrameLayout(context);
        }
    }
}
