/*
 * Opens a single-choice dialog of cycle lengths from 23 to 45 days, with the value stored in the
 * shared DateSelection already checked. The text and image views are not used here. They are
 * carried so that CycleLengthSelectListener can pass them to bindDayInfo after a choice is made.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows a dialog to choose the menstruation cycle length in days (23-45). */
final class CycleLengthClickListener implements View.OnClickListener {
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

    CycleLengthClickListener(OvulationFragment fragment, DateSelection info, TextView dateView,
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
        // 23 entries, one for each length from 23 to 45 inclusive, so an entry's index is its
        // length minus 23.
        String[] choices = new String[23];
        for (int i = 23; i <= 45; i++) {
            String dayText = this.fragment.context.getString(R.string.ovu_day);
            // Each %d in the ovu_day text is replaced by the day count.
            dayText = dayText.replace("%d", String.format("%d", i));
            choices[i - 23] = dayText;
        }
        // The checked row is cycleLength - 23, so a stored 28 checks index 5. The stored length
        // must lie in 23..45 to match a row.
        dialog.setTitle(R.string.ovu_psc)
                .setSingleChoiceItems(choices, this.info.cycleLength - 23,
                        new CycleLengthSelectListener(this, dialog))
                .show(((MainActivity) this.fragment.context).getFragmentManager(), "CycleSetDialog");
    }
}
