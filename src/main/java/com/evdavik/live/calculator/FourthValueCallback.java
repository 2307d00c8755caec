/*
 * Receives a value from the calculator dialog, stores it as quantityB text using the owning
 * action's DecimalFormat, and refreshes UnitPriceFragment.
 */
package com.evdavik.live.calculator;

final class FourthValueCallback extends ValueCallback {
   final EditFourthValueAction owner;

   FourthValueCallback(EditFourthValueAction a) {
      owner = a;
   }

   @Override
   final public void onValue(double value) {
      owner.owner.quantityB = owner.formatter.format(value);
      owner.owner.updateDisplay();
   }
}
