package org.telegram.ui;

import android.content.Context;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.Utilities;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.Components.LayoutHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Sets the password lock (type 1): a 4-digit code entered twice, kept as a salted SHA-256 hash in
 * the "passcode" preferences.
 */
public class PasscodeActivity extends BaseFragment {

    private final int type;
    private EditText codeField, repeatField;

    public PasscodeActivity(int type) {
        this.type = type;
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("passwordLock", R.string.passwordLock));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        codeField = field(context, layout, LocaleController.getString("pleaseYourPassword", R.string.pleaseYourPassword));
        repeatField = field(context, layout, LocaleController.getString("enterPasswordAgain", R.string.enterPasswordAgain));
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

    private EditText field(Context context, LinearLayout layout, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        layout.addView(field, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 16, 16, 16, 0));
        return field;
    }

    private void save() {
        String code = codeField.getText().toString();
        if (code.length() != 4 || !code.equals(repeatField.getText().toString())) {
            AlertsCreator.createSimpleAlert(getParentActivity(), LocaleController.getString("wrongPassword", R.string.wrongPassword)).show();
            return;
        }
        try {
            byte[] salt = new byte[16];
            Utilities.random.nextBytes(salt);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            digest.update(code.getBytes(StandardCharsets.UTF_8));
            ApplicationLoader.applicationContext.getSharedPreferences("passcode", Context.MODE_PRIVATE).edit()
                    .putString("salt", Base64.encodeToString(salt, Base64.NO_WRAP)).putString("hash", Base64.encodeToString(digest.digest(), Base64.NO_WRAP)).putInt("type", type).apply();
        } catch (Exception e) {
            return;
        }
        finishFragment();
    }
}
