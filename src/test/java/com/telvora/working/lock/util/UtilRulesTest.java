/*
 * Checks two helpers only by their results: a money input filter, fed one keystroke at a time
 * through a Robolectric EditText, and the joining of two bytes into an unsigned 16-bit number.
 */
package com.telvora.working.lock.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.SpannableString;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    private String type(CharSequence... keys) {
        EditText priceEt = new EditText(RuntimeEnvironment.getApplication());
        priceEt.setFilters(new InputFilter[]{new CashierInputFilter()});
        for (CharSequence key : keys) {
            priceEt.getText().append(key);
        }
        return priceEt.getText().toString();
    }

    @Test
    public void moneyInputTakesDigitsAndOnePointWithTwoDecimals() {
        // Expected: the third decimal, the second point and the letter are each dropped as they
        // arrive.
        assertEquals("12.34", type("1", "2", ".", "3", "4", "5", ".", "a"));
        assertEquals("0.5", type(".", "0", "7", ".", "5"));
        // a keyboard that commits its text with spans
        assertEquals("1.5", type(new SpannableString("."), "1", new SpannableString("."), "5", new SpannableString(".")));
    }

    @Test
    public void beaconMajorAndMinorAreUnsigned() {
        // The first byte is the high one, and 0x80 in the low byte must count as 128, not as a
        // sign-extended -128 that would give 0xFF80.
        assertEquals(0xFFFE, Utils.buildUint16((byte) 0xFF, (byte) 0xFE));
        assertEquals(0x0180, Utils.buildUint16((byte) 0x01, (byte) 0x80));
    }
}
