/*
 * Rebuilds the fragment's menstrual, fertile, ovulation and memo day lists from the database, then
 * posts OvulationAdapterRefresher to the main looper to redraw the calendar. For each stored
 * period, every day from its start through its end is added to menstrualDays. The day 14 days
 * before its start goes to fertileDays, and the five days before and three after that marker go to
 * ovulationDays. When calculateOvulation returns a cycle, the same marking is applied to a
 * predicted period, plus a second marker shifted by offsetDays, and the cycle averages are copied
 * onto the fragment.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;

/** Loads period data from the database, builds ovulation and menstrual day lists,
 *  calculates the current cycle, and refreshes the calendar on the UI thread. */
final class OvulationMarkLoader implements Runnable {
    final OvulationFragment fragment;
    /**
     * True makes OvulationAdapterRefresher set a new adapter and reset the page instead of only
     * notifying the current adapter.
     */
    final boolean refresh;

    OvulationMarkLoader(OvulationFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        // Main-looper handler, so the calendar refresh runs on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb calcDao = new TimeZoneDb(fragment.context);
        calcDao.open(1);
        CycleInfo cycleInfo = OvulationFragment.calculateOvulation(fragment.context, calcDao);
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        Cursor cursor = calcDao.queryPeriods();
        // Fresh lists replace the old ones, so days from an earlier run never carry over.
        fragment.menstrualDays = new ArrayList<>();
        fragment.fertileDays = new ArrayList<>();
        fragment.ovulationDays = new ArrayList<>();
        fragment.memoDates = new ArrayList<>();
        fragment.menstrualDays.clear();
        fragment.fertileDays.clear();
        fragment.ovulationDays.clear();
        fragment.memoDates.clear();
        // With no cycle info lastStartMillis keeps its earlier value and no predicted days are added.
        if (cycleInfo != null) {
            fragment.lastStartMillis = cycleInfo.startMillis;
        }
        String dateStr;
        String[] parts;
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                dateStr = cursor.getString(cursor.getColumnIndex("o_datea"));
                parts = AppUtils.splitTokens(dateStr, "\\-", 3);
                int year = AppUtils.parseIntOr(parts[0], 2016);
                int month = AppUtils.parseIntOr(parts[1], 1) - 1;
                int day = AppUtils.parseIntOr(parts[2], 1);
                // The start is set to midnight with zero milliseconds, so the day loop steps whole
                // days from the period's first day.
                startCal.set(year, month, day, 0, 0, 0);
                startCal.set(Calendar.MILLISECOND, 0);
                // Cloned before the day loop moves startCal forward, so the marker stays tied to
                // the period's first day.
                Calendar fertileStart = (Calendar) startCal.clone();
                fertileStart.add(Calendar.DATE, -14);

                dateStr = cursor.getString(cursor.getColumnIndex("o_dateb"));
                parts = AppUtils.splitTokens(dateStr, "\\-", 3);
                year = AppUtils.parseIntOr(parts[0], 2016);
                month = AppUtils.parseIntOr(parts[1], 1) - 1;
                day = AppUtils.parseIntOr(parts[2], 1);
                // The end is set to the last millisecond of the end day, so the end day itself is
                // included. A period from 2016-05-01 to 2016-05-04 adds four dates.
                endCal.set(year, month, day, 0x17, 0x3b, 0x3b);
                endCal.set(Calendar.MILLISECOND, 0x3e7);

                // If the stored end lies before the start, no menstrual days are added for that
                // row.
                while (startCal.before(endCal)) {
                    fragment.menstrualDays.add(AppUtils.formatDate(startCal.get(Calendar.YEAR),
                            startCal.get(Calendar.MONTH) + 1, startCal.get(Calendar.DAY_OF_MONTH), "-"));
                    startCal.add(Calendar.DATE, 1);
                }
                // The day 14 days before the period start, then the five days before and three days after it
                fragment.fertileDays.add(AppUtils.formatDate(fertileStart.get(Calendar.YEAR),
                        fertileStart.get(Calendar.MONTH) + 1, fertileStart.get(Calendar.DAY_OF_MONTH), "-"));
                for (int i2 = 0; i2 < 5; i2++) {
                    // Steps back from the marker; a marker of May 10 adds May 9 down to May 5.
                    fertileStart.add(Calendar.DATE, -1);
                    fragment.ovulationDays.add(AppUtils.formatDate(fertileStart.get(Calendar.YEAR),
                            fertileStart.get(Calendar.MONTH) + 1, fertileStart.get(Calendar.DAY_OF_MONTH), "-"));
                }
                // Adding 5 returns to the marker day, so the next loop adds May 11 to May 13.
                fertileStart.add(Calendar.DATE, 5);
                for (int i2 = 0; i2 < 3; i2++) {
                    fertileStart.add(Calendar.DATE, 1);
                    fragment.ovulationDays.add(AppUtils.formatDate(fertileStart.get(Calendar.YEAR),
                            fertileStart.get(Calendar.MONTH) + 1, fertileStart.get(Calendar.DAY_OF_MONTH), "-"));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Memo dates are copied as stored, without parsing.
        Cursor memoCursor = calcDao.queryMemos();
        if (memoCursor != null) {
            for (int i = 0; i < memoCursor.getCount(); i++) {
                dateStr = memoCursor.getString(memoCursor.getColumnIndex("o_datea"));
                fragment.memoDates.add(dateStr);
                memoCursor.moveToNext();
            }
            memoCursor.close();
        }
        if (cycleInfo != null) {
            // The predicted period starts offsetDays after startMillis and spans lengthDays days.
            // A start of March 1 with offsetDays 28 and lengthDays 5 marks March 29 to April 2.
            startCal.setTimeInMillis(cycleInfo.startMillis);
            startCal.add(Calendar.DATE, cycleInfo.offsetDays);
            endCal = (Calendar) startCal.clone();
            endCal.add(Calendar.DATE, cycleInfo.lengthDays);
            Calendar fertileStart = (Calendar) startCal.clone();
            fertileStart.add(Calendar.DATE, -14);
            // A second marker offsetDays after the first one; with offsetDays 28 it falls 28 days
            // later and gets its own fertile and ovulation days below.
            Calendar fertileStartOffset = (Calendar) fertileStart.clone();
            fertileStartOffset.add(Calendar.DATE, cycleInfo.offsetDays);
            while (startCal.before(endCal)) {
                fragment.menstrualDays.add(AppUtils.formatDate(startCal.get(Calendar.YEAR),
                        startCal.get(Calendar.MONTH) + 1, startCal.get(Calendar.DAY_OF_MONTH), "-"));
                startCal.add(Calendar.DATE, 1);
            }
            fragment.fertileDays.add(AppUtils.formatDate(fertileStart.get(Calendar.YEAR),
                    fertileStart.get(Calendar.MONTH) + 1, fertileStart.get(Calendar.DAY_OF_MONTH), "-"));
            for (int i = 0; i < 5; i++) {
                fertileStart.add(Calendar.DATE, -1);
                fragment.ovulationDays.add(AppUtils.formatDate(fertileStart.get(Calendar.YEAR),
                        fertileStart.get(Calendar.MONTH) + 1, fertileStart.get(Calendar.DAY_OF_MONTH), "-"));
            }
            fertileStart.add(Calendar.DATE, 5);
            for (int i = 0; i < 3; i++) {
                fertileStart.add(Calendar.DATE, 1);
                fragment.ovulationDays.add(AppUtils.formatDate(fertileStart.get(Calendar.YEAR),
                        fertileStart.get(Calendar.MONTH) + 1, fertileStart.get(Calendar.DAY_OF_MONTH), "-"));
            }
            // Averages from calculateOvulation are stored on the fragment.
            fragment.avgPeriod = cycleInfo.avgPeriod;
            fragment.avgCycle = cycleInfo.avgCycle;
            fragment.fertileDays.add(AppUtils.formatDate(fertileStartOffset.get(Calendar.YEAR),
                    fertileStartOffset.get(Calendar.MONTH) + 1, fertileStartOffset.get(Calendar.DAY_OF_MONTH), "-"));
            for (int i = 0; i < 5; i++) {
                fertileStartOffset.add(Calendar.DATE, -1);
                fragment.ovulationDays.add(AppUtils.formatDate(fertileStartOffset.get(Calendar.YEAR),
                        fertileStartOffset.get(Calendar.MONTH) + 1, fertileStartOffset.get(Calendar.DAY_OF_MONTH), "-"));
            }
            fertileStartOffset.add(Calendar.DATE, 5);
            for (int i = 0; i < 3; i++) {
                fertileStartOffset.add(Calendar.DATE, 1);
                fragment.ovulationDays.add(AppUtils.formatDate(fertileStartOffset.get(Calendar.YEAR),
                        fertileStartOffset.get(Calendar.MONTH) + 1, fertileStartOffset.get(Calendar.DAY_OF_MONTH), "-"));
            }
            fragment.avgPeriod = cycleInfo.avgPeriod;
            fragment.avgCycle = cycleInfo.avgCycle;
        }
        // The helper is closed before the UI refresh is posted.
        calcDao.helper.close();
        handler.post(new OvulationAdapterRefresher(this));
    }
}
