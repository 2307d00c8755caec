package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Button;

/**
 * Listener bound to the month picker button.
 *
 * <p>Builds a list of valid months for the current lunar year (handling leap months),
 * highlights the currently selected month and shows a {@link CvaDialog} to choose a new month.</p>
 */
final class MonthPickerClickListener implements View.OnClickListener {

    /** Parent fragment containing UI elements. */
    final LunarFragment fragment;
    /**
     * Its text is parsed as the lunar year; unparsable text falls back to 1970.
     */
    final Button yearButton;

    /**
     * Its text is the month number, prefixed with "윤" when the leap month is chosen.
     */
    final Button monthButton;
    /** Button used to choose the day; length of month affects day count. */
    final Button dayButton;

    MonthPickerClickListener(LunarFragment fragment, Button yearButton, Button monthButton,  Button dayButton) {
        this.fragment = fragment;
        this.yearButton = yearButton;
        this.monthButton = monthButton;
        this.dayButton = dayButton;
    }

    @Override
    public final void onClick(View view) {
        int y = AppUtils.parseIntOr( yearButton.getText().toString(), 1970 );

        int leap = LunarDate.getLeapMonth(y);
        // Build array of month labels, inserting leap month (윤달) marker when necessary.
        String[] monthArr = new String[ leap == 0 ? 12 : 13 ];
        for (int index = 0; index < leap; index++) {
            monthArr[index] = (index + 1) + "월";
        }
        int adjust = 0;
        if (leap != 0) {
            // The leap entry sits right after its regular month, so later months move one index
            // down the list; leap 4 gives 1–4, 4 (윤달), 5–12.
            monthArr[leap] = leap + "월 (윤달)";
            adjust = 1;
        }
        for (int index = leap; index < 12; index++) {
            monthArr[index + adjust] = (index + 1) + "월";
        }

        // Determine currently selected month for initialising the dialog.
        int selected = (!monthButton.getText().toString().startsWith("윤")) ? AppUtils.parseIntOr( monthButton.getText().toString().replace("윤", "").trim(), 1 ) - (AppUtils.parseIntOr( monthButton.getText().toString().replace("윤", "").trim(), 1 ) <= leap || leap == 0 ? 1 : 0) : leap;

        CvaDialog dialog = DialogFactory.createNotifyingBuilder(fragment.context, fragment.themeIndex);
        // The preselected index is the leap entry for a "윤" month, otherwise month − 1, or the
        // month itself past the leap entry (leap 4: month 6 → index 6).
        dialog.setTitle("월 입력")
                .setSingleChoiceItems(monthArr, selected, new MonthChosenListener( this, leap, y, dialog))
                .show(((MainActivity) fragment.context).getFragmentManager(), "MonthChooseList");
    }
}
