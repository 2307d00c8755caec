package com.evdavik.live.calculator;

/**
 * Long press on field E. Despite its name it serves the final amount.
 */
final class OpenTargetRateDialogAction implements ChangeListener {
    final DiscountFragment calculator;

    OpenTargetRateDialogAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    /**
     * Opens the calculator dialog starting from the current finalAmount text. The result comes
     * back through TargetRateInputCallback.
     */
    @Override
    public final void onChanged() {
        NumberPatterns.showCalculatorDialog(calculator.context,
                calculator.container,
                calculator.theme,
                calculator.context.getString(R.string.ccl_ccl),
                AppUtils.parseDoubleOr(calculator.finalAmount, -0.521244891),
                new TargetRateInputCallback(this), 0.0);
    }
}
