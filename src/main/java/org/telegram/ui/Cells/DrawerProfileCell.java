/*
 * Header of the side menu with a fixed 168dp height. It shows a 64dp avatar and, under it, the
 * name and "@username", all anchored to the bottom. setUser fills them from a user,
 * setUsernameTvAndNickTvColor applies theme colours and can be called again after a theme change,
 * and avatar taps go to onAvatarClick for subclasses to handle.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.DrawerLayoutContainer;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.LayoutHelper;

/** The head of the side menu: the user's picture, name and username. */
public class DrawerProfileCell extends FrameLayout {

    private final ImageView avatarImageView;
    private final AvatarDrawable avatarDrawable = new AvatarDrawable();
    private final TextView nameTextView;
    private final TextView usernameTextView;
    protected DrawerLayoutContainer drawerLayoutContainer;

    public DrawerProfileCell(Context context, DrawerLayoutContainer layout) {
        super(context);
        drawerLayoutContainer = layout;

        avatarImageView = new ImageView(context);
        avatarImageView.setImageDrawable(avatarDrawable);
        // Taps go to onAvatarClick, which does nothing here.
        avatarImageView.setOnClickListener(v -> onAvatarClick());
        // Bottom margins stack the parts: avatar 67dp up, name 28dp, username 9dp above the bottom
        // edge.
        addView(avatarImageView, LayoutHelper.createFrame(64, 64, Gravity.LEFT | Gravity.BOTTOM, 16, 0, 0, 67));

        nameTextView = new TextView(context);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        nameTextView.setSingleLine(true);
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM, 16, 0, 16, 28));

        usernameTextView = new TextView(context);
        usernameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        usernameTextView.setSingleLine(true);
        usernameTextView.setEllipsize(TextUtils.TruncateAt.END);
        addView(usernameTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM, 16, 0, 16, 9));
        // Sets the text colours once here; call it again when the theme changes.
        setUsernameTvAndNickTvColor();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Computed as 168 times the screen density, rounded up, e.g. 168 × 1.33125 = 223.65 gives
        // 224 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) Math.ceil(168 * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY));
    }

    protected void onAvatarClick() {

    }

    public void setUsernameTvAndNickTvColor() {
        nameTextView.setTextColor(Theme.getColor("day2B2B2B_darkFFFFFF"));
        usernameTextView.setTextColor(Theme.getColor("key_8e8e92_9aa7b0"));
    }

    public void setUser(TLRPC.User user, boolean accounts) {
        // A null user leaves whatever was shown before.
        if (user == null) {
            return;
        }
        avatarDrawable.setInfo(user);
        avatarImageView.invalidate();
        nameTextView.setText(UserObject.getUserName(user));
        // No username gives an empty second line instead of a lone "@".
        usernameTextView.setText(TextUtils.isEmpty(user.username) ? "" : "@" + user.username);
    }
}
