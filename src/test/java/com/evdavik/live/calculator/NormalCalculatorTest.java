/*
 * Robolectric tests that drive the NOR calculator page as a user would, through the AppTest
 * helpers (launch, keys, menu, dialogItem, prefs), and check what the page shows. Each test first
 * calls open(), which switches pages through the drawer and returns the page's fragment. Most
 * assertions compare shown(), which joins the input field and the live result with "=". History is
 * checked in two places: the NM_HIS_* preference keys and the NCHistoryDialog list. Protected
 * entries are counted in the normalhis table of TimeZoneDb. Toast texts are rebuilt from string
 * resources, so the assertions follow the resource wording.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The normal calculator (NOR), run from the drawer as a user would. */
@Config(qualifiers = "en-rUS")
public class NormalCalculatorTest extends AppTest {
    /**
     * UNT is opened first, so the move to NOR is a real page switch rather than a tap on the page
     * already shown. The fragment is found by its tag and cast to NumberPatterns.
     */
    private NumberPatterns open() {
        launch();
        openPage("UNT");
        openPage("NOR");
        return (NumberPatterns) activity.getFragmentManager().findFragmentByTag("CNormalFragment");
    }

    /** The input, then the live result after "=". */
    private String shown() {
        // Only the result is trimmed, and the "=" comes from the test itself, so an input with no
        // live result reads like "24=".
        return text(R.id.lay_normal_body_val) + "=" + text(R.id.lay_normal_body_result).trim();
    }

    /**
     * An empty limit suits messages that carry no number.
     */
    private String toast(int id, String limit) {
        return activity.getString(id).replace("%d", limit);
    }

    private CSV_EditText_Cal field() {
        return (CSV_EditText_Cal) activity.findViewById(R.id.lay_normal_body_val);
    }

    /**
     * With fromMenu false, the dialog must already be open, for example after an entry-menu action
     * has reopened it. The list is laid out so that getChildAt returns real rows.
     */
    private ListView history(boolean fromMenu) {
        if (fromMenu) menu(R.id.menu_c_normal_history);
        ListView list = (ListView) dialogView("NCHistoryDialog", R.id.cvadialog_layout_items);
        layout(list);
        return list;
    }

    /**
     * The row index is passed as both the position and the id.
     */
    private void tapRow(ListView list, int i) {
        list.performItemClick(list.getChildAt(i), i, i);
        settle();
    }

    /** Long-presses a history row, then picks an item of its entry menu. */
    private void entryMenu(ListView list, int row, int item) {
        longClick(list.getChildAt(row));
        dialogItem("HistoryMenuDialog", item);
    }

    /**
     * The table is counted directly, and the helper is closed afterwards so the page's own
     * connection is not held open.
     */
    private long protectedRows() {
        TimeZoneDb db = new TimeZoneDb(activity);
        db.open(1);
        long n = android.database.DatabaseUtils.queryNumEntries(db.db, "normalhis");
        db.helper.close();
        return n;
    }

    @Test
    public void opensFromTheDrawer() {
        View panel = open().calcPanel.rootView;
        assertEquals(label("NOR"), activity.getActionBar().getTitle());
        assertSame(activity.findViewById(R.id.lay_calculator_frame), panel.getParent());
    }

    @Test
    public void calculatesWithLiveResult() {
        open();
        // The live result keeps operator precedence: 12+3×4 is 12+12=24, not 15×4.
        keys("1", "2", "plus", "3", "multiple", "4");
        assertEquals("12+3×4=24", shown());
        keys("exe");
        // After "=", the result becomes the input and the live result is empty.
        assertEquals("24=", shown());
        keys("plus", "1");
        assertEquals("24+1=25", shown());
        // A digit typed after "=" starts a new input instead of appending to 24.
        keys("exe", "5");
        assertEquals("5=", shown());
        keys("clear", "bracket", "2", "plus", "3", "bracket", "multiple", "4");
        assertEquals("(2+3)×4=20", shown());
        // "00" appends two zeros, and "per" turns the last number into a percentage of the one
        // before: 200+10% of 200 = 220.
        keys("clear", "2", "00", "plus", "1", "0", "per");
        assertEquals("200+10%=220", shown());
        // "colon" enters the decimal point, and "minus" right after "÷" opens a bracket: 1.5÷(−3
        // gives −0.5.
        keys("clear", "1", "colon", "5", "divide", "minus", "3");
        assertEquals("1.5÷(−3=−0.5", shown());
        // "=" closes the open brackets before it keeps the result.
        keys("clear", "bracket", "2", "plus", "bracket", "3", "exe", "multiple", "2");
        // Here "(2+(3" closes to 5 on "=", and then ×2 gives 10.
        assertEquals("5×2=10", shown());
    }

