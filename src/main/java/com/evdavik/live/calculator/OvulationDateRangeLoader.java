/*
 * Reads the period table for a tapped day and posts the results to OvulationMenuDisplay on the
 * main looper. Only the cursor's first row is used. From it the code takes the start date
 * (o_datea), the end date (o_dateb) and the day after that end, each also kept as a dash-joined
 * string. A cursor with no rows sets noPeriods, which sends the menu to its no-data branch. The
 * database helper is closed before the post.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/** Loads the period date range for a selected date and decides which menu to show. */
final class OvulationDateRangeLoader implements Runnable {
    final OvulationFragment fragment;
    final int year;
    final int month;
    final int day;

    OvulationDateRangeLoader(OvulationFragment fragment, int year, int month, int day) {
        this.fragment = fragment;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void run() {
        // Bound to the main looper, so the menu dialog is built on the UI thread whatever thread
        // runs this.
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb calcDao = new TimeZoneDb(fragment.context);
        calcDao.open(0);

        // These stay empty when the cursor is null or has no rows, and the menu compares the
        // tapped date against them.
        String firstPeriodEndDateStr = "";
        String lastPeriodEndDateStr = "";
        String lastPeriodNextDayStr = "";
        Cursor cursor = calcDao.queryPeriods();
        Calendar firstPeriodDate = Calendar.getInstance();
        Calendar lastPeriodNextDay = Calendar.getInstance();
        // Set true only for a non-null cursor with zero rows; a null cursor leaves it false.
        boolean noPeriods = false;

        if (cursor != null) {
            if (cursor.getCount() == 0) {
                noPeriods = true;
            }
            for (int i = 0; i < cursor.getCount(); i++) {
                // Only the first row is read; later rows are passed over.
                if (i == 0) {
                    firstPeriodEndDateStr = cursor.getString(cursor.getColumnIndex("o_datea"));
                    String[] dateParts = AppUtils.splitTokens(firstPeriodEndDateStr, "\\-", 3);
                    // The month is shifted to Calendar's zero-based form.
                    firstPeriodDate.set(AppUtils.parseIntOr(dateParts[0], 2015),
                            AppUtils.parseIntOr(dateParts[1], 1) - 1,
                            AppUtils.parseIntOr(dateParts[2], 1));

                    lastPeriodEndDateStr = cursor.getString(cursor.getColumnIndex("o_dateb"));
                    String[] endDateParts = AppUtils.splitTokens(lastPeriodEndDateStr, "\\-", 3);
                    lastPeriodNextDay.set(AppUtils.parseIntOr(endDateParts[0], 2015),
                            AppUtils.parseIntOr(endDateParts[1], 1) - 1,
                            AppUtils.parseIntOr(endDateParts[2], 1));
                    // Rolls to the next day. An end of 2016-03-31 becomes 2016-04-01, and
                    // formatDate gets month + 1 to restore one-based months.
                    lastPeriodNextDay.add(Calendar.DATE, 1);
                    lastPeriodNextDayStr = AppUtils.formatDate(
                            lastPeriodNextDay.get(Calendar.YEAR),
                            lastPeriodNextDay.get(Calendar.MONTH) + 1,
                            lastPeriodNextDay.get(Calendar.DAY_OF_MONTH), "-");
                }
            }
            cursor.close();
        }
        calcDao.helper.close();
        // The names swap at this call: lastPeriodNextDay becomes the menu's startDate and
        // firstPeriodDate its endDate.
        handler.post(new OvulationMenuDisplay(this, lastPeriodNextDay, noPeriods, firstPeriodDate,
                firstPeriodEndDateStr, lastPeriodEndDateStr, lastPeriodNextDayStr));
    }
}
