/*
 * When confirmed, sets UnitPriceFragment.focusedCell to 2 and redraws the fragment through
 * updateDisplay.
 */
package com.evdavik.live.calculator;

final class ModeTwoAction2 implements Callback {
   final UnitPriceFragment owner;

   ModeTwoAction2 (UnitPriceFragment g) {
      owner = g;
   }

   @Override
   final public void onConfirm() {
      owner.focusedCell = 2;
      owner.updateDisplay();
   }
}
