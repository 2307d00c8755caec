package com.evdavik.live.calculator;

final class CalendarSelectionListener implements DatePickCallback {

    final LunarFragment fragment;

    CalendarSelectionListener(LunarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        fragment.displayYear = year;
        fragment.displayMonth = month;
        fragment.jumpToMonth(fragment.displayYear, fragment.displayMonth);
        LunarFragment.access$600(fragment, year, month, day);
    }

}
