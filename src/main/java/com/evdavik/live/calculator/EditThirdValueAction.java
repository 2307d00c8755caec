/*
 * Opens a calculator dialog for the priceB value of UnitPriceFragment; when
 * ThirdValueCallback.onValue runs, it stores the value in priceB, formatted with this action's
 * DecimalFormat, and then redraws.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;

final class EditThirdValueAction implements ChangeListener {

   final UnitPriceFragment owner;
   final DecimalFormat formatter;

   EditThirdValueAction(UnitPriceFragment r, DecimalFormat f) {
      owner = r;
      formatter = f;
   }

   @Override
   final public void onChanged() {
      NumberPatterns.showCalculatorDialog(
            owner.context,
            owner.container,
            owner.theme,
            owner.context.getString(R.string.ccl_ccl),
            AppUtils.parseDoubleOr(owner.priceB, -0.521244891),
            new ThirdValueCallback(this),
            0.0
      );
   }
}
