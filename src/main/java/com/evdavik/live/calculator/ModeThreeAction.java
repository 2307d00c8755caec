/*
 * On confirm, selects field 3 of the discount calculator and redraws its fields.
 */
package com.evdavik.live.calculator;

final class ModeThreeAction implements Callback {
    final DiscountFragment calculator;

    ModeThreeAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onConfirm() {
        calculator.selectedField = 3;
        calculator.refreshFields();
    }
}
