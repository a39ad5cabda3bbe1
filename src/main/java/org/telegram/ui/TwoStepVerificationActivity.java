/*
 * Shows a password field, a red tip line and a Next button. checkPassword chains two requests: the
 * first fetches the account's current salt, and the second sends a hash of the typed password made
 * with that salt. A valid authorization goes to LoginUtils to finish sign-in. A server demand for
 * a one-time code opens the Google verification screen for sign-in, and any other outcome shows a
 * message in the tip line.
 */
package org.telegram.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.newlogin.LoginUtils;

/**
 * Sign-in step for an account with a two-step password: the password is hashed with the salt the
 * server gives and checked; a match finishes the login.
 */
public class TwoStepVerificationActivity extends BaseFragment {

    /**
     * Both requests may go out before the account is signed in, and server errors are passed to
     * the callbacks.
     */
    private static final int FLAGS = ConnectionsManager.RequestFlagWithoutLogin | ConnectionsManager.RequestFlagFailOnServerErrors;

    private EditText passwordField;
    /**
     * Shows the last error; it is cleared at the start of each attempt.
     */
    private TextView tipView;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("pleaseYourPassword", R.string.pleaseYourPassword));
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
        layout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        passwordField = new EditText(context);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setHint(LocaleController.getString("LoginPassword", R.string.LoginPassword));
        layout.addView(passwordField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 20, 20, 20, 0));
        tipView = new TextView(context);
        tipView.setTextColor(Theme.getColor(Theme.key_dialogTextRed));
        layout.addView(tipView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 20, 8, 20, 0));
        TextView doneButton = new TextView(context);
        doneButton.setText(LocaleController.getString("Next", R.string.Next));
        doneButton.setBackground(Theme.createLoginButtonBackgroundDrawable());
        doneButton.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
        doneButton.setOnClickListener(v -> checkPassword());
        layout.addView(doneButton, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 20, 16, 20, 0));
        fragmentView = layout;
        return fragmentView;
    }

    private void checkPassword() {
        String password = passwordField.getText().toString();
        // An empty field sends nothing and leaves the tip as it was.
        if (password.isEmpty()) {
            return;
        }
        tipView.setText("");
        // Both callbacks move to the UI thread because they touch tipView and present screens.
        getConnectionsManager().sendRequest(new TLRPC.TL_account_getPassword(), (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            // Without a salt no hash can be made. The server's error text is shown when there is
            // one, else the generic message.
            if (!(response instanceof TLRPC.account_Password) || ((TLRPC.account_Password) response).current_salt == null) {
                tipView.setText(error != null ? error.text : LocaleController.getString("wrongPassword", R.string.wrongPassword));
                return;
            }
            TLRPC.TL_auth_checkPassword req = new TLRPC.TL_auth_checkPassword();
            // password was read before the first request, so edits made while waiting do not
            // change what is checked.
            req.password_hash = getMessagesController().generatePasswordHash(((TLRPC.account_Password) response).current_salt, password);
            getConnectionsManager().sendRequest(req, (res, err) -> AndroidUtilities.runOnUIThread(() -> {
                if (res instanceof TLRPC.TL_auth_authorization) {
                    new LoginUtils().onAuthSuccess((TLRPC.TL_auth_authorization) res, currentAccount, this);
                } else if (err != null && "SESSION_TOTP_NEEDED".equals(err.text)) {
                    android.os.Bundle args = new android.os.Bundle();
                    args.putBoolean("forSignIn", true);
                    presentFragment(new GoogleVerificationSetupActivity(2, args), true);
                } else {
                    tipView.setText(LocaleController.getString("wrongPassword", R.string.wrongPassword));
                }
            }), FLAGS);
        }), FLAGS);
    }
}
