/*
 * When a date view is clicked, opens a date picker seeded with the fragment's year, month and day.
 * The chosen date comes back through DatePickedListener2, which uses the date and time views kept
 * here to redraw them.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.TextView;

final class DateClickListener implements View.OnClickListener {
    final CalculatorFragment manager;
    final TextView dateView;
    final TextView timeView;

    DateClickListener(CalculatorFragment manager, TextView dateView, TextView timeView) {
        this.manager = manager;
        this.dateView = dateView;
        this.timeView = timeView;
    }

    @Override
    public final void onClick(View view) {
        DatePickerDialog picker = DialogFactory.createButtonStyle(manager.context, manager.theme)
                .setDate(manager.year, manager.month, manager.day);
        picker.listener = new DatePickedListener2(this);
        // The context must be a MainActivity, because its fragment manager shows the picker.
        picker.show(((MainActivity) manager.context).getFragmentManager(), "TZShowInputDate");
    }
}
