/*
 * Drives the anniversary page through its user interface. Entries are added and edited in the edit
 * dialog and its date picker. The show dialog adds or subtracts a day gap, or counts the days to a
 * picked date. Entries are also deleted, reordered by dragging and sorted. Each test starts from a
 * freshly launched app with the page open. Results are read back from the list's name, date and
 * day-count columns, from dialog texts and, for storage, by SQL on the anniversarydatum table.
 */
package com.evdavik.live.calculator;

import static com.evdavik.live.calculator.R.id.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The anniversary page (AnniversaryFragment), drawer entry DAT. */
public class AnniversaryPageTest extends DatePageTest {
    /**
     * Fragment tags by which dialogView, ok and cancel find the edit, show and sort dialogs.
     */
    private static final String EDIT = "AnniversaryEditDialog", SHOW = "AnniversaryShowDialog", SORT = "ANVSortDialog";

    @Before
    public void open() {
        // launch must come first, since openPage works on the activity it sets.
        launch();
        openPage("DAT");
    }

    private List<String> names() {
        return column(listrow_anniversary_txt_name);
    }

    private View row(String name) {
        // Only rows with the lay_yes layout are taken, so the index found in names() picks the
        // same row; a name not listed gives index -1.
        return rows(list_anniversary, listrow_anniversary_lay_yes).get(names().indexOf(name));
    }

    private List<String> column(int id) {
        return texts(rows(list_anniversary, listrow_anniversary_lay_yes), id);
    }

    private void fillIn(String name, int year, int month, int day) {
        ((EditText) dialogView(EDIT, dialog_anniversary_name)).setText(name);
        // The date field opens the AnnivAddGetDate picker; OK on the edit dialog comes last, once
        // it holds both name and date.
        click(dialogView(EDIT, dialog_anniversary_date));
        pickDate("AnnivAddGetDate", year, month, day);
        ok(EDIT);
    }

    private void add(String name, int year, int month, int day) {
        menu(menu_c_anniversary_add);
        fillIn(name, year, month, day);
    }

