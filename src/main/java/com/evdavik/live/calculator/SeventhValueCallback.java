/*
 * Receives a value from the calculator dialog, stores it as priceD text using the owning action's
 * DecimalFormat, and refreshes UnitPriceFragment.
 */
package com.evdavik.live.calculator;

final class SeventhValueCallback extends ValueCallback {
   final EditSeventhValueAction owner;

   SeventhValueCallback(EditSeventhValueAction a) {
      owner = a;
   }

   @Override
   final public void onValue(double value) {
      owner.owner.priceD = owner.formatter.format(value);
      owner.owner.updateDisplay();
   }
}
