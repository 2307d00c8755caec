/*
 * When confirmed, sets UnitPriceFragment.focusedCell to 4 and redraws the fragment through
 * updateDisplay.
 */
package com.evdavik.live.calculator;

final class ModeFourAction2 implements Callback {
   final UnitPriceFragment owner;

   ModeFourAction2 (UnitPriceFragment g) {
      owner = g;
   }

   @Override
   final public void onConfirm() {
      owner.focusedCell = 4;
      owner.updateDisplay();
   }
}