    private void addDaysFromToday(String name, int days) {
        // Counts from today in the default time zone, so -10 gives an entry ten days back;
        // Calendar.MONTH is zero-based, hence the +1 that pickDate takes off again.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        add(name, date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    /** The entry menu, reached by the bas_menu button of the entry's dialog. */
    private void entryMenu(String name, int item) {
        click(row(name));
        dialogButton(SHOW, cvadialog_layout_button_nega);
        // Item 0 edits, 1 deletes and 2 reorders, as the tests below use them.
        dialogItem("AnniversaryMenuDialog", item);
    }

    /** In the entry's dialog: types the gap and taps "=", or picks the result date. */
    private void calculate(String gap) {
        ((EditText) dialogView(SHOW, dialog_anniversary_show_gap)).setText(gap);
        click(dialogView(SHOW, dialog_anniversary_show_calc));
    }

    private void pickResult(int year, int month, int day) {
        click(dialogView(SHOW, dialog_anniversary_show_result));
        pickDate("AnnivShowInputDate", year, month, day);
    }

    @Test
    public void listsEntriesWithTheirDayCounts() {
        // The placeholder row of the empty list opens the edit dialog too; cancelling it adds
        // nothing.
        click(rows(list_anniversary, listrow_anniversary_lay_no).get(0));
        cancel(EDIT);
        addDaysFromToday("Ten", -10);
        addDaysFromToday("One", -1);
        addDaysFromToday("Now", 0);
        addDaysFromToday("Five", 5);
        // Entries stay in the order they were added, not in date order.
        assertEquals(asList("Ten", "One", "Now", "Five"), names());
        // Past dates read as days since, today as Today and future dates as days left, with "day"
        // singular at 1.
        assertEquals(asList("10 days since", "1 day since", "Today", "5 days left"), column(listrow_anniversary_txt_caldate));
    }

    @Test
    public void addsAndEditsAnEntryInPlace() {
        add("First", 2019, 1, 1);
        menu(menu_c_anniversary_add);
        // A name of only spaces is refused with a toast and the dialog stays open, so it has to be
        // cancelled.
        fillIn("  ", 2020, 5, 16);
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        cancel(EDIT);
        assertFalse(shown(EDIT));
        add("Wedding", 2020, 5, 16);
        add("Last", 2021, 1, 1);
        assertEquals(asList("First", "Wedding", "Last"), names());
        assertEquals("Sat, May 16, 2020", column(listrow_anniversary_txt_date).get(1));

        // The edit dialog opens filled with the entry's name and date.
        entryMenu("Wedding", 0);
        assertEquals(asList("Wedding", "Sat, May 16, 2020"), asList(text(EDIT, dialog_anniversary_name), text(EDIT, dialog_anniversary_date)));
        ((EditText) dialogView(EDIT, dialog_anniversary_memo)).setText("church");
        fillIn("Our wedding", 2020, 5, 17);
        assertEquals(asList("First", "Our wedding", "Last"), names());
        // The edit keeps the entry's place: dates are stored as yyyy-MM-dd text and a_sort as
        // positions 1 to 3 padded to five digits.
        assertEquals(asList("2019-01-01", "2020-05-17", "2021-01-01"), sql("SELECT a_date FROM anniversarydatum ORDER BY a_sort"));
        assertEquals(asList("00001", "00002", "00003"), sql("SELECT a_sort FROM anniversarydatum ORDER BY a_sort"));
        click(row("Our wedding"));
        assertEquals("church", text(SHOW, dialog_anniversary_show_memo));

        // Unreadable date parts load as 2000, 1, 1.
        sql("UPDATE anniversarydatum SET a_date = 'x-y' WHERE a_name = 'Last'");
        // Reopening the page reloads the entries from the database, including the row just
        // spoiled.
        reopen("DAT");
        assertEquals("Sat, Jan 1, 2000", column(listrow_anniversary_txt_date).get(2));
    }

    @Test
    public void computesTheDateNDaysAfterOrBefore() {
        add("New year", 2024, 1, 1);
        click(row("New year"));
        // An entry without a memo hides the memo view.
        assertEquals(View.GONE, dialogView(SHOW, dialog_anniversary_show_memo).getVisibility());
        assertEquals("Mon, Jan 1, 2024", text(SHOW, dialog_anniversary_show_date));
        Calendar entry = Calendar.getInstance(), today = Calendar.getInstance();
        entry.set(2024, 0, 1, 0, 0, 0);
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // The default gap is the days from the entry to today, rounded so that a clock-change hour
        // does not cost a day; 1 Jan to 11 Jan is 864000000 ms / 86400000 = 10.
        long days = Math.round((today.getTimeInMillis() - entry.getTimeInMillis()) / 86400000.0);
        assertEquals(asList(Long.toString(days), "days after"), asList(text(SHOW, dialog_anniversary_show_gap), text(SHOW, dialog_anniversary_show_mode)));

        calculate("100");
        // 2024 is a leap year, so Apr 1 is 31 + 29 + 31 = 91 days after Jan 1, and 100 days lands
        // on Apr 10.
        assertEquals("Wed, Apr 10, 2024", text(SHOW, dialog_anniversary_show_result));
        click(dialogView(SHOW, dialog_anniversary_show_mode));
        dialogItem("AnniversaryCalModeChooseDialog", 1);
        assertEquals("days before", text(SHOW, dialog_anniversary_show_mode));
        ((EditText) dialogView(SHOW, dialog_anniversary_show_gap)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Sat, Sep 23, 2023", text(SHOW, dialog_anniversary_show_result));
        // An unreadable gap counts as 0.
        calculate("");
        // With a gap of 0 the result is the entry date itself.
        assertEquals("Mon, Jan 1, 2024", text(SHOW, dialog_anniversary_show_result));
        ok(SHOW);
        assertFalse(shown(SHOW));

        // Ten days over the autumn clock change still land on the tenth day.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // AppTest's @After puts the default zone back after this test.
        add("Fall", 2024, 10, 30);
        click(row("Fall"));
        calculate("10");
        // Adding 10 × 86400000 ms to midnight on Oct 30 would give 23:00 on Nov 8, one day short,
        // because Nov 3 has 25 hours in this zone.
        assertEquals("Sat, Nov 9, 2024", text(SHOW, dialog_anniversary_show_result));
    }

    @Test
    public void countsDaysBetweenTheEntryAndAPickedDate() {
        add("New year", 2024, 1, 1);
        click(row("New year"));
        pickResult(2024, 3, 1);
        // Jan 1 to Mar 1, 2024 is 31 + 29 = 60 days.
        assertEquals(asList("60", "days after", "Fri, Mar 1, 2024"), asList(text(SHOW, dialog_anniversary_show_gap),
                text(SHOW, dialog_anniversary_show_mode), text(SHOW, dialog_anniversary_show_result)));
        pickResult(2023, 12, 25);
        // A picked date earlier than the entry switches the mode: Dec 25 to Jan 1 is 7 days
        // before.
        assertEquals(asList("7", "days before"), asList(text(SHOW, dialog_anniversary_show_gap), text(SHOW, dialog_anniversary_show_mode)));
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanCountsTheStartDayAsDayOne() {
        addDaysFromToday("Ten", -10);
        // The same entries count one more: ten days back reads 11, +100 from Jan 1 lands on Apr 9
        // instead of Apr 10, and Jan 1 to Mar 1 gives 61.
        assertEquals("11 days since", column(listrow_anniversary_txt_caldate).get(0));
        add("New year", 2024, 1, 1);
        click(row("New year"));
        calculate("100");
        assertEquals("Tue, Apr 9, 2024", text(SHOW, dialog_anniversary_show_result));
        pickResult(2024, 3, 1);
        assertEquals("61", text(SHOW, dialog_anniversary_show_gap));
    }

    @Test
    public void deletesAnEntryAfterThePrompt() {
        add("A", 2020, 1, 1);
        add("B", 2021, 1, 1);
        entryMenu("A", 1);
        assertEquals("Delete this item?", text("AnniversaryDeleteDialog", cvadialog_layout_message));
        cancel("AnniversaryDeleteDialog");
        // Cancelling the prompt keeps both entries.
        assertEquals(asList("A", "B"), names());
        entryMenu("A", 1);
        ok("AnniversaryDeleteDialog");
        assertEquals(asList("B"), names());
        menu(menu_c_anniversary_sort);
        // With a single entry the sort menu item shows no dialog.
        assertFalse(shown(SORT));
        // A long press on a row goes straight to the delete prompt.
        longClick(row("B"));
        ok("AnniversaryDeleteDialog");
        assertEquals(asList(), names());
        // Once the list is empty, a single placeholder row shows again.
        assertEquals(1, rows(list_anniversary, listrow_anniversary_lay_no).size());
    }

    @Test
    public void reordersEntriesByDraggingAndKeepsTheOrder() {
        add("A", 2020, 1, 1);
        add("B", 2021, 1, 1);
        add("C", 2019, 6, 1);
        entryMenu("B", 2);
        // Row 2 (C) dropped onto row 0 puts C first, and A and B move down one place.
        drag((ListView) dialogView("ANReorderDialog", list_dialog_reorder), 2, 0);
        ok("ANReorderDialog");
        assertEquals(asList("C", "A", "B"), names());
        // The new order is stored, so it survives reloading the page.
        reopen("DAT");
        assertEquals(asList("C", "A", "B"), names());
    }

    @Test
    public void sortsEntriesByDateOrNameKeepingEqualDatesInOrder() {
        add("A", 2020, 1, 1);
        add("B", 2021, 1, 1);
        add("C", 2019, 6, 1);
        add("D", 2020, 1, 1);
        sort(menu_c_anniversary_sort, SORT);
        // The default sort puts the latest date first; A and D share 2020-01-01 and keep their
        // added order.
        assertEquals(asList("B", "A", "D", "C"), names());
        // Ascending by date reverses the date order, but the tied A and D still keep their added
        // order.
        sort(menu_c_anniversary_sort, SORT, BY_TIME, UP);
        assertEquals(asList("C", "A", "D", "B"), names());
        sort(menu_c_anniversary_sort, SORT, BY_NAME, UP);
        assertEquals(asList("A", "B", "C", "D"), names());
    }

    @Test
    public void menuFollowsTheDrawer() {
        // Besides the shared menu items, the page's own items are add and sort.
        checkMenu("menu_c_anniversary", R.string.APKTOOL_DUMMY_4a, "http://share.example/calculator", "add", "sort");
    }
}
