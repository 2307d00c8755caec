/*
 * Shows a month-paged calendar of menstrual, fertile and ovulation days inside an Android
 * fragment, along with the dialogs and action items around it. onActivityCreated reads the theme
 * and year limits from preferences, styles the header buttons and attaches a pager. Page p of the
 * pager shows the absolute month count baseMonthIndex + p (year*12 + month-1), and the day marks
 * are then loaded. The loaders run on the dataThread and monthThread fields, and each one is
 * started and joined at once, so every caller blocks until its loader is done. calculateOvulation
 * derives cycle and period lengths from the period table and inserts projected periods up to
 * today, while savePeriodSelection records a period start chosen in the settings dialog.
 */
package com.evdavik.live.calculator;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public final class OvulationFragment extends Fragment {
    /**
     * Pager item that shows baseMonthIndex + 100. jumpToMonth and onActivityCreated place the
     * displayed month on this page unless the year limits force a shift.
     */
    static final int BASE_MONTH = 100;
    /**
     * The only view mode value here, set by the constructor.
     */
    static final int VIEWMODE_CALENDAR = 1;
    private static final String TAG_SEARCHDIALOG = "OVUMemoSearchDialog";
    private static final String TAG_CLEARDIALOG = "ODataResetDialog";
    private static final String TAG_TODAYDIALOG = "OvulTodayDialog";
    
    int viewMode;
    int themeId;
    /**
     * Today's date, captured in onActivityCreated. Months are 1-based here and in displayMonth.
     */
    int todayYear;
    int todayMonth;
    int todayDay;
    /**
     * Month shown in the header, 1-based. showPrevMonth and showNextMonth recompute it from the
     * pager position.
     */
    int displayYear;
    int displayMonth;
    /**
     * Absolute month count (year*12 + month-1) of pager page 0, so page p shows baseMonthIndex +
     * p.
     */
    int baseMonthIndex;
    /**
     * Inclusive year range for paging: 1900 to 2100 from API 18, otherwise 1902 to 2037.
     * jumpToMonth clamps the base month into it.
     */
    int minYear;
    int maxYear;
    /**
     * Start of the latest period in milliseconds, with 0 meaning none is known. showSettingsDialog
     * then falls back to today.
     */
    long lastStartMillis;
    /**
     * Averaged lengths in days, with 0 meaning no average. bindDayInfo then shows the stored
     * integer from the selection instead.
     */
    double avgCycle;
    double avgPeriod;
    /**
     * Loader threads. Each launcher interrupts a still-running predecessor, starts a new thread
     * and joins it, and onDestroy joins all three.
     */
    Thread dataThread;
    Thread monthThread;
    Thread recalcThread;
    Context context;
    ViewGroup container;
    SharedPreferences prefs;
    /**
     * Date keys checked with contains(). The today menu item looks them up with
     * AppUtils.formatDate(year, month, day, "-"), so entries must use that format.
     */
    ArrayList<String> menstrualDays;
    ArrayList<String> fertileDays;
    ArrayList<String> ovulationDays;
    ArrayList<String> memoDates;
    ViewPager calendarPager;
    
    private LinearLayout overallLayout;
    private Menu optionsMenu;
    private CSV_TextView_AutoFit controlButton;
    private CSV_TextView_AutoFit nowMonthButton;
    private CSV_TextView_AutoFit prevMonthButton;
    private CSV_TextView_AutoFit nextMonthButton;
    
    /**
     * Shared by the four header buttons. It is created at field initialization so it exists before
     * onActivityCreated wires the buttons.
     */
    private View.OnClickListener clickListener = new OvulationClickListener(this);
    
    /**
     * Starts in calendar mode. All other state comes from the lifecycle callbacks, and onAttach
     * supplies the context first.
     */
    public OvulationFragment() {
        viewMode = VIEWMODE_CALENDAR;
    }
    
    /**
     * Dimension resource converted to whole pixels for the current display density.
     */
    private static int getDimenPixels(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }
    
    // Wraps the text in underline tags, optionally bold and italic
    static Spanned underlinedHtml(String text, boolean bold, boolean italic) {
        // Tags are built outside-in: bold wraps italic, which wraps the underline. For example,
        // bold and italic give <b><i><u>text</u></i></b>.
        String openTags = "";
        String closeTags = "";
        if (bold) {
            openTags = new StringBuilder().append("").append("<b>").toString();
            closeTags = new StringBuilder("</b>").append("").toString();
        }
        if (italic) {
            openTags = openTags + "<i>";
            closeTags = "</i>" + closeTags;
        }
        String underlineOpen = openTags + "<u>";
        String underlineClose = "</u>" + closeTags;
        // The text is inserted as it is, so any markup inside it is also interpreted by
        // Html.fromHtml.
        return Html.fromHtml(underlineOpen + text + underlineClose);
    }
    
    static TextView createCellText(Context context, LinearLayout.LayoutParams params,
            int textSizeDimen, int textColor) {
        // The same micro margin is written into all four sides of the caller's params object, so a
        // params instance shared between cells carries this margin too.
        int margin = context.getResources().getDimensionPixelSize(R.dimen.mar_micro);
        TextView view = new TextView(context);
        params.bottomMargin = margin;
        params.topMargin = margin;
        params.rightMargin = margin;
        params.leftMargin = margin;
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 0, 0, 0);
        // The size is applied in raw pixels because the dimension is already resolved to pixels;
        // the default sp unit would scale it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenPixels(context, textSizeDimen));
        // A color of 0 keeps the TextView's default text color.
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
        view.setMaxLines(1);
        return view;
    }
    
    // Computes cycle and period lengths from the stored records and inserts
    // the predicted periods up to the end of today
    public static CycleInfo calculateOvulation(Context context, TimeZoneDb database) {
        // Each row's o_datea is a period start and o_dateb its end, both as year-month-day text
        // split on '-'.
        Cursor periodCursor = database.queryPeriods();
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        // The cutoff is the last millisecond of today, so a projected start that falls on today
        // still counts as past.
        nowCal.set(Calendar.HOUR_OF_DAY, 23);
        nowCal.set(Calendar.MINUTE, 59);
        nowCal.set(Calendar.SECOND, 59);
        nowCal.set(Calendar.MILLISECOND, 999);
        int recordCount = 0;
        int totalDuration = 0;
        int totalCycle = 0;
        int cycleCount = 0;
        long lastStartMillis = 0;
        long rangeStartMillis = 0;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        if (periodCursor != null) {
            // A cycle is the previous row's start minus this row's start, which is positive when
            // rows come newest first. The first row's start becomes rangeStartMillis.
            for (int ci = 0; ci < periodCursor.getCount(); ci++) {
                String startDateStr = periodCursor.getString(periodCursor
                        .getColumnIndex("o_datea"));
                String[] startParts = AppUtils.splitTokens(startDateStr, "\\-", 3);
                // Unparseable date parts fall back to year 2016, month 1, day 1.
                int startYear = AppUtils.parseIntOr(startParts[0], 2016);
                int startMonth = AppUtils.parseIntOr(startParts[1], 1);
                int startDay = AppUtils.parseIntOr(startParts[2], 1);
                // The start is pinned to midnight and the end to 23:59:59.999, so an inclusive end
                // rounds up. Day 1 to day 4 is 3 days plus 86399999 ms, which is 3.99999 days and
                // rounds to 4.
                startCal.set(startYear, startMonth - 1, startDay, 0, 0, 0);
                startCal.set(Calendar.MILLISECOND, 0);
                
                String endDateStr = periodCursor.getString(periodCursor
                        .getColumnIndex("o_dateb"));
                String[] endParts = AppUtils.splitTokens(endDateStr, "\\-", 3);
                int endYear = AppUtils.parseIntOr(endParts[0], 2016);
                int endMonth = AppUtils.parseIntOr(endParts[1], 1);
                int endDay = AppUtils.parseIntOr(endParts[2], 1);
                endCal.set(endYear, endMonth - 1, endDay, 23, 59, 59);
                endCal.set(Calendar.MILLISECOND, 999);
                
                if (lastStartMillis != 0) {
                    // Example: a previous start 28 days after this one gives 28. Dividing by
                    // 86400000.0 and rounding absorbs the hour gained or lost across a
                    // daylight-saving change.
                    totalCycle += (int) Math
                            .round((lastStartMillis - startCal.getTimeInMillis()) / (1000 * 60 * 60 * 24.0D));
                    cycleCount++;
                } else {
                    rangeStartMillis = startCal.getTimeInMillis();
                }
                lastStartMillis = startCal.getTimeInMillis();
                totalDuration += (int) Math
                        .round((endCal.getTimeInMillis() - startCal.getTimeInMillis()) / (1000 * 60 * 60 * 24.0D));
                // Advances the cursor for the next iteration; the loop runs getCount() times.
                periodCursor.moveToNext();
                recordCount++;
            }
            periodCursor.close();
        }
        
        int periodLength;
        double avgPeriodLength = 0.0D;
        // With no records or with OvulAutoCalc off, the stored preference is used (default 4
        // days). Otherwise the average period length is kept exact for display and rounded for
        // calculation, so 9 days over 2 records gives 4.5, which rounds to 5.
        if (recordCount == 0 || !sharedPrefs.getBoolean("OvulAutoCalc", false)) {
            if ((recordCount == 0 || totalDuration == 0) || !sharedPrefs.getBoolean("OvulAutoCalc", false)) {
                periodLength = sharedPrefs.getInt("Ovulation_MenstrualPeriod", 4);
            } else {
                periodLength = totalDuration;
            }
        } else {
            avgPeriodLength = totalDuration / (double) recordCount;
            periodLength = Math.round((float) totalDuration / recordCount);
        }
        
        int cycleLength;
        double avgCycleLength = 0.0D;
        // The cycle follows the same choice with a default of 28 days. Cycles are counted between
        // consecutive rows, so a single record yields no cycle and falls back to the preference.
        if (cycleCount == 0 || !sharedPrefs.getBoolean("OvulAutoCalc", false)) {
            if ((cycleCount == 0 || totalCycle == 0) || !sharedPrefs.getBoolean("OvulAutoCalc", false)) {
                cycleLength = sharedPrefs.getInt("Ovulation_MenstrualCycle", 28);
            } else {
                cycleLength = totalCycle;
            }
        } else {
            avgCycleLength = totalCycle / (double) cycleCount;
            cycleLength = Math.round((float) totalCycle / cycleCount);
        }
        
        // No rows were read, so there is nothing to project from and the caller receives null.
        if (rangeStartMillis == 0) {
            return null;
        }
        
        // Starting from the first row's start, steps forward by cycleLength days and inserts each
        // projected period whose start is before the end of today. Example: first start on day 0,
        // cycle 28, period 4, today day 40. Days 28 to 31 are inserted, day 56 stops the loop, and
        // rangeStartMillis ends as day 28.
        startCal.setTimeInMillis(rangeStartMillis);
        while (startCal.before(nowCal)) {
            // Keeps the last start before the cutoff; this is the value returned in CycleInfo.
            rangeStartMillis = startCal.getTimeInMillis();
            startCal.add(Calendar.DATE, cycleLength);
            Calendar cycleEnd = (Calendar) startCal.clone();
            // The end lies periodLength-1 days after the start, so the period spans periodLength
            // days inclusive, but it is never less than one day after the start.
            cycleEnd.add(Calendar.DATE, Math.max(1, periodLength - 1));
            if (startCal.before(nowCal)) {
                int startYear = startCal.get(Calendar.YEAR);
                int startMonth = startCal.get(Calendar.MONTH) + 1;
                int startDay = startCal.get(Calendar.DATE);
                int endYear = cycleEnd.get(Calendar.YEAR);
                int endMonth = cycleEnd.get(Calendar.MONTH) + 1;
                int endDay = cycleEnd.get(Calendar.DATE);
                // Each projected period is added as a new row in the same year-month-day form,
                // joined with '-'.
                database.insertPeriod(AppUtils.formatDate(startYear, startMonth, startDay, "-"),
                        AppUtils.formatDate(endYear, endMonth, endDay, "-"));
            }
        }
        
        return new CycleInfo(rangeStartMillis, cycleLength, periodLength, avgCycleLength, avgPeriodLength);
    }
    
    final void refreshMenu() {
        if (optionsMenu != null) {
            // Switches the visible action items on the menu fragment's isMenuOpen(). When it is
            // true only the share and setting-icon items show; otherwise search, today, clear and
            // setting-text show. Nothing happens until onPrepareOptionsMenu has stored the menu.
            boolean vcalendar = ((MainActivity) context).getMenuFragment().isMenuOpen();
            MenuItem item;
            item = optionsMenu.findItem(R.id.menu_c_ovulation_search);
            if (item != null) {
                item.setVisible(!vcalendar);
            }
            item = optionsMenu.findItem(R.id.menu_c_ovulation_share);
            if (item != null) {
                item.setVisible(vcalendar);
            }
            item = optionsMenu.findItem(R.id.menu_c_ovulation_today);
            if (item != null) {
                item.setVisible(!vcalendar);
            }
            item = optionsMenu.findItem(R.id.menu_c_ovulation_clear);
            if (item != null) {
                item.setVisible(!vcalendar);
            }
            item = optionsMenu.findItem(R.id.menu_c_ovulation_setting_text);
            if (item != null) {
                item.setVisible(!vcalendar);
            }
            item = optionsMenu.findItem(R.id.menu_c_ovulation_setting_icon);
            if (item != null) {
                item.setVisible(vcalendar);
            }
        }
    }
    
    private void setPage(int page) {
        calendarPager.setCurrentItem(page);
    }
    
    /**
     * Fills the background with an antialiased oval in semi-transparent red (alpha 0xa0). Padding
     * is reset afterwards because setting a background can apply the drawable's own padding.
     */
    static void applyRedCircle(View view) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xa0ff3030);
        circle.getPaint().setAntiAlias(true);
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(circle);
        } else {
            view.setBackgroundDrawable(circle);
        }
        view.setPadding(0, 0, 0, 0);
    }
    
    // Moves the pager to the given month, shifting the base month so the
    // pages stay within the supported year range
    static void jumpToMonth(OvulationFragment fragment, int year, int month) {
        // monthIndex is the base that would put the target month on page 100. underflow is how far
        // page 0 would fall before January of minYear, and overflow is how far page 199 would pass
        // December of maxYear. The base shifts by that amount and the page shifts the opposite
        // way, so the target is still shown. Example with minYear 1900, year 1905, month 2:
        // monthIndex = 22861-100 = 22761, underflow = 22800-22761 = 39, base = 22800, page = 61,
        // and 22800+61 = 22861.
        int monthIndex = year * 12 + (month - 1) - BASE_MONTH;
        int underflow = Math.max(fragment.minYear * 12 - monthIndex, 0);
        int overflow = Math.max(monthIndex + 199 - (fragment.maxYear * 12 + 11), 0);
        fragment.baseMonthIndex = monthIndex + underflow - overflow;
        fragment.calendarPager.setCurrentItem(BASE_MONTH - underflow + overflow);
        // The adapter must rebuild its pages because the month behind every page changed with the
        // base.
        fragment.calendarPager.getAdapter().notifyDataSetChanged();
    }
    
    static void runDayTask(OvulationFragment fragment, int year, int month, int day) {
        if (fragment.monthThread != null && fragment.monthThread.isAlive()) {
            fragment.monthThread.interrupt();
        }
        // Runs the loader on a new thread and joins it, so this returns only after the loader
        // finishes. An interrupt of the waiting thread ends the wait silently.
        fragment.monthThread = new Thread(new OvulationDateRangeLoader(fragment, year, month, day));
        fragment.monthThread.start();
        try {
            fragment.monthThread.join();
        } catch (InterruptedException e) {
        }
    }
    
    static void runDayRangeTask(OvulationFragment fragment, int year, int month, int day, int value) {
        if (fragment.monthThread != null && fragment.monthThread.isAlive()) {
            fragment.monthThread.interrupt();
        }
        // Same start-and-join pattern as runDayTask, but with PeriodRangeLoader, which also
        // receives value.
        fragment.monthThread = new Thread(new PeriodRangeLoader(fragment, value, year, month, day));
        fragment.monthThread.start();
        try {
            fragment.monthThread.join();
        } catch (InterruptedException e) {
        }
    }
    
    // Transparent by default, a faint circle in the day's color while pressed
    static void applyPressedDayBackground(OvulationFragment fragment, Context context, View view,
            int year, int month, int day) {
        ShapeDrawable pressedCircle = new ShapeDrawable(new OvalShape());
        pressedCircle.getPaint().setColor(
                dayColor(context, year, month, day, fragment.themeId) & 0xffffff | 0x20000000);
        pressedCircle.getPaint().setAntiAlias(true);
        ColorDrawable normal = new ColorDrawable(0);
        StateListDrawable states = new StateListDrawable();
        // The pressed entry comes before the empty state set because a StateListDrawable uses the
        // first entry that matches, and the empty set matches every state.
        states.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
        states.addState(new int[0], normal);
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(states);
        } else {
            view.setBackgroundDrawable(states);
        }
        view.setPadding(0, 0, 0, 0);
    }
    
    /**
     * Static entry point that passes forceRefresh through to loadData.
     */
    static void reload(OvulationFragment fragment, boolean forceRefresh) {
        fragment.loadData(forceRefresh);
    }
    
    final void bindDayInfo(DateSelection sel, TextView dateView,
                           TextView cycleView, TextView periodView,
                           TextView alarmView, ImageView toggleView) {
        // Decimals use the device locale's separator, and "#.##" drops trailing zeros: 28.333
        // shows as 28.33 and 28.5 as 28.5.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        DecimalFormat decFormat = new DecimalFormat("#.##", symbols);
        dateView.setText(DialogFactory.formatDate(context, sel.year, sel.month, sel.day, true));
        dateView.setTextColor(ThemeColors.getTextColor(themeId, true));
        String cycleLabel;
        // When auto-calculation is on and an average exists, the average is shown in the hint
        // color and the field is not clickable. Otherwise the integer from sel is shown and stays
        // editable.
        if (sel.autoCalc && avgCycle != 0.0D) {
            cycleLabel = decFormat.format(avgCycle);
        } else {
            cycleLabel = String.format("%d", sel.cycleLength);
        }
        // The ovu_day template's %d is replaced as plain text, so a decimal average fits the same
        // template.
        cycleView.setText(context.getString(R.string.ovu_day).replace("%d", cycleLabel));
        cycleView.setTextColor(ThemeColors.getTextColor(themeId, (!sel.autoCalc) || (avgCycle == 0.0D)));
        cycleView.setClickable((!sel.autoCalc) || (avgCycle == 0.0D));
        String periodLabel;
        if (sel.autoCalc && avgPeriod != 0.0D) {
            periodLabel = decFormat.format(avgPeriod);
        } else {
            periodLabel = String.format("%d", sel.periodLength);
        }
        periodView.setText(context.getString(R.string.ovu_day).replace("%d", periodLabel));
        periodView.setTextColor(ThemeColors.getTextColor(themeId, (!sel.autoCalc) || (avgPeriod == 0.0D)));
        periodView.setClickable((!sel.autoCalc) || (avgPeriod == 0.0D));
        String alarmText;
        // The alarm hour and minute are placed on today's date only so they can be formatted in
        // the locale's short time style.
        if (sel.alarmEnabled) {
            int alarmHour = sel.hour;
            int alarmMinute = sel.minute;
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, alarmHour);
            cal.set(Calendar.MINUTE, alarmMinute);
            alarmText = DateFormat.getTimeInstance(DateFormat.SHORT).format(
                new Date(cal.getTimeInMillis()));
        } else {
            alarmText = context.getString(R.string.ovu_ntx);
        }
        alarmView.setText(alarmText);
        alarmView.setTextColor(ThemeColors.getTextColor(themeId, true));
        // The checkbox image mirrors sel.autoCalc.
        toggleView.setImageResource(sel.autoCalc
                ? R.drawable.ic_check_box_white_24dp
                : R.drawable.ic_check_box_outline_blank_white_24dp);
    }
    
    // Stores the chosen period start: updates the latest record when it is close
    // to it, adds a new record when it lies 23 days to one cycle after it, and
    // otherwise leaves the records as they are
    static void savePeriodSelection(DateSelection sel, TimeZoneDb database) {
        // Both calendars keep the current time of day from getInstance, so their difference is
        // whole days apart from daylight-saving shifts.
        Calendar lastCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        startCal.set(sel.year, sel.month - 1, sel.day);
        Calendar endCal = (Calendar) startCal.clone();
        // The end is periodLength-1 days after the start and at least one day after it, so a
        // periodLength of 5 starting on day 1 ends on day 5.
        endCal.add(Calendar.DATE, Math.max(1, sel.periodLength - 1));
        Cursor periodCursor = database.queryPeriods();
        if (periodCursor != null) {
            // An empty table always gets the selection as its first row.
            if (periodCursor.getCount() == 0) {
                database.insertPeriod(AppUtils.formatDate(sel.year, sel.month, sel.day, "-"),
                        AppUtils.formatDate(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH) + 1,
                                endCal.get(Calendar.DATE), "-"));
            } else {
                // Only the cursor's first row is compared, and its o_id and o_datea stand for the
                // latest record. A recordId of 0 skips the update branch.
                long recordId = AppUtils.parseLongOr(periodCursor.getString(periodCursor.getColumnIndex("o_id")));
                String[] lastParts = AppUtils.splitTokens(
                        periodCursor.getString(periodCursor.getColumnIndex("o_datea")), "\\-", 3);
                // Unreadable parts of the stored start fall back to year 2015, month 1, day 1.
                lastCal.set(AppUtils.parseIntOr(lastParts[0], 2015), AppUtils.parseIntOr(lastParts[1], 1) - 1,
                        AppUtils.parseIntOr(lastParts[2], 1));
                // The update window is cycleLength-23 days on either side, which is 5 days for a
                // 28-day cycle. A cycle under 23 days makes the bound negative, so no update can
                // happen. With a 28-day cycle, a pick 3 days from the last start updates that
                // record.
                if (recordId != 0L && Math.abs(lastCal.getTimeInMillis() - startCal.getTimeInMillis())
                        <= (sel.cycleLength - 23) * 86400000L) {
                    database.updatePeriod(recordId, AppUtils.formatDate(sel.year, sel.month, sel.day, "-"),
                            AppUtils.formatDate(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH) + 1,
                                    endCal.get(Calendar.DATE), "-"));
                } else if (startCal.getTimeInMillis() - lastCal.getTimeInMillis() >= 1987200000L
                        && startCal.getTimeInMillis() - lastCal.getTimeInMillis() < sel.cycleLength * 86400000L) {
                    database.insertPeriod(AppUtils.formatDate(sel.year, sel.month, sel.day, "-"),
                            AppUtils.formatDate(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH) + 1,
                                    endCal.get(Calendar.DATE), "-"));
                }
            }
            // Closed on every path that obtained a cursor.
            periodCursor.close();
        }
    }
    
    void loadData(boolean forceRefresh) {
        // Runs OvulationMarkLoader on dataThread and waits for it, so code after the call runs
        // only once the loader is done. runDateTask uses the same field, so either one interrupts
        // the other if it is still running.
        if (dataThread != null && dataThread.isAlive()) {
            dataThread.interrupt();
        }
        dataThread = new Thread(new OvulationMarkLoader(this, forceRefresh));
        dataThread.start();
        try {
            dataThread.join();
        } catch (InterruptedException e) {
        }
    }
    
    // True when the text contains every word of the query, ignoring case
    static boolean matchesAllWords(String query, String text) {
        boolean matches;
        // Blank or missing text never matches, whatever the query.
        if (AppUtils.isBlank(text)) {
            matches = false;
        } else {
            // Only the first five space-separated words of the query count, and empty entries are
            // not counted.
            String[] words = AppUtils.splitTokens(query.trim(), " ", 5);
            int wordCount = 0;
            for (int wi = 0; wi < 5; wi++) {
                if (!words[wi].equals("")) {
                    wordCount++;
                }
            }
            // An empty query gives a wordCount of 0, so the loop does not run and any non-blank
            // text matches.
            matches = true;
            for (int wi = 0; wi < wordCount && matches; wi++) {
                // Line breaks and tabs become spaces and non-breaking spaces become plain spaces,
                // because '.' in the pattern does not cross line terminators; without this, a word
                // after a line break would never match.
                matches = text.replace('\u00a0', ' ').replace("\r", "").replace("\t", " ").replace("\n", " ")
                        .trim()
                        .matches("(?i).*" + words[wi].replace("\\", "\\\\").replace("{", "\\{").replace("}", "\\}").replace("[", "\\[")
                                .replace("+", "\\+").replace("?", "\\?").replace("*", "\\*").replace("(", "\\(")
                                .replace(")", "\\)").replace(".", "\\.").replace("|", "\\|").replace("^", "\\^")
                                .replace("$", "\\$") + ".*");
            }
        }
        return matches;
    }
    
    static int weekdayColor(int dayOfWeek, int themeId) {
        int textColor;
        // Red for Sunday, blue for Saturday and the theme's main text color otherwise. Unlike
        // dayColor, holidays are not checked.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                textColor = 0xffe51c23;
                break;
            case Calendar.SATURDAY:
                textColor = 0xff0082be;
                break;
            default:
                textColor = ThemeColors.getTextColor(themeId, true);
                break;
        }
        return textColor;
    }
    
    static int dateLineHeight(Context context) {
        return getDimenPixels(context, R.dimen.cvd_date_line);
    }
    
    static int dayColor(Context context, int year, int month, int dayOfMonth, int themeId) {
        int dayOfWeek = AppUtils.dayOfWeek(year, month, dayOfMonth);
        // Holidays from HolidayCalendar get the same red as Sundays, even when they fall on a
        // Saturday, because they are checked first.
        boolean holiday = HolidayCalendar.getInstance(context).isHoliday(year, month, dayOfMonth);
        if (dayOfWeek == Calendar.SUNDAY || holiday) {
            return 0xffe51c23;
        }
        if (dayOfWeek == Calendar.SATURDAY) {
            return 0xff0082be;
        }
        return ThemeColors.getTextColor(themeId, true);
    }
    
    /**
     * Same as applyRedCircle, with a more opaque orange (alpha 0xc0).
     */
    static void applyOrangeCircle(View view) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xc0ff8f00);
        circle.getPaint().setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(circle);
        } else {
            view.setBackgroundDrawable(circle);
        }
        view.setPadding(0, 0, 0, 0);
    }
    
    static void runDateTask(OvulationFragment fragment, int year, int month, int day) {
        if (fragment.dataThread != null && fragment.dataThread.isAlive()) {
            fragment.dataThread.interrupt();
        }
        // Runs MemoQueryTask on dataThread, the field loadData also uses, and waits for it to
        // finish.
        fragment.dataThread = new Thread(new MemoQueryTask(fragment, year, month, day));
        fragment.dataThread.start();
        try {
            fragment.dataThread.join();
        } catch (InterruptedException e) {
        }
    }
    
    final void updateHeader() {
        // Shows the displayed month with its year but no day, plus the short names of the
        // neighbouring months.
        String[] shortMonths = AppUtils.getShortMonthNames();
        Calendar cal = Calendar.getInstance();
        // Day 1 keeps the calendar from rolling into the next month when today's day number does
        // not exist in the displayed month.
        cal.set(displayYear, displayMonth - 1, 1);
        nowMonthButton.setText(DateUtils.formatDateTime(context, cal.getTimeInMillis(),
            DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY));
        // (displayMonth-2+12)%12 gives index 11, December, for January; for the next month,
        // (displayMonth+12)%12 gives 0, January, for December.
        prevMonthButton.setText(shortMonths[((displayMonth - 1 - 1) + 12) % 12]);
        nextMonthButton.setText(shortMonths[((displayMonth - 1 + 1) + 12) % 12]);
    }
    
    static void applyAmberCircle(View view) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0xa0ffa000);
        circle.getPaint().setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(circle);
        } else {
            view.setBackgroundDrawable(circle);
        }
        view.setPadding(0, 0, 0, 0);
    }
    
    static void showSettingsDialog(OvulationFragment fragment) {
        ScrollView dialogContent = (ScrollView) ((LayoutInflater) fragment.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_ovulation_setting, fragment.container, false);
        // The dialog's date starts at the latest known period start, or at today when
        // lastStartMillis is 0.
        Calendar calendar = Calendar.getInstance();
        if (fragment.lastStartMillis != 0L) {
            calendar.setTimeInMillis(fragment.lastStartMillis);
        }
        int padding = fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        // The alarm time is stored as "HH:MM", and unreadable parts fall back to hour 7, minute 0.
        String[] alarmParts = AppUtils.splitTokens(
                fragment.prefs.getString("afc_ovulalarm_time", "07:00"), ":", 2);
        // A single DateSelection holds the dialog's working values. Every click listener below
        // gets this object and the same views, so an edit from one is seen by the others and by
        // the save callback.
        DateSelection sel = new DateSelection();
        sel.year = calendar.get(Calendar.YEAR);
        sel.month = calendar.get(Calendar.MONTH) + 1;
        sel.day = calendar.get(Calendar.DATE);
        sel.cycleLength = fragment.prefs.getInt("Ovulation_MenstrualCycle", 28);
        sel.periodLength = fragment.prefs.getInt("Ovulation_MenstrualPeriod", 4);
        sel.alarmEnabled = fragment.prefs.getBoolean("afc_ovulalarm_check", false);
        sel.hour = AppUtils.parseIntOr(alarmParts[0], 7);
        sel.minute = AppUtils.parseIntOr(alarmParts[1], 0);
        sel.autoCalc = fragment.prefs.getBoolean("OvulAutoCalc", false);
        ((TextView) dialogContent.findViewById(R.id.dialog_ovulation_last_txt))
                .setTextColor(ThemeColors.getTextColor(fragment.themeId, true));
        ((TextView) dialogContent.findViewById(R.id.dialog_ovulation_cycle_txt))
                .setTextColor(ThemeColors.getTextColor(fragment.themeId, true));
        ((TextView) dialogContent.findViewById(R.id.dialog_ovulation_long_txt))
                .setTextColor(ThemeColors.getTextColor(fragment.themeId, true));
        ((TextView) dialogContent.findViewById(R.id.dialog_ovulation_alarm_txt))
                .setTextColor(ThemeColors.getTextColor(fragment.themeId, true));
        ((TextView) dialogContent.findViewById(R.id.dialog_ovulation_auto_txt))
                .setTextColor(ThemeColors.getTextColor(fragment.themeId, true));
        TextView dateView = (TextView) dialogContent.findViewById(R.id.dialog_ovulation_last);
        ThemeColors.applyStrokedBackground(fragment.context, dateView, fragment.themeId,
                padding, padding, padding, padding, true);
        TextView cycleView = (TextView) dialogContent.findViewById(R.id.dialog_ovulation_cycle);
        ThemeColors.applyStrokedBackground(fragment.context, cycleView, fragment.themeId,
                padding, padding, padding, padding, true);
        TextView periodView = (TextView) dialogContent.findViewById(R.id.dialog_ovulation_long);
        ThemeColors.applyStrokedBackground(fragment.context, periodView, fragment.themeId,
                padding, padding, padding, padding, true);
        TextView alarmView = (TextView) dialogContent.findViewById(R.id.dialog_ovulation_alarm);
        ThemeColors.applyStrokedBackground(fragment.context, alarmView, fragment.themeId,
                padding, padding, padding, padding, true);
        ImageView toggleView = (ImageView) dialogContent.findViewById(R.id.dialog_ovulation_auto_img);
        toggleView.setColorFilter(ThemeColors.getTextColor(fragment.themeId, true), PorterDuff.Mode.MULTIPLY);
        toggleView.setBackgroundColor(0);
        ((LinearLayout) dialogContent.findViewById(R.id.dialog_ovulation_auto_lay))
                .setOnClickListener(new ToggleClickListener(fragment, sel, dateView, cycleView, periodView,
                        alarmView, toggleView));
        dateView.setOnClickListener(new LastDateClickListener(fragment, sel, dateView, cycleView, periodView,
                alarmView, toggleView));
        cycleView.setOnClickListener(new CycleLengthClickListener(fragment, sel, dateView, cycleView, periodView,
                alarmView, toggleView));
        periodView.setOnClickListener(new PeriodLengthClickListener(fragment, sel, dateView, cycleView,
                periodView, alarmView, toggleView));
        alarmView.setOnClickListener(new RemindTypeClickListener(fragment, sel, dateView, cycleView, periodView,
                alarmView, toggleView));
        // Fills the views from sel once before the dialog opens.
        fragment.bindDayInfo(sel, dateView, cycleView, periodView, alarmView, toggleView);
        final CvaDialog builder = DialogFactory.createListBuilder(fragment.context, fragment.themeId);
        // The positive button receives sel and the dialog; the negative button has no callback.
        builder.setTitle(R.string.ovu_nto)
                .setContentView(dialogContent)
                .setPositiveButton(new OvulationSaveCallback(fragment, sel, builder))
                .setNegativeButton((IndexCallback) null)
                .show(((MainActivity) fragment.context).getFragmentManager(), "WomanPeriodSettingDialog");
    }
    
    static void showMonthPicker(OvulationFragment fragment) {
        // The picker opens on the displayed month at day 1, and OvulationDateListener receives the
        // chosen date.
        DatePickerDialog picker = DialogFactory.createButtonStyle(fragment.context, fragment.themeId)
                .setDate(fragment.displayYear, fragment.displayMonth, 1);
        picker.listener = new OvulationDateListener(fragment);
        picker.show(((MainActivity) fragment.context).getFragmentManager(), "OVGetMonthDlg");
    }
    
    static void showPrevMonth(OvulationFragment fragment) {
        // The base terms cancel, so the pager moves to currentItem-1. The month is then read back
        // from the new page: base 24100 on page 99 gives 24199, which is year 2016, month 8.
        fragment.setPage(fragment.baseMonthIndex + fragment.calendarPager.getCurrentItem()
                - fragment.baseMonthIndex - 1);
        int monthIndex = fragment.baseMonthIndex + fragment.calendarPager.getCurrentItem();
        int year = monthIndex / 12;
        int month = monthIndex % 12 + 1;
        fragment.displayYear = year;
        fragment.displayMonth = month;
        fragment.updateHeader();
    }
    
    static void showNextMonth(OvulationFragment fragment) {
        // Same as showPrevMonth, one page forward.
        fragment.setPage(fragment.baseMonthIndex + fragment.calendarPager.getCurrentItem()
                - fragment.baseMonthIndex + 1);
        int monthIndex = fragment.baseMonthIndex + fragment.calendarPager.getCurrentItem();
        int year = monthIndex / 12;
        int month = monthIndex % 12 + 1;
        fragment.displayYear = year;
        fragment.displayMonth = month;
        fragment.updateHeader();
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Kept as the parent for inflating dialog layouts later, so their layout params resolve
        // without attaching them.
        this.container = container;
        return inflater.inflate(R.layout.fragment_ovulation, container, false);
    }
    
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Later code casts this context to MainActivity, so the fragment must be attached to that
        // activity.
        this.context = context;
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment contribute action items through onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        
        MainActivity activity = (MainActivity) context;
    }
    
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing before inflating keeps items from piling up each time the menu is prepared
        // again.
        menu.clear();
        
        MenuInflater menuInflater = ((MainActivity) context).getMenuInflater();
        menuInflater.inflate(R.menu.menu_c_ovulation, menu);
        // Stored so refreshMenu can toggle the items later.
        optionsMenu = menu;
        refreshMenu();
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_c_ovulation_share_update) {
            // Passes this app's own package name.
            AppUtils.openMarketApp(context, context.getPackageName());
        } else if (itemId == R.id.menu_c_ovulation_setting_text || itemId == R.id.menu_c_ovulation_setting_icon) {
            ((MainActivity) context).openFragmentById(100);
        } else if (itemId == R.id.menu_c_ovulation_search) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout dialogContent = (LinearLayout) inflater.inflate(
                R.layout.dialog_gettext, container, false);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
            EditText memoEdit = (EditText) dialogContent.findViewById(R.id.gettext_edit);
            memoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            ThemeColors.applyStrokedBackground(context, memoEdit,
                    themeId, padding, 0, padding, 0, true);
            memoEdit.setHintTextColor(ThemeColors.getTextColor(themeId, false));
            memoEdit.setTextColor(ThemeColors.getTextColor(themeId, true));
            // The search text is a single-line text field limited to 20 characters.
            memoEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
            final CvaDialog builder = DialogFactory.createListBuilder(context, themeId);
            builder.setTitle(R.string.ovu_mem)
                    .setContentView(dialogContent)
                    .setPositiveButton(new MemoSearchCallback(this, memoEdit, builder))
                    .setNegativeButton((IndexCallback) null)
                    .show(((MainActivity) context).getFragmentManager(), TAG_SEARCHDIALOG);
        } else if (itemId == R.id.menu_c_ovulation_share_otherapp) {
            AppUtils.openDeveloperPage(context);
        } else if (itemId == R.id.menu_c_ovulation_share_recommend) {
            AppUtils.shareText(
                    context,
                    context.getString(R.string.app_prmsg),
                    context.getString(R.string.APKTOOL_DUMMY_4a),
                    "http://share.example/app");

        } else if (itemId == R.id.menu_c_ovulation_today) {
            // This builder is used only when today carries a mark.
            final CvaDialog builder = DialogFactory.createSwitchBuilder(context, themeId);
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DATE);
            // 0 means no mark, 1 a menstrual day and 2 a fertile or ovulation day. The lists are
            // checked before loadData(true) reloads them, so the dialog reflects the marks as they
            // were before the reload.
            int todayState = 0; 
            String todayKey = AppUtils.formatDate(year, month, day, "-");
            if (menstrualDays.contains(todayKey)) {
                todayState = 1; 
            } else if (fertileDays.contains(todayKey) || ovulationDays.contains(todayKey)) {
                todayState = 2; 
            }
            loadData(true);
            // A day without marks still reloads the data but shows no dialog.
            if (todayState == 1 || todayState == 2) {
                builder.setTitle(DialogFactory.formatDate(context, year, month, day, true))
                        .setMessage(todayState == 1 ? R.string.ovu_gas : R.string.ovu_gai)
                        .setPositiveButton((IndexCallback) null)
                        .show(((MainActivity) context).getFragmentManager(), TAG_TODAYDIALOG);
            }
        } else if (itemId == R.id.menu_c_ovulation_clear) {
            final CvaDialog builder = DialogFactory.createSwitchBuilder(context, themeId);
            // The reset runs only through OvulationResetCallback, when the positive button is
            // pressed.
            builder.setTitle(R.string.bas_clear)
                    .setMessage(R.string.lan_redelall)
                    .setPositiveButton(new OvulationResetCallback(this, builder))
                    .setNegativeButton((IndexCallback) null)
                    .show(((MainActivity) context).getFragmentManager(), TAG_CLEARDIALOG);
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // An empty lookup leaves the action bar title unchanged.
        String sectionTitle = DialogFactory.lookupCalcString(context, "LDC");
        ActionBar actionBar = ((MainActivity) context).getActionBar();
        if (actionBar != null) {
            if (!AppUtils.isBlank(sectionTitle)) {
                actionBar.setTitle(sectionTitle);
            }
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        
        Calendar calendar = Calendar.getInstance();
        todayYear = calendar.get(Calendar.YEAR);
        todayMonth = calendar.get(Calendar.MONTH) + 1;
        todayDay = calendar.get(Calendar.DATE);
        displayYear = todayYear;
        displayMonth = todayMonth;
        // Puts today on page BASE_MONTH, matching setCurrentItem(100) below: year 2016, month 3
        // gives 2016*12+2-100 = 24094.
        baseMonthIndex = displayYear * 12 + (displayMonth - 1) - BASE_MONTH;
        
        ((MainActivity) context).getMenuFragment().setSelectionListener(new OvulationDrawerListener(this));
        
        int smallPadding = context.getResources().getDimensionPixelSize(R.dimen.pad_min);
        // Preferences and themeId are read before the views are styled, since the styling calls
        // below depend on themeId.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The theme is stored as a string, and a missing or unreadable value gives theme 0.
        themeId = AppUtils.parseIntOr(
                PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                        .getString("dlc_theme", Integer.toString(0)), 0);
        // Months outside these years are not reachable through jumpToMonth.
        if (Build.VERSION.SDK_INT >= 18) {
            minYear = 1900;
            maxYear = 2100;
        } else {
            minYear = 1902;
            maxYear = 2037;
        }
        
        lastStartMillis = 0;
        avgCycle = 0.0D;
        avgPeriod = 0.0D;
        
        overallLayout = (LinearLayout) ((MainActivity) context)
                .findViewById(R.id.overall_ovulation);
        overallLayout.setBackgroundColor(ThemeColors.getCardColor(themeId));
        
        calendarPager = (ViewPager) ((MainActivity) context)
                .findViewById(R.id.lay_ovulation_calendar);
        ThemeColors.applyStrokedBackground(context, calendarPager, themeId,
                smallPadding, smallPadding, smallPadding, smallPadding, true);
        
        // The adapter is set before setCurrentItem because ViewPager ignores that call without an
        // adapter. The page listener is attached afterwards, so the initial jump does not reach
        // it.
        calendarPager.setAdapter(new CalendarPagerAdapter2(this, context));
        calendarPager.setCurrentItem(100);
        calendarPager.setOnPageChangeListener(new OvulationPageChangeListener(this));
        
        controlButton = (CSV_TextView_AutoFit) ((MainActivity) context)
                .findViewById(R.id.txt_ovulation_control);
        controlButton.setOnClickListener(clickListener);
        ThemeColors.applyStrokedBackground(context, controlButton, themeId,
                smallPadding, smallPadding, smallPadding, smallPadding, true);
        controlButton.setTextColor(ThemeColors.getTextColor(themeId, true));
        controlButton.setText(R.string.ovu_nto);
        
        nowMonthButton = (CSV_TextView_AutoFit) ((MainActivity) context)
                .findViewById(R.id.btn_ovulation_nowmonth);
        nowMonthButton.setOnClickListener(clickListener);
        ThemeColors.applyStrokedBackground(context, nowMonthButton, themeId,
                smallPadding, smallPadding, smallPadding, smallPadding, true);
        nowMonthButton.setTextColor(ThemeColors.getTextColor(themeId, true));
        
        prevMonthButton = (CSV_TextView_AutoFit) ((MainActivity) context)
                .findViewById(R.id.btn_ovulation_prevmonth);
        prevMonthButton.setOnClickListener(clickListener);
        ThemeColors.applyStrokedBackground(context, prevMonthButton, themeId,
                smallPadding, smallPadding, smallPadding, smallPadding, true);
        prevMonthButton.setTextColor(ThemeColors.getTextColor(themeId, true));
        
        nextMonthButton = (CSV_TextView_AutoFit) ((MainActivity) context)
                .findViewById(R.id.btn_ovulation_nextmonth);
        nextMonthButton.setOnClickListener(clickListener);
        ThemeColors.applyStrokedBackground(context, nextMonthButton, themeId,
                smallPadding, smallPadding, smallPadding, smallPadding, true);
        nextMonthButton.setTextColor(ThemeColors.getTextColor(themeId, true));
        
        // Data is loaded and the header filled only after the buttons are found, since
        // updateHeader writes into the month buttons.
        loadData(true);
        updateHeader();
    }
    
    @Override
    public final void onStart() {
        super.onStart();
    }
    
    @Override
    public final void onStop() {
        super.onStop();
    }
    
    @Override
    public final void onDestroy() {
        // Waits for each loader thread to end before the fragment is torn down. An interrupted
        // wait is ignored and the next join still runs.
        if (dataThread != null) {
            try {
                dataThread.join();
            } catch (InterruptedException e) {
            }
        }
        
        if (monthThread != null) {
            try {
                monthThread.join();
            } catch (InterruptedException e) {
            }
        }
        
        if (recalcThread != null) {
            try {
                recalcThread.join();
            } catch (InterruptedException e) {
            }
        }
        
        super.onDestroy();
    }
}
