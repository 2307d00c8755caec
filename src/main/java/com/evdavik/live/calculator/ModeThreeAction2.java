/*
 * When confirmed, sets UnitPriceFragment.focusedCell to 3 and redraws the fragment through
 * updateDisplay.
 */
package com.evdavik.live.calculator;

final class ModeThreeAction2 implements Callback {
   final UnitPriceFragment owner;

   ModeThreeAction2 (UnitPriceFragment g) {
      owner = g;
   }

   @Override
   final public void onConfirm() {
      owner.focusedCell = 3;
      owner.updateDisplay();
   }
}
