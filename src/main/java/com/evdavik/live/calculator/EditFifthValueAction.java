/*
 * Opens a calculator dialog for the priceC value of UnitPriceFragment; when
 * FifthValueCallback.onValue runs, it stores the value in priceC, formatted with this action's
 * DecimalFormat, and redraws.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;

final class EditFifthValueAction implements ChangeListener {

   final UnitPriceFragment owner;

   final DecimalFormat formatter;

   EditFifthValueAction(UnitPriceFragment r, DecimalFormat f) {
      owner = r;
      formatter = f;
   }

   @Override
   final public void onChanged() {
      NumberPatterns.showCalculatorDialog(
            owner.context,
            owner.container,
            owner.theme,
            owner.context.getString(R.string.ccl_ccl), AppUtils.parseDoubleOr(owner.priceC, -0.521244891), new FifthValueCallback(this),
            0.0);
   }
}
