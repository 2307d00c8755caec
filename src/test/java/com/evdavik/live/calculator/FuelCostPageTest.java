/*
 * Checks the fuel cost page, where distance, fuel efficiency and price per unit give a trip's cost
 * and its fuel amount. Each input is entered through its own dialog, opened by tapping a row.
 * Inputs are stored under OilPrice_ preferences, so tests seed them before open() and read them
 * back with pref(). The distance unit decides the units offered for the other two inputs. The
 * price dialog's unit label leads to a currency chooser, which hands back to the price dialog.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Fuel cost page (FCS): distance, efficiency, price and currency give the trip cost. */
public class FuelCostPageTest extends FuelPageTest {
    /**
     * Fragment tags of the page's dialogs, used to find and drive them.
     */
    static final String DIST = "DistanceInputDialog", EFF = "FuelEffInputDialog", COST = "FuelCostInputDialog",
            CURRENCY = "CurrencyChooseDialog";

    void open() {
        open("FCS", "oilprice");
    }

    /** Stores 300 km at 15 km/ℓ and $8/ℓ, then opens the page. */
    void openFilled() {
        // With these values the cost is 300 / 15 × 8 = $160 for 20 ℓ.
        prefs().edit().putString("OilPrice_Dist", "300").putString("OilPrice_FuEf", "15")
                .putString("OilPrice_Cost", "8").putString("OilPriceCurrency", "USD").commit();
        open();
    }

    /** The names of the currency list's rows, top to bottom, and the rows. */
    List<View> currencies(List<String> names) {
        // Lays the list out so its rows exist, then reads each row's text into names in the same
        // order, so that names.indexOf picks the matching row.
        ListView list = (ListView) dialogView(CURRENCY, R.id.cvadialog_layout_items);
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        for (View row : rows) names.add(((TextView) row.findViewById(R.id.cvadialog_listrow_text)).getText().toString());
        return rows;
    }

    @Test
    public void tripDistance() {
        open();
        enter("todistance", DIST, "300");
        assertFalse(showing(DIST));
        assertEquals("300 km", summary("todistance"));
        // 0.05 km is refused, and the stored distance is set to an empty string rather than
        // removed.
        enter("todistance", DIST, "0.05");
        assertEquals("", pref("OilPrice_Dist"));
    }

    @Test
    public void newDistanceUnitBlanksEfficiencyAndPriceAndMovesTheirUnits() {
        openFilled();
        row("todistance");
        // Switching to miles keeps the 300 but blanks efficiency and price, whose dialogs then
        // offer per-mile and per-gallon units.
        tapUnit(DIST);
        assertEquals("mi", unit(DIST));
        ok(DIST);
        assertEquals("300 mi", summary("todistance"));
        assertEquals("", pref("OilPrice_FuEf") + pref("OilPrice_Cost"));
        row("fueleff");
        assertEquals("mi/gal", unit(EFF));
        tapUnit(EFF);
        // The efficiency label cycles too, here to gal/100mi.
        assertEquals("gal/100mi", unit(EFF));
        cancel(EFF);
        row("oilprice");
        assertEquals("$/gal", unit(COST));
    }

    @Test
    public void fuelEfficiencyUnitsAndRange() {
        openFilled();
        enter("fueleff", EFF, "15");
        assertEquals("15 km/ℓ", summary("fueleff"));
        row("fueleff");
        tapUnit(EFF);
        assertEquals("ℓ/100km", unit(EFF));
        // At 6.5 ℓ/100km, 300 km uses 19.5 ℓ, and 19.5 × $8 = $156.00.
        type(EFF, R.id.getvalue_single, "6.5");
        ok(EFF);
        assertEquals("$156.00", summary("resultcost"));
        assertEquals("19.5ℓ", summary("resultamount"));
        // 1000 is outside the accepted efficiency range and clears the stored value.
        enter("fueleff", EFF, "1000");
        assertEquals("", pref("OilPrice_FuEf"));
    }

    @Test
    public void fuelPriceAndTripCost() {
        prefs().edit().putString("OilPrice_Dist", "300").putString("OilPrice_FuEf", "15").commit();
        open();
        row("oilprice");
        assertEquals("$/ℓ", unit(COST));
        type(COST, R.id.getvalue_single, "8");
        ok(COST);
        assertFalse(showing(COST));
        assertEquals("$8/ℓ", summary("oilprice"));
        assertEquals("$160.00", summary("resultcost"));
        assertEquals("20ℓ", summary("resultamount"));
        assertEquals("USD", pref("OilPriceCurrency"));
        // A price below the minimum is raised to 0.001 rather than cleared.
        enter("oilprice", COST, "0.0001");
        assertEquals("0.001", pref("OilPrice_Cost"));
        // An empty price puts the row back to the bab_pip text.
        enter("oilprice", COST, "");
        assertEquals(pip(), summary("oilprice"));
    }

    @Test
    public void currencyPickReopensThePriceDialogAndIsSavedWithThePrice() {
        openFilled();
        row("oilprice");
        // Tapping the price unit closes the price dialog and opens the currency chooser.
        tapUnit(COST);
        assertFalse(showing(COST));
        List<String> names = new ArrayList<>();
        ImageView check = currencies(names).get(names.indexOf("US Dollar")).findViewById(R.id.cvadialog_listrow_check);
        // The row of the currency in force carries the filled radio icon.
        assertEquals(R.drawable.ic_radio_button_on_white_24dp, shadowOf(check.getDrawable()).getCreatedFromResId());
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(java.text.Collator.getInstance());
        // Rows follow Collator order for the default locale.
        assertEquals(sorted, names);
        dialog(CURRENCY).getDialog().onBackPressed();   // Back reopens the price dialog unchanged
        settle();
        assertEquals("$/ℓ", unit(COST));
        tapUnit(COST);
        click(currencies(new ArrayList<>()).get(names.indexOf("Japanese Yen")));
        assertFalse(showing(CURRENCY));
        assertEquals("¥/ℓ", unit(COST));
        // Picking the yen changes only the label; OilPriceCurrency changes once a price is
        // confirmed with OK.
        assertEquals("USD", pref("OilPriceCurrency"));
        type(COST, R.id.getvalue_single, "150");
        ok(COST);
        assertEquals("JPY", pref("OilPriceCurrency"));
        // 300 / 15 × 150 = ¥3,000, shown without decimals, unlike the dollar result.
        assertEquals("¥3,000", summary("resultcost"));
    }

    @Test
    public void resultRowsAskForTheFirstMissingInput() {
        open();
        // Each result row opens the dialog of the first input still missing: distance, then
        // efficiency, then price.
        enter("resultcost", DIST, "300");
        enter("resultamount", EFF, "15");
        enter("resultcost", COST, "8");
        assertEquals("$160.00", summary("resultcost"));
    }

    @Test
    public void clearKeepsTheCurrency() {
        openFilled();
        menu("clear");
        ok("OPDataResetDialog");
        // After the reset only one OilPrice key is left: the currency.
        assertEquals(1, prefs().getAll().keySet().stream().filter(k -> k.startsWith("OilPrice")).count());
        assertEquals("USD", pref("OilPriceCurrency"));
        assertEquals(pip(), summary("todistance"));
        // After the reset, input rows show bab_pip and result rows show bab_pid.
        assertEquals(pid(), summary("resultamount"));
    }

    @Test
    public void pageMenu() {
        open();
        checkMenu("menu_c_oilprice", R.string.APKTOOL_DUMMY_4a, "http://share.example/app", "clear");
    }
}
