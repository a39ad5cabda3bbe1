/*
 * Tests the new-style login screen (NEW_LOGIN_STYLE on, LOGIN_STYLE_V3 off) against a
 * LoginTestServer. It reuses NewLoginActivityTest's static helpers and, through an instance wired
 * to the same server, its captcha and pickChina. The tests cover a username login, a CLink channel
 * login first over its relay and then over the direct line, recovery through a ConfigServer when
 * the datacenter port has nothing listening, and a phone sign-up. Switches, app number, shield and
 * connect line are reset in tearDown or finally blocks because they are static or saved state that
 * later tests would see.
 */
package org.telegram.ui.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.telegram.ui.newlogin.NewLoginActivityTest.page;
import static org.telegram.ui.newlogin.NewLoginActivityTest.signedIn;
import static org.telegram.ui.newlogin.NewLoginActivityTest.type;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.appchannel.ShiledController;
import org.telegram.messenger.AppChannelController;
import org.telegram.messenger.SharedConfig;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.ObtainAddressTest;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import configserver.ConfigServer;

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

/** The new-style login screen (BuildVars.newLoginStyle): username login and phone sign-up through its pages. */
@RunWith(RobolectricTestRunner.class)
public class NewPageLoginActivityTest {

    private LoginTestServer server;
    /**
     * Used only for its instance helpers. setUp gives it this server because captcha and pickChina
     * read forms.server.
     */
    private NewLoginActivityTest forms;

    @Before
    public void setUp() throws Exception {
        server = new LoginTestServer();
        forms = new NewLoginActivityTest();
        forms.server = server;
        UserConfig.getInstance(0).clearConfig();
        BuildVars.LOGIN_STYLE_V3 = false;
        BuildVars.NEW_LOGIN_STYLE = true;
    }

    @After
    public void tearDown() throws Exception {
        BuildVars.LOGIN_STYLE_V3 = true;
        BuildVars.NEW_LOGIN_STYLE = false;
        BuildVars.DEFAULT_SIGNUP = false;
        server.stop();
    }

