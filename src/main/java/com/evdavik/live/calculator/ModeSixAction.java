/*
 * When confirmed, sets UnitPriceFragment.focusedCell to 6 and redraws through updateDisplay.
 */
package com.evdavik.live.calculator;

final class ModeSixAction implements Callback {
   final UnitPriceFragment owner;

   ModeSixAction (UnitPriceFragment g) {
      owner = g;
   }

   @Override
   final public void onConfirm() {
      owner.focusedCell = 6;
      owner.updateDisplay();
   }
}
