package com.evdavik.live.calculator;

final class FirstValueInputCallback extends ValueCallback {
    final FirstValueDialogAction action;

    FirstValueInputCallback(FirstValueDialogAction action) {
        this.action = action;
    }

    @Override
    public final void onValue(double value) {
        // Stored through percentFormat, so it has at most two decimals. For example, 7.1234
        // becomes "7.12".
        action.calculator.taxRate = action.calculator.percentFormat.format(value);
        action.calculator.truncateDecimals(action.calculator.taxRate);
        // Saved at once, as the keypad saves each change of the tax rate.
        action.calculator.saveDiscountPrice(action.calculator.taxRate);
        action.calculator.recalculate();
    }
}
