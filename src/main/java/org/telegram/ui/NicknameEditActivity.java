/*
 * Lets a signed-in user set a display nickname and, when asked, a real name, then moves on to the
 * next setup screen or the main screen. Launch arguments read in onFragmentCreate decide which
 * inputs are shown, whether going back is allowed, and where close() leads. The round image frame
 * asks the server for a suggested nickname through getNickname. Done runs saveName, which sends an
 * updateProfile request, writes the accepted name into the cached user objects, notifies listeners
 * and then calls close(). Both text watchers call checkDoneButtonStatus, so Done's enabled state
 * follows the inputs.
 */
package org.telegram.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.CustomizationUtils;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AlertsCreator;
import org.telegram.ui.newlogin.LoginUtils;

public class NicknameEditActivity extends BaseFragment {

    /**
     * Both confirm flags only steer close(): a TOTP setup screen takes priority over a two-step
     * password screen.
     */
    private boolean showSetPasswordConfirm;
    private boolean showSetTotpConfirm;
    /**
     * Decides which of afterSignup and afterSignIn is set true in the bundles that close() hands
     * on; exactly one of them is true.
     */
    private boolean fromRegister;
    /**
     * When true, the back arrow is not installed and swipe-back and the back key do nothing, so
     * the user can leave only through a successful save.
     */
    private boolean cantBack;
    /**
     * These two flags show or hide each input group, and they decide which fields
     * checkDoneButtonStatus looks at.
     */
    private boolean needTruthName;
    private boolean needNickName;
    private EditText editNickname;
    private TextView errorText;
    private EditText etTruthname;
    /**
     * Spinner shared by getNickname and saveName; every path that ends a request or fails
     * validation dismisses it, so the screen is not left blocked.
     */
    private AlertDialog progressDialog;
    /**
     * Passed on unchanged to whichever security screen close() opens.
     */
    private int otherwiseRelogin;

