/*
 * Takes a solar date chosen in a date picker and writes it into the fragment's selected date,
 * keeping it inside the supported range. It then moves the calendar pager to that month and
 * refreshes the labels.
 */
package com.evdavik.live.calculator;

final class LunarDatePickListener implements DatePickCallback {
    final LunarFragment fragment;

    LunarDatePickListener(LunarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        this.fragment.selectedYear = year;
        this.fragment.selectedMonth = month;
        this.fragment.selectedDay = day;

        // Only the year is tested. A year before 1902 becomes 1902-01-01 and a year after 2049
        // becomes 2049-12-31, while an in-range year keeps the picked month and day unchanged.
        if (this.fragment.selectedYear < 1902) {
            this.fragment.selectedYear = 1902;
            this.fragment.selectedMonth = 1;
            this.fragment.selectedDay = 1;
        }

        if (this.fragment.selectedYear > 2049) {
            this.fragment.selectedYear = 2049;
            this.fragment.selectedMonth = 12;
            this.fragment.selectedDay = 31;
        }

        // The shown month follows the new selection, so the pager lands on the month that contains
        // the picked day.
        this.fragment.displayYear = this.fragment.selectedYear;
        this.fragment.displayMonth = this.fragment.selectedMonth;
        this.fragment.jumpToMonth(this.fragment.displayYear, this.fragment.displayMonth);
        this.fragment.refreshDate();
    }
}
