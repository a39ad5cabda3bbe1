/*
 * Shows one code field for unlocking (type 2), or two fields for setting a code (any other type),
 * and a Done button that goes to unlock or save. save checks the pair, draws a fresh 16-byte salt
 * and stores the Base64 salt, the Base64 hash and the type in the "passcode" preferences. unlock
 * reads the salt back, hashes the entry the same way and compares the results. hasPasscode lets
 * other code learn whether a code has been stored.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.SharedPreferences;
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
 * the "passcode" preferences. Type 2 asks for it at a start and then goes on to the splash.
 */
public class PasscodeActivity extends BaseFragment {

    private final int type;
    /**
     * repeatField stays null for type 2, and type 2 only reaches unlock, so save never reads a
     * null field.
     */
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
        if (type != 2) {
            repeatField = field(context, layout, LocaleController.getString("enterPasswordAgain", R.string.enterPasswordAgain));
        }
        TextView done = new TextView(context);
        done.setText(LocaleController.getString("Done", R.string.Done));
        done.setGravity(Gravity.CENTER);
        done.setTextColor(0xffffffff);
        done.setBackgroundColor(Theme.getColor("key_floatingButtonBg"));
        done.setOnClickListener(v -> {
            if (type == 2) {
                unlock();
            } else {
                save();
            }
        });
        layout.addView(done, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48, 0, 16, 24, 16, 0));
        fragmentView = layout;
        return layout;
    }

    private EditText field(Context context, LinearLayout layout, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        // The number class brings up a digit keyboard, and the password variation masks what is
        // typed.
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        layout.addView(field, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 16, 16, 16, 0));
        return field;
    }

    private void save() {
        String code = codeField.getText().toString();
        // The code must be exactly four characters and both fields must match. For example, "123",
        // or "1234" against "1243", shows the wrong-password alert and stores nothing.
        if (code.length() != 4 || !code.equals(repeatField.getText().toString())) {
            AlertsCreator.createSimpleAlert(getParentActivity(), LocaleController.getString("wrongPassword", R.string.wrongPassword)).show();
            return;
        }
        byte[] salt = new byte[16];
        // A new salt on every save means the same code stores a different hash each time.
        Utilities.random.nextBytes(salt);
        preferences().edit().putString("salt", Base64.encodeToString(salt, Base64.NO_WRAP))
                .putString("hash", Base64.encodeToString(hash(salt, code), Base64.NO_WRAP)).putInt("type", type).apply();
        finishFragment();
    }

    private void unlock() {
        SharedPreferences preferences = preferences();
        // With no stored salt this decodes to an empty array, so the entry is hashed without salt;
        // the missing hash then makes the comparison below fail.
        byte[] salt = Base64.decode(preferences.getString("salt", ""), Base64.NO_WRAP);
        // The comparison is on the Base64 text; equals against a null stored hash is false, so the
        // alert shows.
        if (Base64.encodeToString(hash(salt, codeField.getText().toString()), Base64.NO_WRAP).equals(preferences.getString("hash", null))) {
            presentFragment(new LauncherAdActivity(), true, true);
        } else {
            // A wrong code clears the field for the next try.
            codeField.setText("");
            AlertsCreator.createSimpleAlert(getParentActivity(), LocaleController.getString("wrongPassword", R.string.wrongPassword)).show();
        }
    }

    private static SharedPreferences preferences() {
        return ApplicationLoader.applicationContext.getSharedPreferences("passcode", Context.MODE_PRIVATE);
    }

    /** A passcode is set: a start asks for it (type 2). */
    public static boolean hasPasscode() {
        // Only save writes "hash", so this is true from the first successful save on.
        return preferences().getString("hash", null) != null;
    }

    private static byte[] hash(byte[] salt, String code) {
        try {
            // Every Java platform must provide SHA-256, so the catch only turns the checked
            // exception into an unchecked one.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The digest covers the salt bytes followed by the code's UTF-8 bytes. For "1234" that
            // is the 16 salt bytes, then 0x31 0x32 0x33 0x34, and the result is 32 bytes.
            digest.update(salt);
            return digest.digest(code.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
