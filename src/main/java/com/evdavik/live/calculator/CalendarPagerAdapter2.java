/*
 * Builds month pages for a calendar ViewPager from the state of an OvulationFragment host. Each
 * page position plus the host's baseMonthIndex gives a month count, which is split into a year and
 * a month. A page holds one header row of weekday labels and six rows of seven day cells, starting
 * on the host's chosen first weekday. Cells in the page's own month show their day number, marked
 * for today, memo dates and the host's menstrual, fertile and ovulation sets. A click on one of
 * those cells passes its date to the host through DayClickListener2.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public final class CalendarPagerAdapter2 extends PagerAdapter {
    final OvulationFragment host;
    private Context context;

    public CalendarPagerAdapter2(OvulationFragment OvulationFragment, Context context) {
        host = OvulationFragment;
        this.context = context;
    }

    @Override
    public final int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged drops every page and rebuilds
        // it, which lets changed host data or a moved baseMonthIndex appear.
        return -2;
    }

    /**
     * Pages 0 to 199; the fragment and the page listener recentre the months at either end.
     */
    @Override
    public final int getCount() {
        return 200;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The title is the raw month count, not a readable date: baseMonthIndex 24240 and position
        // 5 give "24245".
        return String.format("%d", new Object[] {Integer.valueOf(host.baseMonthIndex + position)});
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Each day cell and weekday label is a square whose side is this value.
        int min = OvulationFragment.dateLineHeight(context);
        OvulationFragment.dateLineHeight(context);
        // The month count splits into a year and a 1-based month: 24245 / 12 = 2020 remainder 5,
        // giving year 2020 and month 6.
        int totalMonth = (host.baseMonthIndex + position);
        int year = (totalMonth / 12);
        int monthOfYear = ((totalMonth % 12) + 1);
        LinearLayout linearLayout = new LinearLayout(context);
        // -1 is MATCH_PARENT, and orientation 1 is vertical, so the rows stack down the page.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        linearLayout.setOrientation(1);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        // Each row has height 0 and weight 1, so the header and the six week rows share the page
        // height equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        LinearLayout.LayoutParams layoutParams2 = 
                (new LinearLayout.LayoutParams(min, min));
        layoutParams.weight = 1.0f;
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so the grid starts from the first day of the page's month.
        calendar.set(year, monthOfYear - 1, 1);

        // Steps back one day at a time until the weekday equals viewMode, which is compared with
        // DAY_OF_WEEK values (1 = Sunday to 7 = Saturday). The first cell can therefore fall in
        // the previous month.
        while (calendar.get(Calendar.DAY_OF_WEEK) != host.viewMode) {
            calendar.add(Calendar.DATE, -1);
        }

        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(0);
        linearLayout2.setLayoutParams(lp);
        linearLayout2.setGravity(Gravity.CENTER);

        // (viewMode - 1 + i) % 7 + 1 walks the week from viewMode and wraps around: viewMode 2
        // gives 2, 3, 4, 5, 6, 7 and then 1.
        for (int i = 0; i < 7; i++) {
            TextView dayTextView = OvulationFragment.createCellText(context, layoutParams2, R.dimen.font_bigger,
                    OvulationFragment.weekdayColor((host.viewMode - 1 + i) % 7 + 1, host.themeId));
            dayTextView.setText(AppUtils.getWeekdayNames()[(host.viewMode - 1 + i) % 7 + 1]);
            linearLayout2.addView(dayTextView);
        }

        linearLayout.addView(linearLayout2);

        // Six rows of seven (42 cells) hold any month: at most 6 leading days plus 31 days makes
        // 37.
        for (int i = 0; i < 6; i++) {
            linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(0);
            linearLayout2.setLayoutParams(lp);
            linearLayout2.setGravity(Gravity.CENTER);
            int j = 0;

            while (j < 7) {
                int cellYear = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int dayOfMonth = calendar.get(Calendar.DATE);
                int size = R.dimen.font_bigger;

                // Today's cell gets the larger font even when it falls in a neighbouring month,
                // because this check runs before the month test.
                if (cellYear == host.todayYear && month == host.todayMonth && dayOfMonth == host.todayDay) {
                    size = R.dimen.font_huge;
                }

                // Every one of the 42 slots gets a cell; cells outside the page's month keep their
                // space but get no text and no click listener.
                TextView dayView = OvulationFragment.createCellText(context, layoutParams2, size, 0);

                if (cellYear == year && month == monthOfYear) {
                    if (cellYear == host.todayYear && month == host.todayMonth && dayOfMonth == host.todayDay) {
                        // Today takes priority over a memo date; each is drawn with underlinedHtml
                        // but with different flags.
                        dayView.setText(OvulationFragment.underlinedHtml(String.format("%d", dayOfMonth), true, true));
                    } else if (host.memoDates.contains(AppUtils.formatDate(cellYear, month, dayOfMonth, "-"))) {
                        dayView.setText(OvulationFragment.underlinedHtml(String.format("%d", dayOfMonth), false, false));
                    } else {
                        dayView.setText(String.format("%d", dayOfMonth));
                    }

                    // The sets are checked in the order menstrual, fertile, ovulation, so a date
                    // found in several sets gets the first match's circle. Any of the sets may be
                    // null, and their keys are dates formatted with a "-" separator.
                    if (host.menstrualDays != null && host.menstrualDays.contains(AppUtils.formatDate(cellYear, month, dayOfMonth, "-"))) {
                        OvulationFragment.applyRedCircle(dayView);
                        dayView.setTextColor(Color.WHITE);
                    } else if (host.fertileDays != null && host.fertileDays.contains(AppUtils.formatDate(cellYear, month, dayOfMonth, "-"))) {
                        OvulationFragment.applyOrangeCircle(dayView);
                        dayView.setTextColor(Color.WHITE);
                    } else if (host.ovulationDays != null && host.ovulationDays.contains(AppUtils.formatDate(cellYear, month, dayOfMonth, "-"))) {
                        OvulationFragment.applyAmberCircle(dayView);
                        dayView.setTextColor(Color.WHITE);
                    } else {
                        // Days in none of the sets get the host's pressed-state background and a
                        // colour from dayColor.
                        OvulationFragment.applyPressedDayBackground(host, context, dayView, cellYear, month, dayOfMonth);
                        dayView.setTextColor(OvulationFragment.dayColor(context, cellYear, month, dayOfMonth, host.themeId));
                    }

                    // The page's year and month are passed here; they equal the cell's own because
                    // only in-month cells reach this line.
                    dayView.setOnClickListener(new DayClickListener2(this, year, monthOfYear, dayOfMonth));
                }

                linearLayout2.addView(dayView);
                // The calendar moves on for every cell, inside the month or not, which keeps each
                // date in its weekday column.
                calendar.add(Calendar.DATE, 1);
                j++;
            }

            linearLayout.addView(linearLayout2);
        }

        // The page view itself is the key object: isViewFromObject compares by identity, and
        // destroyItem removes that same view.
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
