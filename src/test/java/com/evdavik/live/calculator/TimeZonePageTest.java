/*
 * Drives the time zone page the way a user would and checks what it shows. It opens the app and
 * the TMZ page, then reads the list's zone rows by city name. It checks searching and adding
 * zones, converting a picked date and time, deleting, dragging and sorting rows, and the page
 * menu. Each row lookup goes through cities(), so cities must be unique in the list for row() to
 * find the right view. pickTime() needs the TimeChangeDialog to be open already.
 */
package com.evdavik.live.calculator;

import static com.evdavik.live.calculator.R.id.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The time zone page (CalculatorFragment), drawer entry TMZ. */
public class TimeZonePageTest extends DatePageTest {
    /**
     * Fragment tags of the page's dialogs, used to find the one that is open.
     */
    private static final String ADD = "TimeZoneAddDialog", TIME = "TimeChangeDialog", MENU = "TimeZoneMenuDialog",
            SORT = "TZSortDialog", ORDER = "TZReorderDialog";

    private void open() {
        launch();
        openPage("TMZ");
    }

    private List<String> cities() {
        // Only rows with the "yes" layout are read, so the add row shown on an empty list is left
        // out and an empty page gives an empty list.
        return texts(rows(list_timezone, listrow_timezone_lay_yes), listrow_timezone_txt_city);
    }

    private View row(String city) {
        // Indices line up because cities() reads the same rows call, so the n-th city is the n-th
        // row.
        return rows(list_timezone, listrow_timezone_lay_yes).get(cities().indexOf(city));
    }

    /** A row's date and time: "Mon, Jan 1, 2024 9:00 AM". */
    private String clock(String city) {
        return text(row(city), listrow_timezone_txt_date) + " " + text(row(city), listrow_timezone_txt_time);
    }

    private boolean live() {
        // A time text that is not a Spanned counts as the live clock. After a picked time is
        // applied, the text becomes a Spanned and this returns false, as convertsATimeBetweenZones
        // shows.
        return !(((TextView) row("London").findViewById(listrow_timezone_txt_time)).getText() instanceof Spanned);
    }

    private static String now(String pattern, String zoneId) {
        // Formats the current instant in the given zone. Pattern "H:m" gives unpadded "9:5" for
        // 9:05, which the caller splits and parses.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone(zoneId));
        return format.format(new Date());
    }

    /** Types into the add dialog's search field (null: leaves it); gives the zones listed. */
    private List<String> search(String text) {
        // Passing null skips typing, so the current filter is read again, as after the clear
        // button.
        if (text != null) ((EditText) dialogView(ADD, dialog_searchlist_search_edit)).setText(text);
        // Lets the filter run before the list is counted.
        settle();
        ListView list = (ListView) dialogView(ADD, dialog_searchlist_list);
        List<String> cities = new ArrayList<>();
        // Reads adapter items rather than child views, so matches that are off screen are counted
        // too.
        for (int i = 0; i < list.getCount(); i++) cities.add(((TimeZoneItem) list.getAdapter().getItem(i)).city);
        return cities;
    }

    private void addZone(String text, String city) {
        menu(menu_c_timezone_add);
        // The search index doubles as the child index. getChildAt only reaches laid-out rows, so
        // the city must be among the first visible matches.
        int index = search(text).indexOf(city);
        ListView list = (ListView) dialogView(ADD, dialog_searchlist_list);
        layout(list);
        click(list.getChildAt(index).findViewById(listrow_timezone_add));
    }

