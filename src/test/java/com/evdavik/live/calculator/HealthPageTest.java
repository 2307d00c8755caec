/*
 * Covers the health page, where height, weight, age and gender, entered through dialogs, give BMI
 * and BMR results. Values are stored under Health_ keys. Booleans under the _Mode keys record a
 * metric unit, and the US locale opens on feet and inches and on pounds. The local enter overload
 * taps a dialog's unit label when it does not read the wanted unit, then types and confirms, so
 * later steps can count on metric values. Result rows open the dialog of whichever input is
 * missing first.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Health page (HET): height, weight, age, gender, BMI, BMI table, BMR, clear and menu. */
public class HealthPageTest extends FuelPageTest {
    /**
     * Fragment tags of the page's dialogs.
     */
    static final String HEIGHT = "HeightInputDialog", WEIGHT = "WeightInputDialog", AGE = "AgeInputDialog",
            GENDER = "GenderChooseDialog";

    void open() {
        open("HET", "health");
    }

    /** Types into the dialog opened from the row, first tapping the unit label until it reads unit. */
    void enter(String row, String tag, String unit, String value) {
        row(row);
        // Only one tap is made, so the unit asked for must be the one that tap reaches.
        if (!unit(tag).equals(unit)) tapUnit(tag);
        type(tag, R.id.getvalue_single, value);
        ok(tag);
    }

    @Test
    public void heightInCentimetres() {
        open();
        row("height");
        assertEquals("ft, in", unit(HEIGHT));   // the US locale's unit
        tapUnit(HEIGHT);
        type(HEIGHT, R.id.getvalue_single, "175");
        ok(HEIGHT);
        assertFalse(showing(HEIGHT));
        // Metric height shows one decimal, and Health_Height_Mode true marks centimetres.
        assertEquals("175.0 cm", summary("height"));
        assertEquals("175", pref("Health_Height"));
        assertTrue(prefs().getBoolean("Health_Height_Mode", false));
    }

    @Test
    public void heightInFeetAndInchesRangeAndCancel() {
        open();
        row("height");
        type(HEIGHT, R.id.getvalue_multia, "5");
        type(HEIGHT, R.id.getvalue_multib, "7");
        ok(HEIGHT);
        // 5 ft 7 in is 67 in × 2.54 = 170.18, stored as 170.2 cm.
        assertEquals("170.2", pref("Health_Height"));
        assertEquals("5' 7\"", summary("height"));
        row("height");                 // inches are capped at 11
        type(HEIGHT, R.id.getvalue_multib, "15");
        ok(HEIGHT);
        // The 15 counts as 11, so 5 ft 11 in is 71 × 2.54 = 180.34, stored as 180.3.
        assertEquals("180.3", pref("Health_Height"));
        row("height");                 // Cancel keeps the height
        type(HEIGHT, R.id.getvalue_multia, "4");
        cancel(HEIGHT);
        assertFalse(showing(HEIGHT));
        assertEquals("180.3", pref("Health_Height"));
        enter("height", HEIGHT, "cm", "10");   // out of range clears
        assertEquals(pip(), summary("height"));
    }

    @Test
    public void weightInKilogramsAndPoundsWithBmi() {
        open();
        enter("height", HEIGHT, "cm", "175");
        row("weight");
        assertEquals("lbs", unit(WEIGHT));
        tapUnit(WEIGHT);
        type(WEIGHT, R.id.getvalue_single, "70");
        ok(WEIGHT);
        assertEquals("70.00 kg", summary("weight"));
        // 70 / 1.75² = 22.857…, shown as 22.86 with its category.
        assertEquals("22.86 : Normal", summary("bmi"));
        row("weight");                 // the unit label converts the saved value
        assertEquals("70", text(WEIGHT, R.id.getvalue_single));
        tapUnit(WEIGHT);
        // Flipping to pounds converts the 70 kg in the field to 154.32.
        assertEquals("154.32", text(WEIGHT, R.id.getvalue_single));
        ok(WEIGHT);
        assertEquals("154.32 lbs", summary("weight"));
        // The BMI stays the same because the weight is the same.
        assertEquals("22.86 : Normal", summary("bmi"));
    }

