/*
 * Types prices and quantities into rows A to D of the unit price page, through the keypad, direct
 * typing or the calculator dialog. It then checks each row's unit price and the ranking line.
 * results() joins the four row results and the ranking with "|". The US English locale fixes the
 * number formatting the expected strings rely on. It also checks clearing the page, saving values
 * across pages, and the keypad's input limits.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Locale;

/** Unit price page (UPR): prices and quantities of rows A-D, their unit prices and ranking. */
@Config(qualifiers = "en-rUS")
public class UnitPricePageTest extends AppTest {
    /**
     * The three arrays run in parallel: index 0 to 3 are rows A to D.
     */
    private static final int[] PRICES = {R.id.edt_unitprice_a_price, R.id.edt_unitprice_b_price,
            R.id.edt_unitprice_c_price, R.id.edt_unitprice_d_price};
    private static final int[] QUANTITIES = {R.id.edt_unitprice_a_quantity, R.id.edt_unitprice_b_quantity,
            R.id.edt_unitprice_c_quantity, R.id.edt_unitprice_d_quantity};
    private static final int[] RESULTS = {R.id.txt_unitprice_a_result, R.id.txt_unitprice_b_result,
            R.id.txt_unitprice_c_result, R.id.txt_unitprice_d_result};

    private void open() {
        launch();
        openPage("UPR");
    }

    private String results() {
        StringBuilder out = new StringBuilder();
        for (int id : RESULTS) out.append(text(id)).append('|');
        // Gives "A|B|C|D|ranking", for example "1.5|1.25|N/A|N/A|A > B".
        return out.append(text(R.id.txt_unitprice_result)).toString();
    }

    @Test
    public void keypadGivesUnitPrices() {
        open();
        // "next" moves to the following field. A is 3 / 2 = 1.5 and B is 5 / 4 = 1.25, so A ranks
        // first, and the empty rows C and D show N/A.
        keys("3", "next", "2", "next", "5", "next", "4");
        assertEquals("3", text(R.id.edt_unitprice_a_price));
        assertEquals("1.5|1.25|N/A|N/A|A > B", results());
    }

    @Test
    public void keypadTypesDigitsInAnArabicLocale() {
        open();
        // The locale changes after the page opens, and the expected text comes from formatNumber
        // under the same locale, so no digits are hardcoded.
        Locale.setDefault(new Locale("ar"));
        keys("3", "next", "2");
        assertEquals(DialogFactory.formatNumber("1.5", ""), text(RESULTS[0]));
    }

    @Test
    public void rankingRunsFromHighestToLowestWithMoreDecimalsOnTies() {
        open();
        type(PRICES[0], "2");
        type(QUANTITIES[0], "1");
        type(PRICES[1], "1");
        type(QUANTITIES[1], "1");
        type(PRICES[3], "2");
        type(QUANTITIES[3], "1");
        // A and D are both 2 / 1 = 2 and share a place in the ranking, with B at 1 below them.
        assertEquals("2|1|N/A|2|A = D > B", results());

        keys("init");
        type(PRICES[0], "1", "0");
        type(QUANTITIES[0], "3");
        // "colon" types the decimal point. A is 10 / 3 = 3.333… and B is 3.334 / 1, so B ranks
        // above A.
        type(PRICES[1], "3", "colon", "3", "3", "4");
        type(QUANTITIES[1], "1");
        assertEquals("3.333|3.334|N/A|N/A|B > A", results());
    }

    @Test
    public void calculatorDialogWritesTheField() {
        open();
        type(QUANTITIES[0], "3");
        longPress(activity.findViewById(PRICES[0]));
        // 7.5 / 3 = 2.5, written into row A's result as soon as the dialog writes the price.
        dialogKeys("CalculatorDialog", "7", "colon", "5", "exe");
        assertEquals("7.5", text(PRICES[0]));
        assertEquals("2.5", text(RESULTS[0]));
    }

    @Test
    public void dialogStartsFromTheFieldAndIsNotCapped() {
        open();
        type(QUANTITIES[1], "2");
        longPress(activity.findViewById(QUANTITIES[1]));
        // The dialog starts from the field's value 2, so minus 1 leaves 1. The ten-digit price
        // that follows is taken whole and grouped with commas.
        dialogKeys("CalculatorDialog", "minus", "1", "exe");
        longPress(activity.findViewById(PRICES[1]));
        dialogKeys("CalculatorDialog", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "exe");
        assertEquals("1,234,567,890", text(PRICES[1]));
        assertEquals("1", text(QUANTITIES[1]));
        assertEquals("1,234,567,890", text(RESULTS[1]));
    }

    @Test
    public void clearEmptiesEverything() {
        open();
        keys("3", "next", "2", "next", "next", "next", "7");
        keys("init");
        // After init, the price fields other than A show their hints. The next digit lands in
        // price A, as the 9 below shows.
        assertEquals("N/A|N/A|N/A|N/A|" + activity.getString(R.string.bab_pid), results());
        assertEquals("", text(PRICES[0]));
        assertEquals(activity.getString(R.string.unp_qun), text(QUANTITIES[0]));
        assertEquals(activity.getString(R.string.unp_pri), text(PRICES[2]));
        keys("9");
        assertEquals("9", text(PRICES[0]));
    }

    @Test
    public void saveLastKeepsTheValues() {
        // With SaveLast on, leaving the page stores the values in preferences and coming back
        // restores them. With it off, leaving removes them.
        prefs().edit().putBoolean("SaveLast", true).commit();
        open();
        keys("3", "next", "2");
        openPage("NOR");
        assertEquals("2", prefs().getString("Unitprice_Quan_A", null));
        openPage("UPR");
        assertEquals("3", text(PRICES[0]));
        assertEquals("1.5", text(RESULTS[0]));

        prefs().edit().putBoolean("SaveLast", false).commit();
        openPage("NOR");
        assertFalse(prefs().contains("Unitprice_Price_A"));
        openPage("UPR");
        assertEquals("N/A", text(RESULTS[0]));
    }

    @Test
    public void menuFollowsTheDrawerAndOpensItsPages() {
        open();
        checkMenu("menu_c_unitprice", R.string.app_share_subject, "http://share.example/calculator");
    }

    @Test
    public void keypadRules() {
        open();
        assertEquals(label("UPR"), activity.getActionBar().getTitle());
        // The leading point and leading zero are dropped, the second point is ignored, and only
        // seven decimals are kept: 5.2567891.
        keys("colon", "0", "5", "colon", "colon", "2", "5", "6", "7", "8", "9", "1", "2");
        assertEquals("5.2567891", text(PRICES[0]));
        keys("next", "1", "2", "3", "4", "5", "6", "colon", "7");
        // The point and the 7 after it are not taken into quantity A.
        assertEquals("123,456", text(QUANTITIES[0]));
        keys("prev", "prev", "erase");
        assertEquals("5.256789", text(PRICES[0]));
        // Eight "next" presses from price A end on quantity D, the last field, so extra presses
        // stay there.
        keys("init", "erase", "next", "next", "next", "next", "next", "next", "next", "next", "1", "00");
        assertEquals("100", text(QUANTITIES[3]));
        assertEquals(activity.getString(R.string.unp_pri), text(PRICES[0]));
    }
}
