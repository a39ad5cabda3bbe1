/*
 * Builds the rows of the side drawer: a profile header at row 0, then action entries separated by
 * spacer cells. resetItems gives each row its position from the config switches, and a data
 * observer reruns it on every notifyDataSetChanged, so the count and positions follow those
 * switches. getItemViewType maps a position to 1 (profile), 2 (action) or 3 (spacer), and
 * onCreateViewHolder builds the matching cell. onBindViewHolder then fills each action cell by
 * comparing its position with every row field. A click on the header avatar goes to the listener
 * set through setOnPremiumDrawableClick.
 */
package org.telegram.ui.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ConfigSwitchController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.DrawerActionCell;
import org.telegram.ui.Cells.DrawerProfileCell;
import org.telegram.ui.Cells.EmptyCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SideMenultItemAnimator;

public class DrawerNewLayoutAdapter extends RecyclerListView.SelectionAdapter {

    /**
     * Ids handed to setTextAndIcon for each entry; they stay fixed while row positions shift with
     * the config switches.
     */
    public static final int startChatId = 1;
    public static final int addContactId = 2;
    public static final int newGroupId = 3;
    public static final int newChannelId = 4;
    public static final int newScanId = 5;
    public static final int contactsId = 6;
    public static final int savedMessagesId = 7;
    public static final int settingsId = 8;
    public static final int inviteId = 9;

    private Context mContext;
    private DrawerLayoutContainer mDrawerLayoutContainer;
    /**
     * Set when the header cell is created. It stays null until row 0 is first built and is
     * replaced if the header view is built again.
     */
    public  DrawerProfileCell profileCell;
    private SideMenultItemAnimator itemAnimator;

    /**
     * Row positions filled in by resetItems. A value of -1 means the entry is hidden and matches
     * no adapter position, so every position check skips it.
     */
    private int startChatRow;
    private int addContactRow;
    private int newGroupRow;
    private int newChannelRow;
    private int newScanRow;
    private int contactsRow;
    private int savedMessagesRow;
    private int settingsRow;
    private int emptyRow;
    private int inviteRow;
    private int rowCount;
    private int profileCellRow;
    private View.OnClickListener onPremiumDrawableClick;

    public void setOnPremiumDrawableClick(View.OnClickListener onPremiumDrawableClick) {
        this.onPremiumDrawableClick = onPremiumDrawableClick;
    }

    public DrawerNewLayoutAdapter(Context context, SideMenultItemAnimator animator, DrawerLayoutContainer layoutContainer) {
        super();
        mContext = context;
        mDrawerLayoutContainer = layoutContainer;
        itemAnimator = animator;
        Theme.createCommonDialogResources(context);
        // Rows must be counted before the RecyclerView first calls getItemCount.
        resetItems();
        // notifyDataSetChanged is final in RecyclerView.Adapter, so the rows are recounted here
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                resetItems();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout layout;
        switch (viewType) {
            case 0:
            // Any other type, including the spacer type 3 returned by getItemViewType, becomes a
            // 10dp EmptyCell.
            default:
                layout = new EmptyCell(mContext, AndroidUtilities.dp(10));
                break;
            case 1:
                layout = new DrawerProfileCell(mContext, mDrawerLayoutContainer) {
                    @Override
                    protected void onAvatarClick() {
                        // The listener is read at click time, so it may be set after the header
                        // cell already exists.
                        if (onPremiumDrawableClick != null){
                            onPremiumDrawableClick.onClick(this);
                        }
                    }
                };

                profileCell = (DrawerProfileCell) layout;
                break;
            case 2:
                layout = new DrawerActionCell(mContext);
                break;
        }
        layout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerListView.Holder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                DrawerProfileCell profileCell = (DrawerProfileCell) holder.itemView;
                profileCell.setUsernameTvAndNickTvColor();
                // Shows the current account's own user, looked up by its client user id.
                profileCell.setUser(MessagesController.getInstance(UserConfig.selectedAccount).getUser(UserConfig.getInstance(UserConfig.selectedAccount).getClientUserId()), false);
                break;
            case 2: {
                DrawerActionCell actionCell = (DrawerActionCell) holder.itemView;
                // The divider is on by default. Scan, saved messages and settings turn it off
                // because each is followed by a spacer or ends the list.
                actionCell.setNeedDivider(true);
                if (position == startChatRow) {
                    actionCell.setTextAndIcon(startChatId, LocaleController.getString("startChat",R.string.startChat), R.drawable.msg_newchat, 0);
                }
                if (position == addContactRow) {
                    actionCell.setTextAndIcon(addContactId, LocaleController.getString("AddContact", R.string.AddContact), R.drawable.msg_invite, 0);
                }
                if (position == newGroupRow) {
                    actionCell.setTextAndIcon(newGroupId, LocaleController.getString("NewGroup", R.string.NewGroup), R.drawable.msg_groups, 0);
                }
                if (position == newChannelRow) {
                    actionCell.setTextAndIcon(newChannelId, LocaleController.getString("NewChannel", R.string.NewChannel), R.drawable.msg_channel, 0);
                }
                if (position ==  newScanRow) {
                    actionCell.setNeedDivider(false);
                    actionCell.setTextAndIcon(newScanId, LocaleController.getString("scan", R.string.scan), R.drawable.msg_scan, 0);
                }
                if (position == contactsRow) {
                    // The contacts row shows an unread count; updateContactItem rebinds only this
                    // row when that count changes.
                    actionCell.setCounter(UserConfig.getInstance(UserConfig.selectedAccount).getApplyUnReadCount());
                    actionCell.setTextAndIcon(contactsId,LocaleController.getString("Contacts", R.string.Contacts), R.drawable.msg_contacts, 0);
                }
                if (position == savedMessagesRow) {
                    actionCell.setNeedDivider(false);
                    actionCell.setTextAndIcon(savedMessagesId, LocaleController.getString("SavedMessages", R.string.SavedMessages), R.drawable.chats_saved, 0);
                }
                if (position == settingsRow) {
                    actionCell.setNeedDivider(false);
                    actionCell.setTextAndIcon(settingsId, LocaleController.getString("Settings", R.string.Settings), R.drawable.msg_settings , 0);
                }
                if (position == inviteRow) {
                    actionCell.setTextAndIcon(inviteId, LocaleController.getString("InviteFriends", R.string.InviteFriends), R.drawable.msg_invite, 0);
                }
                actionCell.setPadding(0, 0, 0, 0);
                break;
            }
            case 0:
            default:
                // Spacers take the gray window background so they appear as gaps between groups of
                // entries.
                holder.itemView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return rowCount;
    }

