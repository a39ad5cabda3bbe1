package org.telegram.ui.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.telegram.ui.newlogin.NewLoginActivityTest.page;
import static org.telegram.ui.newlogin.NewLoginActivityTest.signedIn;
import static org.telegram.ui.newlogin.NewLoginActivityTest.type;

import android.graphics.Rect;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;
import org.telegram.appchannel.IShield;
import org.telegram.appchannel.ShiledController;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.ActionBarMenuItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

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
        assertTrue("the login form is on screen", account.isShown() && account.getGlobalVisibleRect(new Rect()));
        type(login, R.id.edit_user_and_phone, "alice1");
        type(login, R.id.edit_user_and_phone_pwd, "alice123");
        type(login, R.id.edit_code, forms.captcha(login));
        assertTrue(login.findViewById(R.id.tv_account_pwd_login).isEnabled());
        login.findViewById(R.id.tv_account_pwd_login).performClick();
        assertEquals(1000001L, signedIn());
    }

    @Test
    public void lineMenuSwitchesToTheDirectLineWhenTheShieldSupportsIt() throws Exception {
        String[] switched = {null};
        ShiledController.INSTANCE.setShield(new IShield() {
            @Override public boolean getStarted() { return true; }
            @Override public void setStarted(boolean started) { }
            @Override public boolean getSupportDirectConnect() { return true; }
            @Override public void changeToDirect(int currentAccount) { switched[0] = "direct"; }
            @Override public void changeToShield(int currentAccount) { switched[0] = "shield"; }
        });
        try {
            NewPageLoginActivity screen = (NewPageLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
            Field menu = NewPageLoginActivity.class.getDeclaredField("lineMenu");
            menu.setAccessible(true);
            ActionBarMenuItem line = (ActionBarMenuItem) menu.get(screen);
            String label = LocaleController.getString(R.string.Line);
            assertEquals(label + 1, line.getTextView().getText().toString());
            line.performClick();
            LoginTestServer.idle(100);
            ArrayList<View> rows = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, label + 2, View.FIND_VIEWS_WITH_TEXT);
            rows.get(0).performClick();
            LoginTestServer.idle(100);
            assertEquals("direct", switched[0]);
            assertEquals(label + 2, line.getTextView().getText().toString());
        } finally {
            ShiledController.INSTANCE.setShield(null);
            SharedConfig.setConnectLine(1);
        }
    }

    @Test
    public void phoneSignUpWithSmsCodeAndInviteCode() throws Exception {
        BuildVars.DEFAULT_SIGNUP = true;
        NewPageLoginActivity screen = (NewPageLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
        SlideView register = page(screen, 0);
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
        assertEquals("8613900000009", UserConfig.getInstance(0).getCurrentUser().phone);
    }
}