    private void pickTime(int hour, int minute) {
        // Taps the time field of the open TimeChangeDialog, which opens a separate picker dialog;
        // its positive button hands the time back.
        click(dialogView(TIME, dialog_timezone_time));
        TimePickerDialog picker = (TimePickerDialog) dialog("TZShowInputTime").getDialog();
        picker.updateTime(hour, minute);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void firstStartListsTheDeviceZoneNewYorkAndLondonWithTheirTime() {
        open();
        // The clock is sampled before and after the row is read, so a minute that turns in between
        // still matches one of them.
        String before = now("EEE, MMM d h:mm a", "America/New_York"), shown = clock("New York");
        assertTrue(shown, shown.equals(before) || shown.equals(now("EEE, MMM d h:mm a", "America/New_York")));
        assertEquals(asList("Seoul", "New York", "London"), cities());
        assertEquals("Korea (South)", text(row("Seoul"), listrow_timezone_txt_nation));
    }

    @Test
    public void addsAZoneFoundBySearch() {
        open();
        menu(menu_c_timezone_add);
        assertEquals(8, search("+5:30").size());
        // "(", ")" and "." are literal, case is ignored, words past the third are not read.
        assertEquals(asList("Busan", "Incheon", "Jeju", "Seoul"), search("(SOUTH)"));
        assertEquals(4, search("rep.").size());
        assertEquals(asList("Kolkata"), search("india kolkata +5:30 nowhere"));
        // A lone backslash matches nothing and the search does not fail.
        assertEquals(0, search("\\").size());
        click(dialogView(ADD, dialog_searchlist_search_clear_btn));
        assertEquals("", text(ADD, dialog_searchlist_search_edit));
        // With the field empty, the full list of 382 zones is back.
        assertEquals(382, search(null).size());
        cancel(ADD);

        addZone("+5:30", "Kolkata");
        assertFalse(shown(ADD));
        assertEquals(asList("Seoul", "New York", "London", "Kolkata"), cities());
        click(row("Kolkata"));
        assertEquals("GMT+5", text(TIME, dialog_timezone_gmt));
        cancel(TIME);

        // A city already listed is refused with a toast, the dialog stays open and the list keeps
        // its four rows.
        addZone("seoul", "Seoul");
        assertEquals("Seoul is already in the list", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(ADD));
        assertEquals(4, cities().size());
    }

    @Test
    public void convertsATimeBetweenZones() {
        open();
        click(row("Seoul"));
        assertEquals("GMT+9", text(TIME, dialog_timezone_gmt));
        click(dialogView(TIME, dialog_timezone_date));
        pickDate("TZShowInputDate", 2024, 1, 1);
        pickTime(9, 0);
        assertEquals("Mon, Jan 1, 2024", text(TIME, dialog_timezone_date));
        ok(TIME);
        assertFalse(shown(TIME));
        // Worked example: 9:00 AM in Seoul at GMT+9 is 00:00 GMT, which is 12:00 AM in London in
        // January and 7:00 PM the day before in New York at GMT-5.
        assertEquals("Mon, Jan 1, 2024 9:00 AM", clock("Seoul"));
        assertEquals("Sun, Dec 31, 2023 7:00 PM", clock("New York"));
        assertEquals("Mon, Jan 1, 2024 12:00 AM", clock("London"));
        assertFalse(live());
        // The next tap returns to live time and opens nothing.
        click(row("London"));
        assertFalse(shown(TIME));
        assertTrue(live());

        // A time picked equal to the current minute keeps the list live (again if the minute turned).
        String minute;
        do {
            // A tap on a non-live list only returns it to live time, so it is repeated to make
            // sure the next tap opens the dialog.
            if (!live()) click(row("London"));
            click(row("London"));
            minute = now("H:m", "Europe/London");
            pickTime(Integer.parseInt(minute.split(":")[0]), Integer.parseInt(minute.split(":")[1]));
            ok(TIME);
        } while (!minute.equals(now("H:m", "Europe/London")));
        assertTrue(live());
    }

    @Test
    public void deletesZonesFromTheRowMenus() {
        open();
        longClick(row("London"));
        dialogItem(MENU, 0);
        assertEquals(asList("Seoul", "New York"), cities());
        click(row("Seoul"));
        // The neutral button closes the time dialog and opens the row menu, whose first item
        // deletes Seoul.
        dialogButton(TIME, cvadialog_layout_button_neut);
        assertFalse(shown(TIME));
        dialogItem(MENU, 0);
        assertEquals(asList("New York"), cities());
        // The last zone's sort key is renumbered to the first position.
        assertEquals(asList("00001"), sql("SELECT z_sort FROM timezonedatum"));
        menu(menu_c_timezone_sort);
        // With a single zone the sort dialog does not open.
        assertFalse(shown(SORT));

        longClick(row("New York"));
        dialogItem(MENU, 0);
        // The defaults come only once; the add row opens the search.
        reopen("TMZ");
        assertEquals(asList(), cities());
        click(rows(list_timezone, listrow_timezone_lay_no).get(0));
        assertTrue(shown(ADD));
    }

    @Test
    public void reordersZonesByDraggingAndKeepsTheOrder() {
        open();
        longClick(row("Seoul"));
        dialogItem(MENU, 1);
        // Drags the third row (London) to the top.
        drag((ListView) dialogView(ORDER, list_dialog_reorder), 2, 0);
        ok(ORDER);
        assertEquals(asList("London", "Seoul", "New York"), cities());
        reopen("TMZ");
        assertEquals(asList("London", "Seoul", "New York"), cities());
    }

    @Test
    public void sortsZonesByTimeOrNameKeepingEqualKeysInOrder() {
        open();
        addZone("tokyo", "Tokyo");
        sort(menu_c_timezone_sort, SORT);
        // Seoul and Tokyo share an offset, and Seoul stays before Tokyo whether the sort runs up
        // or down, so equal keys keep their list order.
        assertEquals(asList("New York", "London", "Seoul", "Tokyo"), cities());
        sort(menu_c_timezone_sort, SORT, BY_TIME, DOWN);
        assertEquals(asList("Seoul", "Tokyo", "London", "New York"), cities());
        sort(menu_c_timezone_sort, SORT, BY_NAME, UP);
        assertEquals(asList("London", "New York", "Seoul", "Tokyo"), cities());
    }

    @Test
    public void unlistedDeviceZoneShowsGmtAndABlankReorderLabel() {
        // UTC matches none of the listed cities, so the device row is labelled by its offset.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/UTC"));
        open();
        sort(menu_c_timezone_sort, SORT);
        assertEquals(asList("New York", "GMT+0", "London"), cities());
        longClick(row("London"));
        dialogItem(MENU, 1);
        ListView list = (ListView) dialogView(ORDER, list_dialog_reorder);
        List<String> labels = new ArrayList<>();
        // The reorder dialog shows an empty label for that offset-only row.
        for (int i = 0; i < 3; i++) labels.add(((ReorderItem) list.getAdapter().getItem(i)).label);
        assertEquals(asList("New York", "", "London"), labels);
    }

    @Test
    public void menuFollowsTheDrawerAndShares() {
        open();
        openDrawer();
        // The second call closes the drawer again.
        openDrawer(); // and closed again: the menu follows it back
        checkMenu("menu_c_timezone", R.string.APKTOOL_DUMMY_4a, "http://app.example/share", "add", "sort");
    }
}
