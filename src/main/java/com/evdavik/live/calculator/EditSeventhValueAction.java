/*
 * Opens a calculator dialog for the priceD value of UnitPriceFragment; the paired
 * SeventhValueCallback writes the dialog's value back into priceD using this action's
 * DecimalFormat and then redraws.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;

final class EditSeventhValueAction implements ChangeListener {

   final UnitPriceFragment owner;

   final DecimalFormat formatter;

   EditSeventhValueAction(UnitPriceFragment r, DecimalFormat f) {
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
            AppUtils.parseDoubleOr(owner.priceD, -0.521244891),
            new SeventhValueCallback(this),
            0.0
      );
   }
}
