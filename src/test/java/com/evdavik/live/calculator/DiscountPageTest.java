/*
 * Exercises the discount page's five linked fields. Any two of price, percent, discount and final
 * fill in the other two, and tax A raises the gross the discount applies to. keys sends presses to
 * the focused field, with next and prev moving focus, which starts on price B. type aims at a
 * given field, and fields() reads all five texts at once. Tax is kept in Discount_Price_A and
 * survives reopening the page; the other fields come back only when SaveLast is on.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Discount page (DCT): tax A, price B, percent C, discount D, final E. */
@Config(qualifiers = "en-rUS")
public class DiscountPageTest extends AppTest {
    /**
     * Index order matters: 0 to 4 are A to E, and tests reach fields as FIELDS[i].
     */
    private static final int[] FIELDS = {R.id.edt_discount_a, R.id.edt_discount_b, R.id.edt_discount_c,
            R.id.edt_discount_d, R.id.edt_discount_e};

    private void open() {
        launch();
        openPage("DCT");
    }

    /** The texts of fields A-E, joined by '|'. */
    private String fields() {
        // An empty field leaves an empty slot, so "|50|20%|10|40" means tax A is blank.
        String[] texts = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) texts[i] = text(FIELDS[i]);
        return String.join("|", texts);
    }

    @Test
    public void discountFromPriceAndPercent() {
        open();
        keys("5", "0", "next", "2", "0");
        // 20% of 50 gives a discount of 10 and a final of 40; the percent field shows its own %
        // sign.
        assertEquals("|50|20%|10|40", fields());
    }

    @Test
    public void worksBackFromAnyOtherPair() {
        open();
        // Discount 10 and final 40 solve back to price 50 and percent 20.
        type(FIELDS[3], "1", "0");
        type(FIELDS[4], "4", "0");
        assertEquals("|50|20%|10|40", fields());
        keys("init", "8", "0");
        // init clears the fields and puts focus on B. Price 80 with final 60 gives a discount of
        // 20, which is 25%.
        type(FIELDS[4], "6", "0");
        assertEquals("|80|25%|20|60", fields());
        keys("init");
        type(FIELDS[2], "2", "5");
        type(FIELDS[4], "6", "0");
        assertEquals("|80|25%|20|60", fields());
        keys("init", "3", "next", "next", "1");
        // Price 3 with discount 1 leaves a final of 2, and 1/3 is shown to two places as 33.33%.
        assertEquals("|3|33.33%|1|2", fields());
    }

    @Test
    public void taxRaisesTheGrossAndIsKept() {
        open();
        keys("prev", "1", "0", "next", "5", "0", "next", "2", "0");
        // With 10% tax the gross is 55, so 20% of it is 11 and the final is 44.
        assertEquals("10%|50|20%|11|44", fields());
        assertEquals("10", prefs().getString("Discount_Price_A", null));
        openPage("NOR");
        openPage("DCT");
        // Only the tax comes back after leaving for NOR and returning.
        assertEquals("10%||||", fields());
    }

    @Test
    public void decimalPlacesComeFromTheMenu() {
        open();
        assertEquals("2", prefs().getString("DiscountDecimalPlaces", null));
        keys("3", "3", "next", "1", "0");
        // With the default two places, 10% of 33 is 3.3 and the final is 29.7.
        assertEquals("|33|10%|3.3|29.7", fields());
        menu(R.id.menu_c_discount_decimal);
        dialogItem("DecimalPlacesChooseDialog", 0);
        assertEquals("0", prefs().getString("DiscountDecimalPlaces", null));
        // Choosing row 0 stores zero places and recomputes at once: 3.3 becomes 3 and the final
        // becomes 30. The chooser is gone afterwards.
        assertEquals("|33|10%|3|30", fields());
        assertNull(activity.getFragmentManager().findFragmentByTag("DecimalPlacesChooseDialog"));
        type(FIELDS[1], "colon", "5");
        // With zero places the decimal key adds nothing, so the 5 makes the price 335; 10% is
        // 33.5, shown as 34, and the final is 301.
        assertEquals("|335|10%|34|301", fields());
    }

    @Test
    public void calculatorDialogFillsAField() {
        open();
        type(FIELDS[2], "2", "0");
        // A long press on B opens the calculator dialog; its result, 25 × 2 = 50, lands in B, and
        // with C already at 20% the page recomputes.
        longPress(activity.findViewById(FIELDS[1]));
        dialogKeys("CalculatorDialog", "2", "5", "multiple", "2", "exe");
        assertEquals("|50|20%|10|40", fields());
    }

    @Test
    public void calculatorDialogOnTaxDiscountAndFinal() {
        open();
        longPress(activity.findViewById(FIELDS[3]));
        dialogKeys("CalculatorDialog", "1", "0", "exe");
        longPress(activity.findViewById(FIELDS[4]));
        dialogKeys("CalculatorDialog", "4", "0", "exe");
        assertEquals("|50|20%|10|40", fields());
        longPress(activity.findViewById(FIELDS[0]));
        dialogKeys("CalculatorDialog", "2", "5", "exe");
        // A tax of 25 from the dialog keeps D at 10 and E at 40, so the price is solved back to
        // 40, since 40 × 1.25 = 50.
        assertEquals("25%|40|20%|10|40", fields());
        openPage("NOR");
        openPage("DCT");
        assertEquals("25%||||", fields());
    }

    @Test
    public void clearKeepsTheTax() {
        open();
        keys("prev", "8", "next", "5", "0", "next", "1", "0");
        keys("init", "2");
        // init empties B to E but keeps A at 8%, and the 2 lands in B, which holds focus.
        assertEquals("8%|2|||", fields());
        assertTrue(activity.findViewById(FIELDS[1]).isFocused());
    }

    @Test
    public void saveLastKeepsValuesAndInputs() {
        prefs().edit().putBoolean("SaveLast", true).commit();
        open();
        type(FIELDS[3], "1", "0");
        type(FIELDS[4], "4", "0");
        openPage("NOR");
        // With SaveLast on, leaving the page stores LMA 3 and LMB 4, which match the FIELDS
        // indexes of D and E, the two fields typed.
        assertEquals("3", prefs().getString("SAVE_LAST_LMA", null));
        assertEquals("4", prefs().getString("SAVE_LAST_LMB", null));
        openPage("DCT");
        assertEquals("|50|20%|10|40", fields());
        type(FIELDS[4], "erase");
        // Erasing one digit turns E into 4, and the page re-solves from D and E: price 14 and
        // percent 10/14 = 71.428…, shown cut to 71.42%.
        assertEquals("|14|71.42%|10|4", fields());

        prefs().edit().putBoolean("SaveLast", false).commit();
        openPage("NOR");
        // With SaveLast off, the next leave drops the saved keys, so the page comes back empty.
        assertFalse(prefs().contains("SAVE_LAST_DISC_B"));
        assertFalse(prefs().contains("SAVE_LAST_LMA"));
        openPage("DCT");
        assertEquals("||||", fields());
    }

    @Test
    public void menuFollowsTheDrawerAndOpensItsPages() {
        open();
        checkMenu("menu_c_discount", R.string.APKTOOL_DUMMY_4a, "http://link.example/app", "decimal");
    }

    @Test
    public void inputCapsAndTruncation() {
        open();
        assertEquals(label("DCT"), activity.getActionBar().getTitle());
        keys("1", "2", "colon", "3", "4", "5");
        type(FIELDS[2], "1", "5", "0");
        // The price stops at two decimals, so 12.345 becomes 12.34, and the 0 after 15 is refused.
        // 15% of 12.34 is 1.851, shown as 1.85, and the final is 10.49.
        assertEquals("|12.34|15%|1.85|10.49", fields());
        keys("colon", "2", "5", "9");
        // The percent also takes two decimals, so typing 15.259 stops at 15.25.
        assertEquals("15.25%", text(FIELDS[2]));
        type(FIELDS[0], "1", "2", "3", "4", "5", "6");
        // Tax takes five integer digits, so 123456 becomes 12,345%.
        assertEquals("12,345%", text(FIELDS[0]));
        keys("init", "1", "2", "3", "4", "5", "6", "7", "8", "9", "1");
        // Price takes nine integer digits, so the tenth key is dropped.
        assertEquals("123,456,789", text(FIELDS[1]));
    }

    @Test
    public void capsAtTheGrossAndClearsOnEmptyOrFullPercent() {
        open();
        keys("prev", "1", "0", "next", "5", "0");
        type(FIELDS[3], "6", "0");
        // The gross is 55, so a discount of 60 is capped at 55, giving 100% and a final of 0.
        assertEquals("10%|50|100%|55|0", fields());

        keys("init", "5", "0", "next", "2", "0", "erase", "erase");
        // Erasing the percent back to empty also blanks D and E.
        assertEquals("10%|50|||", fields());
        type(FIELDS[3], "5");
        // A discount of 5 on a gross of 55 is 9.0909…%, shown as 9.09%, with a final of 50.
        assertEquals("10%|50|9.09%|5|50", fields());

        keys("init", "next", "1", "0", "0", "next", "next", "5");
        // A 100% percent blanks the other fields, price included, and the 5 typed afterwards into
        // D does not stick.
        assertEquals("10%||||", fields());
    }
}