    @Override
    public int getItemViewType(int i) {
        if (i == profileCellRow) {
            return 1;
        }
        if (i == startChatRow
                || i == addContactRow
                || i == newGroupRow
                || i == newChannelRow
                || i == newScanRow
                || i == contactsRow
                || i == savedMessagesRow
                || i == settingsRow
                || i == inviteRow) {
            return 2;
        }

        // Everything else, such as the unnamed row after saved messages and emptyRow, is a spacer.
        return 3;
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Only the header and the action rows, the invite row among them, can be selected. The
        // spacers cannot.
        return position == profileCellRow
                || position == startChatRow
                || position == addContactRow
                || position == newGroupRow
                || position == newChannelRow
                || position == newScanRow
                || position == contactsRow
                || position == savedMessagesRow
                || position == settingsRow
                || position == inviteRow;
    }


    /**
     * Recomputes every position from scratch. With both switches on: profile 0, new group 1, new
     * channel 2, contacts 3, saved 4, spacer 5, invite 6, scan 7, empty 8, settings 9, for a
     * rowCount of 10. With both switches off, each entry from contacts onward moves up by two and
     * rowCount is 8.
     */
    private void resetItems() {
        startChatRow = -1;
        addContactRow = -1;
        newGroupRow = -1;
        newChannelRow = -1;
        newScanRow = -1;
        contactsRow = -1;
        savedMessagesRow = -1;
        settingsRow = -1;
        emptyRow = -1;
        inviteRow = -1;
        // rowCount starts at 1 because row 0 is always the profile header.
        rowCount = 1;

        profileCellRow = 0;
        // A disabled switch leaves its row at -1, and every later row moves up by one.
        if (!ConfigSwitchController.INSTANCE.getDisableCreateGroup()){
            newGroupRow = rowCount++;
        }
        if (!ConfigSwitchController.INSTANCE.getDisableCreateBroadcast()){
            newChannelRow = rowCount++;
        }

        contactsRow = rowCount++;
        savedMessagesRow = rowCount++;
        // Adds an unnamed spacer between saved messages and invite; it has no field, so
        // getItemViewType treats it as a spacer.
        rowCount++;
        inviteRow = rowCount++;

        newScanRow = rowCount++;

        emptyRow = rowCount++;
        settingsRow = rowCount++;
    }

    public void updateContactItem() {
        // This relies on the positions from the last resetItems; it rebinds the row so its counter
        // is read again.
        notifyItemChanged(contactsRow);
    }
}
