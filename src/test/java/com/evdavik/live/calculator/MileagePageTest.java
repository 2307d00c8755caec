/*
 * Tests the fuel mileage page through the dialog and row helpers of FuelPageTest. openFilled
 * stores a full set of inputs, so tests can check how changing one value blanks the values that
 * depend on it. The tests cover what each input keeps or adjusts on entry, the distance-unit
 * toggle, the calculator dialog that derives the amount from a total and a unit price, and the
 * result row asking for the first missing input in turn. They also check that clear removes every
 * Mileage_ key.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Fuel mileage page (FFC): odometer before and after, fuel level, amount, result, clear, menu. */
public class MileagePageTest extends FuelPageTest {
    /**
     * Fragment tags of the page's input and calculator dialogs.
     */
    static final String BEFORE = "MBeforeInputDialog", LEVEL = "MLevelInputDialog", AMOUNT = "MAmountInputDialog",
            AFTER = "MAfterInputDialog", CALC = "MCalculDialog";

    void open() {
        open("FFC", "mileage");
    }

    /** Stores before 12000 km, level 50, amount 30 and after 12450, then opens the page. */
    void openFilled() {
        // Dist unit "0" is kilometres, as the km summary in odometerBefore shows.
        prefs().edit().putString("Mileage_Before", "12000").putString("Mileage_Dist_Unit", "0")
                .putString("Mileage_Level", "50").putString("Mileage_Amount", "30")
                .putString("Mileage_After", "12450").commit();
        open();
    }

    @Test
    public void odometerBefore() {
        open();
        assertEquals(pid(), summary("after"));
        enter("before", BEFORE, "12000");
        assertFalse(showing(BEFORE));
        assertEquals("12,000 km", summary("before"));
        assertEquals("0", pref("Mileage_Dist_Unit"));
        enter("before", BEFORE, "0.05");
        // 0.05 is not kept: the stored value becomes empty.
        assertEquals("", pref("Mileage_Before"));
    }

    @Test
    public void newBeforeBlanksAfterBelowItAndNewUnitBlanksAmountAndAfter() {
        openFilled();
        enter("before", BEFORE, "13000");
        // 13000 is above the stored after reading of 12450, so after is blanked while amount is
        // kept.
        assertEquals("", pref("Mileage_After"));
        assertEquals("30", pref("Mileage_Amount"));
        row("before");                 // toggled, then cancelled: nothing changes
        tapUnit(BEFORE);
        assertEquals("mi", unit(BEFORE));
        cancel(BEFORE);
        row("amount");
        // The amount unit is still litres because the toggle was cancelled.
        assertEquals("ℓ", unit(AMOUNT));
        cancel(AMOUNT);
        row("before");
        tapUnit(BEFORE);
        ok(BEFORE);
        // Confirming the toggled unit stores "1" and blanks both amount and after.
        assertEquals("1", pref("Mileage_Dist_Unit"));
        assertEquals("", pref("Mileage_Amount") + pref("Mileage_After"));
        assertEquals("13,000 mi", summary("before"));
    }

    @Test
    public void fuelLevelFromPresetsClampAndBlank() {
        open();
        row("level");
        tapUnit(LEVEL);
        // Preset item 6 fills 50.0 into the level field.
        dialogItem("MLevelChooseDialog", 6);
        assertFalse(showing("MLevelChooseDialog"));
        assertEquals("50.0", text(LEVEL, R.id.getvalue_single));
        ok(LEVEL);
        assertEquals("50 %", summary("level"));
        enter("level", LEVEL, "150");
        // 150 is clamped to 100.
        assertEquals("100 %", summary("level"));
        enter("level", LEVEL, "");
        assertEquals(pip(), summary("level"));
    }

    @Test
    public void amountFromTotalAndUnitPrice() {
        open();
        row("amount");
        tapUnit(AMOUNT);
        type(CALC, R.id.mileage_calculate_total, "45000");
        ok(CALC);                      // a blank unit price keeps the dialog open
        assertTrue(showing(CALC));
        type(CALC, R.id.mileage_calculate_unitp, "1500");
        ok(CALC);
        assertFalse(showing(CALC));
        // 45000 / 1500 = 30.
        assertEquals("30", text(AMOUNT, R.id.getvalue_single));
        ok(AMOUNT);
        assertEquals("30 ℓ", summary("amount"));
        enter("amount", AMOUNT, "2000");
        // 2000 is stored as 1000, and 0.5 below as 1.
        assertEquals("1000", pref("Mileage_Amount"));
        enter("amount", AMOUNT, "0.5");
        assertEquals("1", pref("Mileage_Amount"));
    }

    @Test
    public void odometerAfterOnlyOnceTheOthersAreSet() {
        open();
        row("after");
        // Tapping the after row opens nothing until before, level and amount are set.
        assertFalse(showing(AFTER));
        enter("before", BEFORE, "12000");
        enter("level", LEVEL, "50");
        enter("amount", AMOUNT, "30");
        // The after row shows the hint text with [per] replaced by the level, 50.
        assertEquals(activity.getString(R.string.fem_hnt).replace("[per]", "50"), summary("after"));
        enter("after", AFTER, "11000");
        // A reading below before is stored as the before value, 12000.
        assertEquals("12000", pref("Mileage_After"));
        enter("after", AFTER, "12450");
        assertEquals("12,450 km", summary("after"));
        // 12450 − 12000 = 450 km over 30 ℓ gives 15.00 km/ℓ.
        assertEquals("15.00 km/ℓ", summary("result"));
    }

    @Test
    public void resultRowAsksForTheFirstMissingInput() {
        open();
        String[] order = {BEFORE, LEVEL, AMOUNT, AFTER};
        String[] values = {"12000", "50", "30", "12450"};
        // Each tap of the result row opens the dialog of the first missing input, in the order
        // held by the array.
        for (int i = 0; i < order.length; i++) enter("result", order[i], values[i]);
        assertEquals("15.00 km/ℓ", summary("result"));
    }

    @Test
    public void clearRemovesEveryValue() {
        openFilled();
        menu("clear");
        ok("MGDataResetDialog");
        // No key with the Mileage_ prefix remains, not even the unit.
        assertTrue(prefs().getAll().keySet().stream().noneMatch(k -> k.startsWith("Mileage_")));
        assertEquals(pip(), summary("before"));
        assertEquals(pid(), summary("result"));
    }

    @Test
    public void pageMenu() {
        open();
        checkMenu("menu_c_mileage", R.string.APKTOOL_DUMMY_4a, "http://share.example/app", "clear");
    }
}
