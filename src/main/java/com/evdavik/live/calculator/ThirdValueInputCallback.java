/*
 * Stores the entered percent using the fixed two-decimal percent format, records selection 2, and
 * recalculates the discount results.
 */
package com.evdavik.live.calculator;

final class ThirdValueInputCallback extends ValueCallback {
    final ThirdValueDialogAction action;

    ThirdValueInputCallback(ThirdValueDialogAction action) {
        this.action = action;
    }

    @Override
    public final void onValue(double value) {
        action.calculator.percentValue = action.calculator.percentFormat.format(value);
        action.calculator.recordSelection(2);
        action.calculator.recalculate();
    }
}
