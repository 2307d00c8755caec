/*
 * Applies a year picked from the year list to the lunar date input buttons. It then adjusts the
 * month and day so they stay valid for that year, and closes the list.
 */
package com.evdavik.live.calculator;

final class YearListItemListener extends IndexCallback {
    final YearButtonClickListener parentListener;
    final CvaDialog dialog;

    YearListItemListener(YearButtonClickListener parentListener, CvaDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int i) {
        // The year is i + 1901 clamped to 1901..2049; for example, index 200 gives 2101, which
        // becomes 2049.
        int year = 2049;
        int bounded = 1901;
        int selectedYear = i + 1901;
        // The month is read without its 윤 marker and defaults to 1; the day also defaults to 1.
        int month = AppUtils.parseIntOr(this.parentListener.monthButton.getText().toString().replace("윤", "").trim(), 1);
        int day = AppUtils.parseIntOr(this.parentListener.dayButton.getText().toString(), 1);

        if (selectedYear >= 1901) {
            bounded = selectedYear;
        }

        if (bounded <= 2049) {
            year = bounded;
        }

        this.parentListener.yearButton.setText(String.format("%d", year));
        boolean startsWith = this.parentListener.monthButton.getText().toString().startsWith("윤");
        // The leap marker is kept only when the month equals LunarDate.getLeapMonth for the new
        // year. Otherwise the button shows the plain month, and the day check below uses the
        // non-leap length.
        if (startsWith && month != LunarDate.getLeapMonth(year)) {
            this.parentListener.monthButton.setText(String.format("%d", month));
            startsWith = false;
        }

        // A day beyond the month's length in that year is lowered to that length; for example, day
        // 30 in a 29-day month becomes 29.
        if (day > LunarDate.getMonthDays(year, month, startsWith)) {
            int maxDay = LunarDate.getMonthDays(year, month, startsWith);
            this.parentListener.dayButton.setText(String.format("%d", maxDay));
        }

        this.dialog.dismiss();
    }
}
