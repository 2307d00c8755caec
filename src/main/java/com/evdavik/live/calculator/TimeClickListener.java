/*
 * When clicked, opens a time picker seeded with the fragment's hour and minute. The choice comes
 * back through TimePickedListener, which redraws the date and time views kept here. The context
 * must be a MainActivity, whose fragment manager shows the picker.
 */
package com.evdavik.live.calculator;

import android.view.View;
import android.widget.TextView;

final class TimeClickListener implements View.OnClickListener {
    final CalculatorFragment manager;
    final TextView dateView;
    final TextView timeView;

    TimeClickListener(CalculatorFragment manager, TextView dateView, TextView timeView) {
        this.manager = manager;
        this.dateView = dateView;
        this.timeView = timeView;
    }

    @Override
    public final void onClick(View view) {
        TimePickerFragment fragment = (new TimePickerFragment()).setTime(manager.hour, manager.minute);
        fragment.listener = new TimePickedListener(this);
        fragment.show(((MainActivity) manager.context).getFragmentManager(), "TZShowInputTime");
    }
}
