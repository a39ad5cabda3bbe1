/*
 * Robolectric tests that drive LoginActivityV3 from the app's first start through username,
 * phone-password and SMS login, sign-up, two-step and authenticator checks, and input rules. Each
 * test calls start with a data file, which builds the LoginTestServer and keeps the screen it
 * returns; every later helper reads these two fields. Fields are filled through type and pressed
 * through tap, which fail if the view is hidden or disabled. Captchas are answered by asking the
 * server for the code of the screen's current token, SMS codes come from the server's last
 * recorded code, and authenticator codes are computed by totp. Each flow ends by checking the
 * client user id and the fragment on top of the server's layout.
 */
package org.telegram.ui.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.databinding.AccountLoginViewBinding;
import org.telegram.messenger.databinding.AccountRegisterViewBinding;
import org.telegram.messenger.databinding.LayoutPhonePasswordLoginBinding;
import org.telegram.messenger.databinding.LayoutPhonePasswordRegisterBinding;
import org.telegram.messenger.databinding.LoginMainViewBinding;
import org.telegram.messenger.databinding.PhoneVerificationCodeViewBinding;
import org.telegram.messenger.databinding.RegisterMainViewBinding;
import org.telegram.messenger.databinding.SmsLoginAndRegisterViewBinding;
import org.telegram.messenger.databinding.ActivityGoogleTwoStepBinding;
import org.telegram.messenger.databinding.LayoutEnterGoogleCodeBinding;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.GoogleVerificationSetupActivity;
import org.telegram.ui.LaunchActivityTest;
import org.telegram.ui.MainActivity;
import org.telegram.ui.NicknameEditActivity;
import org.telegram.ui.TwoStepVerificationActivity;
import org.telegram.ui.TwoStepVerificationSetupActivity;
import org.telegram.ui.WebviewActivity;

