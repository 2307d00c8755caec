/*
 * Robolectric tests for the ovulation calendar on the LDC page. Every day is an offset from today:
 * day() and key() turn it into a Calendar or a "yyyy-MM-dd" key. Rows are written straight into
 * the ovuldatum table with sql() before open(), and stored() reads them back in one string. cell()
 * moves the shown month with its buttons and then scans the ViewPager for the day's cell, and
 * marks() reads each cell's ShapeDrawable colour as a letter. Dialogs are found by tag, alarms
 * through ShadowAlarmManager, and reminders are fired by calling OvulationAlarm.onReceive
 * directly.
 */
package com.evdavik.live.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The ovulation calendar. Days are given as offsets from today. */
public class OvulationPageTest extends AppTest {
    /**
     * Fragment tags of the day menu, the settings dialog and the memo dialog.
     */
    private static final String MENU = "OvulMenuDialog", SETTINGS = "WomanPeriodSettingDialog", MEMO = "OvulMemoDialog";

    @Before
    public void setClock() {
        // The default locale and time zone are fixed so that day(), key() and the page's own
        // formatting agree on dates and month names.
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    private static Calendar day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return day;
    }

    private static String key(int offset) {
        // This is the date form held in o_datea and o_dateb.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(offset).getTime());
    }

    private static String period(int from, int to) {
        // Matches one period row as stored() prints it.
        return "period " + key(from) + " " + key(to);
    }

    private static void memo(int day, String memo) {
        // Columns in insert order are id, kind, first date, second date and memo; a memo row
        // leaves the second date empty.
        sql("INSERT INTO ovuldatum VALUES (NULL, 'memo', ?, '', ?)", key(day), memo);
    }

    /** Replaces the stored data with one period. */
    private static void store(int from, int to) {
        // Deleting first leaves exactly one period row.
        sql("DELETE FROM ovuldatum");
        sql("INSERT INTO ovuldatum VALUES (NULL, 'period', ?, ?, '')", key(from), key(to));
    }

    /** The stored rows, newest first: "kind from [to] [memo], ...", or null. */
    private static String stored() {
        // The replace removes the double space left by an empty date, and trim drops the trailing
        // space of an empty memo. For example, 'memo', d, '', 'x' prints as "memo d x".
        // group_concat over no rows gives null, so an empty table returns null.
        return sql("SELECT group_concat(trim(replace(o_kind||' '||o_datea||' '||o_dateb||' '||o_memo, '  ', ' ')), ', ')"
                + " FROM (SELECT * FROM ovuldatum ORDER BY o_datea DESC)").get(0);
    }

    private void open() {
        launch();
        openPage("LDC");
    }

