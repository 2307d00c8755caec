/*
 * Makes the picked year and month the displayed month, moves the calendar there with jumpToMonth,
 * then refreshes the header. The picked day is ignored.
 */
package com.evdavik.live.calculator;

/** Called when the user picks the month to display. */
final class OvulationDateListener implements DatePickCallback {
    final OvulationFragment calendar;

    OvulationDateListener(OvulationFragment calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        calendar.displayYear = year;
        calendar.displayMonth = month;
        OvulationFragment.jumpToMonth(calendar, calendar.displayYear, calendar.displayMonth);
        calendar.updateHeader();
    }
}
