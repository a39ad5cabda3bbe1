/*
 * Holds the app's feature switches and limits as static fields, each filled at class load from a
 * system property or a hard default, and exposes them through getters. The login and registration
 * getters first consult beforeLoginConfig, a server config stored once it is fetched. They fall
 * back to their field only while that config is null. Password and account-name checks use the
 * length bounds defined here. Which numbered build the app is comes from comparing strings with
 * AppChannelController's app number.
 */
package org.telegram.messenger;

import org.telegram.tgnet.AppConfigByBeforeLogin;

/**
 * Build switches. Each one keeps its default unless the run sets the system property
 * "buildvars.NAME" (for example -Dbuildvars.loginStyleV3=false), read once at start.
 */
public class BuildVars {

    /**
     * The fields are public and not final, so code can still overwrite them after the class loads.
     */
    public static boolean DEBUG_VERSION = flag("DEBUG_VERSION", false);
    public static boolean LOGS_ENABLED = flag("LOGS_ENABLED", true);
    /**
     * A property that is not a decimal integer falls back to 1 rather than failing the class load.
     */
    public static int APP_ID = number("APP_ID", 1);
    public static String APP_HASH = text("APP_HASH", "local");
    public static String SMS_HASH = text("SMS_HASH", "");

    /**
     * Property names differ from field names: this field reads buildvars.loginStyleV3.
     */
    public static boolean LOGIN_STYLE_V3 = flag("loginStyleV3", true);
    public static boolean NEW_LOGIN_STYLE = flag("newLoginStyle", false);
    public static boolean CHANNEL_SS = flag("isChannelSS", false);
    public static boolean FREE_LOGIN = flag("isEnableFreeLogin", false);
    public static boolean FREE_LOGIN_TWO = flag("isEnableFreeLoginTwo", false);
    public static boolean FREE_LOGIN_V3 = flag("isEnableFreeLoginV3", false);
    public static boolean DEFAULT_SIGNUP = flag("isDefaultSignup", false);
    /**
     * isZX and isXCZX return these flags as read, independent of the app number checks below.
     */
    public static boolean ZX = flag("isZX", false);
    public static boolean XCZX = flag("isXCZX", false);
    public static boolean AUTO_LOGIN = flag("enableAutoLogin", true);
    public static boolean HAS_LOGIN_PASSWORD = flag("hasLoginPassword", true);
    public static boolean HIDE_PHONE_AREA_CODE = flag("hidePhoneAreaCode", false);
    public static boolean CAN_SELECT_AREA_CODE = flag("canSelectAreaCode", true);
    public static boolean ACCOUNT_TEXT_WITH_PHONE = flag("displayAccountTextWithPhoneText", false);
    public static boolean STRICT_PHONE_PASSWORD_REGISTER = flag("useStrictModeWithPhonePasswordRegister", false);
    public static String AGREEMENT_URL = text("agreementUrl", "http://127.0.0.1:8080/agreement.html");
    /**
     * Inclusive bounds for checkLoginPwdLength; with 6 and 16, lengths 6 to 16 pass.
     */
    public static int LOGIN_PWD_MIN_LENGTH = number("loginPwdMinLength", 6);
    public static int LOGIN_PWD_MAX_LENGTH = number("loginPwdMaxLength", 16);
    /**
     * Inclusive bounds for checkRegisterAccounLength, 5 and 16 by default.
     */
    public static int REGISTER_ACCOUNT_MIN_LENGTH = number("registerAccountMinLength", 5);
    public static int REGISTER_ACCOUNT_MAX_LENGTH = number("registerAccountMaxLength", 16);