/**
 * The V3 login screen's flows from the app's start, typed into the fields the screen shows and
 * answered by the stand-in server; a screenshot of each form after the tap that shows it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityV3Test {

    /**
     * Data file the stub server answers from; other tests use LoginTestServer.dataWith to switch
     * single config flags on.
     */
    private static final String DATA = "stubs/server/data.json";
    private LoginTestServer server;
    private LoginActivityV3 screen;

    /** The server on this data file, then the app's first start: its login screen once the served config is in. */
    private LoginActivityV3 start(String data) throws Exception {
        // Both fields are set here, and captcha, logIn, the tests and tearDown all read them, so
        // start must run before any of those.
        server = new LoginTestServer(data);
        screen = server.start();
        return screen;
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * setText would succeed on a hidden field too, so the visibility check makes a test fail when
     * it types into a form the screen does not show.
     */
    private static void type(TextView field, String text) {
        assertTrue("the field shows", field.isShown());
        field.setText(text);
    }

    private static void tap(View view) {
        // performClick runs the click listener even on a disabled or hidden view, so this check is
        // what proves the button was really usable; the idle lets the posted work the click starts
        // run.
        assertTrue("the view shows and takes taps", view.isShown() && view.isEnabled());
        view.performClick();
        LoginTestServer.idle(500);
    }

    private void shot(String name) throws Exception {
        LaunchActivityTest.screenshot(server.activity, name);
    }

    /** The answer to the captcha the screen holds now (every fetch replaces its token). */
    private String captcha() throws InterruptedException {
        // A token can be replaced by a fetch still in flight, so after the first answer appears
        // the looper is idled and the wait repeats, and the code returned belongs to whatever
        // token the screen holds at the end.
        LoginTestServer.waitFor(() -> server.captchaCode(screen.getCaptchaToken()) != null);
        LoginTestServer.idle(300);
        LoginTestServer.waitFor(() -> server.captchaCode(screen.getCaptchaToken()) != null);
        return server.captchaCode(screen.getCaptchaToken());
    }

    private long signedIn() throws InterruptedException {
        // Returns once account 0 has a non-zero user id, the sign that a login or sign-up
        // finished.
        LoginTestServer.waitFor(() -> UserConfig.getInstance(0).getClientUserId() != 0);
        return UserConfig.getInstance(0).getClientUserId();
    }

    /** Username and password typed into the login form the start shows, with the captcha. */
    private void logIn(String name, String password) throws Exception {
        // Fills the username form that the default data shows and taps log in; the caller then
        // waits for whatever fragment the account leads to.
        LoginMainViewBinding main = screen.getBinding().loginMainView;
        type(main.accountLoginView.etLoginUsername, name);
        type(main.accountLoginView.etLoginPwd, password);
        type(main.accountLoginView.etLoginCode, captcha());
        tap(main.tvLogin);
    }

    @Test
    public void usernameLoginOnTheShownFormAfterAWrongCaptchaAndPassword() throws Exception {
        LoginMainViewBinding main = start(DATA).getBinding().loginMainView;
        AccountLoginViewBinding form = main.accountLoginView;
        // With the default data the phone+password form stays hidden and the username form is the
        // one shown.
        assertFalse("the served config has phone+password login off", main.layoutPhonePassword.getRoot().isShown());
        shot("login_username");
        String first = captcha();
        String firstToken = screen.getCaptchaToken();
        type(form.etLoginUsername, "alice1");
        type(form.etLoginPwd, "wrong-pass");
        // Picks "1111" when the right answer is "0000" and "0000" otherwise, so the typed code is
        // always wrong.
        type(form.etLoginCode, first.equals("0000") ? "1111" : "0000");
        tap(main.tvLogin);
        LoginTestServer.waitFor(() -> form.tvLoginCaptchaTip.length() > 0);
        assertEquals(LocaleController.getString(R.string.CodeTipString), form.tvLoginCaptchaTip.getText().toString());
        // A rejected captcha makes the screen fetch a new one; waiting for the token to change
        // keeps captcha() from answering the old token.
        LoginTestServer.waitFor(() -> !firstToken.equals(screen.getCaptchaToken()));
        type(form.etLoginCode, captcha());
        tap(main.tvLogin);
        // With the captcha right the server now checks the password, and a wrong one fills the
        // password tip instead of the captcha tip.
        LoginTestServer.waitFor(() -> form.tvLoginPwdTip.length() > 0);
        assertEquals(LocaleController.getString(R.string.wrongPassword), form.tvLoginPwdTip.getText().toString());
        type(form.etLoginPwd, "alice123");
        tap(main.tvLogin);
        assertEquals(1000001L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void phonePasswordLoginWhenTheServerServesIt() throws Exception {
        // dataWith turns on phone-number input for password login, which hides the username form
        // checked on the next line.
        LoginMainViewBinding main = start(LoginTestServer.dataWith("passwordLoginPhoneNumberInputEnabled")).getBinding().loginMainView;
        LayoutPhonePasswordLoginBinding form = main.layoutPhonePassword;
        assertFalse(main.accountLoginView.getRoot().isShown());
        shot("login_phone_password");
        pickChina(form.phoneAreaCodes);
        // pickChina taps the first entry of the country list, and this assert confirms that entry
        // is +86.
        assertEquals("+86", form.phoneAreaCodes.getText().toString());
        type(form.etPhone, "13800000002");
        type(form.etLoginPwd, "bobby999");
        type(form.etLoginCode, captcha());
        tap(main.tvLogin);
        LoginTestServer.waitFor(() -> form.tvLoginPwdTip.length() > 0);
        assertEquals(LocaleController.getString(R.string.wrongPassword), form.tvLoginPwdTip.getText().toString());
        type(form.etLoginPwd, "bobby234");
        tap(main.tvLogin);
        assertEquals(1000002L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void smsLoginThroughTheCodePageAfterGoingToSignUpAndBack() throws Exception {
        LoginMainViewBinding main = start(DATA).getBinding().loginMainView;
        // Going to sign-up and back must leave the username form shown again before the SMS tab is
        // picked.
        tap(main.tvCreateAccount);
        tap(screen.getBinding().registerMainView.tvCreateAccount); // back to log in
        assertTrue(main.accountLoginView.getRoot().isShown());
        tap(main.rbLoginSms);
        SmsLoginAndRegisterViewBinding form = main.smsLoginView;
        assertFalse(main.accountLoginView.getRoot().isShown());
        shot("login_sms");
        type(form.etPhone, "13800000001");
        pickChina(form.phoneAreaCodes);
        tap(main.tvLogin);
        PhoneVerificationCodeViewBinding page = PhoneVerificationCodeViewBinding.bind(codePage().getFragmentView());
        String code = server.lastCode("SMS");
        // Swaps only the first digit, "1" to "2" and anything else to "1", so "123456" becomes
        // "223456" and the code is always wrong but the same length.
        type(page.etVerificationCode, (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        LoginTestServer.waitFor(() -> page.tvVerificationTip.length() > 0);
        assertEquals(LocaleController.getString(R.string.InvalidCode), page.tvVerificationTip.getText().toString());
        // The right code is typed with no tap; the page signs in once the code is complete.
        type(page.etVerificationCode, code);
        assertEquals(1000001L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void smsSignUpWithInviteCode() throws Exception {
        tap(start(DATA).getBinding().loginMainView.tvCreateAccount);
        RegisterMainViewBinding main = screen.getBinding().registerMainView;
        tap(main.rbRegisterSms);
        SmsLoginAndRegisterViewBinding form = main.smsRegisterView;
        shot("register_sms");
        type(form.etPhone, "13900000009");
        pickChina(form.phoneAreaCodes);
        // Typed "1a0b0c0d0e1" is stored as "100001": the field keeps only the digits.
        type(form.etInviteCode, "1a0b0c0d0e1");
        assertEquals("100001", form.etInviteCode.getText().toString());
        tap(main.tvRegister);
        type(PhoneVerificationCodeViewBinding.bind(codePage().getFragmentView()).etVerificationCode, server.lastCode("SMS"));
        // A new account's id is not fixed, so only a lower bound is checked.
        assertTrue(signedIn() > 1000007L);
        // The stored phone is the country code 86 followed by the typed number.
        assertEquals("8613900000009", UserConfig.getInstance(0).getCurrentUser().phone);
        // A new account lands on the nickname editor rather than the main screen.
        assertTrue(server.layout.getLastFragment() instanceof NicknameEditActivity);
    }

    @Test
    public void usernameRegisterWithCaptchaAndAgreementLink() throws Exception {
        tap(start(DATA).getBinding().loginMainView.tvCreateAccount);
        RegisterMainViewBinding main = screen.getBinding().registerMainView;
        AccountRegisterViewBinding form = main.accountRegisterView;
        shot("register_username");
        tap(main.rbRegisterSms);
        tap(main.rbRegisterPassword); // back to the password tab's form
        assertTrue(form.getRoot().isShown());
        assertTrue(main.userRegisterAgreement.isShown());
        Spanned agreement = (Spanned) main.userRegisterAgreement.getText();
        // performClick on a TextView does not reach its spans, so the first ClickableSpan of the
        // agreement text is called directly.
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(main.userRegisterAgreement);
        LoginTestServer.idle(500);
        BaseFragment page = server.layout.getLastFragment();
        assertTrue(page instanceof WebviewActivity);
        // Robolectric's WebView shadow records the last loaded URL, which must be the agreement
        // URL from BuildVars.
        assertEquals(BuildVars.agreementUrl(), Shadows.shadowOf((WebView) page.getFragmentView()).getLastLoadedUrl());
        // Closes the web page so the register form is back on top before typing.
        server.layout.closeLastFragment(false);
        type(form.etRegisterUsername, "9lives");
        // A name starting with a digit, as in "9lives", is wiped from the field entirely and the
        // initialLetter tip is shown.
        assertEquals("", form.etRegisterUsername.getText().toString());
        assertEquals(LocaleController.getString(R.string.initialLetter), form.tvRegisterUsernameTip.getText().toString());
        type(form.etRegisterUsername, "frank7");
        type(form.etRegisterPwd, "frank777");
        type(form.etCode, captcha());
        tap(main.tvRegister);
        assertTrue(signedIn() > 1000007L);
        assertEquals("frank7", UserConfig.getInstance(0).getCurrentUser().username);
        assertTrue(server.layout.getLastFragment() instanceof NicknameEditActivity);
    }

    @Test
    public void phonePasswordRegisterWhenTheServerServesIt() throws Exception {
        tap(start(LoginTestServer.dataWith("passwordRegisterPhoneNumberInputEnabled")).getBinding().loginMainView.tvCreateAccount);
        RegisterMainViewBinding main = screen.getBinding().registerMainView;
        LayoutPhonePasswordRegisterBinding form = main.layoutPhonePassword;
        assertFalse(main.accountRegisterView.getRoot().isShown());
        shot("register_phone_password");
        pickChina(form.phoneAreaCodes);
        type(form.etPhone, "13700000007");
        type(form.etCode, captcha());
        type(form.etRegisterPwd, "hen77");
        // "hen77" has five characters, so the register button stays disabled and tap would fail on
        // it.
        assertFalse("a password under 6 characters", main.tvRegister.isEnabled());
        type(form.etRegisterPwd, "henry777");
        tap(main.tvRegister);
        assertTrue(signedIn() > 1000007L);
        assertEquals("8613700000007", UserConfig.getInstance(0).getCurrentUser().phone);
        assertTrue(server.layout.getLastFragment() instanceof NicknameEditActivity);
    }

    @Test
    public void twoStepPasswordAtLogin() throws Exception {
        start(DATA);
        logIn("carol3", "carol123");
        // This account has a two-step password, so login stops at TwoStepVerificationActivity
        // instead of reaching the main screen.
        LoginTestServer.waitFor(() -> server.layout.getLastFragment() instanceof TwoStepVerificationActivity);
        // The fragment's view is read by child position: child 0 takes the password and child 2 is
        // tapped to submit.
        ViewGroup twoStep = (ViewGroup) server.layout.getLastFragment().getFragmentView();
        type((EditText) twoStep.getChildAt(0), "carol2fa");
        tap(twoStep.getChildAt(2));
        assertEquals(1000004L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    /** Accounts the server asks to set up a two-step password or an authenticator get that screen after login. */
    @Test
    public void requiredSetUpFollowsTheLogin() throws Exception {
        start(DATA);
        logIn("frida6", "frida123");
        LoginTestServer.waitFor(() -> server.layout.getLastFragment() instanceof TwoStepVerificationSetupActivity);
        assertTrue(server.layout.getLastFragment() instanceof TwoStepVerificationSetupActivity);
        // Clearing the account and starting again runs a second first start; screen is reassigned
        // so captcha() reads the new screen's token.
        UserConfig.getInstance(0).clearConfig();
        screen = server.start();
        logIn("gwen77", "gwen1234");
        LoginTestServer.waitFor(() -> server.layout.getLastFragment() instanceof GoogleVerificationSetupActivity);
        // The user id is already stored while the authenticator setup screen is on top.
        assertEquals(1000007L, UserConfig.getInstance(0).getClientUserId());
        assertTrue(server.layout.getLastFragment() instanceof GoogleVerificationSetupActivity);
    }

    @Test
    public void preLoginConfigDrivesTheSwitches() throws Exception {
        start(DATA);
        // The default data turns the captcha off for phone login and on for username login, and
        // hides the customer-service entry.
        assertFalse(screen.getHasCaptchaByTelephoneNumberLogin());
        assertTrue(screen.getHasCaptchaByUsernameLogin());
        assertEquals(View.GONE, screen.getBinding().loginMainView.chatCustomerService.getVisibility());
    }

    @Test
    public void authenticatorCodeAtLogin() throws Exception {
        start(DATA);
        logIn("erin55", "erin1234");
        // The fragment can be on top before its enter-code layout is built, so the wait covers
        // both conditions.
        LoginTestServer.waitFor(() -> server.layout.getLastFragment() instanceof GoogleVerificationSetupActivity
                && server.layout.getLastFragment().getFragmentView().findViewById(R.id.layout_enter_google) != null);
        BaseFragment google = server.layout.getLastFragment();
        LayoutEnterGoogleCodeBinding enter = ActivityGoogleTwoStepBinding.bind(google.getFragmentView()).layoutEnterGoogle;
        // The code is computed from the account's authenticator secret for the current 30-second
        // window.
        type(enter.etVerificationCode, totp("JBSWY3DPEHPK3PXP"));
        // The first ActionBarMenuItem in the action bar submits the code.
        find(google.getActionBar(), ActionBarMenuItem.class).performClick();
        assertEquals(1000005L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void inputChecksOfTheForms() throws Exception {
        // dataWith turns on recommendRequiredEnabled, which is what makes the invite-code checks
        // further down fire.
        LoginMainViewBinding main = start(LoginTestServer.dataWith("recommendRequiredEnabled")).getBinding().loginMainView;
        AccountLoginViewBinding login = main.accountLoginView;
        type(login.etLoginUsername, "alice");
        type(login.etLoginPwd, "abc12");
        type(login.etLoginCode, "1234");
        assertFalse(main.tvLogin.isEnabled()); // password shorter than 6
        type(login.etLoginPwd, "abc123");
        assertTrue(main.tvLogin.isEnabled());
        type(login.etLoginCode, "");
        assertFalse(main.tvLogin.isEnabled()); // captcha on and empty
        // Appending " x" leaves "abc123": the whole edit is dropped, not just the space, and the
        // no-space tip appears.
        login.etLoginPwd.getText().append(" x");
        assertEquals("abc123", login.etLoginPwd.getText().toString());
        assertEquals(LocaleController.getString(R.string.PwdNoSpace), login.tvUsernameLoginTip.getText().toString());

        tap(main.tvCreateAccount);
        RegisterMainViewBinding register = screen.getBinding().registerMainView;
        AccountRegisterViewBinding form = register.accountRegisterView;
        type(form.etRegisterUsername, "grace8");
        type(form.etRegisterPwd, "grace888");
        type(form.etCode, captcha());
        tap(register.tvRegister);
        // An empty invite code is refused with the enterReferralCodeTip1 text, and "12" below with
        // enterReferralCodeTip.
        assertEquals(LocaleController.getString(R.string.enterReferralCodeTip1), form.tvRegisterInviteTip.getText().toString());
        type(form.etInviteCode, "12");
        tap(register.tvRegister);
        assertEquals(LocaleController.getString(R.string.enterReferralCodeTip), form.tvRegisterInviteTip.getText().toString());
        // Three characters, under the six the button needs, so the button is disabled again.
        type(form.etRegisterPwd, "gr8");
        assertFalse(register.tvRegister.isEnabled());
    }

    /**
     * Pre-order walk: the view is tested before its children and children in index order, so the
     * first match found is returned; null if nothing in the tree matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** RFC 6238 code of a base32 secret for now (HMAC-SHA1, 30 s, 6 digits). */
    private static String totp(String secret) throws Exception {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        java.io.ByteArrayOutputStream key = new java.io.ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        // Base32 decode: each character adds its 5-bit index to the buffer, and whenever 8 or more
        // bits are pending the top byte is written, so 8 characters give 40 bits, 5 bytes; bits
        // left under 8 at the end are dropped.
        for (char c : secret.toCharArray()) {
            buffer = (buffer << 5) | alphabet.indexOf(c);
            if ((bits += 5) >= 8) {
                // The shift pulls out the oldest 8 pending bits and the mask drops older ones
                // still in the int; the subtraction leaves the remaining bit count.
                key.write((buffer >> (bits -= 8)) & 0xff);
            }
        }
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec(key.toByteArray(), "HmacSHA1"));
        // The counter is the number of whole 30-second steps since the epoch, written as 8 bytes
        // big-endian, which is ByteBuffer's default order.
        byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
        // Dynamic truncation: the low 4 bits of the last hash byte give an offset of 0 to 15, and
        // the 4 bytes from there form a 31-bit number, with the top bit masked so it stays
        // non-negative.
        int offset = hash[hash.length - 1] & 0xf;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        // Keeps the last six decimal digits, padded with leading zeros, so 42 becomes "000042".
        return String.format("%06d", binary % 1000000);
    }

    private void pickChina(TextView areaCodes) {
        // Tapping the area-code field opens a list fragment; item 0 is picked and the idle lets
        // the list close and the code fill in.
        tap(areaCodes);
        ListView list = (ListView) server.layout.getLastFragment().getFragmentView();
        list.performItemClick(list, 0, 0);
        LoginTestServer.idle(500);
    }

    /**
     * Waits for the SMS code page to be on top and for the server to have recorded an SMS code, so
     * callers can read lastCode("SMS") right away.
     */
    private SmsVerificationActivity codePage() throws InterruptedException {
        LoginTestServer.waitFor(() -> server.layout.getLastFragment() instanceof SmsVerificationActivity);
        assertTrue(server.layout.getLastFragment() instanceof SmsVerificationActivity);
        LoginTestServer.waitFor(() -> server.lastCode("SMS") != null);
        return (SmsVerificationActivity) server.layout.getLastFragment();
    }
}
