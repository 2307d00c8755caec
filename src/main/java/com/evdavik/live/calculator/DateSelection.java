package com.evdavik.live.calculator;

import java.util.Calendar;

/** A date, defaulting to today, plus cycle settings and flags. */
final class DateSelection {
    int year;
    int month;   // 1-based
    int day;
    int avgCycle;
    int avgPeriod;
    int menstrualDays;
    int offset;
    boolean periodFixed;
    boolean ovulationFixed;

    /**
     * Takes today's date once, in the default time zone. Later clock changes do not update it.
     */
    public DateSelection() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        avgCycle = 28;
        avgPeriod = 4;
        menstrualDays = 7;
        offset = 0;
        periodFixed = false;
        ovulationFixed = false;
    }
}
