/*
 * Tests the lunar calendar page. The page is a ViewPager of month grids whose day cells carry tags
 * such as FrCLunar_2016-07-04, with month and previous/next buttons, a solar date text, its lunar
 * text, and an input dialog of year, month and day lists. open runs before each test, so each one
 * starts on the page. Helpers force layout before finding cells by tag, read text colours, pick
 * dates through the date dialogs, and choose list rows by scrolling to them and clicking the row
 * view. The tests trace highlight colours, pager positions, clamping to 1902-01..2049-12, and
 * conversions both ways, including leap months.
 */
package com.evdavik.live.calculator;

import static com.evdavik.live.calculator.R.id.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The lunar calendar page (LunarFragment), drawer entry LNC. */
public class LunarPageTest extends DatePageTest {
    /**
     * Full ARGB values, compared against getCurrentTextColor().
     */
    private static final int RED = 0xFFE51C23, BLUE = 0xFF0082BE, WHITE = 0xFFFFFFFF;
    private static final String INPUT = "LunarDateInput";

    @Before
    public void open() {
        launch();
        openPage("LNC");
    }

    private ViewPager pager() {
        ViewPager pager = (ViewPager) activity.findViewById(lay_lunar_calendar);
        // Layout is forced so the pages and their cells exist before findViewWithTag searches
        // them.
        layout(pager);
        return pager;
    }

    /** The calendar's cell of a day, on the page shown or one beside it. */
    private TextView day(Calendar date) {
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based month in the tag.
        return day(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
    }

    private TextView day(int year, int month, int day) {
        // For 2016, 7, 4 the tag is "FrCLunar_2016-07-04"; the result is null when no built page
        // holds that cell.
        return (TextView) pager().findViewWithTag(String.format("FrCLunar_%04d-%02d-%02d", year, month, day));
    }

    private int color(int year, int month, int day) {
        return day(year, month, day).getCurrentTextColor();
    }

    private void pick(int button, String tag, int year, int month, int day) {
        click(button);
        pickDate(tag, year, month, day);
    }

    private Button input(int id) {
        return (Button) dialogView(INPUT, id);
    }

    /** Opens the list of a lunar input button and taps row `position`; gives the rows. */
    private List<String> choose(int button, String tag, int position) {
        click(input(button));
        // Rows are read from the adapter, so every item is listed, not only the visible ones.
        ListView list = (ListView) dialogView(tag, cvadialog_layout_items);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) rows.add(list.getAdapter().getItem(i).toString());
        // setSelection scrolls the row into view and layout creates its view; since ListView holds
        // only visible children, the child index is position minus the first visible position.
        list.setSelection(position);
        layout(list);
        click(list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(cvadialog_listrow_layout));
        return rows;
    }

    private List<String> inputs() {
        return asList(input(didy_year).getText().toString(), input(didy_month).getText().toString(), input(didy_date).getText().toString());
    }

    private static String month(Calendar calendar) {
        // Same text as the month button, e.g. "July 2016".
        return new SimpleDateFormat("MMMM yyyy").format(calendar.getTime());
    }

