/*
 * Opens a calculator dialog for the priceA value of UnitPriceFragment; when
 * FirstValueCallback.onValue runs, it stores the value in priceA, formatted with this action's
 * DecimalFormat, and redraws.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;

final class EditFirstValueAction implements ChangeListener {

   final UnitPriceFragment owner;

   final DecimalFormat formatter;

   EditFirstValueAction(UnitPriceFragment r, DecimalFormat f) {
      owner = r;
      formatter = f;
   }

   @Override
   final public void onChanged() {
      NumberPatterns.showCalculatorDialog(
            owner.context,
            owner.container,
            owner.theme,
            owner.context.getString(R.string.ccl_ccl), AppUtils.parseDoubleOr(owner.priceA, -0.521244891), new FirstValueCallback(this),
            0.0
      );
   }
}
