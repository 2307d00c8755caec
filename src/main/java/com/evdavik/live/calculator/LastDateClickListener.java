/*
 * Opens a date picker preset to the year, month and day stored in DateSelection. Its callback,
 * LastDateSetListener, writes the picked date back and redraws the day panel. The panel views are
 * held only so that callback can reach them through its parent reference and pass them to
 * bindDayInfo.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Opens the date picker when the user taps the last menstruation date. */
final class LastDateClickListener implements View.OnClickListener {
    final OvulationFragment fragment;
    final DateSelection info;
    final TextView dateView;
    final TextView cycleView;
    final TextView periodView;
    final TextView remindView;
    final ImageView toggleIcon;

    LastDateClickListener(OvulationFragment fragment, DateSelection info, TextView dateView,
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
        DatePickerDialog datePicker = DialogFactory.createButtonStyle(this.fragment.context, this.fragment.themeId)
                .setDate(this.info.year, this.info.month, this.info.day);
        // The listener is attached before the dialog is shown, so the picked date reaches the
        // shared DateSelection.
        datePicker.listener = new LastDateSetListener(this);
        datePicker.show(((MainActivity) this.fragment.context).getFragmentManager(), "OvLastDate");
    }
}
