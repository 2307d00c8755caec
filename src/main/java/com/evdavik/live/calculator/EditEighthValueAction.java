/*
 * Opens a calculator dialog for the quantityD value of UnitPriceFragment; the paired
 * EighthValueCallback writes the dialog's value back into quantityD using this action's
 * DecimalFormat.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;

final class EditEighthValueAction implements ChangeListener {

   final UnitPriceFragment owner;

   final DecimalFormat formatter;

   EditEighthValueAction(UnitPriceFragment r, DecimalFormat f) {
      owner = r;
      formatter = f;
   }

   @Override
   final public void onChanged() {
      // The stored quantityD text goes through AppUtils.parseDoubleOr with a fixed second argument
      // before being handed to the dialog.
      NumberPatterns.showCalculatorDialog(
            owner.context,
            owner.container,
            owner.theme,
            owner.context.getString(R.string.ccl_ccl),
            AppUtils.parseDoubleOr(owner.quantityD, -0.521244891),
            new EighthValueCallback(this),
            0.0
      );
   }
}