    @Test
    public void usernameLoginWithCaptcha() throws Exception {
        NewPageLoginActivity screen = (NewPageLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
        SlideView login = page(screen, 1);
        View account = login.findViewById(R.id.edit_user_and_phone);
        // isShown alone does not prove the field is on screen, so its visible rect is checked too.
        assertTrue("the login form is on screen", account.isShown() && account.getGlobalVisibleRect(new Rect()));
        type(login, R.id.edit_user_and_phone, "alice1");
        type(login, R.id.edit_user_and_phone_pwd, "alice123");
        type(login, R.id.edit_code, forms.captcha(login));
        // The button must already be enabled, with all three fields filled, before the tap is
        // sent.
        assertTrue(login.findViewById(R.id.tv_account_pwd_login).isEnabled());
        login.findViewById(R.id.tv_account_pwd_login).performClick();
        assertEquals(1000001L, signedIn());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clinkChannelLogsInOverTheRelayThenOverTheDirectLine() throws Exception {
        // The server's own port, used for the direct line. The relay port is compared against it
        // below.
        int direct = server.server.getPort();
        Context app = RuntimeEnvironment.getApplication();
        // a CLink channel an earlier run picked, restored as the start restores it
        app.getSharedPreferences("app_channel_info", Context.MODE_PRIVATE).edit().putString("app_number", "1041").commit();
        // Reads the app number saved just above. That save uses commit, so it is written before
        // init runs.
        AppChannelController.INSTANCE.init(app);
        try {
            int relay = ConnectionsManager.getInstance(0).getDatacenterAddress().getPort();
            assertTrue(server.log().contains("clink: relay 127.0.0.1:" + relay + " -> 127.0.0.1:" + direct));
            SlideView login = page(server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1)), 1);
            // A wrong password first; the tip must show wrongPassword before the real one is
            // tried.
            logIn(login, "alice1", "wrong123");
            TextView tip = login.findViewById(R.id.tv_pwd_tip);
            LoginTestServer.waitFor(() -> tip.getText().length() > 0);
            assertEquals(LocaleController.getString(R.string.wrongPassword), tip.getText().toString());
            // Asks for a fresh captcha before the second try; captcha() waits until the token
            // stops changing.
            login.findViewById(R.id.tv_code_refresh).performClick();
            logIn(login, "alice1", "alice123");
            assertEquals(1000001L, signedIn());

            // Clearing account 0 counts as logged out, so the login screen can be shown again.
            UserConfig.getInstance(0).clearConfig(); // logged out: the login screen again
            NewPageLoginActivity screen = (NewPageLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
            Field menu = NewPageLoginActivity.class.getDeclaredField("lineMenu");
            menu.setAccessible(true);
            ActionBarMenuItem line = (ActionBarMenuItem) menu.get(screen);
            String label = LocaleController.getString(R.string.Line);
            assertTrue(line.isShown());
            assertEquals(label + 1, line.getTextView().getText().toString());
            line.performClick();
            LoginTestServer.idle(100);
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Drawing a screenshot needs the NATIVE graphics mode set on this test.
            LaunchActivityTest.screenshot(dialog, "change-line");
            ArrayList<View> rows = new ArrayList<>();
            // rows.get(0) throws if no view in the dialog shows the line-2 label.
            dialog.findViewsWithText(rows, label + 2, View.FIND_VIEWS_WITH_TEXT);
            rows.get(0).performClick();
            LoginTestServer.idle(100);
            assertEquals(label + 2, line.getTextView().getText().toString());
            assertEquals(direct, ConnectionsManager.getInstance(0).getDatacenterAddress().getPort());
            logIn(page(screen, 1), "bobby2", "bobby234");
            assertEquals(1000002L, signedIn());
        } finally {
            // Runs even when an assertion fails, putting back the app number, shield and connect
            // line this test changed.
            AppChannelController.INSTANCE.setAppNumber("1038");
            ShiledController.INSTANCE.setShield(null);
            SharedConfig.setConnectLine(1);
        }
    }

    /**
     * Fills the form and taps without waiting. Callers wait through signedIn or the tip text.
     */
    private void logIn(SlideView login, String username, String password) throws Exception {
        type(login, R.id.edit_user_and_phone, username);
        type(login, R.id.edit_user_and_phone_pwd, password);
        type(login, R.id.edit_code, forms.captcha(login));
        login.findViewById(R.id.tv_account_pwd_login).performClick();
    }

    @Test
    public void startWhereNothingListensLogsInAtTheAddressTheConfigServerHandsOut() throws Exception {
        File hosts = File.createTempFile("hosts", ".json");
        hosts.deleteOnExit();
        // The config server's only address is the running server's port.
        Files.writeString(hosts.toPath(), "{\"ip\":[\"127.0.0.1:" + server.server.getPort() + "\"]}");
        ConfigServer config = ObtainAddressTest.startConfigServer(hosts);
        try {
            // Port 1 has nothing listening, so the start must get its address from the config
            // server.
            ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", 1); // nothing listens on port 1
            // A fresh LaunchActivity; its last fragment must be the new login screen for page() to
            // work.
            LaunchActivity start = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            SlideView login = page(start.actionBarLayout.getLastFragment(), 1);
            // Waits until the address switches to the server's port, which shows the config
            // server's answer was used.
            LoginTestServer.waitFor(() -> ConnectionsManager.getInstance(0).getDatacenterAddress().getPort() == server.server.getPort());
            login.findViewById(R.id.tv_code_refresh).performClick(); // the captcha the dead port could not give
            logIn(login, "alice1", "alice123");
            assertEquals(1000001L, signedIn());
        } finally {
            config.close();
        }
    }

    @Test
    public void phoneSignUpWithSmsCodeAndInviteCode() throws Exception {
        BuildVars.DEFAULT_SIGNUP = true;
        NewPageLoginActivity screen = (NewPageLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
        SlideView register = page(screen, 0);
        // Switches the register page to its phone form before the country is picked.
        register.findViewById(R.id.rab_phone_logins).performClick();
        LoginTestServer.idle(500);
        forms.pickChina(register.findViewById(R.id.edit_country_code));
        type(register, R.id.edit_phone, "13900000009");
        type(register, R.id.edit_invite_phone_codes, "100002");
        type(register, R.id.edit_phone_code, forms.captcha(register));
        register.findViewById(R.id.tv_phone_login).performClick();
        SlideView code = page(screen, 2);
        LoginTestServer.waitFor(() -> code.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, code.getVisibility());
        type(code, R.id.edit_code, server.lastCode("sms"));
        assertTrue(signedIn() > 1000005);
        // The stored phone is the country code 86 joined to the typed number, with no plus sign.
        assertEquals("8613900000009", UserConfig.getInstance(0).getCurrentUser().phone);
    }
}
