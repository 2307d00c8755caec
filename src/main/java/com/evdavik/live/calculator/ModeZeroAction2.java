/*
 * When confirmed, sets UnitPriceFragment.focusedCell to 0 and redraws the fragment through
 * updateDisplay.
 */
package com.evdavik.live.calculator;

final class ModeZeroAction2 implements Callback {
   final UnitPriceFragment owner;

   ModeZeroAction2 (UnitPriceFragment g) {
      owner = g;
   }

   @Override
   final public void onConfirm() {
      owner.focusedCell = 0;
      owner.updateDisplay();
   }
}
