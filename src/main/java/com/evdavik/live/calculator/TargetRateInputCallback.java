package com.evdavik.live.calculator;

final class TargetRateInputCallback extends ValueCallback {
    final OpenTargetRateDialogAction action;

    TargetRateInputCallback(OpenTargetRateDialogAction action) {
        this.action = action;
    }

    @Override
    public final void onValue(double value) {
        // Uses the user-chosen decimalFormat like the other amounts. Slot 4 is selected before
        // recalculating.
        action.calculator.finalAmount = action.calculator.decimalFormat.format(value);
        action.calculator.recordSelection(4);
        action.calculator.recalculate();
    }
}
