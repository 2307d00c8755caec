/*
 * Writes the day picked in the day dialog back to the day button and closes the dialog; list index
 * 0 means day 1.
 */
package com.evdavik.live.calculator;

final class DayChosenListener extends IndexCallback {

    final DayPickerClickListener parent;
    final CvaDialog dialog;

    DayChosenListener(DayPickerClickListener parent, CvaDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int selected) {
        parent.dayButton.setText(String.format("%d", selected + 1));
        dialog.dismiss();
    }
}
