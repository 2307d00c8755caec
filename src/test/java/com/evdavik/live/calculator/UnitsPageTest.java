/*
 * Runs the unit converter page the way a user would. open() can seed the last from and to unit
 * codes in preferences before launch, and shown() renders the page as "value from>to=result". The
 * tests type values on the keypad and pick units through the search and list dialogs. They also
 * manage favourite pairs, which stored() reads back from the database as "from>to:sort". The
 * expected results are worked conversions, so changing the rounding or the fallback rules shows up
 * here.
 */
package com.evdavik.live.calculator;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The unit converter (UNT), run from the drawer as a user would. */
@Config(qualifiers = "en-rUS")
public class UnitsPageTest extends AppTest {
    /**
     * Favourites after the reorder in reordersFavourites, Meter to Centimeter first.
     */
    private static final List<String> M_CM_FIRST = asList("Meter (m) Centimeter (cm)", "Centimeter (cm) Inch (in)");

    private void open(String from, String to) {
        // With null, the stored pair is left as is, which the tests show opens as Centimeter to
        // Inch.
        if (from != null) prefs().edit().putString("LastChoUni_From", from).putString("LastChoUni_To", to).commit();
        launch();
        openPage("UNT");
    }

    /** What the page shows: value, from and to unit, result. */
    private String shown() {
        // An empty value gives a leading space, as in " Centimeter>Inch=".
        return text(R.id.edt_units_value) + " " + text(R.id.btn_units_from) + ">" + text(R.id.btn_units_to) + "=" + text(R.id.txt_units_result);
    }

    /** Opens the from-unit dialog and types into its search box. */
    private ListView fromList(String search) {
        click(activity.findViewById(R.id.btn_units_from));
        ((EditText) dialogView("FromUntChooseDialog", R.id.dialog_searchlist_search_edit)).setText(search);
        settle();
        return (ListView) dialogView("FromUntChooseDialog", R.id.dialog_searchlist_list);
    }

    private void pickFrom(String search, int row) {
        ListView list = fromList(search);
        layout(list);
        // Child 0 of a filtered list is a group header such as "Weight", so row 1 picks the first
        // matching unit.
        click(list.getChildAt(row).findViewById(R.id.listrow_units_from));
    }

    private void pickTo(int row) {
        click(activity.findViewById(R.id.btn_units_to));
        dialogItem("ToUntChooseDialog", row);
    }

    private List<String> favourites() {
        return rows((ListView) dialogView("UnitSCutSelDlg", R.id.cvadialog_layout_items));
    }

    /** Adds the shown pair through the favourites dialog's neutral button, or deletes it. */
    private void addOrDelete(String title, int message) {
        // The neutral button adds the shown pair when it is not a favourite and deletes it when it
        // is. The title and message of the confirm dialog show which of the two applies.
        dialogButton("UnitSCutSelDlg", R.id.cvadialog_layout_button_neut);
        assertEquals(title, text("UnitFavAddDelDialog", R.id.cvadialog_layout_title_text));
        assertEquals(activity.getString(message), text("UnitFavAddDelDialog", R.id.cvadialog_layout_message));
        dialogButton("UnitFavAddDelDialog", R.id.cvadialog_layout_button_posi);
    }

    private List<String> stored() {
        // Reads the favourites straight from the database. Columns 1 to 3 give from code, to code
        // and sort key, for example "ULCMT>ULMTR:00001".
        TimeZoneDb db = new TimeZoneDb(activity);
        db.open(0);
        List<String> rows = new ArrayList<>();
        for (Cursor c = db.queryUnitFavorites(); !c.isAfterLast(); c.moveToNext()) {
            rows.add(c.getString(1) + ">" + c.getString(2) + ":" + c.getString(3));
        }
        db.helper.close();
        return rows;
    }

    @Test
    public void opensWithTheLastPair() {
        open(null, null);
        assertEquals(label("UNT"), activity.getActionBar().getTitle());
        assertEquals(" Centimeter>Inch=", shown());
        assertEquals("* 1 Centimeter = 0.393701 Inch", text(R.id.txt_units_reference).replace('\u00a0', ' '));
    }

