/*
 * Reads the first row of the period table, shifts its dates by one day according to mode, and
 * posts PeriodCalcThreadStarter to the main looper with the row id and both dates. Mode 2 moves
 * the start a day later. Mode 3 moves the end a day earlier and mode 4 a day later. With no row,
 * the id stays 0 and both calendars hold the current moment.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;

/** Loads the stored period range, adjusts it according to the mode and
 *  hands it to PeriodCalcThreadStarter on the main thread. */
final class PeriodRangeLoader implements Runnable {
    final OvulationFragment fragment;
    /**
     * The same value PeriodCalcTask later reads as task.mode.
     */
    final int mode;
    final int year;
    final int month;
    final int day;

    PeriodRangeLoader(OvulationFragment fragment, int mode, int year, int month, int day) {
        this.fragment = fragment;
        this.mode = mode;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Stays 0 when the cursor is null or empty.
        long periodId = 0L;
        TimeZoneDb calcDao = new TimeZoneDb(fragment.context);
        calcDao.open(0);
        Cursor cursor = calcDao.queryPeriods();
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                periodId = AppUtils.parseLongOr(cursor.getString(cursor.getColumnIndex("o_id")));
                String aStr = cursor.getString(cursor.getColumnIndex("o_datea"));
                // Trimmed before splitting; the month is then made zero-based for Calendar.
                String[] aParts = AppUtils.splitTokens(aStr.trim(), "\\-", 3);
                startCal.set(AppUtils.parseIntOr(aParts[0], 2015),
                        AppUtils.parseIntOr(aParts[1], 1) - 1,
                        AppUtils.parseIntOr(aParts[2], 1));
                // A stored start of 2016-05-01 becomes 2016-05-02 in mode 2.
                if (this.mode == 2) {
                    startCal.add(Calendar.DATE, 1);
                }
                String bStr = cursor.getString(cursor.getColumnIndex("o_dateb"));
                String[] bParts = AppUtils.splitTokens(bStr.trim(), "\\-", 3);
                endCal.set(AppUtils.parseIntOr(bParts[0], 2015),
                        AppUtils.parseIntOr(bParts[1], 1) - 1,
                        AppUtils.parseIntOr(bParts[2], 1));
                // A stored end of 2016-05-04 becomes 2016-05-03 in mode 3 and 2016-05-05 in mode
                // 4.
                if (this.mode == 3) {
                    endCal.add(Calendar.DATE, -1);
                } else if (this.mode == 4) {
                    endCal.add(Calendar.DATE, 1);
                }
            }
            cursor.close();
        }
        calcDao.helper.close();
        // The dates travel as Calendars; PeriodCalcTask formats them into strings.
        handler.post(new PeriodCalcThreadStarter(this, periodId, startCal, endCal));
    }
}
