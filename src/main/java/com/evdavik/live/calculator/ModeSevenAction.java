/*
 * When confirmed, sets UnitPriceFragment.focusedCell to 7 and redraws the fragment through
 * updateDisplay.
 */
package com.evdavik.live.calculator;

final class ModeSevenAction implements Callback {
   final UnitPriceFragment owner;

   ModeSevenAction (UnitPriceFragment g) {
      owner = g;
   }

   @Override
   final public void onConfirm() {
      owner.focusedCell = 7;
      owner.updateDisplay();
   }
}