    @Test
    public void typesAndConverts() {
        open(null, null);
        // The leading point is ignored, and 100 / 2.54 = 39.370079, shown to six decimals.
        keys("colon", "1", "00", "exe");
        assertEquals("100 Centimeter>Inch=39.370079", shown());
        keys("init", "2", "5", "4", "exe");
        assertEquals("254 Centimeter>Inch=100", shown());
        // Erase leaves 25, the second point is ignored, and 25.5 / 2.54 = 10.039370 is shown
        // without its trailing zero.
        keys("erase", "colon", "5", "colon", "exe");
        assertEquals("25.5 Centimeter>Inch=10.03937", shown());
        keys("init");
        assertEquals(" Centimeter>Inch=", shown());
        // Only twelve of the thirteen digits are taken, and typing clears the result until exe.
        keys("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "1", "2", "3");
        assertEquals("123,456,789,012 Centimeter>Inch=", shown());
    }

    @Test
    public void swapsThePair() {
        open(null, null);
        // Flip swaps the pair, clears the result and saves the new from unit. Then 254 × 2.54 =
        // 645.16.
        keys("2", "5", "4", "exe", "flip");
        assertEquals("254 Inch>Centimeter=", shown());
        assertEquals("ULINC", prefs().getString("LastChoUni_From", null));
        keys("exe");
        assertEquals("254 Inch>Centimeter=645.16", shown());
    }

    @Test
    public void choosesTheFromUnit() {
        open(null, null);
        keys("1", "exe");
        ListView list = fromList("gram kilo");
        // Every search word must match, and the group header is listed with its units.
        assertEquals(asList("Weight", "Kilogram (kg)"), rows(list));
        ((EditText) dialogView("FromUntChooseDialog", R.id.dialog_searchlist_search_edit)).setText("\\");
        settle();
        assertEquals(0, list.getCount());
        click(dialogView("FromUntChooseDialog", R.id.dialog_searchlist_search_clear_btn));
        assertEquals(asList("Length", "Millimeter (mm)", "Centimeter (cm)", "Meter (m)"), rows(list).subList(0, 4));
        ImageView radio = (ImageView) list.getChildAt(2).findViewById(R.id.listrow_units_from_radio);
        // The radio of the current from unit, Centimeter, is on.
        assertEquals(R.drawable.ic_radio_button_on_white_24dp, shadowOf(radio.getDrawable()).getCreatedFromResId());
        click(list.getChildAt(3).findViewById(R.id.listrow_units_from));
        assertEquals("1 Meter>Inch=39.370079", shown());
        pickFrom("inch", 1);
        // Picking the current to unit as from swaps the pair, giving Inch to Meter.
        assertEquals("1 Inch>Meter=0.0254", shown());
        pickFrom("kilogram", 1);
        // A from unit in another group sets the to unit to the same unit and opens the to dialog,
        // where item 4 is Ounce: 1 kg = 35.273962 oz.
        assertEquals("1 Kilogram>Kilogram=1", shown());
        dialogItem("ToUntChooseDialog", 4);
        assertEquals("1 Kilogram>Ounce=35.273962", shown());
    }

    @Test
    public void choosesTheToUnit() {
        open(null, null);
        keys("1", "exe");
        pickTo(2);
        assertEquals("1 Centimeter>Meter=0.01", shown());
        // Picking the from unit as the to unit swaps the pair.
        pickTo(1);
        assertEquals("1 Meter>Centimeter=100", shown());
    }

    @Test
    public void convertsTemperatures() {
        open("UECST", "UEFHT");
        // A minus typed after a digit is ignored, so the value is 100, and 100 °C = 212 °F.
        // Temperatures show no reference line.
        keys("1", "minus", "0", "0", "exe");
        assertEquals("100 Celsius>Fahrenheit=212", shown());
        assertEquals("", text(R.id.txt_units_reference));
        keys("init", "minus", "4", "0", "exe");
        assertEquals("-40 Celsius>Fahrenheit=-40", shown());
        keys("init", "minus", "3", "0", "0", "exe");
        // -300 °C is below absolute zero and gives no result.
        assertEquals("-300 Celsius>Fahrenheit=", shown());
        keys("init", "0", "exe");
        assertEquals("0 Celsius>Fahrenheit=32", shown());
    }

    @Test
    public void convertsFuelEconomy() {
        open("UFKPL", "UFLPH");
        keys("1", "0", "exe");
        // 10 km/L is 100 / 10 = 10 L/100 km. After the flip, 20 L/100 km is 100 / 20 = 5 km/L.
        assertEquals("10 Kilometer per liter>Liter per 100 kilometers=10", shown());
        keys("flip", "init", "2", "0", "exe");
        assertEquals("20 Liter per 100 kilometers>Kilometer per liter=5", shown());
        pickFrom("mpg", 1);
        // 20 mpg × 1.609344 km / 3.785411784 L = 8.502874 km/L.
        assertEquals("20 Mile per US gallon>Kilometer per liter=8.502874", shown());
    }

    @Test
    public void convertsFuelPerDistance() {
        open("UFLPH", "UFGPH");
        keys("8", "exe");
        // 8 L/100 km × 1.609344 / 3.785411784 = 3.40115 US gal/100 mi.
        assertEquals("8 Liter per 100 kilometers>US gallon per 100 miles=3.40115", shown());
    }

    @Test
    public void takesTheValueFromTheCalculator() {
        open(null, null);
        keys("1", "2");
        longPress(activity.findViewById(R.id.edt_units_value));
        // The calculator opens with the field's value. Its result, 12 × 2.54 = 30.48, is written
        // back on exe and the dialog closes.
        assertEquals("12", text("CalculatorDialog", R.id.lay_normal_body_val));
        dialogKeys("CalculatorDialog", "multiple", "2", "colon", "5", "4", "exe");
        assertNull(activity.getFragmentManager().findFragmentByTag("CalculatorDialog"));
        assertEquals("30.48 Centimeter>Inch=12", shown());
        longPress(activity.findViewById(R.id.edt_units_value));
        dialogKeys("CalculatorDialog", "minus", "4", "0", "exe");
        // 30.48 - 40 is negative, and the field and result both read 0.
        assertEquals("0 Centimeter>Inch=0", shown());
        longPress(activity.findViewById(R.id.edt_units_value));
        dialogKeys("CalculatorDialog", "clear", "1");
        // The title button closes the dialog without writing its value.
        click(dialogView("CalculatorDialog", R.id.cvadialog_layout_title_button));
        assertNull(activity.getFragmentManager().findFragmentByTag("CalculatorDialog"));
        assertEquals("0 Centimeter>Inch=0", shown());
    }

    @Test
    public void favouritePairs() {
        open(null, null);
        keys("5", "exe");
        pickTo(2);
        menu(R.id.menu_c_units_favorite);
        assertEquals(asList("Centimeter (cm) Inch (in)"), favourites());
        addOrDelete("Centimeter → Meter", R.string.uni_add);
        assertEquals(asList("Centimeter (cm) Inch (in)", "Centimeter (cm) Meter (m)"), favourites());
        ListView list = (ListView) dialogView("UnitSCutSelDlg", R.id.cvadialog_layout_items);
        list.performItemClick(list.getChildAt(0), 0, 0);
        settle();
        // Choosing a favourite sets its pair and empties the value.
        assertEquals(" Centimeter>Inch=", shown());
        menu(R.id.menu_c_units_favorite);
        addOrDelete("Centimeter → Inch", R.string.lan_redel);
        assertEquals(asList("Centimeter (cm) Meter (m)"), favourites());
        // The remaining favourite's sort key is renumbered to the first position.
        assertEquals(asList("ULCMT>ULMTR:00001"), stored());
    }

    @Test
    public void reordersFavourites() {
        open("ULMTR", "ULCMT");
        menu(R.id.menu_c_units_favorite);
        addOrDelete("Meter → Centimeter", R.string.uni_add);
        // The title button of the favourites dialog opens the reorder dialog.
        click(dialogView("UnitSCutSelDlg", R.id.cvadialog_layout_title_button));
        CSV_ListView_Reorder list = (CSV_ListView_Reorder) dialogView("UnitFavoReorderDialog", R.id.list_dialog_reorder);
        assertEquals(asList("Centimeter → Inch", "Meter → Centimeter"), rows(list));
        drag(list, 1, 0);
        assertEquals(asList("Meter → Centimeter", "Centimeter → Inch"), rows(list));
        dialogButton("UnitFavoReorderDialog", R.id.cvadialog_layout_button_posi);
        // The positive button stores the dragged order with renumbered sort keys.
        assertEquals(asList("ULMTR>ULCMT:00001", "ULCMT>ULINC:00002"), stored());
        assertEquals(M_CM_FIRST, favourites());
        // Cancel and back leave the order as it is and reopen the favourites.
        click(dialogView("UnitSCutSelDlg", R.id.cvadialog_layout_title_button));
        dialogButton("UnitFavoReorderDialog", R.id.cvadialog_layout_button_nega);
        assertEquals(M_CM_FIRST, favourites());
        click(dialogView("UnitSCutSelDlg", R.id.cvadialog_layout_title_button));
        dialog("UnitFavoReorderDialog").getDialog().cancel();
        settle();
        assertEquals(M_CM_FIRST, favourites());
    }

    @Test
    public void remembersTheValue() {
        prefs().edit().putBoolean("SaveLast", true).commit();
        open(null, null);
        keys("2", "5", "4");
        // The value survives the activity being destroyed, and its result is computed again on
        // reopen: 254 / 2.54 = 100.
        controller.pause().stop().destroy();
        open(null, null);
        assertEquals("254 Centimeter>Inch=100", shown());
        prefs().edit().putBoolean("SaveLast", false).commit();
        controller.pause();
        // Pausing with SaveLast off removes the saved value.
        assertFalse(prefs().contains("SAVE_LAST_UNIT_VALUE"));
    }

    @Test
    public void menuFollowsTheDrawer() {
        open(null, null);
        checkMenu("menu_c_units", R.string.APKTOOL_DUMMY_4a, "http://share.example/calculator", "favorite");
    }

    @Test
    public void rulesAndErrorPaths() {
        // A saved pair from two groups falls back to cm → in.
        open("ULCMT", "UECST");
        assertEquals(" Centimeter>Inch=", shown());
        // The fallback is also written back to preferences.
        assertEquals("ULINC", prefs().getString("LastChoUni_To", null));
        // In Korea the first favourites also hold m² → pyeong.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("kr");
        menu(R.id.menu_c_units_favorite);
        assertEquals(2, favourites().size());
        assertTrue(favourites().contains("Square meter (m²) Pyeong (py)"));
        // A lone minus takes no point and converts to nothing.
        open("UECST", "UEFHT");
        keys("minus", "exe");
        assertEquals("- Celsius>Fahrenheit=", shown());
        // A point or a second minus after a lone minus changes nothing.
        keys("colon", "exe", "minus");
        assertEquals("- Celsius>Fahrenheit=", shown());
        keys("0", "colon", "5", "exe");
        // -0.5 °C × 9 / 5 + 32 = 31.1 °F.
        assertEquals("-0.5 Celsius>Fahrenheit=31.1", shown());
        keys("init", "1", "exe");
        pickTo(2);
        // 1 °C + 273.15 = 274.15 K.
        assertEquals("1 Celsius>Kelvin=274.15", shown());
        keys("erase", "minus");
        pickTo(1);
        assertEquals("- Celsius>Fahrenheit=", shown());
        // Leaving °C or °F drops a negative value.
        keys("5");
        // The value is -5 when the unit changes to Centimeter, and the page shows it empty.
        pickFrom("centimeter", 1);
        dialogItem("ToUntChooseDialog", 0);
        assertEquals(" Centimeter>Millimeter=", shown());
    }
}
