/*
 * Shows PasswordFreeLoginActivity with RECOMMEND_CODE_REQUIRED on and taps the free-login button
 * three times: with no code, with the two-digit code "12", and with "100002". Only the last tap
 * signs up a guest account and leaves NicknameEditActivity on top.
 */
package org.telegram.ui.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.databinding.ActivityNewLoginBinding;
import org.telegram.ui.NicknameEditActivity;

import android.view.ViewGroup;

/** Password-free login: one tap signs up a guest account, with the referral code when it is required. */
@RunWith(RobolectricTestRunner.class)
public class PasswordFreeLoginActivityTest {

    private LoginTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoginTestServer();
        BuildVars.RECOMMEND_CODE_REQUIRED = true;
    }

    @After
    public void tearDown() throws Exception {
        BuildVars.RECOMMEND_CODE_REQUIRED = false;
        server.stop();
    }

    @Test
    public void guestSignUpChecksTheReferralCode() throws Exception {
        PasswordFreeLoginActivity screen = server.show(new PasswordFreeLoginActivity());
        // The binding is bound to the fragment view's first child, so the layout must be that
        // child and not the root itself.
        ActivityNewLoginBinding binding = ActivityNewLoginBinding.bind(((ViewGroup) screen.getFragmentView()).getChildAt(0));
        binding.tvFreeLogin.performClick();
        assertEquals(LocaleController.getString(R.string.enterReferralCodeTip1), binding.tvInviteCodeTip.getText().toString());
        binding.editInviteCode.setText("12");
        binding.tvFreeLogin.performClick();
        assertEquals(LocaleController.getString(R.string.enterReferralCodeTip), binding.tvInviteCodeTip.getText().toString());
        binding.editInviteCode.setText("100002");
        binding.tvFreeLogin.performClick();
        // waitFor does not fail by itself; the assertions below show whether the sign-up happened.
        LoginTestServer.waitFor(() -> UserConfig.getInstance(0).getClientUserId() != 0);
        assertTrue(UserConfig.getInstance(0).getCurrentUser().username.startsWith("guest"));
        assertTrue(server.layout.getLastFragment() instanceof NicknameEditActivity);
    }
}
