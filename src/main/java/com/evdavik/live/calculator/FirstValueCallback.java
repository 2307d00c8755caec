/*
 * Receives a value from the calculator dialog, stores it as priceA text using the owning action's
 * formatter, and then refreshes the fragment.
 */
package com.evdavik.live.calculator;

final class FirstValueCallback extends ValueCallback {
   final EditFirstValueAction owner;

   FirstValueCallback(EditFirstValueAction a) {
      owner = a;
   }

   @Override
   final public void onValue(double value) {
      owner.owner.priceA = owner.formatter.format(value);
      owner.owner.updateDisplay();
   }
}
