/*
 * Takes the time picked in TimePickerFragment and turns the reminder on in the shared
 * DateSelection with that hour and minute. It then redraws the day panel through the views held
 * two levels up, in RemindTypeClickListener.
 */
package com.evdavik.live.calculator;

/** Receives the reminder time from the TimePickerFragment and enables the reminder. */
final class PeriodInputListener implements TimeSetListener {
    final RemindTypeSelectListener parent;

    PeriodInputListener(RemindTypeSelectListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onTimeSelected(int hour, int minute) {
        this.parent.parent.info.alarmEnabled = true;
        this.parent.parent.info.hour = hour;
        this.parent.parent.info.minute = minute;
        this.parent.parent.fragment.bindDayInfo(this.parent.parent.info, this.parent.parent.dateView,
                this.parent.parent.cycleView, this.parent.parent.periodView,
                this.parent.parent.remindView, this.parent.parent.toggleIcon);
    }
}