    /** The day's cell, after the month buttons have moved the calendar to its month. */
    private TextView cell(int offset) {
        Calendar day = day(offset);
        // displayMonth is compared 1-based: March 2025 gives 2025*12+3. The loops step one month
        // per click until the values match.
        int target = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH) + 1;
        OvulationFragment page = (OvulationFragment) activity.getFragmentManager().findFragmentByTag("COvulationFragment");
        while (page.displayYear * 12 + page.displayMonth < target) click(R.id.btn_ovulation_nextmonth);
        while (page.displayYear * 12 + page.displayMonth > target) click(R.id.btn_ovulation_prevmonth);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.lay_ovulation_calendar);
        // Layout gives the pages their positions, so the one on screen is the child whose left
        // equals the padding.
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup month = (ViewGroup) pager.getChildAt(i);
            // Only the visible page is searched, from its second child on. The first cell whose
            // text equals the day of the month is returned.
            for (int row = 1; month.getLeft() == pager.getPaddingLeft() && row < month.getChildCount(); row++) {
                ViewGroup week = (ViewGroup) month.getChildAt(row);
                for (int j = 0; j < week.getChildCount(); j++) {
                    TextView cell = (TextView) week.getChildAt(j);
                    if (cell.getText().toString().equals("" + day.get(Calendar.DATE))) return cell;
                }
            }
        }
        throw new AssertionError("no cell " + key(offset));
    }

    /** The days' marks: r(ed) period, o(range) fertile, a(mber) ovulation, - none. */
    private String marks(int from, int to) {
        String marks = "";
        for (int offset = from; offset <= to; offset++) {
            Object mark = cell(offset).getBackground();
            // Any other background counts as colour 0, which becomes "-".
            int color = mark instanceof ShapeDrawable ? ((ShapeDrawable) mark).getPaint().getColor() : 0;
            marks += color == 0xa0ff3030 ? "r" : color == 0xc0ff8f00 ? "o" : color == 0xa0ffa000 ? "a" : "-";
        }
        return marks;
    }

    /** Memo days and today are underlined, others plain. */
    private boolean underlined(int offset) {
        // Styled text comes back as a Spanned, plain text does not.
        return cell(offset).getText() instanceof Spanned;
    }

    /** The items of the dialog's list, joined by "|". */
    private String items(String tag) {
        ListView list = (ListView) dialogView(tag, R.id.cvadialog_layout_items);
        String items = "";
        // Items are read from the adapter, so rows not laid out still count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) items += (i > 0 ? "|" : "") + list.getAdapter().getItem(i);
        return items;
    }

    private String string(int... ids) {
        String text = "";
        for (int id : ids) text += (text.isEmpty() ? "" : "|") + activity.getString(id);
        return text;
    }

    private void setting(int viewId) {
        click(dialogView(SETTINGS, viewId));
    }

    /** Opens the settings and picks this last start. */
    private void settings(int start) {
        click(R.id.txt_ovulation_control);
        setting(R.id.dialog_ovulation_last);
        Calendar day = day(start);
        // pickDate takes a 1-based month, hence the +1.
        pickDate("OvLastDate", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
    }

    private void remindAt(int hour, int minute) {
        setting(R.id.dialog_ovulation_alarm);
        dialogItem("OVRMDSetDialog", 1);
        // Item 1 of the reminder choice opens a time picker under the tag PRATInput.
        TimePickerDialog time = (TimePickerDialog) dialog("PRATInput").getDialog();
        time.updateTime(hour, minute);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void calendarShowsTheMarks() {
        store(-3, 0);
        memo(5, "Headache");
        open();
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(new Date()), text(R.id.btn_ovulation_nowmonth));
        // The lookaheads require bold, italic and underline tags all to appear in today's HTML, in
        // any order.
        assertTrue(Html.toHtml((Spanned) cell(0).getText()).matches("(?s)(?=.*<b>)(?=.*<i>)(?=.*<u>).*"));
        assertTrue(underlined(5));
        assertFalse(underlined(6));
        // Days −3 to 0 carry the period mark and day 1 none.
        assertEquals("rrrr-", marks(-3, 1));
        // Fertile day start - 14, ovulation days start - 19 ... - 15 and - 13 ... - 11.
        assertEquals("-aaaaaoaaa-", marks(-23, -13));
        // The next period at latest start + 28 for 4 days, and its fertile day.
        assertEquals("-rrrr-", marks(24, 29));
        // The fertile day is 25−14 = 11.
        assertEquals("o", marks(11, 11));
    }

    @Test
    public void monthsChangeWithButtonsSwipeAndPicker() {
        open();
        click(R.id.btn_ovulation_nowmonth);
        // Picking January 2025 and then pressing "previous" shows December 2024, with short
        // neighbour labels on the buttons.
        pickDate("OVGetMonthDlg", 2025, 1, 1);
        assertEquals("January 2025", text(R.id.btn_ovulation_nowmonth));
        click(R.id.btn_ovulation_prevmonth);
        assertEquals("Nov December 2024 Jan", text(R.id.btn_ovulation_prevmonth) + " " + text(R.id.btn_ovulation_nowmonth)
                + " " + text(R.id.btn_ovulation_nextmonth));
        click(R.id.btn_ovulation_nextmonth);
        // A right-to-left drag across the pager moves from January to February.
        swipe(activity.findViewById(R.id.lay_ovulation_calendar), 900, 300, 800, 300, 100, 300, 100, 300);
        assertEquals("February 2025", text(R.id.btn_ovulation_nowmonth));
    }

    @Test
    public void settingsStoreTheLastPeriod() {
        open();
        settings(-10);
        setting(R.id.dialog_ovulation_cycle);
        // List items start at 23 days for the cycle and 2 days for the length, so items 7 and 3
        // pick 30 and 5.
        dialogItem("CycleSetDialog", 30 - 23);
        setting(R.id.dialog_ovulation_long);
        dialogItem("PeriodSetDialog", 5 - 2);
        ok(SETTINGS);
        assertFalse(shown(SETTINGS));
        assertEquals(period(-10, -6), stored());
        assertEquals("30 5", prefs().getInt("Ovulation_MenstrualCycle", 0) + " " + prefs().getInt("Ovulation_MenstrualPeriod", 0));
        assertEquals("rrrrr-", marks(-10, -5));
        // The next start is −10+30 = 20, so days 20 to 24 are marked; the fertile day is 20−14 =
        // 6.
        assertEquals("-rrrrr-", marks(19, 25));
        assertEquals("o", marks(6, 6));
        // Within cycle - 23 = 7 days of the latest start it moves; less than 23 days after it, nothing.
        settings(-4);
        // −4 is 6 days after −10, so the period moves. 12 is 16 days after −4, so nothing changes.
        ok(SETTINGS);
        settings(12);
        ok(SETTINGS);
        assertEquals(period(-4, 0), stored());
        // 23 days or more and less than a cycle after it: a new period.
        settings(19);
        String start = text(SETTINGS, R.id.dialog_ovulation_last);
        setting(R.id.dialog_ovulation_auto_lay);
        ok(SETTINGS);
        assertEquals(period(19, 23) + ", " + period(-4, 0), stored());
        assertTrue(prefs().getBoolean("OvulAutoCalc", false));
        // The dialog opens on the latest start; auto-calc shows the average cycle, read-only.
        click(R.id.txt_ovulation_control);
        assertEquals(start, text(SETTINGS, R.id.dialog_ovulation_last));
        // The average cycle here is 19−(−4) = 23 days.
        assertEquals("23 days", text(SETTINGS, R.id.dialog_ovulation_cycle));
        assertFalse(dialogView(SETTINGS, R.id.dialog_ovulation_cycle).isClickable());
    }

    @Test
    public void dayMenuSetsThePeriod() {
        open();
        click(cell(0));
        assertEquals(string(R.string.ovu_mme, R.string.ovu_psd), items(MENU));
        // Item 1 on today, with no data, stores a 4-day period 0 to 3; the next one is marked from
        // 28.
        dialogItem(MENU, 1);
        assertFalse(shown(MENU));
        assertEquals(period(0, 3), stored());
        assertEquals("rrrr-", marks(0, 4));
        assertEquals("-rrrr-", marks(27, 32));
        click(cell(0));
        assertEquals(string(R.string.ovu_gas), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.ovu_mme, R.string.ovu_mmn), items(MENU));
        // Item 1 on the period's first day moves the start to day 1.
        dialogItem(MENU, 1);
        assertEquals(period(1, 3), stored());
        click(cell(3));
        // Item 1 on the last day, 3, ends the period at 2. On day 3 again, just past the end, item
        // 1 extends it back to 3.
        dialogItem(MENU, 1);
        assertEquals(period(1, 2), stored());
        click(cell(3));
        assertEquals(string(R.string.ovu_mme, R.string.ovu_mmo), items(MENU));
        dialogItem(MENU, 1);
        assertEquals(period(1, 3), stored());
        click(cell(5));
        // Day 5, outside the period, offers only the memo item. Day −12 shows a toast instead.
        assertEquals(string(R.string.ovu_mme), items(MENU));
        click(cell(-12));
        assertEquals(string(R.string.ovu_gai), ShadowToast.getTextOfLatestToast());
        // Today offers a new period only 23 days or more after the latest end.
        store(-26, -22);
        // An end at −22 is 22 days back, too soon; at −23 the new-period item appears.
        click(cell(0));
        assertEquals(string(R.string.ovu_mme), items(MENU));
        store(-26, -23);
        click(cell(0));
        assertEquals(string(R.string.ovu_mme, R.string.ovu_psd), items(MENU));
    }

    /** Opens the memo dialog of the day from its day menu. */
    private EditText memo(int offset) {
        click(cell(offset));
        dialogItem(MENU, 0);
        // This overload opens the memo dialog through the page. The static memo(int, String)
        // writes the table directly.
        return (EditText) dialogView(MEMO, R.id.dialog_ovulation_edit);
    }

    @Test
    public void dayMemos() {
        open();
        memo(2).setText("Headache");
        ok(MEMO);
        assertFalse(shown(MEMO));
        assertTrue(underlined(2));
        assertEquals("memo " + key(2) + " Headache", stored());
        EditText memo = memo(2);
        assertEquals("Headache", memo.getText().toString());
        // A blank memo deletes the day's row and its underline.
        memo.setText(" ");
        ok(MEMO);
        assertNull(stored());
        assertFalse(underlined(2));
        // A blank memo on a day that has none stores nothing.
        memo(4).setText(" ");
        ok(MEMO);
        assertNull(stored());
        assertFalse(underlined(4));
    }

    private void search(String text) {
        menu(R.id.menu_c_ovulation_search);
        ((EditText) dialogView("OVUMemoSearchDialog", R.id.gettext_edit)).setText(text);
        ok("OVUMemoSearchDialog");
    }

    @Test
    public void memoSearch() {
        memo(-1, "Mild headache");
        memo(-2, "cramps");
        open();
        // Matching ignores case and word order: every word must occur in the same memo.
        search("HEADACHE mild");
        assertEquals(key(-1), items("OVUMemResult"));
        dialogItem("OVUMemResult", 0);
        assertEquals("Mild headache", text(MEMO, R.id.dialog_ovulation_edit));
        // An empty search lists every memo, newest first.
        search("");
        assertEquals(key(-1) + "|" + key(-2), items("OVUMemResult"));
        // Words found only in different memos give no result.
        search("headache cramps");
        assertEquals(string(R.string.ovu_nom), text("OVUMemNoResult", R.id.cvadialog_layout_message));
        search("\\");
        assertEquals("\\", text("OVUMemNoResult", R.id.cvadialog_layout_title_text));
        // 20 characters are kept; the no-result dialog is titled with them.
        search("abcdefghijklmnopqrstuvwxyz");
        assertEquals("abcdefghijklmnopqrst", text("OVUMemNoResult", R.id.cvadialog_layout_title_text));
    }

    /** Taps "today": it reads the marks before reloading them, so after a change behind the page, twice. */
    private String today(boolean twice) {
        menu(R.id.menu_c_ovulation_today);
        // Only a dialog already on screen is confirmed before the second tap.
        if (twice && shown("OvulTodayDialog")) ok("OvulTodayDialog");
        if (twice) menu(R.id.menu_c_ovulation_today);
        if (!shown("OvulTodayDialog")) return null;
        String message = text("OvulTodayDialog", R.id.cvadialog_layout_message);
        ok("OvulTodayDialog");
        assertFalse(shown("OvulTodayDialog"));
        return message;
    }

    @Test
    public void todayTellsThePhase() {
        store(0, 3);
        open();
        // With the period 0 to 3, the dialog shows ovu_gas. With 12 to 15 it shows ovu_gai, and 5
        // to 8 shows no dialog.
        assertEquals(string(R.string.ovu_gas), today(false));
        store(12, 15);
        assertEquals(string(R.string.ovu_gai), today(true));
        store(5, 8);
        assertNull(today(true));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void clearRemovesEverything() {
        store(-3, 0);
        memo(1, "note");
        String[] keys = {"Ovulation_MenstrualCycle", "Ovulation_MenstrualPeriod", "afc_ovulalarm_check", "afc_ovulalarm_time", "OvulAutoCalc"};
        // Stored data, five preferences and an enabled reminder are set up; the boot broadcast
        // then schedules one alarm.
        prefs().edit().putInt(keys[0], 30).putInt(keys[1], 5).putBoolean(keys[2], true).putString(keys[3], "08:00").putBoolean(keys[4], true).commit();
        open();
        new OvulationAlarm().onReceive(activity, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms().getScheduledAlarms().size());
        menu(R.id.menu_c_ovulation_clear);
        assertEquals(string(R.string.lan_redelall), text("ODataResetDialog", R.id.cvadialog_layout_message));
        // Confirming removes the rows, all five keys, the alarm and today's mark.
        ok("ODataResetDialog");
        assertFalse(shown("ODataResetDialog"));
        assertNull(stored());
        for (String key : keys) assertFalse(key, prefs().contains(key));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals("-", marks(0, 0));
    }

    private Notification notification;

    /** Fires the reminder as the alarm does; returns the text of notification 1, or null. */
    private String fire() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first means a null for id 1 shows this call posted nothing.
        manager.cancelAll();
        new OvulationAlarm().onReceive(activity, new Intent(activity, OvulationAlarm.class));
        settle();
        notification = shadowOf(manager).getNotification(1);
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void reminder() {
        open();
        Calendar next = Calendar.getInstance();
        click(R.id.txt_ovulation_control);
        // The reminder is set to the current hour and minute.
        remindAt(next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE));
        ok(SETTINGS);
        // This minute has begun, so the first alarm is tomorrow at this time, and again on boot.
        next.set(Calendar.SECOND, 0);
        next.add(Calendar.DATE, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Times are compared in whole seconds, since the stored trigger may carry milliseconds.
        // The alarm must wake the device and repeat daily.
        assertEquals(AlarmManager.RTC_WAKEUP + " " + AlarmManager.INTERVAL_DAY + " " + next.getTimeInMillis() / 1000,
                alarm.type + " " + alarm.interval + " " + alarm.triggerAtTime / 1000);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Exactly one receiver is registered for the boot broadcast, and it reschedules the same
        // time.
        assertEquals(1, activity.getPackageManager().queryBroadcastReceivers(boot, 0).size());
        new OvulationAlarm().onReceive(activity, boot);
        assertEquals(next.getTimeInMillis() / 1000, alarms().getNextScheduledAlarm().triggerAtTime / 1000);

        store(2, 5);
        // A period 2 days ahead gives ovu_lft with 2 in place of "%d".
        assertEquals(string(R.string.ovu_lft).replace("%d", "2"), fire());
        openPage("NOR");
        // Delivering the notification's saved intent while NOR is shown returns to CAL/LDC.
        controller.pause().newIntent(shadowOf(notification.contentIntent).getSavedIntent()).resume();
        settle();
        assertEquals("CAL/LDC", activity.getPageTag());
        // Periods −1 to 2, 15 to 18 and 8 to 11 give ovu_gas, ovu_gai and no notification.
        store(-1, 2);
        assertEquals(string(R.string.ovu_gas), fire());
        store(15, 18);
        assertEquals(string(R.string.ovu_gai), fire());
        store(8, 11);
        assertNull(fire());

        click(R.id.txt_ovulation_control);
        setting(R.id.dialog_ovulation_alarm);
        // Item 0 turns the reminder off: the row shows ovu_ntx, and confirming removes the
        // scheduled alarm.
        dialogItem("OVRMDSetDialog", 0);
        assertEquals(string(R.string.ovu_ntx), text(SETTINGS, R.id.dialog_ovulation_alarm));
        ok(SETTINGS);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void menuFollowsTheDrawer() {
        open();
        checkMenu("menu_c_ovulation", R.string.APKTOOL_DUMMY_4a, "http://share.example/app", "search", "today", "clear");
    }
}
