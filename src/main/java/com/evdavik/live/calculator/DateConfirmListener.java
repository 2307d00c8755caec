/*
 * Converts the lunar date on the year, month and day buttons to a solar date when the dialog
 * confirms. It then makes that date the fragment's selected and displayed date, moves the pager
 * and dismisses the dialog. The year's YEAR_DATA row supplies two parts. The part before "|" is
 * the solar y-m-d where counting starts. The part after holds the leap month number, the leap
 * month's length and then the regular month lengths from index 2 onward.
 */
package com.evdavik.live.calculator;

import android.widget.Button;

import java.util.Calendar;

final class DateConfirmListener extends IndexCallback {

    final LunarFragment fragment;
    final Button monthButton;
    final Button yearButton;
    final Button dayButton;
    final CvaDialog dialog;

    DateConfirmListener(LunarFragment fragment, Button monthButton, Button yearButton, Button dayButton, CvaDialog dialog) {
        this.fragment = fragment;
        this.monthButton = monthButton;
        this.yearButton = yearButton;
        this.dayButton = dayButton;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int selected) {
        // A leading "윤" marks a leap month, matching the text MonthChosenListener writes.
        boolean isLeapMonth = monthButton.getText().toString().startsWith("윤");
        int year = AppUtils.parseIntOr( yearButton.getText().toString(), 1970 );
        int month = AppUtils.parseIntOr( monthButton.getText().toString().replace("윤", "").trim(), 1 );
        int day = AppUtils.parseIntOr( dayButton.getText().toString(), 1 );

        LunarDate lunarDate = new LunarDate(year, month, day, isLeapMonth);

        // The year must be at least 1900 and within YEAR_DATA, or this index is out of bounds.
        String[] yearData = AppUtils.splitTokens(LunarDate.YEAR_DATA[lunarDate.year - 1900], "|", 2);
        String[] solarMonthDayCounts = AppUtils.splitTokens(yearData[0], "-", 3);
        String[] lunarMonthData = AppUtils.splitTokens(yearData[1], "-", 14);

        Calendar solarCalendar = Calendar.getInstance();
        // Sets the start date with the time zeroed, converting from one-based to Calendar's
        // zero-based month.
        solarCalendar.set(AppUtils.parseIntOr( solarMonthDayCounts[0], 0 ), AppUtils.parseIntOr( solarMonthDayCounts[1], 0 ) - 1, AppUtils.parseIntOr( solarMonthDayCounts[2], 0 ), 0, 0, 0);
        solarCalendar.set(Calendar.MILLISECOND, 0);

        // Sum the lengths of the lunar months before the chosen one, including a preceding leap month.
        int daysOffset = 0;
        // For a regular month, this sums months 1 to month - 1 and adds the leap month's length if
        // the leap month comes earlier. For example, with leap month 4 and month 6, it sums months
        // 1–5 plus the leap month.
        if (!lunarDate.isLeap || AppUtils.parseIntOr( lunarMonthData[0], 0 ) != lunarDate.month) {
            for (int month2 = 0; month2 < lunarDate.month - 1; month2++) {
                daysOffset += AppUtils.parseIntOr( lunarMonthData[month2 + 2], 29 );
            }
            if (AppUtils.parseIntOr( lunarMonthData[0], 0 ) < lunarDate.month) {
                daysOffset += AppUtils.parseIntOr( lunarMonthData[1], 29 );
            }
        } else {
            // A leap month follows the regular month with the same number, so this sums months 1
            // to month inclusive, e.g. months 1–4 for leap month 4.
            for (int month2 = 0; month2 < lunarDate.month; month2++) {
                daysOffset += AppUtils.parseIntOr( lunarMonthData[month2 + 2], 29 );
            }
        }

        // Day 1 is offset zero. Calendar.add carries the total across month and year boundaries.
        solarCalendar.add(Calendar.DAY_OF_MONTH, daysOffset + lunarDate.day - 1);

        fragment.selectedYear = solarCalendar.get(Calendar.YEAR);
        fragment.selectedMonth = solarCalendar.get(Calendar.MONTH) + 1;
        fragment.selectedDay = solarCalendar.get(Calendar.DAY_OF_MONTH);
        fragment.displayYear = fragment.selectedYear;
        fragment.displayMonth = fragment.selectedMonth;

        fragment.jumpToMonth(fragment.displayYear, fragment.displayMonth);
        fragment.refreshDate();
        dialog.dismiss();
    }
}
