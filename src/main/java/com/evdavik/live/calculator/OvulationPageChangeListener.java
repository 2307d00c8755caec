package com.evdavik.live.calculator;

import android.support.v4.view.ViewPager;

/** Tracks ViewPager page swipes to update the displayed month and header. */
final class OvulationPageChangeListener implements ViewPager.OnPageChangeListener {
    final OvulationFragment fragment;

    OvulationPageChangeListener(OvulationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        // Month index is year*12 + month-1: 24194 gives 2016 and month 3.
        int totalMonths = this.fragment.baseMonthIndex + this.fragment.calendarPager.getCurrentItem();
        int currentYear = totalMonths / 12;
        int currentMonth = totalMonths % 12 + 1;
        this.fragment.displayYear = currentYear;
        this.fragment.displayMonth = currentMonth;
        // At either end of the pager, recenter on the month shown there unless the range limit is reached
        if ((position == 0 && this.fragment.baseMonthIndex != this.fragment.minYear * 12)
                || (position == 0xc7 && this.fragment.baseMonthIndex != this.fragment.maxYear * 12 + 11 - 0xc7)) {
            String monthTagStr = this.fragment.calendarPager.getAdapter().getPageTitle(position).toString();
            // 0 is passed as the parse default, giving month index 0 for an unreadable value.
            int monthTag = AppUtils.parseIntOr(monthTagStr, 0);
            int monthYear = monthTag / 12;
            int monthMonth = monthTag % 12 + 1;
            OvulationFragment.jumpToMonth(this.fragment, monthYear, monthMonth);
        }
        this.fragment.updateHeader();
    }
}
