/*
 * On confirm, selects field 2 of the discount calculator and redraws its fields.
 */
package com.evdavik.live.calculator;

final class ModeTwoAction implements Callback {
    final DiscountFragment calculator;

    ModeTwoAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onConfirm() {
        calculator.selectedField = 2;
        calculator.refreshFields();
    }
}
