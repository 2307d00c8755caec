package com.evdavik.live.calculator;

final class CalendarSelectionListener implements DatePickCallback {

    final LunarFragment fragment;

    CalendarSelectionListener(LunarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        // A date outside the pager's years becomes the first or last day of that range, so the
        // lunar conversion stays within its table.
        if (year < fragment.minYear) {
            year = fragment.minYear;
            month = 1;
            day = 1;
        }

        if (year > fragment.maxYear) {
            year = fragment.maxYear;
            month = 12;
            day = 31;
        }

        fragment.displayYear = year;
        fragment.displayMonth = month;
        fragment.jumpToMonth(fragment.displayYear, fragment.displayMonth);
        LunarFragment.selectDay(fragment, year, month, day);
    }

}
