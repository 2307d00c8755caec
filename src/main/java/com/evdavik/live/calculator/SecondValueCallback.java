/*
 * Receives a value from the calculator dialog, stores it as quantityA text using the owning
 * action's DecimalFormat, and refreshes UnitPriceFragment.
 */
package com.evdavik.live.calculator;

final class SecondValueCallback extends ValueCallback {
   final EditSecondValueAction owner;

   SecondValueCallback(EditSecondValueAction a) {
      owner = a;
   }

   @Override
   final public void onValue(double value) {
      owner.owner.quantityA = owner.formatter.format(value);
      owner.owner.updateDisplay();
   }
}
