/*
 * Opens a single-choice list of lunar years for the lunar date input dialog. It hands the chosen
 * index to YearListItemListener, which updates the three buttons.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.Button;

final class YearButtonClickListener implements View.OnClickListener {
    final LunarFragment fragment;
    final Button yearButton;
    final Button monthButton;
    final Button dayButton;

    YearButtonClickListener(LunarFragment fragment, Button yearButton, Button monthButton, Button dayButton) {
        this.fragment = fragment;
        this.yearButton = yearButton;
        this.monthButton = monthButton;
        this.dayButton = dayButton;
    }

    @Override
    public final void onClick(View view) {
        // Holds 149 entries covering 1901 to 2049; entry i holds i + 1901.
        String[] years = new String[149];

        for (int i = 0; i < 149; i++) {
            years[i] = Integer.toString(i + 1901);
        }

        CvaDialog dialog = DialogFactory.createNotifyingBuilder(this.fragment.context, this.fragment.themeIndex);
        // The preselected row is the year button's number minus 1901. Text that cannot be parsed
        // falls back to 2015, which is row 114.
        dialog.setTitle("연도 입력").setSingleChoiceItems(years, AppUtils.parseIntOr(this.yearButton.getText().toString(), 2015) - 1901, new YearListItemListener(this, dialog)).show(((MainActivity) this.fragment.context).getFragmentManager(), "YearChooseList");
    }
}
