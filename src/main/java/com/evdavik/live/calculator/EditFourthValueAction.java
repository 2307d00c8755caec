/*
 * Opens a calculator dialog for the quantityB value of UnitPriceFragment; when
 * FourthValueCallback.onValue runs, it stores the value in quantityB, formatted with this action's
 * DecimalFormat, and redraws.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;

final class EditFourthValueAction implements ChangeListener {

   final UnitPriceFragment owner;

   final DecimalFormat formatter;

   EditFourthValueAction(UnitPriceFragment r, DecimalFormat f) {
      owner = r;
      formatter = f;
   }

   @Override
   final public void onChanged() {
      NumberPatterns.showCalculatorDialog(
            owner.context,
            owner.container,
            owner.theme,
            owner.context.getString(R.string.ccl_ccl), AppUtils.parseDoubleOr(owner.quantityB, -0.521244891), new FourthValueCallback(this),
            0.0);
   }
}
