/*
 * Writes the chosen cycle length into the parent's DateSelection, redraws the day panel with the
 * parent's views, then closes the dialog.
 */
package com.evdavik.live.calculator;

/** Applies the user-selected cycle length and dismisses the dialog. */
final class CycleLengthSelectListener extends IndexCallback {
    final CycleLengthClickListener parent;
    final CvaDialog dialog;

    CycleLengthSelectListener(CycleLengthClickListener parent, CvaDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        // Reverses the click listener's index mapping, so index 5 becomes a 28-day cycle.
        this.parent.info.cycleLength = index + 23;
        this.parent.fragment.bindDayInfo(this.parent.info, this.parent.dateView, this.parent.cycleView,
                this.parent.periodView, this.parent.remindView, this.parent.toggleIcon);
        dialog.dismiss();
    }
}
