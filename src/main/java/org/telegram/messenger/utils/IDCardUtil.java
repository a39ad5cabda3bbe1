/*
 * Validates the two inputs of the real-name form with local checks only. A name must consist of
 * CJK ideographs. An ID number's 17 digits, check character and embedded birth date must agree.
 * Both methods are static and stateless, and they return false rather than throw on bad input.
 */
package org.telegram.messenger.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks for the real-name form: a Chinese name and an 18-character resident ID number.
 */
public class IDCardUtil {

    /**
     * Matches one or more runs of ideographs, joined by a single separator of either kind; a
     * leading, trailing or doubled separator does not match.
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isChineseName(String name) {
        // The 2–20 length limit counts separators too, so two ideographs joined by one separator
        // have length 3.
        return name != null && name.length() >= 2 && name.length() <= 20 && CHINESE_NAME.matcher(name).matches();
    }

    /** 17 digits, a birth date (positions 7-14) in the past, and the ISO 7064 check character. */
    public static boolean isIDCardValid(String id) {
        if (id == null || id.length() != 18) {
            return false;
        }
        // Upper-casing lets a lower-case 'x' in the last position match the 'X' entry of
        // CHECK_CODES.
        String upper = id.toUpperCase(Locale.ROOT);
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = upper.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        // Worked case: a weighted sum of 100 gives 100 % 11 = 1, so the last character must be
        // CHECK_CODES[1], which is '0'.
        if (CHECK_CODES[sum % 11] != upper.charAt(17)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects impossible dates such as month 13 or day 32 instead of
        // rolling them over.
        format.setLenient(false);
        try {
            Date birth = format.parse(upper.substring(6, 14));
            return birth != null && birth.before(new Date()) && Integer.parseInt(upper.substring(6, 10)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