    @Test
    public void showsThisMonthWithTodayWeekdayColoursAndSixWeeks() {
        Calendar today = Calendar.getInstance();
        // The pager starts at item 100 for the current month.
        assertEquals(100, pager().getCurrentItem());
        assertEquals(month(today), text(btn_lunar_nowmonth));
        Spanned number = (Spanned) day(today).getText();
        // Today's number has one style span and one underline span and is drawn white.
        assertEquals(asList(1, 1, WHITE), asList(number.getSpans(0, number.length(), StyleSpan.class).length,
                number.getSpans(0, number.length(), UnderlineSpan.class).length, day(today).getCurrentTextColor()));

        ViewGroup page = (ViewGroup) day(today).getParent().getParent();
        ViewGroup header = (ViewGroup) page.getChildAt(0);
        // A month page has 7 children: the weekday header and six week rows; the first header is
        // red and the last blue.
        assertEquals(asList(7, RED, BLUE), asList(page.getChildCount(), ((TextView) header.getChildAt(0)).getCurrentTextColor(),
                ((TextView) header.getChildAt(6)).getCurrentTextColor()));
        today.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the column of day 1 in the first
        // week row.
        TextView first = (TextView) ((ViewGroup) page.getChildAt(1)).getChildAt(today.get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals("1", first.getText().toString());
    }

    @Test
    public void changesMonthWithButtonsSwipeAndToday() {
        Calendar shown = Calendar.getInstance();
        shown.set(Calendar.DAY_OF_MONTH, 1);
        click(btn_lunar_nextmonth);
        // Net movement: next, a right-to-left swipe, next, previous, ending two months ahead at
        // item 102.
        swipe(pager(), 900, 300, 200, 300, 200, 300, 200, 300);
        click(btn_lunar_nextmonth);
        click(btn_lunar_prevmonth);
        shown.add(Calendar.MONTH, 2);
        assertEquals(month(shown), text(btn_lunar_nowmonth));
        assertEquals(102, pager().getCurrentItem());

        // Page 199 re-centres the pager on the shown month.
        for (int page = 102; page < 199; page++) click(btn_lunar_nextmonth);
        // 97 presses would reach item 199, yet the pager stands at 100 while the month still
        // advances by 97.
        shown.add(Calendar.MONTH, 199 - 102);
        assertEquals(asList(100, month(shown)), asList(pager().getCurrentItem(), text(btn_lunar_nowmonth)));

        menu(menu_c_lunar_today);
        Calendar today = Calendar.getInstance();
        assertEquals(month(today), text(btn_lunar_nowmonth));
        assertEquals(WHITE, day(today).getCurrentTextColor());
    }

    @Test
    public void jumpsToAPickedMonthWithItsHolidaysWithinOneRange() {
        click(btn_lunar_nowmonth);
        // The month picker opens on day 1 of the shown month.
        assertEquals(1, ((android.app.DatePickerDialog) dialog("LCGetMonthDlg").getDialog()).getDatePicker().getDayOfMonth());
        pickDate("LCGetMonthDlg", 2016, 7, 4);
        // The neighbour buttons show short month names, and the picked day is drawn white.
        assertEquals(asList("July 2016", "Jun", "Aug", "Mon, Jul 4, 2016", WHITE), asList(text(btn_lunar_nowmonth),
                text(btn_lunar_prevmonth), text(btn_lunar_nextmonth), text(txt_lunar_yang), color(2016, 7, 4)));
        // The pages beside are rebuilt for the new month too.
        assertNotNull(day(2016, 6, 30));
        assertNotNull(day(2016, 8, 1));
        // After the selection moves to the 5th, the 4th is red like Sunday the 3rd, Saturday the
        // 2nd is blue, and the 6th takes the normal text colour.
        click(day(2016, 7, 5));
        assertEquals(asList(RED, RED, BLUE, ThemeColors.getTextColor(0, true)),
                asList(color(2016, 7, 4), color(2016, 7, 3), color(2016, 7, 2), color(2016, 7, 6)));

        // The pager and the pickers keep to 1902-01 .. 2049-12, which the lunar table covers.
        pick(btn_lunar_nowmonth, "LCGetMonthDlg", 2100, 5, 5);
        // 2100 clamps to December 2049, and next cannot go further; the solar text takes the last
        // day, the 31st.
        click(btn_lunar_nextmonth);
        assertEquals(asList("December 2049", "Fri, Dec 31, 2049"), asList(text(btn_lunar_nowmonth), text(txt_lunar_yang)));
        // 1890 clamps to January 1902, with the solar text on the 1st.
        pick(btn_lunar_nowmonth, "LCGetMonthDlg", 1890, 5, 5);
        assertEquals(asList("January 1902", "Wed, Jan 1, 1902"), asList(text(btn_lunar_nowmonth), text(txt_lunar_yang)));
        click(day(1902, 1, 2));
        assertEquals("1901년 11월 23일 평달", text(txt_lunar_ying));
    }

    @Test
    public void convertsSolarDatesToLunar() {
        pick(txt_lunar_yang, "LCDateDlg", 2024, 9, 17);
        assertEquals(asList("Tue, Sep 17, 2024", "2024년 08월 15일 평달", "September 2024"),
                asList(text(txt_lunar_yang), text(txt_lunar_ying), text(btn_lunar_nowmonth)));
        // 2023-03-22 lies in the leap second lunar month.
        pick(btn_lunar_yang, "LCDateDlg", 2023, 3, 22);
        assertEquals("2023년 02월 01일 윤달", text(txt_lunar_ying));
        pick(btn_lunar_yang, "LCDateDlg", 2024, 2, 9);
        assertEquals("2023년 12월 30일 평달", text(txt_lunar_ying));
        // Tapping a cell also updates the lunar text: 2024-02-10 is lunar 1/1.
        click(day(2024, 2, 10));
        assertEquals("2024년 01월 01일 평달", text(txt_lunar_ying));
        pick(btn_lunar_yang, "LCDateDlg", 2023, 1, 22);
        assertEquals("2023년 01월 01일 평달", text(txt_lunar_ying));
        // Solar dates outside the range clamp to 1902-01-01 and 2049-12-31.
        pick(btn_lunar_yang, "LCDateDlg", 1850, 6, 6);
        assertEquals("Wed, Jan 1, 1902", text(txt_lunar_yang));
        pick(btn_lunar_yang, "LCDateDlg", 2080, 6, 6);
        assertEquals("Fri, Dec 31, 2049", text(txt_lunar_yang));
    }

    @Test
    public void convertsLunarDatesToSolar() {
        pick(btn_lunar_yang, "LCDateDlg", 2023, 3, 22);
        click(txt_lunar_ying);
        // The leap month shows with a "윤" prefix.
        assertEquals(asList("2023", "윤2", "1"), inputs());
        // Leap month 2 of 2023 has 29 days, one list row each.
        assertEquals(29, choose(didy_date, "DateChooseList", 0).size());
        List<String> months = choose(didy_month, "MonthChooseList", 2);
        // With its leap month, 2023 lists 13 months, and index 2 is the leap second month; the
        // choice keeps lunar 2023 leap 2/1, which is 2023-03-22.
        assertEquals(asList(13, "2월", "2월 (윤달)", "3월"), asList(months.size(), months.get(1), months.get(2), months.get(3)));
        ok(INPUT);
        assertEquals("Wed, Mar 22, 2023", text(txt_lunar_yang));

        click(txt_lunar_ying);
        // The year list runs 1901..2049, 149 entries, so a year's index is year − 1901.
        List<String> years = choose(didy_year, "YearChooseList", 2024 - 1901);
        assertEquals(asList(149, "1901", "2049"), asList(years.size(), years.get(0), years.get(148)));
        // 2024 has no leap month: the month loses its "윤".
        assertEquals(asList("2024", "2", "1"), inputs());
        // Index 7 is month 8 and day index 14 is day 15; lunar 2024/8/15 converts to 2024-09-17.
        assertEquals(12, choose(didy_month, "MonthChooseList", 7).size());
        choose(didy_date, "DateChooseList", 14);
        ok(INPUT);
        assertEquals(asList("Tue, Sep 17, 2024", "September 2024", WHITE),
                asList(text(txt_lunar_yang), text(btn_lunar_nowmonth), color(2024, 9, 17)));

        // Unreadable button text counts as 1970/1/1.
        click(btn_lunar_ying);
        for (int id : new int[] {didy_year, didy_month, didy_date}) input(id).setText("?");
        ok(INPUT);
        assertEquals("Fri, Feb 6, 1970", text(txt_lunar_yang));
    }

    @Test
    public void lowersTheDayToTheChosenMonthsLength() {
        // Lunar 2023/12/30. Month 1 of 2023 has 29 days, month 3 30, and month 3 of 2024 29.
        pick(btn_lunar_yang, "LCDateDlg", 2024, 2, 9);
        click(txt_lunar_ying);
        // Month index 0 is month 1 of 29 days, so day 30 is lowered to 29.
        choose(didy_month, "MonthChooseList", 0);
        assertEquals(asList("2023", "1", "29"), inputs());
        // In 2023 the list reads 1, 2, leap 2, 3, so index 3 is month 3, and day index 29 restores
        // day 30.
        choose(didy_month, "MonthChooseList", 3);
        choose(didy_date, "DateChooseList", 29);
        // Switching the year to 2024 lowers day 30 to 29, because month 3 there is shorter; lunar
        // 2024/3/29 is 2024-05-07.
        choose(didy_year, "YearChooseList", 2024 - 1901);
        assertEquals(asList("2024", "3", "29"), inputs());
        ok(INPUT);
        assertEquals("Tue, May 7, 2024", text(txt_lunar_yang));
    }

    @Test
    public void menuFollowsTheDrawer() {
        checkMenu("menu_c_lunar", R.string.APKTOOL_DUMMY_4a, "http://link.example/app", "today");
    }
}
