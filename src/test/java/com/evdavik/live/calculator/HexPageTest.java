/*
 * Drives the decimal/hex page through its keypad and checks each row as one "decimal|hex" string.
 * Each test launches, opens the page, types keys into whichever field has focus, and then reads
 * both fields of a row back. The expected strings show decimals grouped with commas. Hex values
 * appear in two-digit groups with a leading zero once there is more than one digit.
 * letterKeysClickable probes the A–F keys to tell whether a hex field has focus. One test sets
 * SaveLast before launch to check that rows are written to preferences on leaving the page and
 * read back on return.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Decimal/hex page (HEX): four rows, each a decimal field and its hex field. */
@Config(qualifiers = "en-rUS")
public class HexPageTest extends AppTest {
    /**
     * DEC and HEX share row indexes 0..3, so DEC[i] and HEX[i] are the two halves of one row;
     * row() relies on that pairing.
     */
    private static final int[] DEC = {R.id.edt_hex_a_dec, R.id.edt_hex_b_dec, R.id.edt_hex_c_dec, R.id.edt_hex_d_dec};
    private static final int[] HEX = {R.id.edt_hex_a_hex, R.id.edt_hex_b_hex, R.id.edt_hex_c_hex, R.id.edt_hex_d_hex};

    private void open() {
        launch();
        openPage("HEX");
    }

    /** Row `row` as "decimal|hex". */
    private String row(int row) {
        return text(DEC[row]) + "|" + text(HEX[row]);
    }

    private boolean letterKeysClickable() {
        // The clickability of all six letter keys is ORed, so the result is true if any one takes
        // taps and false only when every one is disabled.
        boolean any = false;
        for (String letter : new String[] {"A", "B", "C", "D", "E", "F"}) {
            any |= activity.findViewById(R.id.ContentLayout).findViewWithTag(letter).isClickable();
        }
        return any;
    }

    @Test
    public void decimalGivesHex() {
        open();
        keys("2", "5", "5");
        assertEquals("255|FF", row(0));
        tap(activity.findViewById(DEC[1]));
        keys("6", "5", "5", "3", "5");
        // 65535 is 0xFFFF, shown as two groups; row 0 still reads 255 after focus moves to row 1.
        assertEquals("65,535|FF FF", row(1));
        assertEquals("255|FF", row(0));
        assertFalse(letterKeysClickable());
    }

    @Test
    public void hexGivesDecimal() {
        open();
        tap(activity.findViewById(HEX[0]));
        assertTrue(letterKeysClickable());
        keys("1", "F", "4");
        // Hex 1F4 is 500, padded to whole groups as "01 F4".
        assertEquals("500|01 F4", row(0));
    }

    @Test
    public void moveEraseAndClear() {
        open();
        // Erase drops the last 5, so 255 becomes 25, which is 0x19.
        keys("prev", "2", "5", "5", "erase");
        assertEquals("25|19", row(0));
        keys("clear");
        // The focused decimal field reads empty, while the unfocused fields read the hex_dec and
        // hex_hex strings.
        assertEquals("|" + activity.getString(R.string.hex_hex), row(0));
        assertEquals(activity.getString(R.string.hex_dec) + "|" + activity.getString(R.string.hex_hex), row(1));
        keys("clear", "0");
        assertEquals(activity.getString(R.string.hex_dec) + "|0", row(0));
        keys("F");
        assertEquals("15|F", row(0));
        // Traced values: the 7 is appended to decimal 15, giving 157 = 0x9D, and four more presses
        // let the 1 extend hex 9D to 9D1 = 2,513.
        keys("next", "next", "next", "next", "7");
        assertEquals("157|9D", row(0));
        keys("next", "next", "next", "next", "1");
        assertEquals("2,513|09 D1", row(0));
    }

    @Test
    public void saveLastKeepsTheRows() {
        // Stored before launch so the setting is in force when the page first loads.
        prefs().edit().putBoolean("SaveLast", true).commit();
        open();
        tap(activity.findViewById(HEX[3]));
        keys("F", "F");
        openPage("NOR");
        assertEquals("FF", prefs().getString("SAVE_LAST_HEX_D_HS", null));
        openPage("HEX");
        assertEquals("255|FF", row(3));

        prefs().edit().putBoolean("SaveLast", false).commit();
        openPage("NOR");
        assertFalse(prefs().contains("SAVE_LAST_HEX_D_DS"));
        openPage("HEX");
        assertEquals(activity.getString(R.string.hex_dec), text(DEC[3]));
    }

    @Test
    public void menuFollowsTheDrawerAndOpensItsPages() {
        open();
        checkMenu("menu_c_hex", R.string.share_subject, "http://share.example/app");
    }

    @Test
    public void lengthLimitsAndLeadingZero() {
        open();
        assertEquals(label("HEX"), activity.getActionBar().getTitle());
        // Only ten nines survive: 9,999,999,999 = 0x2540BE3FF, shown as five groups.
        keys("0", "9", "9", "9", "9", "9", "9", "9", "9", "9", "9", "9");
        assertEquals("9,999,999,999|02 54 0B E3 FF", row(0));
        keys("next", "next", "next", "next", "1");
        // The hex field takes no further digit here, so the row is unchanged.
        assertEquals("9,999,999,999|02 54 0B E3 FF", row(0));
        keys("erase", "1");
        // Erasing leaves hex 2540BE3F = 624,999,999, and the following 1 is again not taken.
        assertEquals("624,999,999|25 40 BE 3F", row(0));
    }
}
