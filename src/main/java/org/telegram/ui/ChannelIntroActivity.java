/*
 * An explanation screen with a centred text and one button. Pressing the button records in the
 * global settings that the intro was seen, and only then opens ChannelCreateActivity. The second
 * argument to presentFragment is true. The screen's only menu handling is the back button.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

/** What a channel is, and the button that goes on to ChannelCreateActivity; once seen, GroupAndChannelActivity skips it. */
public class ChannelIntroActivity extends BaseFragment {

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("NewChannel", R.string.NewChannel));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button's id; no other menu item is added here.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        text.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        text.setGravity(Gravity.CENTER);
        text.setText(LocaleController.getString("ChannelIntroText", R.string.ChannelIntroText));
        // The text gets 24dp margins at the sides and 48dp above it.
        layout.addView(text, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 24, 48, 24, 0));
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // The button's text is white and its background is the theme colour set below.
        button.setTextColor(0xffffffff);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Theme.getColor("key_theme"));
        button.setText(LocaleController.getString("CreateChannel", R.string.CreateChannel));
        button.setOnClickListener(v -> {
            // The flag is written before the next screen opens; apply() stores it without blocking
            // the click.
            MessagesController.getGlobalMainSettings().edit().putBoolean("channel_intro", true).apply();
            Bundle args = new Bundle();
            args.putInt("step", 0);
            // The form is opened with a Bundle whose step is 0.
            presentFragment(new ChannelCreateActivity(args), true);
        });
        // The button is a fixed 48dp tall and sits 32dp below the text, with the same 24dp side
        // margins.
        layout.addView(button, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48, 24, 32, 24, 0));
        fragmentView = layout;
        return fragmentView;
    }
}