    @Test
    public void powerAndFunctions() {
        open();
        keys("2", "sqrt", "1", "0");
        // The "sqrt" key enters "^": 2^10 is 1024, shown with the en-rUS grouping comma.
        assertEquals("2^10=1,024", shown());
        keys("clear", "mores");
        // Item 5 of the symbol dialog inserts "√(" and item 0 inserts "π". The π result is cut to
        // ten decimals.
        dialogItem("MoreSymbolDialog", 5);
        keys("1", "6");
        assertEquals("√(16=4", shown());
        keys("clear", "mores");
        dialogItem("MoreSymbolDialog", 0);
        keys("multiple", "2");
        assertEquals("π×2=6.2831853072", shown());
    }

    @Test
    public void editsTheInput() {
        open();
        keys("1", "2", "3", "erase", "mores");
        dialogItem("MoreSymbolDialog", 0);
        // A π typed straight after 12 gets an implied "×".
        assertEquals("12×π=37.6991118431", shown());
        keys("erase");
        // Erasing the π leaves a trailing operator, so no live result shows.
        assertEquals("12×=", shown());
        keys("clear", "1", "2", "3");
        // Setting the caret after the "1" and tapping the field makes the next key insert there,
        // giving 1+23.
        field().setSelection(1);
        click(field());
        keys("plus");
        assertEquals("1+23=24", shown());
        field().setSelection(0, 2);
        field().onTextContextMenuItem(android.R.id.cut);
        assertEquals("23=", shown());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Cut moves exactly the selected "1+" to the clipboard.
        assertEquals("1+", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "×π−√4÷2"));
        field().setSelection(2);
        field().onTextContextMenuItem(android.R.id.paste);
        // The paste lands after "23": 23×π−√4÷2 = 72.2566… − 1 = 71.2566310326.
        assertEquals("23×π−√4÷2=71.2566310326", shown());
        // A paste of nothing but a separator changes nothing.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", ","));
        field().onTextContextMenuItem(android.R.id.paste);
        assertEquals("23×π−√4÷2=71.2566310326", shown());
    }

    @Test
    public void recordsHistory() {
        open();
        // The unclosed leading bracket is dropped, and "×" is stored as "*".
        keys("bracket", "1", "2", "plus", "3", "multiple", "4", "exe");
        assertEquals("12+3*4", prefs().getString("NM_HIS_A", null));
        keys("clear", "1", "2", "plus", "3", "multiple", "4", "exe", "exe");
        // Pressing "=" again on a result adds no second entry.
        assertNull(prefs().getString("NM_HIS_B", null));
        // Ten more entries; i % 10 makes the tenth one "1+0". Afterwards A holds the first of them
        // and J the tenth.
        for (int i = 1; i <= 10; i++) keys("clear", "1", "plus", "" + i % 10, "exe");
        assertEquals("1+1", prefs().getString("NM_HIS_A", null));
        assertEquals("1+0", prefs().getString("NM_HIS_J", null));
    }

    @Test
    public void browsesHistoryAndReusesAnEntry() {
        open();
        keys("1", "2", "plus", "3", "multiple", "4", "exe", "clear", "2", "plus", "2", "exe", "clear", "1", "2", "3", "4");
        // Rows are listed newest first, each as the formula and its result.
        assertEquals(java.util.Arrays.asList("2+2 4", "12+3×4 24"), rows(history(true)));
        // Closed without a pick, the field still maps taps by its own text "1,234".
        dialogButton("NCHistoryDialog", R.id.cvadialog_layout_button_nega);
        field().setSelection(2);
        click(field());
        keys("plus");
        // The caret at index 2 of "1,234" sits after "1,", so "+" splits the input into 1+234.
        assertEquals("1+234=235", shown());
        keys("clear");
        // Tapping row 1 (the older entry, 12+3×4) loads its result, 24.
        tapRow(history(true), 1);
        assertEquals("24=", shown());
    }

    @Test
    public void entryMenuEditsDeletesAndProtects() {
        open();
        keys("1", "plus", "2", "exe", "clear", "3", "plus", "4", "exe", "clear", "5");
        entryMenu(history(true), 1, 0);
        // Entry-menu item 0 on the row for 1+2 appends it to the input 5, bracketed and joined
        // with "×": 5×(1+2)=15.
        assertEquals("5×(1+2)=15", shown());

        // Item 2 protects the 3+4 row and adds one normalhis row.
        entryMenu(history(true), 0, 2);
        assertEquals(1L, protectedRows());
        ListView list = history(false);
        // The list now has three rows, and only the third shows the protect icon. Tapping that
        // icon toasts text containing the current year.
        assertEquals(3, list.getChildCount());
        View protect = list.getChildAt(2).findViewById(R.id.listrow_normal_history_protect_img);
        assertTrue(protect.isShown());
        click(protect);
        assertTrue(getTextOfLatestToast().contains("" + Calendar.getInstance().get(Calendar.YEAR)));

        // Deleting row 1 (1+2) after confirmation leaves only 3+4 in preferences. The second
        // delete hits the protected row, which empties normalhis.
        entryMenu(list, 1, 1);
        dialogButton("RFDeleteDialog", R.id.cvadialog_layout_button_posi);
        assertEquals("3+4", prefs().getString("NM_HIS_A", null));
        assertNull(prefs().getString("NM_HIS_B", null));
        entryMenu(list, 1, 1);
        dialogButton("RFDeleteDialog", R.id.cvadialog_layout_button_posi);
        assertEquals(0L, protectedRows());
    }

    @Test
    public void clearsHistoryButKeepsProtectedRows() {
        open();
        keys("1", "plus", "2", "exe", "clear", "3", "plus", "4", "exe");
        // The 3+4 entry is protected, then the title button asks to clear the history. The
        // preferences are emptied, but the protected row stays and is the list's only row.
        entryMenu(history(true), 0, 2);
        click(dialogView("NCHistoryDialog", R.id.cvadialog_layout_title_button));
        dialogButton("HistoryClearDialog", R.id.cvadialog_layout_button_posi);
        assertNull(prefs().getString("NM_HIS_A", null));
        assertEquals(1L, protectedRows());
        assertEquals(1, history(false).getChildCount());
    }

    @Test
    public void decimalPlaces() {
        open();
        keys("1", "0", "divide", "3");
        assertEquals("10÷3=3.3333333333", shown());
        menu(R.id.menu_c_normal_decimal);
        // Item 1 picks two places; it is stored as the string "2" and the dialog closes itself.
        dialogItem("NDecimalPlacesChooseDialog", 1);
        assertEquals("10÷3=3.33", shown());
        assertEquals("2", prefs().getString("NormalDecimalPlaces", null));
        assertNull(activity.getFragmentManager().findFragmentByTag("NDecimalPlacesChooseDialog"));
    }

    @Test
    public void savesTheLastFormula() {
        prefs().edit().putBoolean("SaveLast", true).commit();
        open();
        keys("1", "2", "plus", "3", "exe");
        // Destroying the activity writes the formula, bracketed as "[12+3]", and a flag saying it
        // was calculated.
        controller.pause().stop().destroy();
        assertEquals("[12+3]", prefs().getString("SAVE_LAST_NORMAL_FORMULA", null));
        assertTrue(prefs().getBoolean("SAVE_LAST_NORMAL_ISCALED", false));
        launch();
        // On relaunch the saved formula returns as the result 15, so a new digit replaces it.
        assertEquals("15=", shown());
        keys("4");
        assertEquals("4=", shown());
        prefs().edit().putBoolean("SaveLast", false).commit();
        // With SaveLast off, the next pause removes both saved keys.
        controller.pause();
        assertFalse(prefs().contains("SAVE_LAST_NORMAL_FORMULA"));
        assertFalse(prefs().contains("SAVE_LAST_NORMAL_ISCALED"));
    }

    @Test
    public void menuFollowsTheDrawer() {
        open();
        checkMenu("menu_c_normal", R.string.APKTOOL_DUMMY_4a, "http://link.example/calculator", "history", "decimal");
    }

    @Test
    public void errorsAndLimits() {
        open();
        keys("5", "divide", "0", "exe");
        // Division by zero toasts and keeps the input with no result.
        assertEquals(toast(R.string.ccl_cdz, ""), getTextOfLatestToast());
        assertEquals("5÷0=", shown());
        keys("clear", "mores");
        dialogItem("MoreSymbolDialog", 3);
        keys("0", "exe");
        assertEquals(toast(R.string.ccl_fii, ""), getTextOfLatestToast());
        keys("clear");
        // Sixteen 9s are typed, but only 15 digits are kept, and the toast names that limit.
        for (int i = 0; i < 16; i++) keys("9");
        assertEquals("999,999,999,999,999=", shown());
        assertEquals(toast(R.string.ccl_mbd, "15"), getTextOfLatestToast());
        // Starting with "colon" gives "0.", and only ten decimals are kept.
        keys("clear", "colon");
        for (int i = 0; i < 11; i++) keys("1");
        assertEquals("0.1111111111=", shown());
        assertEquals(toast(R.string.ccl_mad, "10"), getTextOfLatestToast());
        keys("clear", "7", "exe");
        assertEquals("7=", shown());
        // A lone number on "=" is not recorded. With an empty history, the history item opens no
        // dialog.
        assertNull(prefs().getString("NM_HIS_A", null));
        menu(R.id.menu_c_normal_history);
        assertNull(activity.getFragmentManager().findFragmentByTag("NCHistoryDialog"));
    }
}
