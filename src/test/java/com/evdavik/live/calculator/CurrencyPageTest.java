/*
 * Drives the currency converter page through the drawer and checks how the stored CustomRate
 * preference, the rate dialog and the keypad decide what the page shows. Tests seed CustomRate
 * before open(), because the page reads it as it opens. setRate fills both fields of the rate
 * dialog and presses the positive button. An accepted rate closes the dialog and rewrites
 * CustomRate. A rejected rate leaves the dialog shown, so the caller must dismiss it with the
 * negative button before the next setRate.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The currency converter (CUR), run from the drawer as a user would. */
@Config(qualifiers = "en-rUS")
public class CurrencyPageTest extends AppTest {
    /**
     * Must come after any preference seeding, since the opened page shows the rate already stored.
     */
    private void open() {
        launch();
        openPage("CUR");
    }

    /** Opens the rate dialog with the page's Rate key, fills both fields and taps OK. */
    private void setRate(String first, String second) {
        // The dialog is reached only through the page's rate key, so the page must already be
        // open.
        keys("rate");
        ((EditText) dialogView("CurrencyRateDialog", R.id.edt_currency_rate_first)).setText(first);
        ((EditText) dialogView("CurrencyRateDialog", R.id.edt_currency_rate_second)).setText(second);
        dialogButton("CurrencyRateDialog", R.id.cvadialog_layout_button_posi);
    }

    @Test
    public void opensWithTheRateInForce() {
        // The stored form carries eight decimals; seeding it before open() is what makes the label
        // start at 1,300.
        prefs().edit().putString("CustomRate", "1300.00000000").commit();
        open();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("CCurrencyFragment"));
        assertEquals(label("CUR"), activity.getActionBar().getTitle());
        // The label groups thousands with a comma under en-US and drops the stored value's
        // trailing zeros.
        assertEquals("Rate: 1 = 1,300", text(R.id.txt_currency_rate));
    }

    @Test
    public void setsTheRate() {
        open();
        // With no CustomRate stored, the page starts at 1 = 1.
        assertEquals("Rate: 1 = 1", text(R.id.txt_currency_rate));
        keys("rate");
        assertEquals("1", text("CurrencyRateDialog", R.id.edt_currency_rate_first));
        // Cancel leaves the rate as it was; the next setRate opens the dialog afresh.
        dialogButton("CurrencyRateDialog", R.id.cvadialog_layout_button_nega);
        setRate("1", "1300");
        assertFalse(shown("CurrencyRateDialog"));
        // The rate is stored as second divided by first, to eight places: 1300 / 1 gives
        // 1300.00000000.
        assertEquals("1300.00000000", prefs().getString("CustomRate", null));
        assertEquals("Rate: 1 = 1,300", text(R.id.txt_currency_rate));
        setRate("3", "1");
        // 1 / 3 is kept to eight places as 0.33333333.
        assertEquals("0.33333333", prefs().getString("CustomRate", null));
    }

    @Test
    public void convertsAnAmount() {
        prefs().edit().putString("CustomRate", "1300.00000000").commit();
        open();
        keys("5", "exe");
        assertEquals("5", text(R.id.txt_currency_value));
        // 5 × 1300 = 6500, shown grouped as 6,500.
        assertEquals("6,500", text(R.id.txt_currency_result));
        // init empties the entry and colon types the decimal point, so the keys build 2.500; erase
        // drops one character to leave 2.50, and 2.5 × 1300 = 3,250.
        keys("init", "colon", "2", "colon", "5", "00", "erase", "exe");
        assertEquals("2.50", text(R.id.txt_currency_value));
        assertEquals("3,250", text(R.id.txt_currency_result));
    }

    @Test
    public void resultFollowsARateChange() {
        prefs().edit().putString("CustomRate", "1300.00000000").commit();
        open();
        keys("5", "exe");
        setRate("1", "1200");
        // A rate change recomputes the shown result at once: 5 × 1200 = 6,000.
        assertEquals("6,000", text(R.id.txt_currency_result));
        keys("init");
        setRate("1", "1100");
        // After init has cleared the amount, a rate change leaves the result empty rather than
        // showing a product of zero.
        assertEquals("", text(R.id.txt_currency_result));
    }

    @Test
    public void menuFollowsTheDrawer() {
        open();
        checkMenu("menu_c_currency", R.string.APKTOOL_DUMMY_4a, "http://share.example/calculator");
    }

    @Test
    public void invalidOrUnchangedRatesAreNotSaved() {
        prefs().edit().putString("CustomRate", "1300").commit();
        open();
        // Each pair is refused: an empty first field, a non-number second, a zero first and a zero
        // second. The dialog stays open and the stored 1300 is untouched.
        for (String[] fields : new String[][] {{"", "5"}, {"1", "x"}, {"0", "5"}, {"2", "0"}}) {
            setRate(fields[0], fields[1]);
            assertTrue(shown("CurrencyRateDialog"));
            assertEquals("1300", prefs().getString("CustomRate", null));
            dialogButton("CurrencyRateDialog", R.id.cvadialog_layout_button_nega);
        }
        // 2600 / 2 equals the rate in force, so the dialog closes, yet the unpadded 1300 shows the
        // preference was not rewritten.
        setRate("2", "2600");
        assertFalse(shown("CurrencyRateDialog"));
        assertEquals("1300", prefs().getString("CustomRate", null));
    }
}
