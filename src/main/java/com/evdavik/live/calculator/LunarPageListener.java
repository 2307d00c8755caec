/*
 * Keeps the fragment's shown month in step with the pager. When the pager reaches either end of
 * its positions 0..199, it re-centers the pager, unless that end is already the limit of the year
 * range.
 */
package com.evdavik.live.calculator;

import android.support.v4.view.ViewPager;

final class LunarPageListener implements ViewPager.OnPageChangeListener {
    final LunarFragment fragment;

    LunarPageListener(LunarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        // The month comes from baseMonthIndex plus the pager's current item, which is then split
        // into a year and a 1-based month.
        int current = this.fragment.baseMonthIndex + this.fragment.pager.getCurrentItem();
        int currentYear = current / 12;
        int currentMonth = current % 12 + 1;
        this.fragment.displayYear = currentYear;
        this.fragment.displayMonth = currentMonth;

        // Re-centering is skipped at position 0 when baseMonthIndex is already January of minYear,
        // and at 199 when that position is December of maxYear, so paging stops at the range ends.
        // Otherwise the page title is parsed as a month index (0 if it is not a number), and
        // jumpToMonth moves that month toward the center.
        if (position == 0 && this.fragment.baseMonthIndex != this.fragment.minYear * 12 || position == 199 && this.fragment.baseMonthIndex != this.fragment.maxYear * 12 + 11 - 199) {
            int target = AppUtils.parseIntOr(this.fragment.pager.getAdapter().getPageTitle(position).toString(), 0);
            int targetYear = target / 12;
            int targetMonth = target % 12 + 1;
            this.fragment.jumpToMonth(targetYear, targetMonth);
        }

        this.fragment.refreshDate();
    }
}
