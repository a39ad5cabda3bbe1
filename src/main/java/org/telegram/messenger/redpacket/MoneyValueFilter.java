package org.telegram.messenger.redpacket;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Unsigned decimal input with at most `digits` places after the dot. The default is 2.
 */
public class MoneyValueFilter extends DigitsKeyListener {
    private static final String TAG = "MoneyValueFilter";
    private int digits = 2;

    public MoneyValueFilter() {
        super(false, true);
    }

    /**
     * 设置小数位数控制
     */
    public MoneyValueFilter setDigits(int digits) {
        // Returns this so it can be chained, e.g. new MoneyValueFilter().setDigits(4).
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // DigitsKeyListener strips disallowed characters first, and every later check works on its
        // output.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changed, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;
        // if deleting, source is empty
        // and deleting can't break anything
        if (len == 0) {
            return source;
        }

        // A dot typed at the very start becomes "0.", so the field never begins with a bare dot.
        if (source.toString().equals(".") && dstart == 0) {
            return "0.";
        }

        // While the field is exactly "0", only a dot is accepted. A digit is dropped so text like
        // "05" cannot form.
        if (source.toString().equals(".") || !dest.toString().equals("0")) {
        } else {
            return "";
        }

        int dlen = dest.length();

        // Find the position of the decimal .
        for (int i = 0; i < dstart; i++) {
            // The insertion lies after an existing dot, and dlen-(i+1) digits already follow it.
            // With digits 2: typing "4" into "12.3" gives 1+1=2 and is kept; typing "5" into
            // "12.34" gives 3 and is dropped.
            if (dest.charAt(i) == '.') {
                // being here means, that a number has
                // been inserted after the dot
                // check if the amount of digits is right
                return (dlen - (i + 1) + len > digits) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }

        for (int i = start; i < end; ++i) {
            // A dot is being inserted. The decimals would be the text after dend plus the source
            // after the dot. Example with digits 2: a dot put into "12345" at 3 leaves 2 and is
            // kept; at 2 it leaves 3 and is dropped.
            if (source.charAt(i) == '.') {
                // being here means, dlen-dend would be
                // the number of decimal after the insertion
                // point. If thats too much, we discard it.
                if ((dlen - dend) + (end - (i + 1)) > digits) {
                    return ""; // string too long
                }
                break;
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }
}
