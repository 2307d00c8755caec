/*
 * When confirmed, sets UnitPriceFragment.focusedCell to 5 and redraws the fragment through
 * updateDisplay.
 */
package com.evdavik.live.calculator;

final class ModeFiveAction implements Callback {
   final UnitPriceFragment owner;

   ModeFiveAction (UnitPriceFragment g) {
      owner = g;
   }

   @Override
   final public void onConfirm() {
      owner.focusedCell = 5;
      owner.updateDisplay();
   }
}
