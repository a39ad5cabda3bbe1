package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.redpacket.WalletConfigData;
import org.telegram.messenger.redpacket.WithdrawApplyData;
import org.telegram.messenger.redpacket.WithdrawRecordData;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.BindCardActivity;
import org.telegram.ui.AddressBindActivity;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.WalletPointDetailActivity;
import org.telegram.ui.WalletWithdrawalRecordActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        RecyclerListView list = findList(screen.getFragmentView());
        WalletTestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withdrawalRecordsGroupTheNewWithdrawalByMonth() throws Exception {
        TLRPC2.TL_payments_rpm withdraw = new TLRPC2.TL_payments_rpm();
        withdraw.header = "2";
        withdraw.data = new WithdrawApplyData("60").toJson();
        server.call(withdraw);
        WalletWithdrawalRecordActivity screen = server.show(new WalletWithdrawalRecordActivity());
        RecyclerListView list = findList(screen.getFragmentView());
        WalletTestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        RecyclerListView.SectionsAdapter adapter = (RecyclerListView.SectionsAdapter) list.getAdapter();
        List<String> amounts = new ArrayList<>();
        for (int section = 0; section < adapter.getSectionCount(); section++) {
            for (int row = 1; row < adapter.getCountForSection(section); row++) {
                amounts.add(((WithdrawRecordData) adapter.getItem(section, row)).getAmount());
            }
        }
        assertTrue(amounts.containsAll(Arrays.asList("60.00", "80.00", "50.00")));
        assertEquals(3, amounts.size());
    }

    @Test
    public void bankCardUnbindShowsTheFormWhoseChecksGateBinding() throws Exception {
        BindCardActivity screen = server.show(new BindCardActivity());
        View cardInfo = field(screen, "cardInfoLayout");
        View bindForm = field(screen, "bindLayout");
        TextView unbind = field(screen, "tvUnBind");
        WalletTestServer.waitFor(() -> cardInfo.getVisibility() == View.VISIBLE);
        assertTrue(unbind.isEnabled());

        unbind.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WalletTestServer.waitFor(() -> bindForm.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cardInfo.getVisibility());

        EditText name = field(screen, "etCardUserName");
        EditText number = field(screen, "etCardNumber");
        EditText bank = field(screen, "etCardBankName");
        Button bind = field(screen, "btnBind");
        name.setText("Alice");
        assertEquals("", name.getText().toString());
        name.setText("林爱丽");
        number.setText("622202000000000");
        bank.setText("ICBC");
        assertFalse(bind.isEnabled());
        number.setText("6222020000000000008");
        assertTrue(bind.isEnabled());
        bank.setText("");
        assertFalse(bind.isEnabled());
        bank.setText("ICBC");

        bind.performClick();
        WalletTestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        WalletTestServer.waitFor(() -> cardInfo.getVisibility() == View.VISIBLE);
        assertFalse(unbind.isEnabled());
        assertEquals(LocaleController.getString("UnderReview", R.string.UnderReview), unbind.getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    private static RecyclerListView findList(View view) {
        if (view instanceof RecyclerListView) {
            return (RecyclerListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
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
