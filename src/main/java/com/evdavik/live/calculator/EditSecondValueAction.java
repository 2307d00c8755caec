/*
 * Opens a calculator dialog for the quantityA value of UnitPriceFragment; when
 * SecondValueCallback.onValue runs, it stores the value in quantityA, formatted with this action's
 * DecimalFormat, and then redraws.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;

final class EditSecondValueAction implements ChangeListener {

   final UnitPriceFragment owner;

   final DecimalFormat formatter;

   EditSecondValueAction(UnitPriceFragment r1, DecimalFormat f) {
      owner = r1;
      formatter = f;
   }

   @Override
   final public void onChanged() {
      NumberPatterns.showCalculatorDialog(
            owner.context,
            owner.container,
            owner.theme,
            owner.context.getString(R.string.ccl_ccl), AppUtils.parseDoubleOr(owner.quantityA, -0.521244891), new SecondValueCallback(this),
            0.0
      );
   }
}
