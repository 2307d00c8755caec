/*
 * Turns the index chosen in the month dialog back into a month number and a leap flag. It writes
 * them to the month button, adding a "윤" prefix for a leap month. If the day on the day button is
 * past the new month's length, it lowers that day to the month's last day.
 */
package com.evdavik.live.calculator;

final class MonthChosenListener extends IndexCallback {

    final MonthPickerClickListener parent;
    final int leapMonth;
    final int year;
    final CvaDialog dialog;

    MonthChosenListener(MonthPickerClickListener parent, int leapMonth, int year, CvaDialog dialog) {
        this.parent = parent;
        this.leapMonth = leapMonth;
        this.year = year;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int selectedIndex) {
        boolean isLeapSelected = false;
        int adjustedIndex = selectedIndex;

        // The list puts the leap entry directly after its regular month. With leapMonth 4, indexes
        // 0–3 give months 1–4, index 4 gives leap month 4 and index 5 gives month 5.
        if (leapMonth == 0) {
            adjustedIndex = selectedIndex + 1;
        } else if (selectedIndex < leapMonth) {
            adjustedIndex = selectedIndex + 1;
        } else if (selectedIndex == leapMonth) {
            adjustedIndex = selectedIndex;
            isLeapSelected = true;
        } else {
            adjustedIndex = selectedIndex;
        }

        String leapPrefix = isLeapSelected ? "윤" : "";
        String monthText = String.format("%d", adjustedIndex);
        parent.monthButton.setText("[ci][mo]".replace("[ci]", leapPrefix).replace("[mo]", monthText));

        int maxDay = LunarDate.getMonthDays(year, adjustedIndex, isLeapSelected);
        int currentDay = AppUtils.parseIntOr(parent.dayButton.getText().toString(), 1);

        // For example, day 30 in a 29-day month becomes 29.
        if (currentDay > maxDay) {
            parent.dayButton.setText(String.format("%d", maxDay));
        }

        dialog.dismiss();
    }
}
