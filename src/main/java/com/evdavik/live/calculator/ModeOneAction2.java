/*
 * When confirmed, sets UnitPriceFragment.focusedCell to 1 and redraws the fragment through
 * updateDisplay.
 */
package com.evdavik.live.calculator;

final class ModeOneAction2 implements Callback {
   final UnitPriceFragment owner;

   ModeOneAction2 (UnitPriceFragment g) {
      owner = g;
   }

   @Override
   final public void onConfirm() {
      owner.focusedCell = 1;
      owner.updateDisplay();
   }
}
