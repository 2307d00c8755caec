/*
 * Receives a value from the calculator dialog, stores it as priceB text using the owning action's
 * formatter, and then refreshes the fragment.
 */
package com.evdavik.live.calculator;

final class ThirdValueCallback extends ValueCallback {
   final EditThirdValueAction owner;

   ThirdValueCallback(EditThirdValueAction a) {
      owner = a;
   }

   @Override
   final public void onValue(double value) {
      owner.owner.priceB = owner.formatter.format(value);
      owner.owner.updateDisplay();
   }
}
