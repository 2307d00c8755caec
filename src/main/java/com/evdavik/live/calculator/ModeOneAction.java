/*
 * On confirm, selects field 1 of the discount calculator and redraws its fields.
 */
package com.evdavik.live.calculator;

final class ModeOneAction implements Callback {
    final DiscountFragment calculator;

    ModeOneAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onConfirm() {
        calculator.selectedField = 1;
        calculator.refreshFields();
    }
}
