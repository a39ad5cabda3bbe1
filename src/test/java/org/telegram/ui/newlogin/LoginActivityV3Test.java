package org.telegram.ui.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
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
import org.telegram.ui.MainActivity;
import org.telegram.ui.NicknameEditActivity;
import org.telegram.ui.CountrySelectActivity;
import org.telegram.ui.TwoStepVerificationActivity;
import org.telegram.ui.WebviewActivity;

import java.lang.reflect.Field;

/** The V3 login screen's jobs, typed into the screen and answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityV3Test {

    private LoginTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoginTestServer();
        BuildVars.PHONE_PASSWORD_LOGIN = false;
        BuildVars.PHONE_PASSWORD_REGISTER = false;
    }

    @After
    public void tearDown() throws Exception {
        BuildVars.PHONE_PASSWORD_LOGIN = true;
        BuildVars.PHONE_PASSWORD_REGISTER = true;
        server.stop();
    }

    /** Opens a login tab; a tab already open is left and opened again, so it follows the config now. */
    private LoginMainViewBinding loginPanel(LoginActivityV3 screen, View tab) {
        LoginMainViewBinding main = screen.getBinding().loginMainView;
        if (((android.widget.RadioButton) tab).isChecked()) {
            (tab == main.rbLoginSms ? main.rbLoginPassword : main.rbLoginSms).performClick();
        }
        tab.performClick();
        LoginTestServer.idle(500);
        return screen.getBinding().loginMainView;
    }

    private LoginActivityV3 screen;

    /** The answer to the captcha the screen holds now (every fetch replaces its token). */
    private String captcha() throws InterruptedException {
        LoginTestServer.waitFor(() -> server.captchaCode(screen.getCaptchaToken()) != null);
        LoginTestServer.idle(300);
        LoginTestServer.waitFor(() -> server.captchaCode(screen.getCaptchaToken()) != null);
        return server.captchaCode(screen.getCaptchaToken());
    }

    private long signedIn() throws InterruptedException {
        LoginTestServer.waitFor(() -> UserConfig.getInstance(0).getClientUserId() != 0);
        return UserConfig.getInstance(0).getClientUserId();
    }

    @Test
    public void usernamePasswordLoginWithCaptcha() throws Exception {
        screen = server.show(new LoginActivityV3());
        LoginMainViewBinding main = loginPanel(screen, screen.getBinding().loginMainView.rbLoginPassword);
        AccountLoginViewBinding form = main.accountLoginView;
        form.etLoginUsername.setText("alice1");
        form.etLoginPwd.setText("alice123");
        assertFalse(main.tvLogin.isEnabled());
        form.etLoginCode.setText(captcha());
        assertTrue(main.tvLogin.isEnabled());
        main.tvLogin.performClick();
        assertEquals(1000001L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void wrongCaptchaShowsTipAndFetchesANewOneThenWrongPassword() throws Exception {
        screen = server.show(new LoginActivityV3());
        LoginMainViewBinding main = loginPanel(screen, screen.getBinding().loginMainView.rbLoginPassword);
        AccountLoginViewBinding form = main.accountLoginView;
        String first = captcha();
        String firstToken = screen.getCaptchaToken();
        form.etLoginUsername.setText("alice1");
        form.etLoginPwd.setText("wrong-pass");
        form.etLoginCode.setText(first.equals("0000") ? "1111" : "0000");
        main.tvLogin.performClick();
        LoginTestServer.waitFor(() -> form.tvLoginCaptchaTip.length() > 0);
        assertEquals(LocaleController.getString(R.string.CodeTipString), form.tvLoginCaptchaTip.getText().toString());
        LoginTestServer.waitFor(() -> !firstToken.equals(screen.getCaptchaToken()));
        form.etLoginCode.setText(captcha());
        main.tvLogin.performClick();
        LoginTestServer.waitFor(() -> form.tvLoginPwdTip.length() > 0);
        assertEquals(LocaleController.getString(R.string.wrongPassword), form.tvLoginPwdTip.getText().toString());
    }

    @Test
    public void phonePasswordLoginWithCountryPicked() throws Exception {
        screen = server.show(new LoginActivityV3());
        LoginTestServer.waitFor(() -> BuildVars.beforeLoginConfig != null);
        BuildVars.beforeLoginConfig.passwordLoginPhoneNumberInputEnabled = true;
        LoginMainViewBinding main = loginPanel(screen, screen.getBinding().loginMainView.rbLoginPassword);
        LayoutPhonePasswordLoginBinding form = main.layoutPhonePassword;
        form.phoneAreaCodes.performClick();
        LoginTestServer.idle(500);
        CountrySelectActivity picker = (CountrySelectActivity) server.layout.getLastFragment();
        ListView list = (ListView) picker.getFragmentView();
        list.performItemClick(list, 0, 0); // China, +86
        LoginTestServer.idle(500);
        assertEquals("+86", form.phoneAreaCodes.getText().toString());
        form.etPhone.setText("13800000002");
        form.etLoginPwd.setText("bobby234");
        form.etLoginCode.setText(captcha());
        main.tvLogin.performClick();
        assertEquals(1000002L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void smsLoginThroughTheCodePage() throws Exception {
        screen = server.show(new LoginActivityV3());
        LoginMainViewBinding main = loginPanel(screen, screen.getBinding().loginMainView.rbLoginSms);
        SmsLoginAndRegisterViewBinding form = main.smsLoginView;
        form.etPhone.setText("13800000001");
        pickChina(form.phoneAreaCodes);
        form.etCode.setText(captcha());
        assertTrue(main.tvLogin.isEnabled());
        main.tvLogin.performClick();
        SmsVerificationActivity codePage = codePage();
        PhoneVerificationCodeViewBinding page = PhoneVerificationCodeViewBinding.bind(codePage.getFragmentView());
        page.etVerificationCode.setText(server.lastCode("SMS"));
        assertEquals(1000001L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void smsSignUpWithInviteCode() throws Exception {
        BuildVars.DEFAULT_SIGNUP = true;
        try {
            screen = server.show(new LoginActivityV3());
            RegisterMainViewBinding main = screen.getBinding().registerMainView;
            main.rbRegisterSms.performClick();
            LoginTestServer.idle(500);
            SmsLoginAndRegisterViewBinding form = main.smsRegisterView;
            form.etPhone.setText("13900000009");
            pickChina(form.phoneAreaCodes);
            form.etInviteCode.setText("1a0b0c0d0e1");
            assertEquals("100001", form.etInviteCode.getText().toString());
            main.tvRegister.performClick();
            SmsVerificationActivity codePage = codePage();
            PhoneVerificationCodeViewBinding.bind(codePage.getFragmentView()).etVerificationCode.setText(server.lastCode("SMS"));
            assertTrue(signedIn() > 1000005L);
            assertEquals("8613900000009", UserConfig.getInstance(0).getCurrentUser().phone);
            assertTrue(server.layout.getLastFragment() instanceof NicknameEditActivity);
        } finally {
            BuildVars.DEFAULT_SIGNUP = false;
        }
    }

    @Test
    public void usernameRegisterWithCaptchaAndAgreementLink() throws Exception {
        screen = server.show(new LoginActivityV3());
        screen.getBinding().loginMainView.tvCreateAccount.performClick();
        RegisterMainViewBinding main = screen.getBinding().registerMainView;
        Spanned agreement = (Spanned) main.userRegisterAgreement.getText();
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(main.userRegisterAgreement);
        LoginTestServer.idle(500);
        BaseFragment page = server.layout.getLastFragment();
        assertTrue(page instanceof WebviewActivity);
        assertEquals(BuildVars.agreementUrl(), Shadows.shadowOf((WebView) page.getFragmentView()).getLastLoadedUrl());
        server.layout.closeLastFragment(false);
        main.rbRegisterPassword.performClick();
        LoginTestServer.idle(500);
        AccountRegisterViewBinding form = main.accountRegisterView;
        form.etRegisterUsername.setText("9lives");
        assertEquals("", form.etRegisterUsername.getText().toString());
        assertEquals(LocaleController.getString(R.string.initialLetter), form.tvRegisterUsernameTip.getText().toString());
        form.etRegisterUsername.setText("frank7");
        form.etRegisterPwd.setText("frank777");
        form.etCode.setText(captcha());
        assertTrue(main.tvRegister.isEnabled());
        main.tvRegister.performClick();
        assertTrue(signedIn() > 1000005L);
        assertEquals("frank7", UserConfig.getInstance(0).getCurrentUser().username);
        assertTrue(server.layout.getLastFragment() instanceof NicknameEditActivity);
    }

    @Test
    public void phonePasswordRegister() throws Exception {
        BuildVars.DEFAULT_SIGNUP = true;
        try {
            screen = server.show(new LoginActivityV3());
            LoginTestServer.waitFor(() -> BuildVars.beforeLoginConfig != null);
            BuildVars.beforeLoginConfig.passwordRegisterPhoneNumberInputEnabled = true;
            RegisterMainViewBinding main = screen.getBinding().registerMainView;
            main.rbRegisterSms.performClick();
            main.rbRegisterPassword.performClick();
            LoginTestServer.idle(500);
            LayoutPhonePasswordRegisterBinding form = main.layoutPhonePassword;
            pickChina(form.phoneAreaCodes);
            form.etPhone.setText("13700000007");
            form.etRegisterPwd.setText("henry777");
            form.etCode.setText(captcha());
            assertTrue(main.tvRegister.isEnabled());
            main.tvRegister.performClick();
            assertTrue(signedIn() > 1000005L);
            assertEquals("8613700000007", UserConfig.getInstance(0).getCurrentUser().phone);
            assertTrue(server.layout.getLastFragment() instanceof NicknameEditActivity);
        } finally {
            BuildVars.DEFAULT_SIGNUP = false;
        }
    }

    @Test
    public void twoStepPasswordAtLogin() throws Exception {
        screen = server.show(new LoginActivityV3());
        LoginMainViewBinding main = loginPanel(screen, screen.getBinding().loginMainView.rbLoginPassword);
        AccountLoginViewBinding form = main.accountLoginView;
        form.etLoginUsername.setText("carol3");
        form.etLoginPwd.setText("carol123");
        form.etLoginCode.setText(captcha());
        main.tvLogin.performClick();
        LoginTestServer.waitFor(() -> server.layout.getLastFragment() instanceof TwoStepVerificationActivity);
        ViewGroup twoStep = (ViewGroup) server.layout.getLastFragment().getFragmentView();
        ((EditText) twoStep.getChildAt(0)).setText("carol2fa");
        twoStep.getChildAt(2).performClick();
        assertEquals(1000004L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void preLoginConfigDrivesTheSwitches() throws Exception {
        screen = server.show(new LoginActivityV3());
        LoginTestServer.waitFor(() -> BuildVars.beforeLoginConfig != null);
        assertFalse(screen.getHasCaptchaByTelephoneNumberLogin());
        assertTrue(screen.getHasCaptchaByUsernameLogin());
        assertEquals(View.GONE, screen.getBinding().loginMainView.chatCustomerService.getVisibility());
    }

    @Test
    public void authenticatorCodeAtLogin() throws Exception {
        screen = server.show(new LoginActivityV3());
        LoginMainViewBinding main = loginPanel(screen, screen.getBinding().loginMainView.rbLoginPassword);
        AccountLoginViewBinding form = main.accountLoginView;
        form.etLoginUsername.setText("erin55");
        form.etLoginPwd.setText("erin1234");
        form.etLoginCode.setText(captcha());
        main.tvLogin.performClick();
        LoginTestServer.waitFor(() -> server.layout.getLastFragment() instanceof GoogleVerificationSetupActivity
                && server.layout.getLastFragment().getFragmentView().findViewById(R.id.layout_enter_google) != null);
        BaseFragment google = server.layout.getLastFragment();
        LayoutEnterGoogleCodeBinding enter = ActivityGoogleTwoStepBinding.bind(google.getFragmentView()).layoutEnterGoogle;
        enter.etVerificationCode.setText(totp("JBSWY3DPEHPK3PXP"));
        find(google.getActionBar(), ActionBarMenuItem.class).performClick();
        assertEquals(1000005L, signedIn());
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void inputChecksOfTheForms() throws Exception {
        screen = server.show(new LoginActivityV3());
        LoginMainViewBinding main = loginPanel(screen, screen.getBinding().loginMainView.rbLoginPassword);
        AccountLoginViewBinding login = main.accountLoginView;
        login.etLoginUsername.setText("alice");
        login.etLoginPwd.setText("abc12");
        login.etLoginCode.setText("1234");
        assertFalse(main.tvLogin.isEnabled()); // password shorter than 6
        login.etLoginPwd.setText("abc123");
        assertTrue(main.tvLogin.isEnabled());
        login.etLoginCode.setText("");
        assertFalse(main.tvLogin.isEnabled()); // captcha on and empty
        login.etLoginPwd.getText().append(" x");
        assertEquals("abc123", login.etLoginPwd.getText().toString());
        assertEquals(LocaleController.getString(R.string.PwdNoSpace), login.tvUsernameLoginTip.getText().toString());

        LoginTestServer.waitFor(() -> BuildVars.beforeLoginConfig != null);
        BuildVars.beforeLoginConfig.recommendRequiredEnabled = true;
        main.tvCreateAccount.performClick();
        RegisterMainViewBinding register = screen.getBinding().registerMainView;
        register.rbRegisterPassword.performClick();
        LoginTestServer.idle(500);
        AccountRegisterViewBinding form = register.accountRegisterView;
        form.etRegisterUsername.setText("grace8");
        form.etRegisterPwd.setText("grace888");
        register.tvRegister.performClick();
        assertEquals(LocaleController.getString(R.string.enterReferralCodeTip1), form.tvRegisterInviteTip.getText().toString());
        form.etInviteCode.setText("12");
        register.tvRegister.performClick();
        assertEquals(LocaleController.getString(R.string.enterReferralCodeTip), form.tvRegisterInviteTip.getText().toString());
        form.etRegisterPwd.setText("gr8");
        register.tvRegister.performClick();
        assertEquals(BuildVars.getLoginPwdTips(), form.tvRegisterPwdTip.getText().toString());
    }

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
        for (char c : secret.toCharArray()) {
            buffer = (buffer << 5) | alphabet.indexOf(c);
            if ((bits += 5) >= 8) {
                key.write((buffer >> (bits -= 8)) & 0xff);
            }
        }
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec(key.toByteArray(), "HmacSHA1"));
        byte[] hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
        int offset = hash[hash.length - 1] & 0xf;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16) | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format("%06d", binary % 1000000);
    }

    private void pickChina(TextView areaCodes) {
        areaCodes.performClick();
        LoginTestServer.idle(500);
        ListView list = (ListView) server.layout.getLastFragment().getFragmentView();
        list.performItemClick(list, 0, 0);
        LoginTestServer.idle(500);
    }

    private SmsVerificationActivity codePage() throws InterruptedException {
        LoginTestServer.waitFor(() -> server.layout.getLastFragment() instanceof SmsVerificationActivity);
        assertTrue(server.layout.getLastFragment() instanceof SmsVerificationActivity);
        LoginTestServer.waitFor(() -> server.lastCode("SMS") != null);
        return (SmsVerificationActivity) server.layout.getLastFragment();
    }
}
