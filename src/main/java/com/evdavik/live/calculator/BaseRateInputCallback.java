package com.evdavik.live.calculator;

final class BaseRateInputCallback extends ValueCallback {
    final OpenBaseRateDialogAction action;

    BaseRateInputCallback(OpenBaseRateDialogAction action) {
        this.action = action;
    }

    @Override
    public final void onValue(double value) {
        // Uses the user-chosen decimalFormat like the other amounts. Slot 3 is selected before
        // recalculating.
        action.calculator.discountAmount = action.calculator.decimalFormat.format(value);
        action.calculator.recordSelection(3);
        action.calculator.recalculate();
    }
}
