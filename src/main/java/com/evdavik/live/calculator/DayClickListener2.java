/*
 * Keeps one calendar cell's date and, on click, passes it with the adapter's host fragment to
 * OvulationFragment.runDayTask.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class DayClickListener2 implements View.OnClickListener {
    final CalendarPagerAdapter2 adapter;
    final int year;
    final int month;
    final int day;

    /**
     * The month is 1-based, as the pager adapter passes it.
     */
    DayClickListener2(CalendarPagerAdapter2 pager, int year, int month, int day) {
        adapter = pager;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onClick(View view) {
        OvulationFragment.runDayTask(adapter.host, year, month, day);
    }
}
