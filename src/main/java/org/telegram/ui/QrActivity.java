/*
 * Looks up the user named by "user_id" in the messages controller, turns a link to that user into
 * a QR bitmap, and shows it above the user's name. When the lookup finds no user, only the title
 * bar and an empty page show.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.messenger.utils.QrUtils;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** My QR code: the QR of a link to the user from "user_id", with the user's name under it. */
public class QrActivity extends BaseFragment {

    public QrActivity(Bundle args) {
        super(args);
    }

    /** The text the code carries: a link that resolves the user by username, or by id when there is none. */
    private static String userLink(TLRPC.User user) {
        return user.username != null && !user.username.isEmpty() ? "tg2://resolve?domain=" + user.username : "tg2://user?id=" + user.id;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("MyQrCode", R.string.MyQrCode));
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
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        // getLong returns 0 when "user_id" is absent, and this lookup sends no request, so a user
        // not already loaded shows nothing.
        TLRPC.User user = getMessagesController().getUser(arguments.getLong("user_id"));
        if (user != null) {
            ImageView qr = new ImageView(context);
            // The bitmap is made 240dp wide in pixels, matching the 240dp view below, so it is
            // shown without scaling.
            qr.setImageBitmap(QrUtils.INSTANCE.createQRCode(userLink(user), AndroidUtilities.dp(240)));
            layout.addView(qr, LayoutHelper.createLinear(240, 240, Gravity.CENTER_HORIZONTAL, 0, 48, 0, 0));
            TextView name = new TextView(context);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            name.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            name.setText(UserObject.getUserName(user));
            layout.addView(name, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 16, 0, 0));
        }
        fragmentView = layout;
        return fragmentView;
    }
}
