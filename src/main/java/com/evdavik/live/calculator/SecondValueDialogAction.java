/*
 * Opens the calculator keypad dialog seeded with the current base amount, or with the fixed
 * fallback when it doesn't parse. The entered value goes to SecondValueInputCallback through this
 * action.
 */
package com.evdavik.live.calculator;

final class SecondValueDialogAction implements ChangeListener {
    final DiscountFragment calculator;

    SecondValueDialogAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onChanged() {
        NumberPatterns.showCalculatorDialog(calculator.context,
                calculator.container,
                calculator.theme,
                calculator.context.getString(R.string.ccl_ccl),
                AppUtils.parseDoubleOr(calculator.baseAmount, -0.521244891),
                new SecondValueInputCallback(this), 0.0);
    }
}
