/*
 * Opens a single-choice dialog of period lengths from 2 to 10 days, with the stored periodLength
 * already checked. The text and image views are not used here. They are carried so that
 * PeriodLengthSelectListener can pass them to bindDayInfo after a choice is made.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows a dialog to choose the menstruation period length in days (2-10). */
final class PeriodLengthClickListener implements View.OnClickListener {
    final OvulationFragment fragment;
    /**
     * Shared with the other panel listeners; the select listener writes the chosen length back
     * into this object.
     */
    final DateSelection info;
    final TextView dateView;
    final TextView cycleView;
    final TextView periodView;
    final TextView remindView;
    final ImageView toggleIcon;

    PeriodLengthClickListener(OvulationFragment fragment, DateSelection info, TextView dateView,
                              TextView cycleView, TextView periodView, TextView remindView, ImageView toggleIcon) {
        this.fragment = fragment;
        this.info = info;
        this.dateView = dateView;
        this.cycleView = cycleView;
        this.periodView = periodView;
        this.remindView = remindView;
        this.toggleIcon = toggleIcon;
    }

    @Override
    public final void onClick(View view) {
        CvaDialog dialog = DialogFactory.createNotifyingBuilder(this.fragment.context, this.fragment.themeId);

        // Nine entries, one for each length from 2 to 10, so an entry's index is its length minus
        // 2.
        String[] choices = new String[9];
        for (int i = 2; i <= 10; i++) {
            String dayText = this.fragment.context.getString(R.string.ovu_day);
            // Each %d in the ovu_day text is replaced by the day count.
            dayText = dayText.replace("%d", String.format("%d", i));
            choices[i - 2] = dayText;
        }
        // The checked row is periodLength - 2, so a stored 5 checks index 3. The stored length
        // must lie in 2..10 to match a row.
        dialog.setTitle(R.string.ovu_psl)
                .setSingleChoiceItems(choices, this.info.periodLength - 2,
                        new PeriodLengthSelectListener(this, dialog))
                .show(((MainActivity) this.fragment.context).getFragmentManager(), "PeriodSetDialog");
    }
}
