/*
 * Finishes a successful sign-in or sign-up for one account. It resets that account's controllers,
 * config and storage, records the authorized user, then routes the UI to the next screen.
 * onAuthSuccess does the reset and passes the server's setup flags to needFinishActivity.
 * needFinishActivity clears saved login preferences and chooses nickname editing, authenticator
 * setup, password setup or the main screen. openMainActivity is public and static, so other
 * screens can jump straight to the main screen with the back stack cleared.
 */
package org.telegram.ui.newlogin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ExternalActionActivity;
import org.telegram.ui.GoogleVerificationSetupActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.MainActivity;
import org.telegram.ui.NicknameEditActivity;
import org.telegram.ui.TwoStepVerificationSetupActivity;

public class LoginUtils {

    /**
     * Plain sign-in path: identical to the full overload with afterSignup set to false.
     */
    public void onAuthSuccess (TLRPC.TL_auth_authorization res, int currentAccount, BaseFragment fragment) {
        onAuthSuccess(res, false, currentAccount, fragment);
    }

    public void onAuthSuccess(TLRPC.TL_auth_authorization res, boolean afterSignup, int currentAccount, BaseFragment fragment) {
        MessagesController.getInstance(currentAccount).cleanup();
        ConnectionsManager.getInstance(currentAccount).setUserId(res.user.id);
        UserConfig.getInstance(currentAccount).clearConfig();
        MessagesController.getInstance(currentAccount).cleanup();
        UserConfig.getInstance(currentAccount).syncContacts = false;
        // The new user is set before saveConfig(true), so the saved config holds this user rather
        // than the just-cleared state.
        UserConfig.getInstance(currentAccount).setCurrentUser(res.user);
        UserConfig.getInstance(currentAccount).saveConfig(true);
        // Storage is wiped first and only then given the new user, both through putUsersAndChats
        // and in the controller's cache through putUser.
        MessagesStorage.getInstance(currentAccount).cleanup(true);
        ArrayList<TLRPC.User> users = new ArrayList<>();
        users.add(res.user);
        MessagesStorage.getInstance(currentAccount).putUsersAndChats(users, null, true, true);
        MessagesController.getInstance(currentAccount).putUser(res.user, false);
        ContactsController.getInstance(currentAccount).checkAppAccount();
        MessagesController.getInstance(currentAccount).checkPromoInfo(true);
        ConnectionsManager.getInstance(currentAccount).updateDcSettings();
        if (afterSignup) {
            // Only a new registration marks the dialog list as fully loaded.
            MessagesController.getInstance(currentAccount).putDialogsEndReachedAfterRegistration();
        }
        needFinishActivity(afterSignup, res.setup_password_required, res.setup_totp_required, res.otherwise_relogin_days, currentAccount, fragment);
    }

    private void needFinishActivity(boolean afterSignup, boolean setPasswordRequired, boolean setTotpRequired, int otherwiseReloginDays, int currentAccount, BaseFragment fragment) {
        // Skipped when the fragment has no parent activity.
        if (fragment.getParentActivity() != null) {
            AndroidUtilities.setLightStatusBar(fragment.getParentActivity().getWindow(), false);
        }
        // Saved login progress is wiped for every outcome, including activities that match neither
        // branch below.
        clearCurrentState();
        if (fragment.getParentActivity() instanceof LaunchActivity) {

            MessagesController.getInstance(currentAccount).needTwostep = false;
            Bundle bundle = new Bundle();
            if (afterSignup) {
                // On most builds, sign-up goes to nickname editing, with the password,
                // authenticator and relogin flags passed along in the bundle. Builds where is1039
                // or is1028 is true skip that step and open the main screen.
                if (!BuildVars.is1039() && !BuildVars.is1028()) {
                    bundle.putBoolean("showSetPasswordConfirm", setPasswordRequired);
                    bundle.putBoolean("showSetTotpConfirm", setTotpRequired);
                    bundle.putInt("otherwiseRelogin", otherwiseReloginDays);
                    bundle.putBoolean("fromRegister", true);
                    bundle.putBoolean("needTruthName", BuildVars.needTruthName());
                    bundle.putBoolean("needNickName", true);
                    bundle.putBoolean("cantBack", BuildVars.needTruthName());
                    // When the current screen is the SMS verification screen, finishLastFragment
                    // runs before the next screen is presented.
                    if (fragment instanceof SmsVerificationActivity) {
                        fragment.finishLastFragment();
                    }
                    fragment.presentFragment(new NicknameEditActivity(bundle), true);
                } else {
                    fragment.getParentLayout().removeAllFragmentsBefore(fragment);
                    bundle.putBoolean("afterSignup", false);
                    bundle.putBoolean("afterSignIn", true);
                    openMainActivity(currentAccount, fragment, bundle);
                }
            } else {
                // For sign-in, the authenticator requirement is checked before the password
                // requirement, and the password flag rides along in the bundle. For example, if
                // both flags are true, authenticator setup opens carrying
                // showSetPasswordConfirm=true.
                if (setTotpRequired) {
                    bundle.putBoolean("afterSignup", false);
                    bundle.putBoolean("afterSignIn", true);
                    bundle.putBoolean("showSetPasswordConfirm", setPasswordRequired);
                    GoogleVerificationSetupActivity fragment1 = new GoogleVerificationSetupActivity(Integer.valueOf(1), bundle);
                    if (fragment instanceof SmsVerificationActivity) {
                        fragment.finishLastFragment();
                    }
                    fragment.presentFragment(fragment1, true);
                } else {
                    if (setPasswordRequired) {
                        fragment.getParentLayout().removeAllFragmentsBefore(fragment);
                        TwoStepVerificationSetupActivity fragment1 = new TwoStepVerificationSetupActivity(6, null);
                        // The server's otherwiseReloginDays value is handed to the password setup
                        // screen as its blocking alert.
                        fragment1.setBlockingAlert(otherwiseReloginDays);
                        fragment1.setFrom(2);
                        fragment.presentFragment(fragment1, true);
                    } else {
                        fragment.getParentLayout().removeAllFragmentsBefore(fragment);
                        bundle.putBoolean("afterSignup", false);
                        bundle.putBoolean("afterSignIn", true);
                        openMainActivity(currentAccount, fragment, bundle);
                    }
                }
            }
        } else if (fragment.getParentActivity() instanceof ExternalActionActivity) {
            ((ExternalActionActivity) fragment.getParentActivity()).onFinishLogin();
        }
    }

    public static void openMainActivity (int currentAccount, BaseFragment fragment, Bundle bundle) {
        // Clears the back stack under the fragment when it has a layout, so pressing back does not
        // return to the login screens.
        if (fragment.getParentLayout() != null) {
            fragment.getParentLayout().removeAllFragmentsBefore(fragment);
        }
        fragment.presentFragment(new MainActivity (bundle), true, true);
    }

    private void clearCurrentState() {
        // commit() writes synchronously, so the cleared login state is on disk before navigation
        // continues.
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("logininfo2", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}
