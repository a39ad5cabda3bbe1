/*
 * Drives the older login screens (LOGIN_STYLE_V3 off) against a LoginTestServer. Each test shows
 * the screen from LoginViewUtils, takes a page out of its private views array by reflection, types
 * into fields and taps buttons, then waits for account 0 to get a client user id. captcha reads
 * the form's private captchaToken and finds that captcha's code in the server log, so the captcha
 * field can be filled. tearDown resets the BuildVars switches to fixed values because they are
 * static and outlive each test. page, type and signedIn are also used by NewPageLoginActivityTest.
 */
package org.telegram.ui.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The older login screens (BuildVars.loginStyleV3 off): their forms typed in and answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

    LoginTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoginTestServer();
        UserConfig.getInstance(0).clearConfig();
        // Set after the constructor has already started LaunchActivity, so only screens shown
        // afterwards see it off.
        BuildVars.LOGIN_STYLE_V3 = false;
    }

    @After
    public void tearDown() throws Exception {
        BuildVars.LOGIN_STYLE_V3 = true;
        BuildVars.USERNAME_REGISTER = true;
        BuildVars.DEFAULT_SIGNUP = false;
        BuildVars.RECOMMEND_CODE_REQUIRED = false;
        server.stop();
    }

    static SlideView page(Object screen, int index) throws Exception {
        Field views = screen.getClass().getDeclaredField("views");
        views.setAccessible(true);
        Object array = views.get(screen);
        // The views field may be typed as SlideView[] or as another object array; in the second
        // case the element is cast. An index past the end throws ArrayIndexOutOfBoundsException.
        return array instanceof SlideView[] ? ((SlideView[]) array)[index] : (SlideView) ((Object[]) array)[index];
    }

    /**
     * setText fires the field's TextWatchers as typing would. An id missing from the page gives a
     * NullPointerException.
     */
    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Taps the country field and picks the picker's first row (China, +86). */
    void pickChina(View field) {
        field.performClick();
        LoginTestServer.idle(500);
        // The picker must be the last fragment and its root view must be a ListView. Row 0 is
        // taken to be China.
        ListView list = (ListView) server.layout.getLastFragment().getFragmentView();
        list.performItemClick(list, 0, 0);
        LoginTestServer.idle(500);
    }

    /** The code of the captcha the form holds now (its token, looked up in the server's log). */
    String captcha(View form) throws Exception {
        Field token = form.getClass().getDeclaredField("captchaToken");
        token.setAccessible(true);
        LoginTestServer.waitFor(() -> {
            try {
                // Waits until the form holds a token and the server has logged a captcha line for
                // it.
                return token.get(form) != null && server.log().contains("captcha " + token.get(form));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Repeats 200 ms rounds until the token stays the same across a round. For example, token
        // A seen and still A after a round ends the loop; if B replaces A, one more round runs.
        for (Object held = null; held != token.get(form); ) { // a newer captcha may still be on its way
            held = token.get(form);
            for (int i = 0; i < 20; i++) {
                LoginTestServer.idle(10);
                Thread.sleep(10);
            }
        }
        Matcher code = Pattern.compile("captcha " + token.get(form) + " code (\\d+)").matcher(server.log());
        // Fails the test if the log has no code for the final token.
        assertTrue(code.find());
        return code.group(1);
    }

    static long signedIn() throws InterruptedException {
        // If the wait runs out, this returns 0, which the callers' assertions then reject.
        LoginTestServer.waitFor(() -> UserConfig.getInstance(0).getClientUserId() != 0);
        return UserConfig.getInstance(0).getClientUserId();
    }

    @Test
    public void usernameRegisterSignsUpANewAccount() throws Exception {
        BuildVars.DEFAULT_SIGNUP = true;
        NewLoginActivity screen = (NewLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
        SlideView register = page(screen, 0);
        assertEquals(View.VISIBLE, register.getVisibility());
        type(register, R.id.edit_user_name, "newbie7");
        type(register, R.id.edit_user_pwd, "secret12");
        type(register, R.id.edit_user_pwd1, "secret12");
        type(register, R.id.edit_code, captcha(register));
        register.findViewById(R.id.tv_login).performClick();
        long id = signedIn();
        // Only checks that the id exceeds 1000005 and that the stored username is the one typed.
        assertTrue(id > 1000005);
        assertEquals("newbie7", UserConfig.getInstance(0).getCurrentUser().username);
    }

    @Test
    public void registerFormChecksNameThenPasswordAndItsRepeatThenReferralCode() throws Exception {
        BuildVars.DEFAULT_SIGNUP = true;
        BuildVars.RECOMMEND_CODE_REQUIRED = true;
        NewLoginActivity screen = (NewLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
        SlideView register = page(screen, 0);
        EditText name = register.findViewById(R.id.edit_user_name);
        TextView nameTip = register.findViewById(R.id.tv_user_name_tip);
        name.setText("alice1");
        // Calls the focus listener directly with false to start the name check that losing focus
        // would start. The answer comes from the server, hence the waitFor.
        name.getOnFocusChangeListener().onFocusChange(name, false);
        String taken = LocaleController.getString(R.string.AccountAlreadyTaken);
        LoginTestServer.waitFor(() -> taken.equals(nameTip.getText().toString()));
        assertEquals(taken, nameTip.getText().toString());

        TextView pwdTip = register.findViewById(R.id.tv_pwd_tip);
        TextView inviteTip = register.findViewById(R.id.tv_invite_code_tip);
        View button = register.findViewById(R.id.tv_login);
        type(register, R.id.edit_user_pwd, "abc");
        // Each tap stops at the first failing check. First "abc" fails the password rule, then the
        // repeat mismatches, then the empty referral code gives Tip1, and finally "10" gives the
        // other referral tip.
        button.performClick();
        assertEquals(BuildVars.getLoginPwdTips(), pwdTip.getText().toString());
        type(register, R.id.edit_user_pwd, "secret12");
        type(register, R.id.edit_user_pwd1, "secret21");
        button.performClick();
        assertEquals(LocaleController.getString(R.string.PasswordDoNotMatch), pwdTip.getText().toString());
        type(register, R.id.edit_user_pwd1, "secret12");
        button.performClick();
        assertEquals(LocaleController.getString(R.string.enterReferralCodeTip1), inviteTip.getText().toString());
        type(register, R.id.edit_invite_code, "10");
        button.performClick();
        assertEquals(LocaleController.getString(R.string.enterReferralCodeTip), inviteTip.getText().toString());
        // None of the taps signed anyone in.
        assertEquals(0, UserConfig.getInstance(0).getClientUserId());
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        // With USERNAME_REGISTER off, page 1 (the phone form) is the one shown, as the next line
        // asserts.
        BuildVars.USERNAME_REGISTER = false;
        NewLoginActivity screen = (NewLoginActivity) server.show(LoginViewUtils.INSTANCE.loginPageActivity(-1));
        SlideView phone = page(screen, 1);
        assertEquals(View.VISIBLE, phone.getVisibility());
        pickChina(phone.findViewById(R.id.tv_current_code));
        assertEquals("+86", ((TextView) phone.findViewById(R.id.tv_current_code)).getText().toString());
        type(phone, R.id.edit_phone, "13800000001");
        type(phone, R.id.edit_code, captcha(phone));
        phone.findViewById(R.id.tv_send_code).performClick();
        // Page 3 becomes visible only after the send-code reply arrives, hence the wait.
        SlideView code = page(screen, 3);
        LoginTestServer.waitFor(() -> code.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, code.getVisibility());
        // Typing the SMS code alone completes the login; no button is tapped.
        type(code, R.id.edit_code, server.lastCode("sms"));
        assertEquals(1000001L, signedIn());
    }
}
