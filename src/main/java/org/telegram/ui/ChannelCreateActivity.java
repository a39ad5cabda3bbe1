/*
 * A form with one name field whose Done item sends a channel-creation request. The broadcast flag
 * chooses the wording and whether the request asks for a broadcast channel or a megagroup. The
 * creating flag is set before sending and cleared when the reply arrives on the UI thread, so
 * pressing Done again meanwhile is refused. On success the returned updates are processed, the
 * dialog list is reloaded and the screen closes; on an error the server's text is shown.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.LayoutHelper;

/**
 * New channel: a name and Done, which creates the channel on the server, reloads the dialogs and
 * goes back. GroupCreateActivity is the same form for a group.
 */
public class ChannelCreateActivity extends BaseFragment {

    private static final int done_button = 1;

    /**
     * This flag is protected and true by default. It must be set before createView, because the
     * title, the hint and the request all read it.
     */
    protected boolean broadcast = true;
    private EditText nameField;
    private boolean creating;

    public ChannelCreateActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(broadcast ? LocaleController.getString("NewChannel", R.string.NewChannel) : LocaleController.getString("NewGroup", R.string.NewGroup));
        actionBar.createMenu().addItem(done_button, LocaleController.getString("Done", R.string.Done));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the id the back button reports.
                if (id == -1) {
                    finishFragment();
                } else if (id == done_button) {
                    create();
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        nameField = new EditText(context);
        nameField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        nameField.setSingleLine(true);
        nameField.setHint(broadcast ? LocaleController.getString("ChannelName", R.string.ChannelName) : LocaleController.getString("GroupName", R.string.GroupName));
        layout.addView(nameField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 16, 16, 16, 0));
        fragmentView = layout;
        return fragmentView;
    }

    void create() {
        String title = nameField.getText().toString().trim();
        // An empty or all-space name only shakes the field, and so does a request that is already
        // in flight. Because the name is trimmed first, "  " counts as empty.
        if (title.isEmpty() || creating) {
            AndroidUtilities.shakeView(nameField, 2, 0);
            return;
        }
        creating = true;
        TLRPC.TL_channels_createChannel req = new TLRPC.TL_channels_createChannel();
        req.title = title;
        req.broadcast = broadcast;
        // megagroup is always the opposite of broadcast, so exactly one of the two is set.
        req.megagroup = !broadcast;
        // The reply arrives off the UI thread, so the flag reset and all UI work are posted to the
        // UI thread.
        getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            creating = false;
            if (response instanceof TLRPC.Updates) {
                getMessagesController().processUpdates((TLRPC.Updates) response, false);
                getMessagesController().loadDialogs();
                finishFragment();
            } else if (error != null) {
                AlertsCreator.showSimpleAlert(this, error.text);
            }
        }));
    }
}
