/*
 * Opens a calculator dialog for the quantityC value of UnitPriceFragment; the paired
 * SixthValueCallback writes the dialog's value back into quantityC using this action's
 * DecimalFormat and then redraws.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;

final class EditSixthValueAction implements ChangeListener {

   final UnitPriceFragment owner;

   final DecimalFormat formatter;

   EditSixthValueAction(UnitPriceFragment r, DecimalFormat f) {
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
            AppUtils.parseDoubleOr(owner.quantityC, -0.521244891),
            new SixthValueCallback(this),
            0.0
      );
   }
}
