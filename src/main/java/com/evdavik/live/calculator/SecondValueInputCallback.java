/*
 * Stores the entered base amount using the chosen decimal-place format, records selection 1, and
 * recalculates the discount results.
 */
package com.evdavik.live.calculator;

final class SecondValueInputCallback extends ValueCallback {
    final SecondValueDialogAction action;

    SecondValueInputCallback(SecondValueDialogAction action) {
        this.action = action;
    }

    @Override
    public final void onValue(double value) {
        action.calculator.baseAmount = action.calculator.decimalFormat.format(value);
        action.calculator.recordSelection(1);
        action.calculator.recalculate();
    }
}
