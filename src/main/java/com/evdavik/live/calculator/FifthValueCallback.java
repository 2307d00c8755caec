/*
 * Receives a value from the calculator dialog, stores it as priceC text using the owning action's
 * formatter, and then refreshes the fragment.
 */
package com.evdavik.live.calculator;

final class FifthValueCallback extends ValueCallback {
   final EditFifthValueAction owner;

   FifthValueCallback(EditFifthValueAction a) {
      owner = a;
   }

   @Override
   final public void onValue(double value) {
      owner.owner.priceC = owner.formatter.format(value);
      owner.owner.updateDisplay();
   }
}
