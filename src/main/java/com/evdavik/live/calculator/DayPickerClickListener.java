/*
 * Opens a single-choice dialog listing every day of the lunar month shown on the year and month
 * buttons, with the button's current day preselected. DayChosenListener writes the picked day back
 * to the day button.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Button;

final class DayPickerClickListener implements View.OnClickListener {

    final LunarFragment fragment;
    final Button monthButton;
    final Button yearButton;
    final Button dayButton;

    DayPickerClickListener(LunarFragment fragment, Button monthButton, Button yearButton, Button dayButton) {
        this.fragment = fragment;
        this.monthButton = monthButton;
        this.yearButton = yearButton;
        this.dayButton = dayButton;
    }

    @Override
    public final void onClick(View view) {
        boolean isLeapMonth = monthButton.getText().toString().startsWith("윤");
        int year = AppUtils.parseIntOr( yearButton.getText().toString(), 1 );
        int month = AppUtils.parseIntOr( monthButton.getText().toString().replace("윤", "").trim(), 1 );
        // The list length comes from LunarDate.getMonthDays with the leap flag, so a leap month
        // can have a different day count from its regular month.
        int dayCount = LunarDate.getMonthDays(year, month, isLeapMonth);
        String[] dayLabels = new String[dayCount];

        for (int index = 0; index < dayCount; index++) {
            // Index i is labelled day i + 1, e.g. index 0 reads "1일".
            dayLabels[index] = (index + 1) + "일";
        }

        CvaDialog dialog = DialogFactory.createNotifyingBuilder(fragment.context, fragment.themeIndex);
        // The preselected index is the current day minus 1, and text that won't parse selects
        // index 0. fragment.context must be a MainActivity for the cast to work.
        dialog.setTitle("일 입력").setSingleChoiceItems(dayLabels, AppUtils.parseIntOr(dayButton.getText().toString(), 1) - 1, new DayChosenListener( this, dialog))
                .show(((MainActivity) fragment.context).getFragmentManager(), "DateChooseList");
    }
}
