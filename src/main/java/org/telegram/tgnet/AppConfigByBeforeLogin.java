/*
 * Holds settings that apply before login, such as which phone and username login and register
 * paths are on, captcha switches, the captcha interval and a few other flags. It round-trips as
 * JSON through one shared Gson instance.
 */
package org.telegram.tgnet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class AppConfigByBeforeLogin {
    private static final Gson gson = new GsonBuilder().create();

    /**
     * Default 1, kept by fromJson when the JSON omits this field, because the class has a
     * no-argument constructor for Gson to use.
     */
    public int captchaInterval = 1;

    public boolean phoneLoginEnabled;
    public boolean phoneLoginCaptchaEnabled;
    public boolean phoneRegisterEnabled;
    public boolean phoneRegisterCaptchaEnabled;
    public boolean phoneBindCaptchaEnabled;

    public boolean usernameLoginEnabled;
    public boolean usernameLoginCaptchaEnabled;
    public boolean usernameRegisterEnabled;
    public boolean usernameRegisterCaptchaEnabled;

    public boolean passwordLoginPhoneNumberInputEnabled;
    public boolean passwordRegisterPhoneNumberInputEnabled;

    public boolean recommendEnabled;
    public boolean recommendRequiredEnabled;

    public boolean serverAddressEnabled;
    public String passwordFreeLogin;

    public String toJson() {
        // Gson skips null fields by default, so passwordFreeLogin is left out of the output when
        // it is unset.
        return gson.toJson(this);
    }

    public static AppConfigByBeforeLogin fromJson(String json) {
        return gson.fromJson(json, AppConfigByBeforeLogin.class);
    }

    public JSONObject toJsonObject() {
        // Re-parses the Gson output into an org.json object; on a parse failure it logs the error
        // and returns an empty object instead of throwing.
        try {
            return new JSONObject(toJson());
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }


    public byte[] toByteArray() {
        // The bytes are the UTF-8 encoding of the same JSON string.
        return toJson().getBytes(StandardCharsets.UTF_8);
    }
}
