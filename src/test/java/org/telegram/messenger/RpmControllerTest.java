package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.telegram.ui.Views.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.databinding.LayoutRpmDialogBinding;
import org.telegram.messenger.redpacket.GetRpmResultJsonData;
import org.telegram.messenger.redpacket.RpmRecordJsonData;
import org.telegram.messenger.redpacket.RpmRecordeResultData;
import org.telegram.messenger.redpacket.SendRpmJsonData;
import org.telegram.messenger.redpacket.WalletConfigData;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.ChatActivity;
import org.telegram.ui.RedRpmActivity;
import org.telegram.ui.rpm.RpmDetailActivity;
import org.telegram.ui.rpm.RpmDialog;
import org.telegram.ui.rpm.RpmHistoryActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** The wallet and red-packet requests of RpmController, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RpmControllerTest {

    private static final long BOB = 1000002, GROUP = 2000001;
    private WalletTestServer server;
    private RpmController controller;

    @Before
    public void setUp() throws Exception {
        server = new WalletTestServer("alice1", "alice123");
        controller = RpmController.Companion.getInstance(0);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void theSendFormChecksAmountCountLimitsAndBalance() throws Exception {
        loadDialogs();
        RedRpmActivity form = openForm(openChat("chat_id", GROUP));
        TextView prompt = view(form, R.id.rpmPrompt);
        EditText count = view(form, R.id.redCountField);
        EditText money = view(form, R.id.redMoneyField);
        count.setText("2");
        view(form, R.id.btnRedSend).performClick();
        assertEquals(LocaleController.getString(R.string.RpmEmptyMoney), prompt.getText().toString());
        count.setText("4");
        assertEquals(LocaleController.getString(R.string.RpmCountOverParticipantsCount), prompt.getText().toString());
        count.setText("2");
        money.setText("0.01");
        assertEquals(LocaleController.formatString("RpmDownRandomMoney", R.string.RpmDownRandomMoney, "0.02"), prompt.getText().toString());
        money.setText("2000.01");
        assertEquals(LocaleController.formatString("RpmOverRandomMoney", R.string.RpmOverRandomMoney, "2000"), prompt.getText().toString());
        count.setText("1");
        assertEquals(LocaleController.formatString("RpmOverRandomMoney", R.string.RpmOverRandomMoney, "2000"), prompt.getText().toString());
        view(form, R.id.btnRedSend).performClick();
        money.setText("600");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(find(dialog.getWindow().getDecorView(), LocaleController.getString(R.string.RpmNoEnoughMoeny)) != null);
        view(form, R.id.btnRedSend).performClick();
        Thread.sleep(500);
        WalletTestServer.waitFor(() -> true);
        assertTrue(server.layout.getLastFragment() == form);
        assertEquals("500.00", this.<WalletConfigData>rpm("1", null, new TypeToken<RpmResponse<WalletConfigData>>() {}).getData().getBalance());
    }

    @Test
    public void aPacketInTheChatOpensOnceAndOnlyForItsReceiver() throws Exception {
        send(4, 1, "8.00", BOB);
        loadDialogs();
        LayoutRpmDialogBinding dialog = openPacket(openChat("chat_id", GROUP));
        assertEquals(String.format(LocaleController.getString(R.string.rpmDialogExclusive), "Bob Wu"), dialog.rpmTitleView.getText().toString());
        assertEquals(View.GONE, dialog.openLayout.getVisibility());

        signIn("bobby2", "bobby234");
        ChatActivity chat = openChat("chat_id", GROUP);
        LayoutRpmDialogBinding packet = openPacket(chat);
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", 1);
        packet.openLayout.performClick();
        Thread.sleep(500); // Robolectric turns an endless spin only once, so the reply comes first
        WalletTestServer.waitFor(() -> "NETWORK_ERROR".contentEquals(packet.rpmTitleView.getText()));
        assertEquals("NETWORK_ERROR", packet.rpmTitleView.getText().toString());
        assertEquals(View.VISIBLE, packet.openLayout.getVisibility());
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", server.server.getPort());
        packet.openLayout.performClick();
        for (int i = 0; i < 200 && !(server.layout.getLastFragment() instanceof RpmDetailActivity
                && "8.00".contentEquals(this.<TextView>view(server.layout.getLastFragment(), R.id.amountTextView).getText())); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("8.00", this.<TextView>view(server.layout.getLastFragment(), R.id.amountTextView).getText().toString());
        server.layout.getLastFragment().finishFragment(false);
        tap(chat.getFragmentView(), String.format(LocaleController.getString(R.string.rpmFromUser), "Alice Lin") + "\nBest wishes");
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() instanceof RpmDetailActivity
                && this.<TextView>view(server.layout.getLastFragment(), R.id.amountTextView).getText().toString().equals("8.00"));
        assertEquals("8.00", this.<TextView>view(server.layout.getLastFragment(), R.id.amountTextView).getText().toString());
        assertEquals("128.00", this.<WalletConfigData>rpm("1", null, new TypeToken<RpmResponse<WalletConfigData>>() {}).getData().getBalance());
    }

    @Test
    public void expiredLuckyPacketRefundsTheRestAndOffersItsDetails() throws Exception {
        server.stop();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("wallet").addProperty("packet_expire_seconds", 1);
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server = new WalletTestServer("alice1", "alice123", file.toString());

        RpmRecordeResultData.DetailDTO packet = send(3, 2, "10.00", 0);
        signIn("bobby2", "bobby234");
        Thread.sleep(1100);
        RpmCheckData check = check(packet);
        assertEquals(3, check.getResultCode());
        RpmDialog dialog = new RpmDialog(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        Field field = RpmDialog.class.getDeclaredField("binding");
        field.setAccessible(true);
        dialog.setRpmData(null, check, packet.rpmid);
        assertEquals(View.VISIBLE, ((LayoutRpmDialogBinding) field.get(dialog)).viewDetailView.getVisibility());

        signIn("alice1", "alice123");
        assertEquals("500.00", this.<WalletConfigData>rpm("1", null, new TypeToken<RpmResponse<WalletConfigData>>() {}).getData().getBalance());
    }

    @Test
    public void sendFromTheChatAttachMenuOfEachKindShowsThePackets() throws Exception {
        cacheUser("bobby2");
        RedRpmActivity form = openForm(openChat("user_id", BOB));
        this.<EditText>view(form, R.id.redMoneyField).setText("5");
        send(form, 1);

        loadDialogs();
        ChatActivity group = openChat("chat_id", GROUP);
        form = openForm(group);
        chooseType(form, R.id.typeNormal);
        this.<EditText>view(form, R.id.redCountField).setText("2");
        this.<EditText>view(form, R.id.redMoneyField).setText("3");
        send(form, 1);
        form = openForm(group);
        this.<EditText>view(form, R.id.redCountField).setText("3");
        this.<EditText>view(form, R.id.redMoneyField).setText("10");
        send(form, 2);
        form = openForm(group);
        chooseType(form, R.id.typeExclusive);
        view(form, R.id.exclusiveLayout).performClick();
        BaseFragment members = server.layout.getLastFragment();
        WalletTestServer.waitFor(() -> find(members.getFragmentView(), "Bob Wu") != null);
        tap(members.getFragmentView(), "Bob Wu");
        assertTrue(server.layout.getLastFragment() == form);
        this.<EditText>view(form, R.id.redMoneyField).setText("8");
        send(form, 3);

        List<RpmRecordeResultData.DetailDTO> sent = history("sent").detail;
        assertEquals("8.00 10.00 6.00 5.00", sent.get(0).amount + " " + sent.get(1).amount + " " + sent.get(2).amount + " " + sent.get(3).amount);
        assertEquals("4 3 2 1", sent.get(0).rpm_type + " " + sent.get(1).rpm_type + " " + sent.get(2).rpm_type + " " + sent.get(3).rpm_type);
        assertEquals("471.00", this.<WalletConfigData>rpm("1", null, new TypeToken<RpmResponse<WalletConfigData>>() {}).getData().getBalance());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void detailsOfATakenLuckyPacketShowTheSummaryReceiversAndBestLuck() throws Exception {
        RpmRecordeResultData.DetailDTO packet = send(3, 2, "10.00", 0);
        RpmQueryData mine = rob(packet);
        signIn("bobby2", "bobby234");
        rob(packet);
        signIn("alice1", "alice123");
        Bundle args = new Bundle();
        args.putString("rpm_id", packet.rpmid);
        args.putLong("dedupid", packet.dedupid);
        RpmDetailActivity detail = server.show(new RpmDetailActivity(args));
        RecyclerListView receivers = view(detail, R.id.receiveListView);
        WalletTestServer.waitFor(() -> receivers.getChildCount() == 2);
        assertTrue(this.<TextView>view(detail, R.id.rpmCountInfo).getText().toString().startsWith("2 red packets, 10.00, all taken in"));
        assertEquals(mine.getAmount(), this.<TextView>view(detail, R.id.amountTextView).getText().toString());
        assertEquals(View.VISIBLE, view(detail, R.id.returnTextView).getVisibility());
        int best = 0;
        for (int i = 0; i < 2; i++) {
            View row = receivers.getChildAt(i);
            if (row.findViewById(R.id.statusTextView).getVisibility() == View.VISIBLE) {
                best++;
                String luckiest = new BigDecimal(mine.getAmount()).compareTo(new BigDecimal("5.00")) >= 0 ? "Alice Lin" : "Bob Wu";
                assertEquals(luckiest, ((TextView) row.findViewById(R.id.nameTextView)).getText().toString());
            }
        }
        assertEquals(1, best);
    }

    @Test
    public void historyListsTheYearsReceivedPacketsAndARowOpensItsDetails() throws Exception {
        RpmRecordeResultData.DetailDTO packet = send(2, 2, "6.00", 0);
        signIn("bobby2", "bobby234");
        rob(packet);
        RpmHistoryActivity history = server.show(new RpmHistoryActivity());
        RecyclerListView list = view(history, R.id.listView);
        WalletTestServer.waitFor(() -> list.getChildCount() == 2);
        assertEquals("1", this.<TextView>view(history, R.id.receivedCountTextView).getText().toString());
        assertEquals("3.00" + LocaleController.getString(R.string.RpmPayType), this.<TextView>view(history, R.id.amountTextView).getText().toString());
        View row = list.getChildAt(1);
        long time = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() instanceof RpmDetailActivity);
        assertEquals(packet.rpmid, server.layout.getLastFragment().getArguments().getString("rpm_id"));
        server.layout.getLastFragment().finishFragment(false);

        view(history, R.id.yearTextView).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker years = find(picker.getWindow().getDecorView(), NumberPicker.class);
        years.setValue(years.getValue() - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WalletTestServer.waitFor(() -> view(history, R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(history, R.id.ll_empty).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());

        find(history.getActionBar(), ActionBarMenuItem.class).performClick(); // the menu offers both lists by name
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(find(menu, LocaleController.getString(R.string.RECEIVE_RPM)).isShown());
        tap(menu, LocaleController.getString(R.string.SEND_RPM));
        assertTrue(find(history.getActionBar(), LocaleController.getString(R.string.SEND_RPM)).isShown());
    }

    // helpers

    private void cacheUser(String username) throws Exception {
        TLRPC.TL_contacts_search search = new TLRPC.TL_contacts_search();
        search.q = username;
        search.limit = 20;
        MessagesController.getInstance(0).putUsers(((TLRPC.TL_contacts_found) call(search)).users, false);
    }

    private void loadDialogs() throws Exception {
        TLRPC.TL_messages_getDialogs req = new TLRPC.TL_messages_getDialogs();
        req.limit = 100;
        MessagesController.getInstance(0).putChats(((TLRPC.TL_messages_dialogs) call(req)).chats, false);
    }

    private ChatActivity openChat(String key, long id) {
        Bundle args = new Bundle();
        args.putLong(key, id);
        return server.show(new ChatActivity(args));
    }

    /** The attach button, then the attach menu's red-packet entry; waits for the form's limits. */
    private RedRpmActivity openForm(ChatActivity chat) throws Exception {
        tap(chat.getFragmentView(), "+");
        WalletTestServer.waitFor(() -> find(chat.getAttachView(), LocaleController.getString(R.string.SendRpm)) != null);
        tap(chat.getAttachView(), LocaleController.getString(R.string.SendRpm));
        RedRpmActivity form = (RedRpmActivity) server.layout.getLastFragment();
        WalletTestServer.waitFor(() -> this.<TextView>view(form, R.id.restAmount).getText().length() > 0);
        return form;
    }

    /** Taps the chat's one packet and returns the packet dialog that shows. */
    private LayoutRpmDialogBinding openPacket(ChatActivity chat) throws Exception {
        String text = String.format(LocaleController.getString(R.string.rpmFromUser), "Alice Lin") + "\nBest wishes";
        WalletTestServer.waitFor(() -> find(chat.getFragmentView(), text) != null);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(chat.getFragmentView(), text);
        WalletTestServer.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Field field = RpmDialog.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (LayoutRpmDialogBinding) field.get(ShadowDialog.getLatestDialog());
    }

    private void chooseType(RedRpmActivity form, int typeId) {
        view(form, R.id.tvRedPacketsType).performClick();
        ShadowDialog.getLatestDialog().findViewById(typeId).performClick();
    }

    /** Sends the form and waits for the chat to show its packets. */
    private void send(RedRpmActivity form, int packets) throws Exception {
        view(form, R.id.btnRedSend).performClick();
        String from = String.format(LocaleController.getString(R.string.rpmFromUser), "Alice Lin");
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() instanceof ChatActivity
                && count(server.layout.getLastFragment().getFragmentView(), from) == packets);
        assertEquals(packets, count(server.layout.getLastFragment().getFragmentView(), from));
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(BaseFragment fragment, int id) {
        return (V) fragment.getFragmentView().findViewById(id);
    }



    private static int count(View view, String prefix) {
        int n = view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), prefix);
        }
        return n;
    }

    /** Clicks the view that shows the text, or the nearest parent that takes clicks. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private RpmCheckData check(RpmRecordeResultData.DetailDTO packet) throws Exception {
        CompletableFuture<RpmCheckData> reply = new CompletableFuture<>();
        controller.checkRpm(packet.dedupid, packet.rpmid, 1, MessagesController.getInstance(0).getInputPeer(-GROUP),
                data -> complete(reply, data), (code, msg) -> complete(reply, null));
        return reply.get(10, TimeUnit.SECONDS);
    }

    private void signIn(String name, String password) throws Exception {
        server.signIn(name, password);
    }

    private TLObject call(TLObject request) throws Exception {
        return server.call(request);
    }

    private <T> RpmResponse<T> rpm(String header, RpmBaseRequest request, TypeToken<RpmResponse<T>> type) throws Exception {
        CompletableFuture<RpmResponse<T>> reply = new CompletableFuture<>();
        controller.<T>sendRpmRequest(header, UserConfig.getInstance(0).getClientUserId(), request == null ? new RpmBaseRequest() : request,
                type.getType(), data -> complete(reply, response(0, data)), (code, msg) -> complete(reply, response(code, null)));
        return reply.get(10, TimeUnit.SECONDS);
    }

    private TLObject sendRequest(int type, int number, String amount, long receiver) throws Exception {
        String token = this.<GetRpmResultJsonData>rpm("6", null, new TypeToken<RpmResponse<GetRpmResultJsonData>>() {}).getData().getToken();
        TLRPC2.TL_payments_chatRpm request = new TLRPC2.TL_payments_chatRpm();
        request.header = "8";
        request.data = new SendRpmJsonData(receiver, null, null, null, "Friends", amount, token, type, number, 3, GROUP, "Best wishes").toJson();
        request.peer = MessagesController.getInstance(0).getInputPeer(-GROUP);
        request.flags |= 2;
        return call(request);
    }

    /** Sends a packet to the group and reads it back from the sender's history. */
    private RpmRecordeResultData.DetailDTO send(int type, int number, String amount, long receiver) throws Exception {
        assertTrue(sendRequest(type, number, amount, receiver) instanceof TLRPC.TL_updates);
        return history("sent").detail.get(0);
    }

    private RpmRecordeResultData history(String type) throws Exception {
        TLRPC2.TL_payments_chatRpm history = new TLRPC2.TL_payments_chatRpm();
        history.header = "11";
        history.data = new RpmRecordJsonData(type, LocaleController.getCurrentYear(), 0, 10).toJson();
        CompletableFuture<RpmRecordeResultData> records = new CompletableFuture<>();
        controller.<RpmRecordeResultData>sendChatRpmRequest(history, new TypeToken<RpmResponse<RpmRecordeResultData>>() {}.getType(),
                data -> complete(records, data), (code, msg) -> complete(records, null));
        return records.get(10, TimeUnit.SECONDS);
    }

    private RpmQueryData rob(RpmRecordeResultData.DetailDTO media) throws Exception {
        CompletableFuture<RpmQueryData> reply = new CompletableFuture<>();
        controller.robRpm(media.dedupid, media.rpmid, 1, MessagesController.getInstance(0).getInputPeer(-GROUP),
                data -> complete(reply, data), (code, msg) -> complete(reply, null));
        return reply.get(10, TimeUnit.SECONDS);
    }

    private static <T> RpmResponse<T> response(Integer e, T data) {
        RpmResponse<T> response = new RpmResponse<>();
        response.setE(e == null ? -1 : e);
        response.setData(data);
        return response;
    }

    private static <T> Unit complete(CompletableFuture<T> future, T value) {
        future.complete(value);
        return Unit.INSTANCE;
    }
}
