/*
 * Handles a click on one in-month calendar cell by passing that cell's stored year, month and day
 * to LunarFragment.selectDay.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class DayClickListener implements View.OnClickListener {

    final CalendarPagerAdapter adapter;
    final int year;
    final int month;
    final int day;

    DayClickListener(CalendarPagerAdapter adapter, int year, int month, int day) {
        this.adapter = adapter;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onClick(View view) {
        LunarFragment.selectDay(adapter.fragment, year, month, day);
    }
}
