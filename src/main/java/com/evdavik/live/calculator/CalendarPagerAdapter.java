/*
 * Builds each pager page as one month grid: a weekday header row and then six rows of seven day
 * cells. A page's month comes from fragment.baseMonthIndex plus its position, where a month index
 * is year * 12 + (month - 1). Every page reads the fragment's first weekday (pendingCount),
 * today's date, selected date and themeIndex. Each cell inside the month gets a DayClickListener
 * that sends its date back to LunarFragment.selectDay.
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

public final class CalendarPagerAdapter extends PagerAdapter {

    final LunarFragment fragment;
    private Context context;

    public CalendarPagerAdapter(LunarFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returning -2 (PagerAdapter.POSITION_NONE) marks every page as stale, so
        // notifyDataSetChanged rebuilds the grids through instantiateItem instead of keeping old
        // selection or theme state.
        return -2;
    }

    @Override
    public final int getCount() {
        // Pages 0 to 199; page 100 is the month the pager is centred on.
        return 200;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The title is the absolute month index, e.g. a sum of 24245 gives the title "24245".
        return String.format("%d", fragment.baseMonthIndex + position);
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        int cellSize = LunarFragment.dateLineHeight(context);
        LunarFragment.dateLineHeight(context);
        // Decodes the month index, e.g. 24245 / 12 = 2020 and 24245 % 12 = 5, so the page shows
        // month 6 of 2020.
        int monthIndex = fragment.baseMonthIndex + position;
        int year = monthIndex / 12;
        int month = (monthIndex % 12) + 1;
        
        LinearLayout monthLayout = new LinearLayout(context);
        monthLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        monthLayout.setOrientation(LinearLayout.VERTICAL);
        monthLayout.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams horizontalMatchWeight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams matchParentEqual = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        // Every cell is a fixed cellSize square, and each row shares the page height equally
        // through weight 1.
        LinearLayout.LayoutParams fixedSquare = new LinearLayout.LayoutParams(cellSize, cellSize);
        horizontalMatchWeight.weight = 1.0f;
        
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month - 1 selects the first day of the page's month.
        calendar.set(year, month - 1, 1);
        // Steps back to the start of the week that contains the 1st, e.g. a Wednesday (4) with
        // pendingCount 1 moves back three days to Sunday. pendingCount must be a DAY_OF_WEEK value
        // from 1 to 7, or the loop never ends.
        while (calendar.get(Calendar.DAY_OF_WEEK) != fragment.pendingCount) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        
        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setLayoutParams(matchParentEqual);
        headerLayout.setGravity(Gravity.CENTER);
        
        for (int weekdayIndex = 0; weekdayIndex < 7; weekdayIndex++) {
            // Rotates the weekday numbers so they start at pendingCount and wrap within 1..7, e.g.
            // with pendingCount 2 column 0 is 2 (Monday) and column 6 is (1 + 6) % 7 + 1 = 1
            // (Sunday).
            TextView leaderText = LunarFragment.createCellTextView(context, fixedSquare, R.dimen.font_bigger, LunarFragment.weekdayColor((fragment.pendingCount - 1 + weekdayIndex) % 7 + 1, fragment.themeIndex));
            leaderText.setText(AppUtils.getWeekdayNames()[(fragment.pendingCount - 1 + weekdayIndex) % 7 + 1]);
            headerLayout.addView(leaderText);
        }
        monthLayout.addView(headerLayout);
        
        // 42 cells always fit a month, since at most 6 leading days plus 31 days is 37.
        for (int row = 0; row < 6; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(matchParentEqual);
            rowLayout.setGravity(Gravity.CENTER);
            
            for (int weekdayIndex = 0; weekdayIndex < 7; weekdayIndex++) {
                int dayYear = calendar.get(Calendar.YEAR);
                int dayMonth = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                
                // Cells outside the month keep this blank view, with no text, tag or click
                // listener.
                TextView dayText = LunarFragment.createCellTextView(context, fixedSquare, R.dimen.font_bigger, 0);
                if (dayYear == year && dayMonth == month) {
                    // Today's cell is replaced by a larger-font view with a bold, underlined
                    // number.
                    if (dayYear == fragment.todayYear && dayMonth == fragment.todayMonth && day == fragment.todayDay) {
                        dayText = LunarFragment.createCellTextView(context, fixedSquare, R.dimen.font_huge, 0);
                        dayText.setText(LunarFragment.boldUnderline(String.format("%d", day)));
                    } else {
                        dayText.setText(String.format("%d", day));
                    }
                    
                    // The tag is built from the cell's date with "-" separators, so each in-month
                    // cell on a page has its own tag.
                    dayText.setTag("FrCLunar_" + AppUtils.formatDate(dayYear, dayMonth, day, "-"));
                    
                    // The selected date gets a filled circle with white text. Other days get a
                    // pressable circle and a colour that depends on their date.
                    if (dayYear == fragment.selectedYear && dayMonth == fragment.selectedMonth && day == fragment.selectedDay) {
                        fragment.setCircleBackground(context, dayText, dayYear, dayMonth, day);
                        int themeIndex = fragment.themeIndex;
                        dayText.setTextColor(Color.WHITE);
                    } else {
                        fragment.setPressableCircle(context, dayText, dayYear, dayMonth, day);
                        dayText.setTextColor(LunarFragment.dayTextColor(context, dayYear, dayMonth, day, fragment.themeIndex));
                    }
                    
                    // Only in-month cells reach this point, so the page's year and month here
                    // equal the cell's own year and month.
                    dayText.setOnClickListener(new DayClickListener(this, year, month, day));
                }
                
                rowLayout.addView(dayText);
                // The date advances after every cell, in or out of the month, so columns stay
                // aligned with consecutive days.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            monthLayout.addView(rowLayout);
        }
        
        // The page view itself is the key object. isViewFromObject matches it by identity, and
        // destroyItem removes it.
        viewGroup.addView(monthLayout);
        return monthLayout;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
