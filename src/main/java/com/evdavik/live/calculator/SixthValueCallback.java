/*
 * Receives a value from the calculator dialog, stores it as quantityC text using the owning
 * action's formatter, and then refreshes the fragment.
 */
package com.evdavik.live.calculator;

final class SixthValueCallback extends ValueCallback {
   final EditSixthValueAction owner;

   SixthValueCallback(EditSixthValueAction a) {
      owner = a;
   }

   @Override
   final public void onValue(double value) {
      owner.owner.quantityC = owner.formatter.format(value);
      owner.owner.updateDisplay();
   }
}
