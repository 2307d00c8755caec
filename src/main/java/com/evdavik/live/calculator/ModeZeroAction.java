/*
 * On confirm, selects field 0 of the discount calculator and redraws its fields.
 */
package com.evdavik.live.calculator;

final class ModeZeroAction implements Callback {
    final DiscountFragment calculator;

    ModeZeroAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onConfirm() {
        calculator.selectedField = 0;
        calculator.refreshFields();
    }
}
