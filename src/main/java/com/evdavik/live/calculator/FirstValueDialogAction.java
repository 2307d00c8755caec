/*
 * Opens the calculator keypad dialog seeded with the current tax rate, or with the fixed fallback
 * when the rate doesn't parse. The entered value goes to FirstValueInputCallback, which reaches
 * the fragment through this action.
 */
package com.evdavik.live.calculator;

final class FirstValueDialogAction implements ChangeListener {
    final DiscountFragment calculator;

    FirstValueDialogAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onChanged() {
        NumberPatterns.showCalculatorDialog(calculator.context,
                calculator.container,
                calculator.theme,
                calculator.context.getString(R.string.ccl_ccl),
                AppUtils.parseDoubleOr(calculator.taxRate, -0.521244891),
                new FirstValueInputCallback(this), 0.0);
    }
}
