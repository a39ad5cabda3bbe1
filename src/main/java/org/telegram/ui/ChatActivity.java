package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AttachView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A chat with a user (user_id) or a group (chat_id), in its plainest form: the title and the
 * attach button, which shows AttachView with its entry rules; its red-packet entry opens
 * RedRpmActivity for this chat.
 */
public class ChatActivity extends BaseFragment {

    private long userId;
    private long chatId;
    private TLRPC.User currentUser;
    private TLRPC.Chat currentChat;
    private TLRPC.ChatFull chatInfo;
    private AttachView attachView;

    public ChatActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        userId = arguments.getLong("user_id", 0);
        chatId = arguments.getLong("chat_id", 0);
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
        actionBar.setTitle(currentChat != null ? currentChat.title : UserObject.getUserName(currentUser));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        layout.addView(new FrameLayout(context), LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 0, 1f));

        TextView attachButton = new TextView(context);
        attachButton.setText("+");
        attachButton.setTextSize(24);
        attachButton.setGravity(Gravity.CENTER);
        attachButton.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        attachButton.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        layout.addView(attachButton, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));

        attachView = new AttachView(context);
        attachView.setVisibility(View.GONE);
        attachView.setOnMenuClickListener((id, url) -> {
            if (id == AttachView.ATTACH_REDRPM) {
                attachView.setVisibility(View.GONE);
                Bundle args = new Bundle();
                args.putBoolean("isChat", currentChat != null);
                args.putLong("id", currentChat != null ? chatId : userId);
                args.putLong("dialog_id", currentChat != null ? -chatId : userId);
                args.putInt("count", currentChat != null ? currentChat.participants_count : 2);
                RedRpmActivity redRpmActivity = new RedRpmActivity(args);
                redRpmActivity.setInfo(chatInfo);
                presentFragment(redRpmActivity);
            }
        });
        layout.addView(attachView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 220));
        attachButton.setOnClickListener(v -> {
            if (attachView.getVisibility() == View.VISIBLE) {
                attachView.setVisibility(View.GONE);
            } else {
                attachView.update(chatInfo, currentUser, currentChat);
                attachView.setVisibility(View.VISIBLE);
            }
        });
        fragmentView = layout;
        return fragmentView;
    }

    public AttachView getAttachView() {
        return attachView;
    }
}
