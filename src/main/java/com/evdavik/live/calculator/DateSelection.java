/*
 * A new instance fills its package-visible fields from the device clock and fixed defaults: a
 * 28-day cycle, a 4-day period, a time of 7:00, and both flags off.
 */
package com.evdavik.live.calculator;

import java.util.Calendar;

/** A date, defaulting to today, plus cycle settings and flags. */
final class DateSelection {
    int year;
    int month;   // 1-based
    int day;
    int cycleLength;
    int periodLength;
    int hour;
    int minute;
    boolean alarmEnabled;
    boolean autoCalc;

    public DateSelection() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        cycleLength = 28;
        periodLength = 4;
        hour = 7;
        minute = 0;
        alarmEnabled = false;
        autoCalc = false;
    }
}
