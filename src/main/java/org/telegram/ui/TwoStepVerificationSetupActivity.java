package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.LayoutHelper;

/**
 * Sets the account's two-step password (type 6): the password twice and a hint, sent as
 * TL_account_updatePasswordSettings. Opened from the login flow (from 1, 2), which goes on to the
 * main screen, or from the main screen's prompt (from 3), which it returns to.
 */
public class TwoStepVerificationSetupActivity extends BaseFragment {

    private final int type;
    private int from;
    private int blockingAlert;
    private EditText passwordField, repeatField, hintField;

    public TwoStepVerificationSetupActivity(int type, Object password) {
        this.type = type;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setBlockingAlert(int days) {
        blockingAlert = days;
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("PleaseSetTwoStepPassword", R.string.PleaseSetTwoStepPassword));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        passwordField = field(context, layout, LocaleController.getString("pleaseYourPassword", R.string.pleaseYourPassword), true);
        repeatField = field(context, layout, LocaleController.getString("enterPasswordAgain", R.string.enterPasswordAgain), true);
        hintField = field(context, layout, LocaleController.getString("PasswordHintPlaceholder", R.string.PasswordHintPlaceholder), false);
        TextView done = new TextView(context);
        done.setText(LocaleController.getString("Done", R.string.Done));
        done.setGravity(Gravity.CENTER);
        done.setTextColor(0xffffffff);
        done.setBackgroundColor(Theme.getColor("key_floatingButtonBg"));
        done.setOnClickListener(v -> save());
        layout.addView(done, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48, 0, 16, 24, 16, 0));
        fragmentView = layout;
        return layout;
    }

    private EditText field(Context context, LinearLayout layout, String hint, boolean password) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
        layout.addView(field, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 16, 16, 16, 0));
        return field;
    }

    private void save() {
        String password = passwordField.getText().toString();
        if (password.isEmpty() || !password.equals(repeatField.getText().toString())) {
            AlertsCreator.createSimpleAlert(getParentActivity(), LocaleController.getString("wrongPassword", R.string.wrongPassword)).show();
            return;
        }
        TLRPC.TL_account_updatePasswordSettings req = new TLRPC.TL_account_updatePasswordSettings();
        req.new_salt = new byte[32];
        Utilities.random.nextBytes(req.new_salt);
        req.new_password_hash = getMessagesController().generatePasswordHash(req.new_salt, password);
        req.hint = hintField.getText().toString();
        getConnectionsManager().sendRequest(req, (response, error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error != null) {
                AlertsCreator.createSimpleAlert(getParentActivity(), error.text).show();
            } else if (from == 3) {
                finishFragment();
            } else {
                openMain();
            }
        }));
    }

    private void openMain() {
        Bundle args = new Bundle();
        args.putBoolean("afterSignIn", true);
        if (getParentLayout() != null) {
            getParentLayout().removeAllFragmentsBefore(this);
        }
        presentFragment(new MainActivity(args), true, true);
    }

    @Override
    public boolean onBackPressed() {
        if (from == 3 || blockingAlert > 0) {
            return blockingAlert <= 0;
        }
        openMain();
        return false;
    }
}
