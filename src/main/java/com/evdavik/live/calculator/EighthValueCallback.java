/*
 * Receives a value from the calculator dialog, stores it as quantityD text using the owning
 * action's DecimalFormat, and refreshes UnitPriceFragment.
 */
package com.evdavik.live.calculator;

final class EighthValueCallback extends ValueCallback {
   final EditEighthValueAction owner;

   EighthValueCallback(EditEighthValueAction a) {
      owner = a;
   }

   @Override
   final public void onValue(double value) {
      owner.owner.quantityD = owner.formatter.format(value);
      owner.owner.updateDisplay();
   }
}
