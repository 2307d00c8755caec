package com.evdavik.live.calculator;

/** Handles the user selecting a new last menstruation date from the picker dialog. */
final class LastDateSetListener implements DatePickCallback {
    final LastDateClickListener parent;

    LastDateSetListener(LastDateClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        // Stores the picked date in info as given, then redraws; no other field of info changes.
        this.parent.info.year = year;
        this.parent.info.month = month;
        this.parent.info.day = day;
        this.parent.fragment.bindDayInfo(this.parent.info, this.parent.dateView, this.parent.cycleView,
                this.parent.periodView, this.parent.remindView, this.parent.toggleIcon);
    }
}
