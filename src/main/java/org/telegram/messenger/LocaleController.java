/*
 * One instance reads the device locale when first created and fills the locale info, the general
 * date format and the static isRTL flag from it, so isRTL stays false until getInstance has run.
 * The static string helpers look up resources through the application context and fall back to the
 * key. The date helpers take seconds, convert them to milliseconds and format them in the current
 * default locale. Transliteration fills a shared table on first use.
 */
package org.telegram.messenger;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Strings come from the app's string resources (by id, or by key when no id is given); dates are
 * formatted for the device locale.
 */
public class LocaleController {

    public static boolean isRTL = false;

    public static class LocaleInfo {
        /** "en", "zh-cn", "zh-tw" … */
        public String langCode;
        /** "en", "zh_cn", "zh_tw" … */
        public String shortName;
        /** The bare language: "en", "zh" … */
        public String pluralLangCode;
    }

    public LocaleInfo currentLocaleInfo;
    public SimpleDateFormat generalFormator;

    private static volatile LocaleController Instance;
    private static final HashMap<String, String> translit = new HashMap<>();

    public static LocaleController getInstance() {
        LocaleController localInstance = Instance;
        if (localInstance == null) {
            synchronized (LocaleController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new LocaleController();
                }
            }
        }
        return localInstance;
    }

    public LocaleController() {
        applyLocale(Locale.getDefault());
    }

    private void applyLocale(Locale locale) {
        LocaleInfo info = new LocaleInfo();
        String language = locale.getLanguage().toLowerCase(Locale.ROOT);
        info.pluralLangCode = language;
        if ("zh".equals(language)) {
            String country = locale.getCountry().toUpperCase(Locale.ROOT);
            // Traditional Chinese is chosen by script or region: zh-Hant, zh_TW, zh_HK and zh_MO
            // give zh-tw, any other zh gives zh-cn, and other languages keep their bare code.
            boolean traditional = "Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            info.langCode = traditional ? "zh-tw" : "zh-cn";
        } else {
            info.langCode = language;
        }
        // zh-tw becomes zh_tw; codes without a dash are unchanged.
        info.shortName = info.langCode.replace('-', '_');
        currentLocaleInfo = info;
        generalFormator = new SimpleDateFormat("yyyy-MM-dd HH:mm", locale);
        int direction = TextUtils.getLayoutDirectionFromLocale(locale);
        isRTL = direction == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public LocaleInfo getCurrentLocaleInfo() {
        return currentLocaleInfo;
    }

    public static String getString(int res) {
        return getString(null, res);
    }

    /** The text of the resource id; with no id, the string resource named by key; else the key. */
    public static String getString(String key, int res) {
        Context context = ApplicationLoader.applicationContext;
        if (context == null) {
            // Before the application context exists, the key itself, or an empty string, stands in
            // for the text.
            return key != null ? key : "";
        }
        try {
            if (res == 0 && key != null) {
                // getIdentifier returns 0 when no string resource has that name, so the lookup
                // falls through to the key.
                res = context.getResources().getIdentifier(key, "string", context.getPackageName());
            }
            if (res != 0) {
                return context.getString(res);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return key != null ? key : "";
    }

    public static String formatString(int res, Object... args) {
        return formatString(null, res, args);
    }

    public static String formatString(String key, int res, Object... args) {
        String value = getString(key, res);
        try {
            // If the pattern and the args do not fit, the unformatted text is returned instead of
            // throwing.
            return String.format(Locale.getDefault(), value, args);
        } catch (Exception e) {
            FileLog.e(e);
            return value;
        }
    }

    /** The flag emoji of a two-letter country code ("CN" gives the regional indicators C N). */
    public static String getLanguageFlag(String countryCode) {
        if (countryCode == null || countryCode.length() != 2) {
            return null;
        }
        String code = countryCode.toUpperCase(Locale.ROOT);
        char first = code.charAt(0);
        char second = code.charAt(1);
        // Only the letters A to Z have regional indicators, so digits or other characters give
        // null.
        if (first < 'A' || first > 'Z' || second < 'A' || second > 'Z') {
            return null;
        }
        // Each letter is offset from A onto the indicator range, so C is 0x1F1E6 + 2; toChars
        // yields a surrogate pair because these code points lie above the 16-bit range.
        return new String(Character.toChars(0x1F1E6 + first - 'A')) + new String(Character.toChars(0x1F1E6 + second - 'A'));
    }

    private static String format(String pattern, long millis) {
        // A new formatter is made on every call, so these static helpers can be called from any
        // thread.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Seconds since the epoch as "yyyy-MM-dd HH:mm". */
    public static String formatImportedDate(long date) {
        return format("yyyy-MM-dd HH:mm", date * 1000);
    }

    /** Seconds since the epoch as "yyyy-MM" (the month a record falls in). */
    public static String getYM(long date) {
        return format("yyyy-MM", date * 1000);
    }

    /** Seconds since the epoch as "yyyy-MM-dd HH:mm". */
    public static String getYMDH(long date) {
        return format("yyyy-MM-dd HH:mm", date * 1000);
    }

    /** A birthday given as seconds since the epoch, as "yyyy-MM-dd". */
    public static String getBirthday(int date) {
        // The long literal makes the product long; an int times 1000 would overflow for any date
        // more than about 24 days after the epoch.
        return format("yyyy-MM-dd", date * 1000L);
    }

    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** Cyrillic letters spelled in Latin ones; other characters stay. */
    public String getTranslitString(String src) {
        if (src == null) {
            return null;
        }
        synchronized (translit) {
            // The table is filled once, under the lock, on the first call, and each pair is also
            // stored in upper case, so ж maps to zh and Ж to ZH.
            if (translit.isEmpty()) {
                String[] from = {"а", "б", "в", "г", "д", "е", "ё", "ж", "з", "и", "й", "к", "л", "м", "н", "о", "п", "р", "с", "т", "у", "ф", "х", "ц", "ч", "ш", "щ", "ъ", "ы", "ь", "э", "ю", "я", "і", "ї", "є", "ґ"};
                String[] to = {"a", "b", "v", "g", "d", "e", "e", "zh", "z", "i", "i", "k", "l", "m", "n", "o", "p", "r", "s", "t", "u", "f", "h", "ts", "ch", "sh", "sch", "", "y", "", "e", "yu", "ya", "i", "yi", "ye", "g"};
                for (int i = 0; i < from.length; i++) {
                    translit.put(from[i], to[i]);
                    translit.put(from[i].toUpperCase(Locale.ROOT), to[i].toUpperCase(Locale.ROOT));
                }
            }
        }
        StringBuilder builder = new StringBuilder(src.length());
        // Works one UTF-16 unit at a time, so Жук gives ZHuk; letters mapped to empty text vanish,
        // and characters outside the table pass through unchanged.
        for (int i = 0; i < src.length(); i++) {
            String ch = src.substring(i, i + 1);
            String value = translit.get(ch);
            builder.append(value != null ? value : ch);
        }
        return builder.toString();
    }
}
