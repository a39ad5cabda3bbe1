package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.telegram.messenger.redpacket.GetRpmResultJsonData;
import org.telegram.messenger.redpacket.SendRpmJsonData;
import org.telegram.messenger.redpacket.WalletConfigData;
import org.telegram.messenger.redpacket.WithdrawApplyData;
import org.telegram.messenger.redpacket.WithdrawRecordData;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.AddressBindActivity;
import org.telegram.ui.BindCardActivity;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.FinancialWalletActivity;
import org.telegram.ui.FragmentsUtils;
import org.telegram.ui.MyWalletActivity;
import org.telegram.ui.WalletListActivity;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.ZXWalletSheet;
import org.telegram.ui.rpm.RpmDetailActivity;
import org.telegram.ui.WalletPointDetailActivity;
import org.telegram.ui.WalletWithdrawalRecordActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    public void addressBindNeedsATwoStepPasswordThenRefusesAUsedAddressThenBinds() throws Exception {
        server.show(new Placeholder());
        AddressBindActivity withoutPassword = new AddressBindActivity();
        withoutPassword.setWalletConfig(config());
        server.show(withoutPassword);
        TextView refused = (TextView) ((LinearLayout) withoutPassword.getFragmentView()).getChildAt(3);
        String setPasswordFirst = LocaleController.getString(R.string.SetTwoStepPasswordFirst);
        WalletTestServer.waitFor(() -> setPasswordFirst.contentEquals(refused.getText()));
        assertEquals(setPasswordFirst, refused.getText().toString());

        TLRPC.TL_account_updatePasswordSettings setPassword = new TLRPC.TL_account_updatePasswordSettings();
        setPassword.new_salt = new byte[]{1, 2, 3, 4};
        setPassword.new_password_hash = MessagesController.getInstance(0).generatePasswordHash(setPassword.new_salt, "alice2fa");
        server.call(setPassword);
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
        long newer = Long.MAX_VALUE;
        for (int section = 0; section < adapter.getSectionCount(); section++) {
            for (int row = 1; row < adapter.getCountForSection(section); row++) {
                WithdrawRecordData record = (WithdrawRecordData) adapter.getItem(section, row);
                amounts.add(record.getAmount());
                assertTrue(record.getTime_create() <= newer);
                newer = record.getTime_create();
            }
        }
        assertTrue(amounts.containsAll(Arrays.asList("60.00", "80.00", "50.00")));
        assertEquals(3, amounts.size());
    }

    @Test
    public void aWithdrawalRecordPageThatFailsIsShownAndAskedForAgain() throws Exception {
        server.stop();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray withdrawals = data.getAsJsonObject("wallet").getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("withdrawals");
        for (int day = 1; day <= 9; day++) {
            JsonObject record = withdrawals.get(0).getAsJsonObject().deepCopy();
            record.addProperty("days_ago", day);
            withdrawals.add(record);
        }
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server = new WalletTestServer("alice1", "alice123", file.toString());

        WalletWithdrawalRecordActivity screen = server.show(new WalletWithdrawalRecordActivity());
        RecyclerListView list = findList(screen.getFragmentView());
        RecyclerListView.SectionsAdapter adapter = (RecyclerListView.SectionsAdapter) list.getAdapter();
        WalletTestServer.waitFor(() -> adapter.getItemCount() - adapter.getSectionCount() == 10);
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", 1);
        list.scrollBy(0, 100000);
        WalletTestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("NETWORK_ERROR", ShadowToast.getTextOfLatestToast());

        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", server.server.getPort());
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        WalletTestServer.waitFor(() -> adapter.getItemCount() - adapter.getSectionCount() == 11);
        assertEquals(11, adapter.getItemCount() - adapter.getSectionCount());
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

    @Test
    public void walletHomeShowsTheBalanceAndRechargeOpensTheServiceChat() throws Exception {
        MyWalletActivity screen = server.show(new MyWalletActivity());
        View view = screen.getFragmentView();
        TextView balance = view.findViewById(R.id.wallet_balance);
        WalletTestServer.waitFor(() -> MessagesController.getInstance(0).getUser(1000003L) != null);
        assertEquals("500.00", balance.getText().toString());
        assertTrue(view.findViewById(R.id.wallet_withdrawal).isEnabled());

        view.findViewById(R.id.wallet_recharge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_wallet_contact_service).performClick();
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() instanceof ChatActivity);
        assertEquals(1000003L, server.layout.getLastFragment().getArguments().getLong("user_id"));
    }

    @Test
    public void withdrawChecksTheAmountAgainstTheLimitsThenApplies() throws Exception {
        WalletConfigData config = config();
        BigDecimal min = new BigDecimal(config.getWithdraw_data().getWithdraw_min());
        BigDecimal max = new BigDecimal(config.getWithdraw_data().getWithdraw_max());
        BuildVars.WALLET_WITHDRAW_DIRECT = true;
        try {
            MyWalletActivity screen = server.show(new MyWalletActivity());
            TextView balance = screen.getFragmentView().findViewById(R.id.wallet_balance);
            WalletTestServer.waitFor(() -> balance.getText().length() > 0);
            screen.getFragmentView().findViewById(R.id.wallet_withdrawal).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            EditText amount = sheet.findViewById(R.id.editMoneyField);
            View apply = sheet.findViewById(R.id.text_wallet_withdrawal);
            String below = LocaleController.getString(R.string.wallet_withdrawal_min);
            assertEquals(below, answer(screen, amount, apply, ""));
            assertEquals(below, answer(screen, amount, apply, min.subtract(new BigDecimal("0.01")).toPlainString()));
            assertEquals(LocaleController.getString(R.string.wallet_withdrawal_max), answer(screen, amount, apply, max.add(new BigDecimal("0.01")).toPlainString()));
            assertEquals("Insufficient balance", answer(screen, amount, apply, new BigDecimal(config.getBalance()).add(BigDecimal.ONE).toPlainString()));
            assertTrue(sheet.isShowing());
            assertEquals(LocaleController.getString(R.string.wallet_withdrawal_commit), answer(screen, amount, apply, "60"));
            assertFalse(sheet.isShowing());
            assertEquals("440.00", config().getBalance());
        } finally {
            BuildVars.WALLET_WITHDRAW_DIRECT = false;
        }
    }

    @Test
    public void financialWithdrawNeedsAnAddressAndChecksTheAmountAsTyped() throws Exception {
        BuildVars.FINANCIAL_WALLET = true;
        try {
            server.show(new Placeholder());
            FragmentsUtils.INSTANCE.openWalletActivity(server.layout.getLastFragment());
            FinancialWalletActivity screen = (FinancialWalletActivity) server.layout.getLastFragment();
            View withdraw = screen.getFragmentView().findViewById(R.id.withdrawalView);
            WalletTestServer.waitFor(withdraw::isEnabled);
            withdraw.performClick();
            assertTrue(dialogText(screen).contains(LocaleController.getString(R.string.NeedWalletAddress)));
            ((AlertDialog) screen.getVisibleDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(server.layout.getLastFragment() instanceof AddressBindActivity);

            server.signIn("bobby2", "bobby234");
            screen = server.show(new FinancialWalletActivity());
            TextView balance = screen.getFragmentView().findViewById(R.id.balanceTextView);
            WalletTestServer.waitFor(() -> "120.00".equals(balance.getText().toString()));
            screen.getFragmentView().findViewById(R.id.withdrawalView).performClick();
            ZXWalletSheet sheet = (ZXWalletSheet) ShadowDialog.getLatestDialog();
            TextView hint = sheet.getBinding().balanceHintView;
            sheet.getBinding().amountView.setText("9");
            assertEquals(LocaleController.formatString(R.string.WithdrawMin, 10), hint.getText().toString());
            sheet.getBinding().amountView.setText("5001");
            assertEquals(LocaleController.formatString(R.string.WithdrawMax, 5000), hint.getText().toString());
            sheet.getBinding().amountView.setText("121");
            assertEquals(LocaleController.getString(R.string.BalanceErr), hint.getText().toString());
            sheet.getBinding().confirmButton.performClick();
            assertEquals(null, screen.getVisibleDialog());
            sheet.getBinding().amountView.setText("50");
            assertEquals("", hint.getText().toString());
            sheet.getBinding().confirmButton.performClick();
            assertEquals(LocaleController.getString(R.string.WithdrawalExsits), dialogText(screen));
        } finally {
            BuildVars.FINANCIAL_WALLET = false;
        }
    }

    @Test
    public void pointsExchangeAtTheRateAfterTheSheetsChecks() throws Exception {
        FinancialWalletActivity screen = server.show(new FinancialWalletActivity());
        TextView points = screen.getFragmentView().findViewById(R.id.pointsView);
        View exchange = screen.getFragmentView().findViewById(R.id.pointExchangeView);
        WalletTestServer.waitFor(exchange::isEnabled);
        assertEquals("2600", points.getText().toString());
        exchange.performClick();
        ZXWalletSheet sheet = (ZXWalletSheet) ShadowDialog.getLatestDialog();
        sheet.getBinding().amountView.setText("99");
        assertEquals(LocaleController.formatString(R.string.PointMinErr, "100"), sheet.getBinding().balanceHintView.getText().toString());
        sheet.getBinding().amountView.setText("2601");
        assertEquals(LocaleController.getString(R.string.PointErr), sheet.getBinding().balanceHintView.getText().toString());
        sheet.getBinding().amountView.setText("150");
        sheet.getBinding().confirmButton.performClick();
        WalletTestServer.waitFor(() -> "2450".equals(points.getText().toString()));
        assertEquals("2450", points.getText().toString());
        assertEquals("501.50", ((TextView) screen.getFragmentView().findViewById(R.id.balanceTextView)).getText().toString());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void billPageRowOpensItsRedPacket() throws Exception {
        TLRPC2.TL_payments_chatRpm send = new TLRPC2.TL_payments_chatRpm();
        send.header = "8";
        send.data = new SendRpmJsonData(0, null, null, null, "Friends", "10.00", packetToken(), 3, 2, 3, 2000001L, "Best wishes").toJson();
        send.peer = MessagesController.getInstance(0).getInputPeer(-2000001L);
        send.flags |= 2;
        server.call(send);

        MyWalletActivity wallet = server.show(new MyWalletActivity());
        TextView balance = wallet.getFragmentView().findViewById(R.id.wallet_balance);
        WalletTestServer.waitFor(() -> balance.getText().length() > 0);
        wallet.getActionBar().findViewWithTag(0).performClick();
        WalletListActivity bill = (WalletListActivity) server.layout.getLastFragment();
        WebView web = (WebView) ((ViewGroup) bill.getFragmentView()).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("uid=1000001&lang=en&mode=day"));
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher row = Pattern.compile("onJsEvent\\(\"(\\w+)\", \"(.*?)\"\\)").matcher(page);
        assertTrue(page, row.find());
        String event = row.group(2).replace("\\\"", "\"");
        Object proxy = shadowOf(web).getJavascriptInterface("performAction");
        Method onJsEvent = proxy.getClass().getMethod("onJsEvent", String.class, String.class);
        onJsEvent.setAccessible(true);
        onJsEvent.invoke(proxy, row.group(1), event);
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() instanceof RpmDetailActivity);
        assertEquals(new JSONObject(event).getString("id"), server.layout.getLastFragment().getArguments().getString("rpm_id"));
    }

    /** Enters the amount, applies and returns the text of the dialog that answers. */
    private static String answer(BaseFragment screen, EditText amount, View apply, String text) throws Exception {
        screen.dismissCurrentDialog();
        amount.setText(text);
        apply.performClick();
        return dialogText(screen);
    }

    private static String dialogText(BaseFragment screen) throws Exception {
        WalletTestServer.waitFor(() -> screen.getVisibleDialog() != null);
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getVisibleDialog().getWindow().getDecorView(), texts);
        return texts.get(0);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private String packetToken() throws Exception {
        CompletableFuture<String> reply = new CompletableFuture<>();
        RpmController.Companion.getInstance(0).<GetRpmResultJsonData>sendRpmRequest("6", new TypeToken<RpmResponse<GetRpmResultJsonData>>() {}.getType(),
                data -> { reply.complete(data.getToken()); return Unit.INSTANCE; }, (code, msg) -> { reply.complete(null); return Unit.INSTANCE; });
        return reply.get(10, TimeUnit.SECONDS);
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
