/*
 * Opens a private chat or a group chat from its arguments, and refuses to open if the user or chat
 * is not in MessagesController's cache. Each time the screen resumes it reloads the last 50
 * messages from the server and draws each one as a text bubble. Red-packet bubbles check the
 * packet when tapped, then either open its details or show RpmDialog. The attach panel below
 * toggles with the + button and passes its red-packet and location choices on to other screens. A
 * group's dialog id is its negated chat id; a private chat's dialog id is the user id.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.RpmQueryData;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AttachView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.rpm.RpmDetailActivity;
import org.telegram.ui.rpm.RpmDialog;

import kotlin.Unit;

/**
 * A chat with a user (user_id) or a group (chat_id), in its plainest form: the title, the chat's
 * messages from the server (a red packet opens RpmDialog) and the attach button, which shows
 * AttachView with its entry rules; its red-packet entry opens RedRpmActivity for this chat and its
 * location entry LocationActivity. The "All media" item opens AllMediaActivity for the chat.
 */
public class ChatActivity extends BaseFragment {

    private static final int all_media = 1;

    private long userId;
    /**
     * When chat_id is non-zero it takes precedence and userId is ignored.
     */
    private long chatId;
    private TLRPC.User currentUser;
    private TLRPC.Chat currentChat;
    /**
     * This object is built locally rather than loaded. It holds only the id and the participant
     * count of the cached chat, and stays null for a private chat. AllMediaActivity,
     * RedRpmActivity and AttachView all receive it as it is.
     */
    private TLRPC.ChatFull chatInfo;
    private AttachView attachView;
    private LinearLayout messagesLayout;

