package com.evdavik.live.calculator;

/**
 * Long press on field D. Despite its name it serves the discount amount.
 */
final class OpenBaseRateDialogAction implements ChangeListener {
    final DiscountFragment calculator;

    OpenBaseRateDialogAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    /**
     * Opens the calculator dialog starting from the current discountAmount text. The result comes
     * back through BaseRateInputCallback.
     */
    @Override
    public final void onChanged() {
        NumberPatterns.showCalculatorDialog(calculator.context,
                calculator.container,
                calculator.theme,
                calculator.context.getString(R.string.ccl_ccl),
                AppUtils.parseDoubleOr(calculator.discountAmount, -0.521244891),
                new BaseRateInputCallback(this), 0.0);
    }
}
