/*
 * On confirm, selects field 4 of the discount calculator and redraws its fields.
 */
package com.evdavik.live.calculator;

final class ModeFourAction implements Callback {
    final DiscountFragment calculator;

    ModeFourAction(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onConfirm() {
        calculator.selectedField = 4;
        calculator.refreshFields();
    }
}