    @Test
    public void weightOutOfRangeClearsAndBmiCategories() {
        open();
        enter("height", HEIGHT, "cm", "175");
        // At 175 cm, with 1.75² = 3.0625: 50 / 3.0625 = 16.33, 80 / 3.0625 = 26.12 and 100 /
        // 3.0625 = 32.65.
        String[][] cases = {{"50", "16.33 : Underweight"}, {"80", "26.12 : Overweight"}, {"100", "32.65 : Obese"}};
        for (String[] c : cases) {
            enter("weight", WEIGHT, "kg", c[0]);
            assertEquals(c[1], summary("bmi"));
        }
        // 1000 kg is out of range, so the weight clears and the BMI falls back to bab_pid.
        enter("weight", WEIGHT, "kg", "1000");
        assertEquals(pip(), summary("weight"));
        assertEquals(pid(), summary("bmi"));
    }

    @Test
    public void ageIsClampedAndBlankClears() {
        open();
        enter("age", AGE, "350");
        // Age is clamped to the range 1 to 200, and a blank stores an empty string.
        assertEquals("200", summary("age"));
        enter("age", AGE, "0");
        assertEquals("1", summary("age"));
        enter("age", AGE, "");
        assertEquals("", pref("Health_Age"));
        assertEquals(pip(), summary("age"));
    }

    @Test
    public void genderPickAndCancelClears() {
        open();
        row("gender");
        dialogItem(GENDER, 1);
        assertFalse(showing(GENDER));
        // Item 1 stores W.
        assertEquals("W", pref("Health_Gender"));
        assertEquals(activity.getString(R.string.hlh_gdw), summary("gender"));
        row("gender");
        cancel(GENDER);
        // Cancel removes the gender key instead of keeping the old one.
        assertFalse(prefs().contains("Health_Gender"));
        assertEquals(pip(), summary("gender"));
    }

    @Test
    public void bmiTableAsksForMissingInputsThenToastsWeights() {
        open();
        // With nothing stored, the BMI row opens the height dialog, then the weight dialog.
        enter("bmi", HEIGHT, "cm", "175");
        enter("bmi", WEIGHT, "kg", "70");
        row("bmi");
        String[] rows = {"under", "norm", "over", "obes"};
        String[] ranges = {"< 18.5", "18.5 - 25.0", "25.0 - 30.0", "> 30.0"};
        // At 175 cm: 18.5 × 3.0625 = 56.66, 25 × 3.0625 = 76.56 and 30 × 3.0625 = 91.88.
        String[] toasts = {"< 56.66 kg", "56.66 kg - 76.56 kg", "76.56 kg - 91.88 kg", "> 91.88 kg"};
        for (int i = 0; i < 4; i++) {
            assertEquals(ranges[i], text("BMITableDialog", id("bmitable_" + rows[i] + "_summary")));
            click(dialogView("BMITableDialog", id("bmitable_" + rows[i] + "_lay")));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void bmrAsksForEachMissingInputInTurn() {
        open();
        enter("bmr", HEIGHT, "cm", "175");
        enter("bmr", WEIGHT, "kg", "70");
        // Without an age the BMR shows bab_pid; the BMR row then asks for the age, and after that
        // for the gender.
        assertEquals(pid(), summary("bmr"));
        enter("bmr", AGE, "30");
        row("bmr");
        dialogItem(GENDER, 0);
        // For item 0: 66.47 + 13.75 × 70 + 5 × 175 − 6.76 × 30 = 1701.17.
        assertEquals("1701.17 kcal", summary("bmr"));
        row("gender");
        dialogItem(GENDER, 1);
        // For item 1: 655.1 + 9.56 × 70 + 1.85 × 175 − 4.68 × 30 = 1507.65.
        assertEquals("1507.65 kcal", summary("bmr"));
    }

    @Test
    public void clearRemovesEveryValue() {
        prefs().edit().putString("Health_Height", "175").putBoolean("Health_Height_Mode", true)
                .putString("Health_Weight", "70").putBoolean("Health_Weight_Mode", true)
                .putString("Health_Age", "30").putString("Health_Gender", "M").commit();
        open();
        assertEquals("1701.17 kcal", summary("bmr"));
        menu("clear");
        ok("HDataResetDialog");
        // Clear removes every Health_ key, the mode flags included.
        assertTrue(prefs().getAll().keySet().stream().noneMatch(k -> k.startsWith("Health_")));
        for (String row : new String[] {"height", "weight", "age", "gender"}) assertEquals(pip(), summary(row));
        assertEquals(pid(), summary("bmi"));
        assertEquals(pid(), summary("bmr"));
    }

    @Test
    public void pageMenu() {
        open();
        checkMenu("menu_c_health", R.string.APKTOOL_DUMMY_4a, "http://share.example/app", "clear");
    }
}