    /**
     * Property names are read exactly as written, lower case included: buildvars.needdrawer.
     */
    public static boolean NEED_DRAWER = flag("needdrawer", true);
    public static boolean NEED_TRUTH_NAME = flag("needTruthName", false);
    public static boolean NEED_VERIFIED = flag("needVerified", true);
    public static boolean NEED_VERIFIED_BEFORE_WALLET = flag("needVerifiedBeforeWallet", false);
    /**
     * The property name is spelled as in the getter, needVerifiedBeforeCheckhIn.
     */
    public static boolean NEED_VERIFIED_BEFORE_CHECK_IN = flag("needVerifiedBeforeCheckhIn", false);
    public static boolean VERIFY_PHOTO_FROM_GALLERY = flag("verifySupportChoosePhotoFromGallery", true);
    public static boolean FORCE_SIMPLE_TWO_STEP = flag("forceSimpleTwoStepVerify", false);
    public static boolean ENABLE_MAP = flag("enableMap", true);
    public static boolean SCAN_QR_FROM_GALLERY = flag("enableScanQrFromGallery", true);
    public static boolean HOME_UNDER_STATUS_BAR = flag("homePageUnderStatusBar", false);
    public static boolean SHARE_POSTER_CODE_CENTER = flag("isSharePosterCodeCenter", false);
    public static int SHARE_POSTER_BUTTON_STYLE = number("sharePosterButtonShareStyle", 1);
    public static int SPLASH_COUNTDOWN_TIME = number("splashCountdownTime", 3);

    public static boolean FINANCIAL_WALLET = flag("enableFinancialWallet", false);
    /**
     * An unparsable property value leaves the style at 0.
     */
    public static int WALLET_STYLE = number("walletStyle", 0);
    public static boolean WALLET_WITHDRAW_DIRECT = flag("walletWithdrawDirect", false);
    public static boolean DISABLE_WALLET_CUSTOMER_PROMPT = flag("disableWalletCustomerPrompt", false);
    public static boolean DISABLE_BIND_WITHDRAW_ADDRESS = flag("disableBindWithdrawAddress", false);
    public static boolean ENABLE_BIND_BANK_CARD = flag("enableBindBankCard", true);
    public static boolean DISABLE_FINANCIAL_POINTS = flag("disableFinancialPoints", false);
    public static boolean HIDE_FINANCIAL_EXCHANGE = flag("hideFinancialExchange", false);
    public static boolean SHORT_FINANCIAL_TIPS = flag("showShortFinancialTips", false);
    public static boolean FORCE_HIDE_WALLET_RECHARGE = flag("forceHideWalletRecharge", false);

    /**
     * The server's pre-login switches (MessagesController.reqAppConfigByBefore); until they arrive
     * the login getters give these defaults.
     */
    public static volatile AppConfigByBeforeLogin beforeLoginConfig;
    /**
     * Fallbacks for the getters that consult beforeLoginConfig. Once that config is set, those
     * getters ignore these fields.
     */
    public static boolean USERNAME_LOGIN = flag("hasUsernameLogin", true);
    public static boolean USERNAME_REGISTER = flag("hasUsernameRegister", true);
    public static boolean PHONE_LOGIN = flag("hasTelephoneNumberLogin", true);
    public static boolean PHONE_REGISTER = flag("hasTelephoneNumberRegister", true);
    public static boolean CAPTCHA_USERNAME_LOGIN = flag("hasCaptchaByUsernameLogin", true);
    public static boolean CAPTCHA_USERNAME_REGISTER = flag("hasCaptchaByUsernameRegister", true);
    public static boolean CAPTCHA_PHONE_LOGIN = flag("hasCaptchaByTelephoneNumberLogin", true);
    public static boolean CAPTCHA_PHONE_REGISTER = flag("hasCaptchaByTelephoneNumberRegister", true);
    public static boolean RECOMMEND_CODE = flag("hasRegisterRecommendCodeSwitch", true);
    public static boolean RECOMMEND_CODE_REQUIRED = flag("hasRecommendationCodeRequiredSwitch", false);
    public static boolean PHONE_PASSWORD_LOGIN = flag("telephoneNumberPasswordLogin", true);
    public static boolean PHONE_PASSWORD_REGISTER = flag("telephoneNumberPasswordRegister", true);

