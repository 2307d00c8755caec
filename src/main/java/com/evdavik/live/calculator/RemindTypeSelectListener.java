/*
 * Acts on the reminder row picked in RemindTypeClickListener. Index 0 clears alarmEnabled and
 * redraws the panel at once. Any other index opens a time picker preset to the stored time, and
 * its result goes to PeriodInputListener.
 */
package com.evdavik.live.calculator;

/** Handles the reminder type selection: index 0 sets remindEnabled=false,
 *  any other option launches the TimePickerFragment to set a reminder time. */
final class RemindTypeSelectListener extends IndexCallback {
    final RemindTypeClickListener parent;

    RemindTypeSelectListener(RemindTypeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onIndex(int index) {
        if (index == 0) {
            this.parent.info.alarmEnabled = false;
            this.parent.fragment.bindDayInfo(this.parent.info, this.parent.dateView, this.parent.cycleView,
                    this.parent.periodView, this.parent.remindView, this.parent.toggleIcon);
        } else {
            // alarmEnabled is set only in PeriodInputListener, once a time arrives, not when the
            // picker opens.
            TimePickerFragment timePicker = new TimePickerFragment().setTime(
                    this.parent.info.hour, this.parent.info.minute);
            timePicker.listener = new PeriodInputListener(this);
            timePicker.show(((MainActivity) this.parent.fragment.context).getFragmentManager(), "PRATInput");
        }
    }
}
