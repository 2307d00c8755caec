/*
 * Stores the picked date in the fragment, sets dialogOpen, and redraws the date and time views
 * held by the DateClickListener that opened the picker.
 */
package com.evdavik.live.calculator;

final class DatePickedListener2 implements DatePickCallback {
    final DateClickListener listener;

    DatePickedListener2(DateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        listener.manager.year = year;
        listener.manager.month = month;
        listener.manager.day = day;
        listener.manager.dialogOpen = true;
        listener.manager.updateTimeViews(listener.dateView, listener.timeView);
    }
}