    /**
     * Any exception from the lookup, such as a SecurityException, is treated as unset.
     */
    private static String property(String name) {
        try {
            return System.getProperty("buildvars." + name);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean flag(String name, boolean def) {
        String value = property(name);
        // Boolean.parseBoolean accepts only "true", in any case. Any other set value, including
        // "1" or "yes", gives false rather than the default.
        return value == null ? def : Boolean.parseBoolean(value);
    }

    private static int number(String name, int def) {
        String value = property(name);
        try {
            // Surrounding spaces are trimmed, so " 8 " gives 8, while "8x" falls back to the
            // default.
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String text(String name, String def) {
        String value = property(name);
        // An empty property gives an empty string, not the default.
        return value == null ? def : value;
    }

    private static boolean isApp(String number) {
        // The comparison uses the exact string with no trimming or case folding. It is called on
        // the constant, so a null app number gives false rather than throwing.
        return number.equals(AppChannelController.INSTANCE.getAppNumber());
    }

    public static boolean is1028() {
        return isApp("1028");
    }

    public static boolean is1039() {
        return isApp("1039");
    }

    public static boolean is1040() {
        return isApp("1040");
    }

    public static boolean isZX() {
        return ZX;
    }

    public static boolean isXCZX() {
        return XCZX;
    }

    public static boolean isChannelSS() {
        return CHANNEL_SS;
    }

    public static boolean loginStyleV3() {
        return LOGIN_STYLE_V3;
    }

    public static boolean newLoginStyle() {
        return NEW_LOGIN_STYLE;
    }

    public static boolean isDefaultSignup() {
        return DEFAULT_SIGNUP;
    }

    public static boolean isEnableFreeLogin() {
        // Reads the volatile field once into a local, so the null check and the use see the same
        // object.
        AppConfigByBeforeLogin config = beforeLoginConfig;
        if (config != null && config.passwordFreeLogin != null) {
            // Enabled only for "1" or "true" in any case. Any other server text disables it, and a
            // null value falls back to FREE_LOGIN.
            return "1".equals(config.passwordFreeLogin) || "true".equalsIgnoreCase(config.passwordFreeLogin);
        }
        return FREE_LOGIN;
    }

    public static boolean isEnableFreeLoginTwo() {
        return FREE_LOGIN_TWO;
    }

    public static boolean isEnableFreeLoginV3() {
        return FREE_LOGIN_V3;
    }

    public static boolean enableAutoLogin() {
        return AUTO_LOGIN;
    }

    public static boolean hasLoginPassword() {
        return HAS_LOGIN_PASSWORD;
    }

    public static boolean hasUsernameLogin() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        // Once the server config exists, its value wins even when false. The field is only the
        // default before the config arrives.
        return config != null ? config.usernameLoginEnabled : USERNAME_LOGIN;
    }

    public static boolean hasUsernameRegister() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.usernameRegisterEnabled : USERNAME_REGISTER;
    }

    public static boolean hasTelephoneNumberLogin() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.phoneLoginEnabled : PHONE_LOGIN;
    }

    public static boolean hasTelephoneNumberRegister() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.phoneRegisterEnabled : PHONE_REGISTER;
    }

