/*
 * Turns a typed number into international display form. A shared instance is created lazily and
 * loads, once, a map from each country calling code to its digit pattern. format strips the input
 * to digits, looks for the longest known code at its start, and lays the remaining digits into
 * that code's pattern. maxCodeLength sets the longest prefix the search tries.
 */
package org.telegram.PhoneFormat;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * Formats international numbers by the country table in assets/countries.txt
 * ("code;SHORT;Name[;pattern]" with X for each digit, e.g. "86;CN;China;XXX XXXX XXXX"); a country
 * without a pattern gets groups of four digits.
 */
public class PhoneFormat {

    /**
     * Double-checked locking: volatile ensures other threads see a fully built instance before
     * they skip the lock.
     */
    private static volatile PhoneFormat Instance;
    /**
     * Keyed by the code's digits. The value is the pattern, or an empty string when the line has
     * no fourth field.
     */
    private final HashMap<String, String> patterns = new HashMap<>();
    /**
     * Length of the longest code read. It stays 0 if the asset cannot be read, and then format
     * returns every input unchanged.
     */
    private int maxCodeLength;

    public static PhoneFormat getInstance() {
        PhoneFormat localInstance = Instance;
        if (localInstance == null) {
            synchronized (PhoneFormat.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new PhoneFormat();
                }
            }
        }
        return localInstance;
    }

    public PhoneFormat() {
        // A failure to open or read the asset is logged. The lines read before the failure stay in
        // the table.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ApplicationLoader.applicationContext.getAssets().open("countries.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] args = line.split(";");
                // Lines with fewer than two fields are skipped; a blank line splits to a single
                // empty field.
                if (args.length < 2) {
                    continue;
                }
                // A later line with the same code replaces the earlier pattern.
                patterns.put(args[0], args.length > 3 ? args[3] : "");
                maxCodeLength = Math.max(maxCodeLength, args[0].length());
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * Keeps only ASCII digits, so '+', spaces and dashes are dropped. A null input stays null.
     */
    public static String stripExceptNumbers(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder res = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                res.append(c);
            }
        }
        return res.toString();
    }

    /** "+8613800138000" gives "+86 138 0013 8000"; a number of no known country comes back as given. */
    public String format(String orig) {
        String digits = stripExceptNumbers(orig);
        if (digits == null || digits.isEmpty()) {
            return orig;
        }
        // Tries the longest prefix first, so a longer code wins over a shorter one it starts with.
        // If both 1 and 1242 were codes, "1242555" would match 1242.
        for (int len = Math.min(maxCodeLength, digits.length()); len > 0; len--) {
            String code = digits.substring(0, len);
            String pattern = patterns.get(code);
            if (pattern == null) {
                continue;
            }
            String rest = digits.substring(len);
            StringBuilder out = new StringBuilder("+").append(code);
            // Only the code was typed, so the result is "+86" with no trailing space.
            if (rest.isEmpty()) {
                return out.toString();
            }
            out.append(' ');
            if (pattern.isEmpty()) {
                // No pattern for the country: groups of four digits counted from the end.
                int first = rest.length() % 4 == 0 ? 4 : rest.length() % 4;
                // For 10 remaining digits, first is 10 % 4 = 2, giving "12 3456 7890". For 8
                // digits, first is 4, giving "1234 5678".
                out.append(rest, 0, first);
                for (int i = first; i < rest.length(); i += 4) {
                    out.append(' ').append(rest, i, i + 4);
                }
                return out.toString();
            }
            int pos = 0;
            // Separators are copied only while digits remain, so a short number ends on its last
            // digit. With "XXX XXXX XXXX", the digits 1380 give "138 0".
            for (int i = 0; i < pattern.length() && pos < rest.length(); i++) {
                char p = pattern.charAt(i);
                if (p == 'X') {
                    out.append(rest.charAt(pos++));
                } else {
                    out.append(p);
                }
            }
            // Digits beyond the pattern's X count are appended at the end with no separators.
            out.append(rest.substring(pos));
            return out.toString();
        }
        // No prefix of up to maxCodeLength digits matched a code.
        return orig;
    }
}
