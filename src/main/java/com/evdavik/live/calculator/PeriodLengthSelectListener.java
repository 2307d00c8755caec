/*
 * Writes the chosen period length into the parent's DateSelection, redraws the day panel with the
 * parent's views, then closes the dialog.
 */
package com.evdavik.live.calculator;

/** Applies the user-selected period length and dismisses the dialog. */
final class PeriodLengthSelectListener extends IndexCallback {
    final PeriodLengthClickListener parent;
    final CvaDialog dialog;

    PeriodLengthSelectListener(PeriodLengthClickListener parent, CvaDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        // Reverses the click listener's mapping, so index 3 becomes a 5-day period.
        this.parent.info.periodLength = index + 2;
        this.parent.fragment.bindDayInfo(this.parent.info, this.parent.dateView, this.parent.cycleView,
                this.parent.periodView, this.parent.remindView, this.parent.toggleIcon);
        dialog.dismiss();
    }
}
