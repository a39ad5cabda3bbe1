/*
 * Checks MoneyValueFilter acting as both key listener and input filter of an EditText, feeding
 * keys one at a time the way typing does. typeInto inserts each key at the cursor, so the filter
 * sees every partial amount and can reject or rewrite each key on its own.
 */
package org.telegram.messenger.redpacket;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoneyValueFilterTest {
    private EditText typeInto(MoneyValueFilter filter, String... keys) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setKeyListener(filter);
        field.setFilters(new android.text.InputFilter[]{filter});
        for (String key : keys) {
            // With no selection (index below 0) the key is appended at the end; otherwise it goes
            // in at the cursor. Each key is a separate insert, so each passes through the filter
            // separately.
            field.getText().insert(field.getSelectionStart() < 0 ? field.length() : field.getSelectionStart(), key);
        }
        return field;
    }

    @Test
    public void amountKeepsTwoDecimalPlaces() {
        // The fifth key would make a third decimal and is dropped: 1, 2, ., 3, 4, 5 gives 12.34.
        assertEquals("12.34", typeInto(new MoneyValueFilter(), "1", "2", ".", "3", "4", "5").getText().toString());
    }

    @Test
    public void leadingDotAndLeadingZeroAreCorrected() {
        assertEquals("0.5", typeInto(new MoneyValueFilter(), ".", "5").getText().toString());
        // A 7 after a lone 0 is refused, so the field stays 0. In the next case the sign and
        // letter keys are dropped and only the digits remain.
        assertEquals("0", typeInto(new MoneyValueFilter(), "0", "7").getText().toString());
        assertEquals("12", typeInto(new MoneyValueFilter(), "1", "-", "a", "2").getText().toString());
    }

    @Test
    public void setDigitsWidensThePlaces() {
        // With four places allowed, 6 would be the fifth decimal and is dropped.
        assertEquals("1.2345", typeInto(new MoneyValueFilter().setDigits(4), "1", ".", "2", "3", "4", "5", "6").getText().toString());
    }
}
