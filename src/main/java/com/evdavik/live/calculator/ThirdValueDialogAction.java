/*
 * Opens the calculator keypad dialog seeded with the current percent value, or with the fixed
 * fallback when it doesn't parse. The entered value goes to ThirdValueInputCallback through this
 * action.
 */
package com.evdavik.live.calculator;

final class ThirdValueDialogAction implements ChangeListener {
    final DiscountFragment calculator;

    ThirdValueDialogAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onChanged() {
        NumberPatterns.showCalculatorDialog(calculator.context,
                calculator.container,
                calculator.theme,
                calculator.context.getString(R.string.ccl_ccl),
                AppUtils.parseDoubleOr(calculator.percentValue, -0.521244891),
                new ThirdValueInputCallback(this), 0.0);
    }
}