    public static boolean hasCaptchaByUsernameLogin() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.usernameLoginCaptchaEnabled : CAPTCHA_USERNAME_LOGIN;
    }

    public static boolean hasCaptchaByUsernameRegister() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.usernameRegisterCaptchaEnabled : CAPTCHA_USERNAME_REGISTER;
    }

    public static boolean hasCaptchaByTelephoneNumberLogin() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.phoneLoginCaptchaEnabled : CAPTCHA_PHONE_LOGIN;
    }

    public static boolean hasCaptchaByTelephoneNumberRegister() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.phoneRegisterCaptchaEnabled : CAPTCHA_PHONE_REGISTER;
    }

    public static boolean hasRegisterRecommendCodeSwitch() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.recommendEnabled : RECOMMEND_CODE;
    }

    public static boolean hasRecommendationCodeRequiredSwitch() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.recommendRequiredEnabled : RECOMMEND_CODE_REQUIRED;
    }

    public static boolean telephoneNumberPasswordLogin() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.passwordLoginPhoneNumberInputEnabled : PHONE_PASSWORD_LOGIN;
    }

    public static boolean telephoneNumberPasswordRegister() {
        AppConfigByBeforeLogin config = beforeLoginConfig;
        return config != null ? config.passwordRegisterPhoneNumberInputEnabled : PHONE_PASSWORD_REGISTER;
    }

    public static boolean hidePhoneAreaCode() {
        return HIDE_PHONE_AREA_CODE;
    }

    public static boolean canSelectAreaCode() {
        return CAN_SELECT_AREA_CODE;
    }

    public static boolean displayAccountTextWithPhoneText() {
        return ACCOUNT_TEXT_WITH_PHONE;
    }

    public static boolean useStrictModeWithPhonePasswordRegister() {
        return STRICT_PHONE_PASSWORD_REGISTER;
    }

    public static String agreementUrl() {
        return AGREEMENT_URL;
    }

    public static boolean checkLoginPwdLength(int length) {
        // Inclusive at both ends. With the defaults, 5 fails, 6 and 16 pass, and 17 fails.
        return length >= LOGIN_PWD_MIN_LENGTH && length <= LOGIN_PWD_MAX_LENGTH;
    }

    public static boolean checkRegisterAccounLength(int length) {
        // Inclusive; with the defaults, 5 to 16 characters pass.
        return length >= REGISTER_ACCOUNT_MIN_LENGTH && length <= REGISTER_ACCOUNT_MAX_LENGTH;
    }

    public static int getLoginPwdMaxLength() {
        return LOGIN_PWD_MAX_LENGTH;
    }

    public static int getRegisterAccountMaxLength() {
        return REGISTER_ACCOUNT_MAX_LENGTH;
    }

    public static String getLoginPwdTips() {
        // Looked up again from LocaleController on every call.
        return LocaleController.getString("PleaseEnterPwdTip4", 0);
    }

    public static String getLoginPwdRegexStr() {
        // Allows only ASCII letters, digits and the listed symbols, any number of them including
        // none. Length must therefore be checked separately with checkLoginPwdLength.
        return "^[A-Za-z0-9!@#$%^&*()_+\\-=.,?~]*$";
    }

    public static boolean needdrawer() {
        return NEED_DRAWER;
    }

    public static boolean needTruthName() {
        return NEED_TRUTH_NAME;
    }

    public static boolean needVerified() {
        return NEED_VERIFIED;
    }

    public static boolean needVerifiedBeforeWallet() {
        return NEED_VERIFIED_BEFORE_WALLET;
    }

    public static boolean needVerifiedBeforeCheckhIn() {
        return NEED_VERIFIED_BEFORE_CHECK_IN;
    }

    public static boolean verifySupportChoosePhotoFromGallery() {
        return VERIFY_PHOTO_FROM_GALLERY;
    }

    public static boolean forceSimpleTwoStepVerify() {
        return FORCE_SIMPLE_TWO_STEP;
    }

    public static boolean enableMap() {
        return ENABLE_MAP;
    }

    public static boolean enableScanQrFromGallery() {
        return SCAN_QR_FROM_GALLERY;
    }

    public static boolean homePageUnderStatusBar() {
        return HOME_UNDER_STATUS_BAR;
    }

    public static boolean isSharePosterCodeCenter() {
        return SHARE_POSTER_CODE_CENTER;
    }

    public static int getSharePosterButtonShareStyle() {
        return SHARE_POSTER_BUTTON_STYLE;
    }

    public static int getSplashCountdownTime() {
        return SPLASH_COUNTDOWN_TIME;
    }

    public static boolean enableFinancialWallet() {
        return FINANCIAL_WALLET;
    }

    public static int getWalletStyle() {
        return WALLET_STYLE;
    }

    public static boolean walletWithdrawDirect() {
        return WALLET_WITHDRAW_DIRECT;
    }

    public static boolean disableWalletCustomerPrompt() {
        return DISABLE_WALLET_CUSTOMER_PROMPT;
    }

    public static boolean disableBindWithdrawAddress() {
        return DISABLE_BIND_WITHDRAW_ADDRESS;
    }

    public static boolean enableBindBankCard() {
        return ENABLE_BIND_BANK_CARD;
    }

    public static boolean disableFinancialPoints() {
        return DISABLE_FINANCIAL_POINTS;
    }

    public static boolean hideFinancialExchange() {
        return HIDE_FINANCIAL_EXCHANGE;
    }

    public static boolean showShortFinancialTips() {
        return SHORT_FINANCIAL_TIPS;
    }

    public static boolean forceHideWalletRecharge() {
        return FORCE_HIDE_WALLET_RECHARGE;
    }

    public static String getWalletRechargeDisableText() {
        return LocaleController.getString("WalletRechargeMaintenance", 0);
    }

    public static String getWalletWithdrawDisableText() {
        return LocaleController.getString("WalletWithdrawalMaintenance", 0);
    }

    public static String getWalletDroppedServiceText() {
        return LocaleController.getString("WalletDroppedService", 0);
    }
}
