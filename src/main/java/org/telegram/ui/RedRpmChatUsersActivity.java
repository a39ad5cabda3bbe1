/*
 * Builds an empty scrolling list, asks the server for the group's participants, and adds one text
 * row for each member who is neither the current user nor a bot. The response is handled on the UI
 * thread, and its users are put into the messages controller first. Rows appear in the order the
 * server returns them. A tap reports the member's id to the delegate, if one is set, and always
 * closes the screen.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

/**
 * The members of a group (chat_id), in its plainest form: a tap on a member other than oneself
 * hands the member to the delegate (the receiver of an exclusive red packet) and closes the screen.
 */
public class RedRpmChatUsersActivity extends BaseFragment {

    public interface ChatUsersActivityDelegate {
        /**
         * Receives the id of the member that was tapped.
         */
        void didSelectUser(long user_id);
    }

    private ChatUsersActivityDelegate delegate;
    /**
     * Holds the member rows; loadMembers appends to it when the reply arrives.
     */
    private LinearLayout listLayout;

    public RedRpmChatUsersActivity(Bundle args) {
        super(args);
    }

    public void setInfo(TLRPC.ChatFull info) {
    }

    public void setDelegate(ChatUsersActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("CurrentExclusiveType", R.string.CurrentExclusiveType));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        fragmentView = scrollView;
        loadMembers();
        return fragmentView;
    }

    private void loadMembers() {
        TLRPC.TL_channels_getParticipants req = new TLRPC.TL_channels_getParticipants();
        req.channel = getMessagesController().getInputChannel(arguments.getLong("chat_id", 0));
        // Only one page of up to 200 participants is requested, so a larger group shows at most
        // 200 members.
        req.limit = 200;
        // The reply arrives off the UI thread, so the view work is posted back to it.
        int reqId = getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            // An error or any other reply type leaves the list empty, with no message.
            if (response instanceof TLRPC.TL_channels_channelParticipants && listLayout != null) {
                TLRPC.TL_channels_channelParticipants participants = (TLRPC.TL_channels_channelParticipants) response;
                // The users are stored before the rows are built, so other code can resolve these
                // members by id.
                getMessagesController().putUsers(participants.users, false);
                for (TLRPC.User user : participants.users) {
                    if (!UserObject.isUserSelf(user) && !user.bot) {
                        addRow(user);
                    }
                }
            }
        }));
        // Binding to classGuid ties the request to this fragment, so it is cancelled when the
        // fragment is destroyed.
        getConnectionsManager().bindRequestToGuid(reqId, classGuid);
    }

    private void addRow(TLRPC.User user) {
        TextView row = new TextView(getContext());
        row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        row.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        row.setPadding(AndroidUtilities.dp(20), AndroidUtilities.dp(14), AndroidUtilities.dp(20), AndroidUtilities.dp(14));
        row.setText(UserObject.getUserName(user));
        row.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.didSelectUser(user.id);
            }
            // The screen closes even when no delegate is set.
            finishFragment();
        });
        listLayout.addView(row);
    }
}