    public NicknameEditActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // Missing keys read as false or 0, so an empty Bundle gives a screen with neither input
        // shown and free back navigation.
        showSetPasswordConfirm = arguments.getBoolean("showSetPasswordConfirm");
        showSetTotpConfirm = arguments.getBoolean("showSetTotpConfirm");
        fromRegister = arguments.getBoolean("fromRegister");
        cantBack = arguments.getBoolean("cantBack");
        needTruthName = arguments.getBoolean("needTruthName");
        needNickName = arguments.getBoolean("needNickName");
        otherwiseRelogin = arguments.getInt("otherwiseRelogin");
        return true;
    }

    @Override
    public boolean isSwipeBackEnabled(MotionEvent event) {
        // Swipe-back needs both cantBack to be off and the base fragment's own check to pass.
        return !cantBack && super.isSwipeBackEnabled(event);
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("YourNickname", R.string.YourNickname));
        if (!cantBack) {
            actionBar.setBackButtonImage(R.drawable.ic_ab_back);
            actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
                @Override
                public void onItemClick(int id) {
                    if (id == -1) {
                        close();
                    }
                }
            });
        }
        fragmentView = LayoutInflater.from(context)
                .inflate(R.layout.activity_edit_nickname, null);
        ImageView userPicture = (ImageView) fragmentView.findViewById(R.id.img_camera);
        TextView previewText = (TextView) fragmentView.findViewById(R.id.text_your_truth_name);
        TextView text_your_nickname = (TextView) fragmentView.findViewById(R.id.text_your_nickname);
        editNickname = (EditText) fragmentView.findViewById(R.id.edit_nick_name);
        etTruthname = (EditText) fragmentView.findViewById(R.id.edit_truth_name);
        View layout = fragmentView.findViewById(R.id.et_nick_name_layout);
        final TextView doneTextView = (TextView) fragmentView.findViewById(R.id.tv_next);
        ImageView shaiziImage = (ImageView) fragmentView.findViewById(R.id.shaizi_image);
        errorText = (TextView) fragmentView.findViewById(R.id.error_tip_tv);
        FrameLayout layout_shaizi = (FrameLayout) fragmentView.findViewById(R.id.shaizi_image_framelayout);
        if (CustomizationUtils.INSTANCE.isThemeKeyOverridden()) {
            doneTextView.setBackground(Theme.createLoginButtonBackgroundDrawable());
        }

        userPicture.setImageResource(R.drawable.icon_name_login);
        text_your_nickname.setText(LocaleController.getString("HowAddressYou", R.string.HowAddressYou));
        text_your_nickname.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));

        previewText.setText(LocaleController.getString("EnterYourTruthName", R.string.EnterYourTruthName));
        previewText.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));

        // The controller cache is tried first and the config's current user is the fallback; its
        // first name fills the nickname box below.
        TLRPC.User user = MessagesController.getInstance(currentAccount).getUser(UserConfig.getInstance(currentAccount).getClientUserId());
        if (user == null) {
            user = UserConfig.getInstance(currentAccount).getCurrentUser();
        }

        etTruthname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                doneTextView.setEnabled(checkDoneButtonStatus());
            }
        });

        progressDialog = new AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER);
        // Done starts enabled whatever the inputs hold; checkDoneButtonStatus runs only after the
        // first edit in either box.
        doneTextView.setEnabled(true);
        doneTextView.setText(LocaleController.getString("Done", R.string.Done));
        editNickname.setText(user.first_name);
        // The cursor stays hidden until the box is tapped, and getNickname hides it again after
        // filling in a suggestion.
        editNickname.setCursorVisible(false);
        editNickname.setHint(LocaleController.getString("enterNickname", R.string.enterNickname));
        editNickname.setOnClickListener((View v) -> editNickname.setCursorVisible(true));
        editNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                doneTextView.setEnabled(checkDoneButtonStatus());
                // Any edit clears an earlier name-taken message.
                errorText.setText(null);
            }
        });

        doneTextView.setOnClickListener((View v) -> saveName());

        if (Theme.isCurrentThemeDark()) {
            layout_shaizi.setBackground(context.getResources().getDrawable(R.drawable.dialog_list_group_circle_night));
        } else {
            layout_shaizi.setBackground(context.getResources().getDrawable(R.drawable.dialog_list_group_circle_bg));
        }
        shaiziImage.setImageResource(R.drawable.icon_name_shaizi);
        // Tapping the round image frame fetches a suggested nickname from the server.
        layout_shaizi.setOnClickListener((View v) -> getNickname());


        // The real-name label and box appear only with needTruthName, and the nickname label and
        // row only with needNickName.
        previewText.setVisibility(needTruthName ? View.VISIBLE : View.GONE);
        etTruthname.setVisibility(needTruthName ? View.VISIBLE : View.GONE);

        text_your_nickname.setVisibility(needNickName ? View.VISIBLE : View.GONE);
        layout.setVisibility(needNickName ? View.VISIBLE : View.GONE);


        return fragmentView;
    }

    /**
     * Checks run in order: a TOTP setup screen first, then a two-step password screen when asked
     * for or when BuildVars forces it, otherwise the main screen. The first two branches present
     * the next screen with the removeLast flag set.
     */
    private void close() {
        if (showSetTotpConfirm) {
            Bundle args = new Bundle();
            args.putBoolean("afterSignup", fromRegister);
            args.putBoolean("afterSignIn", !fromRegister);
            args.putBoolean("showSetPasswordConfirm", showSetPasswordConfirm);
            args.putInt("otherwiseRelogin", otherwiseRelogin);
            presentFragment(new GoogleVerificationSetupActivity(Integer.valueOf(1), args), true);
        } else if (showSetPasswordConfirm || BuildVars.forceSimpleTwoStepVerify()) {
            TwoStepVerificationSetupActivity fragment = new TwoStepVerificationSetupActivity(6, null);
            fragment.setBlockingAlert(otherwiseRelogin);
            fragment.setFrom(1);
            presentFragment(fragment, true);
        } else {
            Bundle args = new Bundle();
            args.putBoolean("afterSignup", fromRegister);
            args.putBoolean("afterSignIn", !fromRegister);
            LoginUtils.openMainActivity(currentAccount, this, args);
        }
    }

    /**
     * The reply arrives off the UI thread, so the handler is posted to it. A TL_nickname reply
     * fills the box and hides the keyboard; an error shows an alert carrying the server's text.
     */
    private void getNickname() {
        progressDialog.show();
        final TLRPC.TL_account_getNickName req = new TLRPC.TL_account_getNickName();
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (TLObject response, TLRPC.TL_error error) -> AndroidUtilities.runOnUIThread(() -> {
            if (response instanceof TLRPC.TL_nickname) {
                progressDialog.dismiss();
                String nickname = ((TLRPC.TL_nickname) response).nick_name;
                editNickname.setText(nickname);
                editNickname.setCursorVisible(false);
                AndroidUtilities.hideKeyboard(editNickname);
            } else if (error != null) {
                progressDialog.dismiss();
                AlertsCreator.showSimpleAlert(NicknameEditActivity.this, LocaleController.getString("UnknownError", R.string.UnknownError) + ": " + error.text);
            }
        }));
    }

    /**
     * The trimmed nickname must be non-empty and a current user must exist. The real name is
     * checked only when needTruthName is set, and it is not trimmed. Each early return dismisses
     * the spinner, so Done can be tapped again.
     */
    private void saveName() {
        progressDialog.show();
        final TLRPC.User user = UserConfig.getInstance(currentAccount).getCurrentUser();
        final String firstName = editNickname.getText().toString().trim();
        if ((user == null) || TextUtils.isEmpty(firstName)) {
            progressDialog.dismiss();
            return;
        }
        String trueName = etTruthname.getText().toString();
        if (needTruthName && TextUtils.isEmpty(trueName)) {
            progressDialog.dismiss();
            return;
        }

        final TLRPC.TL_account_updateProfile req = new TLRPC.TL_account_updateProfile();
        // Flag value 3 goes with first_name and last_name, which are always sent, with the last
        // name empty; 8 is added only when a real name is sent.
        req.flags |= 3;
        req.first_name = firstName;
        req.last_name = "";
        if (needTruthName) {
            req.flags |= 8;
            req.name = trueName;
        }
        // On success the trimmed name is copied into both the config's user and the controller's
        // cached user. saveConfig(true) then stores it, and the two notifications tell listeners
        // that the account's own info and displayed names changed before the screen closes.
        ConnectionsManager.getInstance(currentAccount).sendRequest(req, (TLObject response, TLRPC.TL_error error) -> AndroidUtilities.runOnUIThread(() -> {
            if (error == null) {
                user.first_name = firstName;
                user.last_name = "";

                TLRPC.User currentUser = MessagesController.getInstance(currentAccount).getUser(UserConfig.getInstance(currentAccount).getClientUserId());
                if (currentUser != null) {
                    currentUser.first_name = req.first_name;
                    currentUser.last_name = req.last_name;
                }

                UserConfig.getInstance(currentAccount).saveConfig(true);
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.mainUserInfoChanged);
                NotificationCenter.getInstance(currentAccount).postNotificationName(NotificationCenter.updateInterfaces, MessagesController.UPDATE_MASK_NAME);

                AndroidUtilities.hideKeyboard(editNickname);
                progressDialog.dismiss();
                close();
            } else {
                // FIRSTNAME_OCCUPIED is matched as a substring of the error text and shown inline
                // under the field. Every other error goes to AlertsCreator.processError together
                // with the request.
                if (error.text.contains("FIRSTNAME_OCCUPIED")) {
                    errorText.setText(LocaleController.getString("EnterNameError", R.string.EnterNameError));
                    errorText.setTextColor(Color.parseColor("#FF6757"));
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    AndroidUtilities.runOnUIThread(() -> AlertsCreator.processError(currentAccount, error, this, req));
                }
                progressDialog.dismiss();
            }
        }));
    }

    @Override
    public boolean onBackPressed() {
        // Returning false skips the framework's default back handling, so with cantBack set the
        // key press is simply swallowed.
        if (!cantBack) {
            close();
        }
        return false;
    }

    /**
     * The shown fields are combined with OR, so Done is enabled when any shown field is non-empty.
     * For example, with both fields needed, a typed real name and an empty nickname give true.
     * With neither flag set the result is always false.
     */
    private boolean checkDoneButtonStatus() {
        boolean enabled = false;
        if (needTruthName) {
            enabled = enabled | !TextUtils.isEmpty(etTruthname.getText().toString());
        }

        if (needNickName) {
            enabled = enabled | !TextUtils.isEmpty(editNickname.getText().toString());
        }
        return enabled;
    }
}
