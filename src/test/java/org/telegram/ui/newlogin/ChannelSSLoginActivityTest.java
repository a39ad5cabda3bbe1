/*
 * Robolectric tests of ChannelSSLoginActivity, opened through LoginViewUtils with the build flags
 * set to the new login style with channel-SS on. One LoginTestServer is shared with a
 * NewLoginActivityTest instance, so that instance's pickChina and captcha helpers and the
 * statically imported page, type and signedIn all work against the same server. One test logs in
 * by phone through the code page; the other registers a username and checks the eight-character
 * password rule.
 */
package org.telegram.ui.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.telegram.ui.newlogin.NewLoginActivityTest.page;
import static org.telegram.ui.newlogin.NewLoginActivityTest.signedIn;
import static org.telegram.ui.newlogin.NewLoginActivityTest.type;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.Components.SlideView;

/** The channel-SS login screen (newLoginStyle with isChannelSS): phone login through its code page, and username sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSSLoginActivityTest {

    private LoginTestServer server;
    private NewLoginActivityTest forms;

    /**
     * Account 0 is cleared before each test so no earlier login's user is left in it, and the
     * flags choose which login screen the app builds.
     */
    @Before
    public void setUp() throws Exception {
        server = new LoginTestServer();
        forms = new NewLoginActivityTest();
        forms.server = server;
        UserConfig.getInstance(0).clearConfig();
        BuildVars.LOGIN_STYLE_V3 = false;
        BuildVars.NEW_LOGIN_STYLE = true;
        BuildVars.CHANNEL_SS = true;
    }

    /**
     * The flags are static and outlive the test, so they are put back to V3 on, new style off and
     * channel-SS off before the server stops.
     */
    @After
    public void tearDown() throws Exception {
        BuildVars.LOGIN_STYLE_V3 = true;
        BuildVars.NEW_LOGIN_STYLE = false;
        BuildVars.CHANNEL_SS = false;
        server.stop();
    }

    @Test
    public void phoneLoginThroughTheCodePage() throws Exception {
        // The shown activity is cast, so the test fails here if these flags produce a different
        // screen class.
        ChannelSSLoginActivity screen = (ChannelSSLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
        SlideView login = page(screen, 0);
        login.findViewById(R.id.rab_phone_login_ss).performClick();
        forms.pickChina(login.findViewById(R.id.edit_country_code));
        type(login, R.id.edit_phone, "13800000002");
        type(login, R.id.edit_phone_code, forms.captcha(login));
        login.findViewById(R.id.tv_phone_login).performClick();
        // Page 2 turns visible only after the server answers the phone login, which is why the
        // wait comes before the assert.
        SlideView code = page(screen, 2);
        LoginTestServer.waitFor(() -> code.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, code.getVisibility());
        // No tap follows the code, so the sign-in checked next has to start from typing the code
        // the server last recorded for "sms".
        type(code, R.id.edit_code, server.lastCode("sms"));
        assertEquals(1000002L, signedIn());
    }

    @Test
    public void usernameRegisterNeedsAnEightCharacterPassword() throws Exception {
        ChannelSSLoginActivity screen = (ChannelSSLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
        page(screen, 0).findViewById(R.id.tv_create_account).performClick();
        // The switch to page 1 is not instant, so the looper is idled before the page's visibility
        // is checked.
        LoginTestServer.idle(500);
        SlideView register = page(screen, 1);
        assertEquals(View.VISIBLE, register.getVisibility());
        type(register, R.id.edit_user_name, "sspilot");
        // Seven characters, one short of eight, so the tap below must leave the user signed out
        // and fill the password tip.
        type(register, R.id.edit_user_pwd, "short12");
        type(register, R.id.edit_user_pwd1, "short12");
        type(register, R.id.edit_code, forms.captcha(register));
        register.findViewById(R.id.tv_login).performClick();
        assertEquals(LocaleController.getString(R.string.PleaseEnterPwdTip4), ((TextView) register.findViewById(R.id.tv_pwd_tip)).getText().toString());
        // Only the passwords change; the captcha typed before the failed tap is reused for the
        // second tap.
        type(register, R.id.edit_user_pwd, "eight888");
        type(register, R.id.edit_user_pwd1, "eight888");
        register.findViewById(R.id.tv_login).performClick();
        // A new account's id is not fixed, so only a lower bound is checked, and then the username
        // stored for the current user.
        assertTrue(signedIn() > 1000005);
        assertEquals("sspilot", UserConfig.getInstance(0).getCurrentUser().username);
    }
}