    public ChatActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        userId = arguments.getLong("user_id", 0);
        chatId = arguments.getLong("chat_id", 0);
        // Returning false when the chat or user is missing from the cache keeps the fragment from
        // opening. It also guarantees that exactly one of currentChat and currentUser is set
        // later.
        if (chatId != 0) {
            currentChat = getMessagesController().getChat(chatId);
            if (currentChat == null) {
                return false;
            }
            chatInfo = new TLRPC.TL_chatFull();
            chatInfo.id = chatId;
            chatInfo.participants_count = currentChat.participants_count;
        } else {
            currentUser = getMessagesController().getUser(userId);
            if (currentUser == null) {
                return false;
            }
        }
        return super.onFragmentCreate();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        // Only one of currentChat and currentUser is non-null here, so the title is either the
        // chat's title or the user's name.
        actionBar.setTitle(currentChat != null ? currentChat.title : UserObject.getUserName(currentUser));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                } else if (id == all_media) {
                    Bundle args = new Bundle();
                    args.putLong("dialog_id", getDialogId());
                    presentFragment(new AllMediaActivity(args, null, chatInfo));
                }
            }
        });
        actionBar.createMenu().addItem(all_media, LocaleController.getString("AllMedia2", R.string.AllMedia2));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        ScrollView scrollView = new ScrollView(context);
        messagesLayout = new LinearLayout(context);
        messagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messagesLayout);
        // Height 0 with weight 1 lets the scrolling message list fill whatever the attach button
        // and the panel below leave free.
        layout.addView(scrollView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 0, 1f));

        TextView attachButton = new TextView(context);
        attachButton.setText("+");
        attachButton.setTextSize(24);
        attachButton.setGravity(Gravity.CENTER);
        attachButton.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        attachButton.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        layout.addView(attachButton, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));

        attachView = new AttachView(context);
        // The panel starts hidden. Each menu choice hides it before the next screen opens, so it
        // is closed when the user comes back.
        attachView.setVisibility(View.GONE);
        attachView.setOnMenuClickListener((id, url) -> {
            if (id == AttachView.ATTACH_REDRPM) {
                attachView.setVisibility(View.GONE);
                Bundle args = new Bundle();
                args.putBoolean("isChat", currentChat != null);
                // For a group this passes id as the chat id, dialog_id as its negative and count
                // as the participant count. For a private chat, id and dialog_id are both the user
                // id and count is 2, the two people in the chat.
                args.putLong("id", currentChat != null ? chatId : userId);
                args.putLong("dialog_id", currentChat != null ? -chatId : userId);
                args.putInt("count", currentChat != null ? currentChat.participants_count : 2);
                RedRpmActivity redRpmActivity = new RedRpmActivity(args);
                redRpmActivity.setInfo(chatInfo);
                presentFragment(redRpmActivity);
            } else if (id == AttachView.ATTACH_LOCATION) {
                attachView.setVisibility(View.GONE);
                presentFragment(new LocationActivity());
            }
        });
        layout.addView(attachView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 220));
        attachButton.setOnClickListener(v -> {
            if (attachView.getVisibility() == View.VISIBLE) {
                attachView.setVisibility(View.GONE);
            } else {
                // The panel is refreshed with the current chat data every time it opens, not only
                // the first time.
                attachView.update(chatInfo, currentUser, currentChat);
                attachView.setVisibility(View.VISIBLE);
            }
        });
        fragmentView = layout;
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back from a red packet or its details shows a fresh
        // list.
        loadMessages();
    }

    private long getDialogId() {
        // For example, chat 123 gives dialog id -123, and user 456 gives 456.
        return currentChat != null ? -chatId : userId;
    }

    /** The chat's messages from the server, oldest at the top. */
    private void loadMessages() {
        TLRPC.TL_messages_getHistory req = new TLRPC.TL_messages_getHistory();
        req.peer = getMessagesController().getInputPeer(getDialogId());
        req.limit = 50;
        getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (response instanceof TLRPC.TL_messages_messages) {
                // This is posted before the activity check below, so it fires even when the screen
                // has already gone.
                getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload); // read now: the counts go down
            }
            // Errors and other reply types are dropped without a message. A null activity means
            // the bubbles cannot be built.
            if (!(response instanceof TLRPC.TL_messages_messages) || getParentActivity() == null) {
                return;
            }
            TLRPC.TL_messages_messages res = (TLRPC.TL_messages_messages) response;
            // Users and chats from the reply are cached first, because addMessageView looks up
            // each sender by id.
            getMessagesController().putUsers(res.users, false);
            getMessagesController().putChats(res.chats, false);
            // The list is rebuilt from scratch on every load, so repeated resumes never duplicate
            // bubbles.
            messagesLayout.removeAllViews();
            // The loop walks from the last element down, so the reply's last message becomes the
            // top bubble.
            for (int a = res.messages.size() - 1; a >= 0; a--) {
                addMessageView(res.messages.get(a));
            }
        }));
    }

    private void addMessageView(TLRPC.Message message) {
        TextView textView = new TextView(getParentActivity());
        textView.setTextSize(16);
        textView.setPadding(AndroidUtilities.dp(12), AndroidUtilities.dp(8), AndroidUtilities.dp(12), AndroidUtilities.dp(8));
        // A message without from_id looks up user 0. When no user is found the name is empty, so a
        // plain message reads ": text".
        TLRPC.User from = getMessagesController().getUser(message.from_id != null ? message.from_id.user_id : 0);
        String name = from != null ? UserObject.getUserName(from) : "";
        if (message.media instanceof TLRPC2.TL_messageMediaRpm) {
            // The rpmFromUser string is used as a format, with the sender's name filled in and the
            // message text on the next line.
            textView.setText(String.format(LocaleController.getString(R.string.rpmFromUser), name) + "\n" + message.message);
            textView.setTextColor(0xffffffff);
            textView.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(8), 0xffe8543f));
            textView.setOnClickListener(v -> openRedPacket(message));
        } else {
            textView.setText(name + ": " + message.message);
            textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            textView.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(8), Theme.getColor(Theme.key_windowBackgroundWhite)));
        }
        // Outgoing messages align right and others align left, with 8dp side margins and 4dp
        // vertical margins.
        messagesLayout.addView(textView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT,
                message.out ? Gravity.RIGHT : Gravity.LEFT, 8, 4, 8, 4));
    }

    /**
     * Checks the packet: one already grabbed opens its details, any other shows in RpmDialog, where
     * opening it grabs a share and leads to the details.
     */
    private void openRedPacket(TLRPC.Message message) {
        TLRPC2.TL_messageMediaRpm media = (TLRPC2.TL_messageMediaRpm) message.media;
        TLRPC.InputPeer peer = getMessagesController().getInputPeer(getDialogId());
        // The check's result arrives off the UI thread. Its error callback does nothing, so a
        // failed check opens nothing at all.
        getRpmController().checkRpm(media.dedupId, media.rpmId, message.id, peer, check -> {
            AndroidUtilities.runOnUIThread(() -> {
                if (getParentActivity() == null) {
                    return;
                }
                // When had_robed is 1, the details open without data, which also turns off their
                // animation flag.
                if (check != null && check.getHad_robed() == 1) {
                    openPacketDetail(media, null);
                    return;
                }
                // A null check result still reaches the dialog, which receives it as it is.
                RpmDialog dialog = new RpmDialog(getParentActivity(), currentAccount);
                dialog.setRpmData(media, check, media.rpmId);
                dialog.setDelegate(new RpmDialog.RpmDialogDelegate() {
                    @Override
                    public void onOpenClick() {
                        // A successful grab with data updates the dialog. A null result becomes
                        // error code 0 with empty text, and failures pass their code and message
                        // with nulls replaced by 0 and "".
                        getRpmController().robRpm(media.dedupId, media.rpmId, message.id, peer, data -> {
                            AndroidUtilities.runOnUIThread(() -> {
                                if (data != null) {
                                    dialog.setRobData(data);
                                } else {
                                    dialog.setRobErr(0, "");
                                }
                            });
                            // The Kotlin function types require every callback to return
                            // Unit.INSTANCE.
                            return Unit.INSTANCE;
                        }, (code, msg) -> {
                            AndroidUtilities.runOnUIThread(() -> dialog.setRobErr(code == null ? 0 : code, msg == null ? "" : msg));
                            return Unit.INSTANCE;
                        });
                    }

                    @Override
                    public void onOpenDetail(RpmQueryData data) {
                        openPacketDetail(media, data);
                    }
                });
                showDialog(dialog);
            });
            return Unit.INSTANCE;
        }, (code, msg) -> Unit.INSTANCE);
    }

    private void openPacketDetail(TLRPC2.TL_messageMediaRpm media, RpmQueryData data) {
        Bundle args = new Bundle();
        args.putString("rpm_id", media.rpmId);
        args.putLong("dedupid", media.dedupId);
        // animate is true only when grab data is passed in from RpmDialog. The already-grabbed
        // path passes null, so it opens without animation.
        args.putBoolean("animate", data != null);
        args.putBoolean("fromChat", true);
        RpmDetailActivity detailActivity = new RpmDetailActivity(args);
        detailActivity.setRpmQueryData(data);
        presentFragment(detailActivity);
    }

    public AttachView getAttachView() {
        return attachView;
    }
}
