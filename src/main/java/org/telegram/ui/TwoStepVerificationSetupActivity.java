/*
 * Builds a vertical form of two masked password fields, a red tip line and a Done button. On Done
 * it checks the input, hashes it with a fresh salt and sends account.updatePasswordSettings. The
 * reply is handled on the UI thread: a failure writes the server's text to the tip, and a success
 * either closes the screen or opens the main screen with an after-signup or after-sign-in flag.
 * setFrom and setBlockingAlert must run before createView, because the back arrow is decided
 * there, while onBackPressed reads blockingAlert on every press.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.newlogin.LoginUtils;
import org.telegram.ui.newlogin.LoginViewUtils;

/**
 * Sets the account's two-step password (typed twice), stored as a salted hash. Opened after login
 * (from 1 nickname screen, 2 login) it then leads to the main screen; from 3 (the main screen's
 * prompt) it goes back. With a blocking alert it can't be left without a password.
 */
public class TwoStepVerificationSetupActivity extends BaseFragment {

    /**
     * Which screen opened this one: 3 closes back on success, 1 opens the main screen as
     * after-signup, and any other value opens it as after-sign-in.
     */
    private int from;
    /**
     * Above zero the screen can't be left, because there is no back arrow and onBackPressed
     * returns false; zero or below allows leaving.
     */
    private int blockingAlert;
    private EditText passwordField;
    private EditText repeatField;
    private TextView tipView;

    public TwoStepVerificationSetupActivity(int type, Object password) {
    }

    public void setBlockingAlert(int otherwiseReloginDays) {
        blockingAlert = otherwiseReloginDays;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("PleaseSetTwoStepPassword", R.string.PleaseSetTwoStepPassword));
        if (blockingAlert <= 0) {
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        }
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // The back tap goes through onBackPressed, so with a blocking alert it does
                // nothing instead of closing the screen.
                if (id == -1 && onBackPressed()) {
                    finishFragment();
                }
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        passwordField = passwordField(context, LocaleController.getString("LoginPassword", R.string.LoginPassword));
        layout.addView(passwordField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 20, 20, 20, 0));
        repeatField = passwordField(context, LocaleController.getString("enterPasswordAgain", R.string.enterPasswordAgain));
        layout.addView(repeatField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 20, 8, 20, 0));
        tipView = new TextView(context);
        tipView.setTextColor(Theme.getColor(Theme.key_dialogTextRed));
        layout.addView(tipView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 20, 8, 20, 0));
        TextView doneButton = new TextView(context);
        doneButton.setText(LocaleController.getString("Done", R.string.Done));
        doneButton.setBackground(Theme.createLoginButtonBackgroundDrawable());
        doneButton.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(12), AndroidUtilities.dp(16), AndroidUtilities.dp(12));
        doneButton.setOnClickListener(v -> savePassword());
        layout.addView(doneButton, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 20, 16, 20, 0));
        fragmentView = layout;
        return fragmentView;
    }

    private static EditText passwordField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        field.setHint(hint);
        return field;
    }

    /**
     * Checks run in order, and the first failure writes the tip and stops, so only one message
     * shows: a too-short password typed twice gets the length tip, not the mismatch one.
     */
    private void savePassword() {
        String password = passwordField.getText().toString();
        if (!BuildVars.checkLoginPwdLength(password.length())) {
            tipView.setText(BuildVars.getLoginPwdTips());
            return;
        }
        if (!password.equals(repeatField.getText().toString())) {
            tipView.setText(LocaleController.getString("enterPasswordAgain", R.string.enterPasswordAgain));
            return;
        }
        TLRPC.TL_account_updatePasswordSettings req = new TLRPC.TL_account_updatePasswordSettings();
        // A new salt is made on each save, so saving the same password twice yields two different
        // hashes.
        req.new_salt = LoginViewUtils.INSTANCE.generatePasswordNewSalt();
        req.new_password_hash = getMessagesController().generatePasswordHash(req.new_salt, password);
        // The reply is moved to the UI thread because the handler changes views.
        getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            // Anything but TL_boolTrue is a failure, a null response included; with no error
            // object the tip is cleared to an empty string.
            if (!(response instanceof TLRPC.TL_boolTrue)) {
                tipView.setText(error != null ? error.text : "");
            } else if (from == 3) {
                finishFragment();
            } else {
                Bundle args = new Bundle();
                // Exactly one flag is true: from 1 sets afterSignup, and from 0 or 2 sets
                // afterSignIn.
                args.putBoolean("afterSignup", from == 1);
                args.putBoolean("afterSignIn", from != 1);
                LoginUtils.openMainActivity(currentAccount, this, args);
            }
        }));
    }

    @Override
    public boolean onBackPressed() {
        return blockingAlert <= 0;
    }
}
