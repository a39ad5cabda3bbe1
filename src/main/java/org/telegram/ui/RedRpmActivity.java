/*
 * Builds the screen for sending a red packet into a one-to-one chat or a group, and checks the
 * amount against server limits before sending. onFragmentCreate reads the target from the
 * arguments. createView builds the action bar, views and listeners, then calls loadRpmArgs to
 * fetch the balance, the limits and a token. Two text watchers recompute countTotalMoney and show
 * or hide the prompt row as the amount or count changes. The send button checks the input again,
 * fills a SendRpmJsonData and sends it as a TL_payments_chatRpm request. The fields RPMType,
 * recvuid, countTotalMoney, the limit strings and isReload carry state between these callbacks, so
 * nothing can be sent until the limits have arrived.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.RpmResponse;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.databinding.ActivityRpmLayoutBinding;
import org.telegram.messenger.redpacket.GetRpmResultJsonData;
import org.telegram.messenger.redpacket.MoneyValueFilter;
import org.telegram.messenger.redpacket.SendRpmJsonData;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.RpmTypeSelectSheet;
import org.telegram.ui.rpm.RpmHistoryActivity;

public class RedRpmActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Created in initViews; every listener and callback below writes through it, so it must exist
     * before loadRpmArgs or any listener runs.
     */
    private ActivityRpmLayoutBinding binding;
    /**
     * True when the screen was opened for a group. It picks the group packet types, the
     * member-count request and the negative peer id on send.
     */
    private boolean isChat;
    /**
     * Chat id for groups or user id for private chats, taken from the arguments and also copied
     * into chatId.
     */
    private long id;
    /**
     * Set to 3 for a group only when the chat is found in the local cache, and to 1 for a user.
     * Otherwise it stays 0, and the send step then takes the group peer branch because it is not
     * 1.
     */
    private int chatType;
    private long chatId;
    /**
     * Receiver id in the payload. Zero means no receiver is chosen: type 4 refuses to send with 0,
     * and types 2 and 3 force it to 0 before sending.
     */
    private long recvuid;
    private String recvuid_firstname;
    private String recvuid_lastname;
    private String recvuid_username;
    private String chatName;
    private String amount;
    /**
     * Total that will be charged, kept as a decimal string with two places rounded down. The
     * watchers and resetViews write it and the send click reads it. In a private chat it stays
     * null until the amount field is first edited.
     */
    private String countTotalMoney;
    private String token;
    private int number;
    private String message;
    private TLRPC.ChatFull info;
    /**
     * Balance and limits arrive from loadRpmArgs as decimal strings and default to "0" until then.
     * Each check parses them again with new BigDecimal.
     */
    private String balance = "0";
    private String singleMax = "0";
    private String singleMin = "0";
    private String groupMax = "0";
    private String groupNum = "0";

    /**
     * Starts as the "count" argument and is lowered by the number of bots once the participants
     * request returns. It is the upper bound for the packet count in the count checks.
     */
    private int participants_count;

    private ActionBarMenuItem recordsItem;
    /**
     * Menu id of the records item; onItemClick compares against it to open the history screen.
     */
    private int records_item = 0;
    private long dialog_id;
    private SendRedRpDelegate sendRedRpDelegate;
    /**
     * Set when the error dialog triggers a reload and cleared once the new arguments are applied.
     * While set, both watchers skip validation and loadRpmArgs does not reselect the first group
     * type.
     */
    private boolean isReload = false;

    /**
     * Current packet type, -1 until chosen. Type 1 is a private-chat packet, 2 multiplies a
     * per-packet amount by the count, 3 shares one total among the count, and 4 sends to one
     * chosen group member.
     */
    private int RPMType = -1;

    /**
     * Rebuilt on every accepted send click from the current fields, then serialized into the
     * request body.
     */
    private SendRpmJsonData sendRpmData;

    /**
     * Callback type a caller can register through setSendRedRpDelegate.
     */
    public interface SendRedRpDelegate {
        void sendRedRp();
    }

    public RedRpmActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // Without arguments every target field keeps its default, so id stays 0.
        if (arguments != null) {
            isChat = arguments.getBoolean("isChat", false);
            id = arguments.getLong("id", 0);
            dialog_id = arguments.getLong("dialog_id", 0);
            participants_count = arguments.getInt("count", 0);
        }
        // chatId is what the participants request and the payload use, while id is used for the
        // peer lookup on send.
        chatId = id;
        if (isChat) {
            TLRPC.Chat chat = getMessagesController().getChat(id);
            if (chat != null) {
                chatName = chat.title;
                // chatName and chatType are set only when the chat is already cached; otherwise
                // they stay null and 0.
                chatType = 3;
            }
            // Asks for bots starting at offset 0 with a limit of the full member count, so their
            // number can be subtracted from participants_count.
            loadChatParticipantsRequests(0, participants_count);
        } else {
            TLRPC.User user = getMessagesController().getUser(id);

            // A private chat takes the receiver from the cached user, so recvuid is already set
            // before any input.
            recvuid = user.id;
            recvuid_firstname = user.first_name;
            recvuid_lastname = user.last_name;
            recvuid_username = user.username;
            chatType = 1;
        }
        return true;
    }


    /**
     * Requests only bot participants with an empty query. On success it subtracts the reported
     * count from participants_count and refreshes the member label. For example, 50 members with 3
     * bots leaves 47 as the largest allowed packet count.
     */
    private void loadChatParticipantsRequests(int offset, int count) {
        TLRPC.TL_channels_getParticipants req = new TLRPC.TL_channels_getParticipants();
        req.channel = getMessagesController().getInputChannel(chatId);
        req.filter = new TLRPC.TL_channelParticipantsBots();
        ((TLRPC.TL_channelParticipantsBots) req.filter).q = "";
        req.offset = offset;
        req.limit = count;
        // The response arrives off the UI thread, so the view update is posted to the UI thread.
        // Errors and other response types leave participants_count unchanged.
        int reqId = getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error == null) {
                if (response instanceof TLRPC.TL_channels_channelParticipants) {
                    participants_count -= ((TLRPC.TL_channels_channelParticipants) response).count;
                    binding.groupCount.setText(LocaleController.formatString("groupCount", R.string.groupCount, participants_count));
                }
            }
        }));
        // Ties the request to this fragment's classGuid.
        getConnectionsManager().bindRequestToGuid(reqId, classGuid);
    }

    @Override
    public View createView(Context context) {
        // binding is created in initViews, which must run before initListener attaches listeners
        // to it. loadRpmArgs comes last because its UI callback writes into binding.
        initActionBar();
        initViews(context);
        initListener();
        loadRpmArgs();
        return fragmentView;
    }

    /**
     * Server answer with balance, limits, token and allowed group types. While it is null, the
     * send button and the type selector do nothing.
     */
    GetRpmResultJsonData rpmBaseData;

    /**
     * Requests the red packet arguments and copies balance, limits and token into fields. The UI
     * part is posted to the UI thread. A TypeToken is used so Gson keeps the generic parameter
     * when it decodes RpmResponse of GetRpmResultJsonData.
     */
    private void loadRpmArgs() {
        Type type = (new TypeToken<RpmResponse<GetRpmResultJsonData>>() {
        }).getType();
        getRpmController().sendRpmRequest("6", type, (GetRpmResultJsonData data) -> {
            try {
                rpmBaseData = data;
                // The fields are assigned on the callback's thread before the UI post, so the
                // watchers see the new limits once the posted block runs.
                balance = data.getCurrencys().getBalance();
                singleMax = rpmBaseData.getCurrencys().getSingle_max();
                singleMin = rpmBaseData.getCurrencys().getSingle_min();
                groupMax = rpmBaseData.getCurrencys().getGroup_max();
                groupNum = rpmBaseData.getCurrencys().getGroup_num();
                token = rpmBaseData.getToken();
                AndroidUtilities.runOnUIThread(() -> {
                    binding.restAmount.setText(LocaleController.formatString("RestAmount", R.string.RestAmount, rpmBaseData.getCurrencys().getBalance()));
                    // On the first load for a group, the first type the server lists replaces the
                    // default type 3 from initViews. changeRpmType ignores it if it is already
                    // type 3. After an error reload, the user's current type is kept.
                    if (isChat && !isReload) {
                        changeRpmType(rpmBaseData.getGrpm_type().get(0).getType());
                    }
                    // Copies the single, group and wallet-state values onto MessagesController;
                    // wallet state counts as true only when it equals 1.
                    getMessagesController().rpm_single = rpmBaseData.getSingle();
                    getMessagesController().rpm_wallet_state = rpmBaseData.getWallet_state() == 1;
                    getMessagesController().rpm_group = rpmBaseData.getGroup();
                    // Cleared last so the watchers validate normally again after a reload.
                    isReload = false;

                });
            } catch (Exception e) {
                // A missing field in the response throws here. The exception is printed and
                // swallowed, so the defaults and any values assigned before the failure stay in
                // place.
                e.printStackTrace();
            }
            return null;
        }, (code, message) -> null);
    }

    /**
     * Chat info that is passed on to the member picker for type 4.
     */
    public void setInfo(TLRPC.ChatFull info) {
        this.info = info;
    }

    private void initListener() {
        // On tap, rechecks the input for the current type, then builds and sends the payload. Each
        // failed check writes the prompt row and stops.
        binding.btnRedSend.setOnClickListener(v -> {
            // Ignored until loadRpmArgs has answered, because the balance and token come from
            // rpmBaseData.
            if (rpmBaseData == null) return;
            if (TextUtils.isEmpty(binding.redMoneyField.getText().toString())) {
                binding.rpmPrompt.setText(LocaleController.formatString("RpmEmptyMoney", R.string.RpmEmptyMoney));
                binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                return;
            }

            // Uses the freshly returned balance, not the cached balance field. For example, a
            // balance of 10.00 against a total of 12.50 opens the recharge dialog instead of
            // sending.
            BigDecimal countMoneyDecimal = new BigDecimal(countTotalMoney);
            if (new BigDecimal(rpmBaseData.getCurrencys().getBalance()).compareTo(countMoneyDecimal) < 0) {
                showNoEnoughMoneyDialog();
                return;
            }
            // An empty note falls back to the field's hint text, so message is never empty when
            // the hint is set.
            message = TextUtils.isEmpty(binding.redAboutField.getText().toString()) ? binding.redAboutField.getHint().toString() : binding.redAboutField.getText().toString();
            switch (RPMType) {
                case 1:
                    if (TextUtils.isEmpty(binding.redMoneyField.getText().toString())) {
                        binding.rpmPrompt.setText(LocaleController.formatString("RpmEmptyMoney", R.string.RpmEmptyMoney));
                        binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    amount = (countTotalMoney);
                    number = 1;
                    sendRpmData = new SendRpmJsonData(recvuid, recvuid_firstname, recvuid_lastname, recvuid_username,
                            chatName, amount, token, RPMType, number, chatType, chatId, message);
                    break;
                case 2:
                case 3:
                    if (TextUtils.isEmpty(binding.redCountField.getText().toString())) {
                        binding.rpmPrompt.setText(LocaleController.formatString("RpmEmptyCount", R.string.RpmEmptyCount));
                        binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The count is compared as a BigDecimal against participants_count. With 47
                    // non-bot members, a count of 48 is refused.
                    if (new BigDecimal(binding.redCountField.getText().toString()).compareTo(BigDecimal.valueOf(this.participants_count)) > 0) {
                        binding.rpmPrompt.setText(LocaleController.getString("RpmCountOverParticipantsCount", R.string.RpmCountOverParticipantsCount));
                        binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (TextUtils.isEmpty(binding.redMoneyField.getText().toString())) {
                        binding.rpmPrompt.setText(LocaleController.formatString("RpmEmptyMoney", R.string.RpmEmptyMoney));
                        binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Group packets of types 2 and 3 carry no single receiver, so any leftover
                    // selection is cleared.
                    recvuid = 0;
                    amount = (countTotalMoney);
                    // number is the packet count typed by the user. Types 1 and 4 always send 1.
                    number = Integer.parseInt(binding.redCountField.getText().toString());
                    sendRpmData = new SendRpmJsonData(recvuid, recvuid_firstname, recvuid_lastname, recvuid_username,
                            chatName, amount, token, RPMType, number, chatType, chatId, message);
                    break;
                case 4:
                    // Type 4 needs a member picked through exclusiveLayout; didSelectUser sets
                    // recvuid.
                    if (recvuid == 0) {
                        binding.rpmPrompt.setText(LocaleController.formatString("RpmEmptyUser", R.string.RpmEmptyUser));
                        binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (TextUtils.isEmpty(binding.redMoneyField.getText().toString())) {
                        binding.rpmPrompt.setText(LocaleController.formatString("RpmEmptyMoney", R.string.RpmEmptyMoney));
                        binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    amount = (countTotalMoney);
                    number = 1;
                    sendRpmData = new SendRpmJsonData(recvuid, recvuid_firstname, recvuid_lastname, recvuid_username,
                            chatName, amount, token, RPMType, number, chatType, chatId, message);
                    break;
            }
            // A prompt left visible by a watcher blocks sending even when this switch passed. For
            // example, an amount below singleMin shows a prompt while typing, and that prompt
            // stops the send here.
            if (binding.rpmPromptLayout.getVisibility() == View.VISIBLE) return;
            // Stays disabled until the response callback, so a second tap cannot send a second
            // packet while waiting.
            binding.btnRedSend.setEnabled(false);

            TLRPC2.TL_payments_chatRpm chatRpm = new TLRPC2.TL_payments_chatRpm();
            chatRpm.header = "8";
            chatRpm.data = sendRpmData.toJson();
            // A user is addressed by its positive id and a group by the negated id.
            if (chatType == 1) {
                chatRpm.peer = getMessagesController().getInputPeer(id);
            } else {
                chatRpm.peer = getMessagesController().getInputPeer(-id);
            }
            chatRpm.flags |= 2;
            getConnectionsManager().sendRequest(chatRpm,(object, err) -> AndroidUtilities.runOnUIThread(() -> {
                binding.btnRedSend.setEnabled(true);
                if (err == null) {
                    // Only a TL_updates reply is applied and closes the screen. Any other
                    // successful reply leaves the screen open with the button enabled again.
                    if (object instanceof TLRPC.TL_updates) {
                        TLRPC.TL_updates updates = (TLRPC.TL_updates) object;
                        getMessagesController().processUpdates(updates, false);
                        finishFragment();
                    }
                } else {
                    // After the server error is shown, its callback sets isReload, clears the
                    // inputs and fetches fresh arguments. isReload keeps the watchers quiet while
                    // the inputs are cleared and stops loadRpmArgs from changing the type.
                    AlertsCreator.showErrorRedRpm(err.text, this, () -> {
                        isReload = true;
                        resetViews();
                        loadRpmArgs();
                    });
                }


            }));

        });
        // Tapping the outer layout only hides the soft keyboard.
        binding.sendRekpkgLayout.setOnClickListener(v -> {
            AndroidUtilities.hideKeyboard(v);
        });
        // Opens the member picker for type 4 with the chat id and type 2. The delegate fills the
        // avatar, the name and every receiver field from the picked user.
        binding.exclusiveLayout.setOnClickListener(v -> {
            Bundle args = new Bundle();
            args.putLong("chat_id", id);
            args.putInt("type", 2);
            args.putBoolean("open_search", false);
            RedRpmChatUsersActivity rpmChatUsersActivity = new RedRpmChatUsersActivity(args);
            rpmChatUsersActivity.setInfo(info);
            rpmChatUsersActivity.setDelegate(new RedRpmChatUsersActivity.ChatUsersActivityDelegate() {
                @Override
                public void didSelectUser(long user_id) {
                    AvatarDrawable drawable = new AvatarDrawable();
                    drawable.setTextSize(AndroidUtilities.dp(30));
                    TLRPC.User user = getMessagesController().getUser(user_id);
                    drawable.setInfo(user);
                    binding.avatarImage.setRoundRadius(AndroidUtilities.dp(12));
                    binding.avatarImage.setForUserOrChat(user, drawable);

                    binding.exclusiveUserName.setText(UserObject.getUserName(user));

                    recvuid = user.id;
                    recvuid_firstname = user.first_name;
                    recvuid_lastname = user.last_name;
                    recvuid_username = user.username;
                    // Clears the prompt only when it shows the no-user message, so amount messages
                    // stay visible.
                    if (LocaleController.formatString("RpmEmptyUser", R.string.RpmEmptyUser).contentEquals(binding.rpmPrompt.getText())) {
                        binding.rpmPrompt.setText("");
                        binding.rpmPromptLayout.setVisibility(View.GONE);
                    }
                }

            });
            presentFragment(rpmChatUsersActivity);
        });
        // The selector lists the group types from the server. Picking one resets all inputs
        // through changeRpmType unless the type is unchanged.
        binding.tvRedPacketsType.setOnClickListener(v -> {
            if (rpmBaseData != null) {
                RpmTypeSelectSheet rpmTypeSelectSheet = new RpmTypeSelectSheet(getContext(), R.style.BottomDialogStyle, rpmBaseData.getGrpm_type(), true);
                rpmTypeSelectSheet.setDelegate(type -> {
                    changeRpmType(type);
                    rpmTypeSelectSheet.dismiss();
                });
                rpmTypeSelectSheet.show();
            }
        });
        // Recomputes countTotalMoney from the amount, and the count for type 2, then sets the
        // prompt. The checks run in order: lower limit, upper limit, then balance. The first that
        // fails wins, and a balance failure opens the dialog without changing the prompt.
        binding.redMoneyField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips validation while resetViews clears the field during an error reload.
                if (isReload) return;
                // Drops one leading zero when the text starts with "00". For example, "00" becomes
                // "0" with the cursor after it, while "05" and "0.5" are left alone. setText fires
                // this watcher again on the shortened text.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1
                        && !(s.toString().charAt(1) == '.')
                        && s.toString().charAt(1) == '0') {
                    binding.redMoneyField.setText(s.subSequence(1, s.length()));
                    binding.redMoneyField.setSelection(1);
                }
                // Empty text counts as 0, so clearing the field gives a total of 0.00 and fails
                // the singleMin check.
                BigDecimal moneyAmount = new BigDecimal(TextUtils.isEmpty(s.toString()) ? "0" : s.toString());
                BigDecimal intCount = new BigDecimal(TextUtils.isEmpty(binding.redCountField.getText().toString()) ? "0" : binding.redCountField.getText().toString());
                switch (RPMType) {
                    case 1:
                    case 4:
                        // Types 1 and 4 charge the entered amount truncated to two places. For
                        // example, 12.345 becomes 12.34.
                        countTotalMoney = moneyAmount.setScale(2, RoundingMode.DOWN).toString();
                        binding.countMoney.setText(countTotalMoney);
                        if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(singleMin)) < 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmDownMoney", R.string.RpmDownMoney, singleMin));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(singleMax)) > 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmOverMoney", R.string.RpmOverMoney, singleMax));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(balance)) > 0) {
                            showNoEnoughMoneyDialog();
                        } else {
                            binding.rpmPrompt.setText("");
                            binding.rpmPromptLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        // Type 2 charges count times the per-packet amount. For example, count 5
                        // at 2.50 gives 12.50. The per-packet limits are checked on the amount and
                        // the balance on the total.
                        countTotalMoney = intCount.multiply(moneyAmount).setScale(2, RoundingMode.DOWN).toString();
                        binding.countMoney.setText(countTotalMoney);
                        if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(singleMin)) < 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmDownMoney", R.string.RpmDownMoney, singleMin));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(singleMax)) > 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmOverMoney", R.string.RpmOverMoney, singleMax));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (new BigDecimal(countTotalMoney).setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(balance)) > 0) {
                            showNoEnoughMoneyDialog();
                        } else {
                            binding.rpmPrompt.setText("");
                            binding.rpmPromptLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        countTotalMoney = moneyAmount.setScale(2, RoundingMode.DOWN).toString();
                        binding.countMoney.setText(countTotalMoney);
                        // Type 3 charges the entered total. Its lower bound grows with the count:
                        // a singleMin of 0.01 and a count of 10 require at least 0.10, and
                        // groupMax caps the total.
                        if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(singleMin).multiply(intCount)) < 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmDownRandomMoney", R.string.RpmDownRandomMoney, new BigDecimal(singleMin).multiply(intCount)));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(groupMax)) > 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmOverRandomMoney", R.string.RpmOverRandomMoney, groupMax));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (new BigDecimal(countTotalMoney).setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(balance)) > 0) {
                            showNoEnoughMoneyDialog();
                        } else {
                            binding.rpmPrompt.setText("");
                            binding.rpmPromptLayout.setVisibility(View.GONE);

                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing happens after the edit; the early return has no effect.
                if (TextUtils.isEmpty(s.toString()))
                    return;

            }
        });
        // Recomputes the same totals when the count changes, so the total matches whichever field
        // was edited last. This watcher has no balance check; the send click compares the total
        // with the balance. Types 1 and 4 have no case here because their count row is hidden.
        binding.redCountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence digit, int start, int before, int count) {
                if (isReload) return;
                // Empty count text counts as zero, which makes the type 2 total 0.00 and the type
                // 3 minimum 0.
                BigDecimal intCount = TextUtils.isEmpty(digit.toString()) ? BigDecimal.valueOf(0) : new BigDecimal(digit.toString());
                BigDecimal moneyAmount = new BigDecimal(TextUtils.isEmpty(binding.redMoneyField.getText().toString()) ? "0" : binding.redMoneyField.getText().toString());
                switch (RPMType) {
                    case 2:
                        countTotalMoney = intCount.multiply(moneyAmount).setScale(2, RoundingMode.DOWN).toString();
                        binding.countMoney.setText(countTotalMoney);
                        // This watcher checks the count against the members with bots
                        // excluded, then rechecks the per-packet amount limits.
                        if (intCount.compareTo(BigDecimal.valueOf(participants_count)) > 0) {
                            binding.rpmPrompt.setText(LocaleController.getString("RpmCountOverParticipantsCount", R.string.RpmCountOverParticipantsCount));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(singleMin)) < 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmDownMoney", R.string.RpmDownMoney, singleMin));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(singleMax)) > 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmOverMoney", R.string.RpmOverMoney, singleMax));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.rpmPrompt.setText("");
                            binding.rpmPromptLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        countTotalMoney = moneyAmount.setScale(2, RoundingMode.DOWN).toString();
                        binding.countMoney.setText(countTotalMoney);
                        // Type 3 checks, in order, the count against the members, the total
                        // against singleMin times the count, and the total against groupMax.
                        if (intCount.compareTo(BigDecimal.valueOf(participants_count)) > 0) {
                            binding.rpmPrompt.setText(LocaleController.getString("RpmCountOverParticipantsCount", R.string.RpmCountOverParticipantsCount));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(singleMin).multiply(intCount)) < 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmDownRandomMoney", R.string.RpmDownRandomMoney, new BigDecimal(singleMin).multiply(intCount)));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else if (moneyAmount.setScale(2, RoundingMode.DOWN).compareTo(new BigDecimal(groupMax)) > 0) {
                            binding.rpmPrompt.setText(LocaleController.formatString("RpmOverRandomMoney", R.string.RpmOverRandomMoney, groupMax));
                            binding.rpmPromptLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.rpmPrompt.setText("");
                            binding.rpmPromptLayout.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Switches the packet type only when it differs from the current one. The inputs are reset
     * first, then each type shows its own labels and rows.
     */
    private void changeRpmType(int type) {
        if (RPMType == type) {
            return;
        }
        RPMType = type;
        // Resetting first keeps an amount entered under the old type's rules from carrying over.
        // For example, a type 2 per-packet amount would otherwise be read as a type 3 total.
        resetViews();
        switch (RPMType) {
            case 2:
                binding.groupCount.setVisibility(View.VISIBLE);
                binding.tvRedPacketsType.setText(LocaleController.getString("CurrentCommonType", R.string.CurrentCommonType));
                binding.redCountText.setText(LocaleController.getString("RpmCount", R.string.RpmCount));
                // For type 2 the amount field is the value of each packet; for type 3 it is the
                // total.
                binding.redTotalMoney.setText(LocaleController.getString("RpmSingleValue", R.string.RpmSingleValue));
                binding.exclusiveLayout.setVisibility(View.GONE);
                binding.redCountLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.groupCount.setVisibility(View.VISIBLE);
                binding.tvRedPacketsType.setText(LocaleController.getString("CurrentLuckyType", R.string.CurrentLuckyType));
                binding.redCountText.setText(LocaleController.getString("RpmCount", R.string.RpmCount));
                binding.redTotalMoney.setText(LocaleController.getString("TitleTotalAmount", R.string.TitleTotalAmount));
                binding.exclusiveLayout.setVisibility(View.GONE);
                binding.redCountLayout.setVisibility(View.VISIBLE);

                break;
            case 4:
                // Type 4 hides the member count and the count row and shows the member picker row.
                binding.groupCount.setVisibility(View.GONE);
                binding.tvRedPacketsType.setText(LocaleController.getString("CurrentExclusiveType", R.string.CurrentExclusiveType));
                binding.redCountLayout.setVisibility(View.GONE);
                binding.redTotalMoney.setText(LocaleController.getString("TitleAmount", R.string.TitleAmount));
                binding.exclusiveLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Clears the receiver, the count, the amount and the total, then hides the prompt. Clearing
     * the fields fires both watchers, which may show a below-minimum prompt for the empty amount.
     * Hiding the prompt as the last step removes that prompt again.
     */
    private void resetViews() {
        binding.avatarImage.setImageDrawable(null);
        binding.exclusiveUserName.setText("");
        binding.redCountField.getText().clear();
        binding.redMoneyField.getText().clear();
        binding.redMoneyField.clearFocus();
        binding.redMoneyField.clearFocus();
        binding.countMoney.setText("0.00");
        // Set after the fields are cleared, so the watcher output from the clear is overwritten
        // with the reset total.
        countTotalMoney = "0.00";
        recvuid = 0;
        recvuid_firstname = "";
        recvuid_lastname = "";
        recvuid_username = "";
        binding.rpmPrompt.setText("");
        binding.rpmPromptLayout.setVisibility(View.GONE);
    }

    private void initViews(Context context) {
        // fragmentView is the root of the inflated binding, and createView returns it.
        binding = ActivityRpmLayoutBinding.inflate(LayoutInflater.from(context));
        fragmentView = binding.getRoot();
        binding.avatarImage.setRoundRadius(AndroidUtilities.dp(23));
        binding.sendRekpkgLayout.setBackgroundColor(Theme.getColor("chat_messagePanelBackground"));
        binding.exclusiveText.setText(LocaleController.getString("RpmSendTo", R.string.RpmSendTo));
        binding.exclusiveText.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.redCountField.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.redMoneyField.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.redAboutField.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.exclusiveUserName.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.redCountField.setHint(LocaleController.getString("HintRedCount", R.string.HintRedCount));
        binding.redAboutField.setHint(LocaleController.getString("HintAboutFiled", R.string.HintAboutFiled));
        binding.redCountText.setHintTextColor(Theme.getColor("dayB6B6BA_dark7D8B99"));
        binding.redAboutField.setHintTextColor(Theme.getColor("dayB6B6BA_dark7D8B99"));
        binding.redMoneyField.setHintTextColor(Theme.getColor("dayB6B6BA_dark7D8B99"));
        // MoneyValueFilter controls which characters the amount field accepts before the watchers
        // parse it with BigDecimal.
        binding.redMoneyField.setFilters(new InputFilter[]{new MoneyValueFilter()});
        binding.countMoney.setText("0.00");
        binding.countMoney.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.rpmPayTypeText.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.rpmPayType.setTextColor(Theme.getColor("chat_media_disable"));
        binding.restAmount.setTextColor(Theme.getColor("chat_media_disable"));
        binding.rpmHintText.setText(LocaleController.getString("RpmHintText", R.string.RpmHintText));
        binding.rpmHintText.setTextColor(Theme.getColor("chat_media_disable"));
        binding.payTitle.setText(LocaleController.getString("RpmPayMethods", R.string.RpmPayMethods));
        binding.payTitle.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.payText.setText(LocaleController.getString("RpmPayWallet", R.string.RpmPayWallet));
        binding.payText.setTextColor(Theme.getColor("chat_media_disable"));
        binding.redTotalMoney.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.redCountText.setText(LocaleController.getString("RpmCount", R.string.RpmCount));
        binding.countUnit.setText(LocaleController.getString("RpmUnit", R.string.RpmUnit));
        binding.rpmPayType.setText(LocaleController.getString("RpmPayType", R.string.RpmPayType));
        binding.rpmPayTypeText.setText(LocaleController.getString("RpmPayType", R.string.RpmPayType));
        binding.redCountText.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.countUnit.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        binding.btnRedSend.setText(LocaleController.getString("SendRpmButton", R.string.SendRpmButton));
        binding.exclusiveLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        binding.redCountLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        binding.moneyFieldLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        binding.payLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        binding.rpmAboutLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        // A group starts as type 3 until the server's first listed type arrives. A private chat is
        // fixed to type 1 with the selector, picker and count rows hidden. Type 1 is set directly,
        // so no reset runs.
        if (isChat) {
            changeRpmType(3);
        } else {
            RPMType = 1;
            binding.tvRedPacketsType.setVisibility(View.GONE);
            binding.exclusiveLayout.setVisibility(View.GONE);
            binding.redCountLayout.setVisibility(View.GONE);
            binding.groupCount.setVisibility(View.GONE);
            binding.redTotalMoney.setText(LocaleController.getString("TitleAmount", R.string.TitleAmount));

        }
    }

    /**
     * Shows a dialog with a cancel button and a recharge button. Both the money watcher and the
     * send click open it when the total exceeds the balance.
     */
    private void showNoEnoughMoneyDialog() {
        String message = LocaleController.getString("RpmNoEnoughMoeny", R.string.RpmNoEnoughMoeny);
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity()).setMessage(message)
                .setNegativeButton(LocaleController.getString("CancelAction", R.string.CancelAction), (dialog, which) -> {

                });
        builder.setPositiveButton(LocaleController.getString("RpmReCharge", R.string.RpmReCharge), (dialog, which) -> {
            // Recharge first requires verification when the build asks for it and the user has not
            // verified; otherwise it opens the wallet screen.
            if (BuildVars.needVerifiedBeforeWallet() && !getUserConfig().hasVerified()) {
                AlertsCreator.showGuideVerifyAlert(this);
                return;
            }

            FragmentsUtils.INSTANCE.openWalletActivity(this);

        });
        AlertDialog alertDialog = builder.create();
        showDialog(alertDialog);
        // The buttons are looked up after the dialog is shown, and each one is tinted only if it
        // was found.
        TextView p = (TextView) alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView n = (TextView) alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (p != null) {
            p.setTextColor(Color.parseColor("#009FE9"));
        }
        if (n != null) {
            n.setTextColor(Color.parseColor("#009FE9"));
        }
        builder.show();
    }

    /**
     * Sets up the close button and the records menu item. Id -1 comes from the back button and
     * closes the screen; records_item opens the red packet history.
     */
    private void initActionBar() {
        actionBar.setBackButtonImage(R.drawable.ic_close_white);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("SendRpmTitle", R.string.SendRpmTitle));

        recordsItem = actionBar.createMenu().addItem(records_item, LocaleController.getString("RED_RPM_RECORD", R.string.RED_RPM_RECORD));
        recordsItem.setTextSize(17);

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                } else if (id == records_item) {
                    presentFragment(new RpmHistoryActivity());
                }
            }
        });
    }

    /**
     * Stores the caller's callback in sendRedRpDelegate.
     */
    public void setSendRedRpDelegate(SendRedRpDelegate sendRedRpDelegate) {
        this.sendRedRpDelegate = sendRedRpDelegate;
    }

    /**
     * Required by NotificationCenterDelegate; it takes no action for any notification.
     */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {

    }
}
