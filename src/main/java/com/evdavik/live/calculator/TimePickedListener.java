/*
 * Stores the picked hour and minute in the fragment, sets dialogOpen, and redraws the date and
 * time views held by the TimeClickListener that opened the picker.
 */
package com.evdavik.live.calculator;

final class TimePickedListener implements TimeSetListener {
    final TimeClickListener listener;

    TimePickedListener(TimeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onTimeSelected(int hour, int minute) {
        listener.manager.hour = hour;
        listener.manager.minute = minute;
        listener.manager.dialogOpen = true;
        listener.manager.updateTimeViews(listener.dateView, listener.timeView);
    }
}
