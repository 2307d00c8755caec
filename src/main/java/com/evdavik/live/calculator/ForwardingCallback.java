/*
 * Listens for the drawer opening or closing and calls UnitPriceFragment.updateMenuVisibility on
 * either change, so the menu follows the drawer state.
 */
package com.evdavik.live.calculator;

final class ForwardingCallback implements DrawerStateListener {
   final UnitPriceFragment owner;

   ForwardingCallback(UnitPriceFragment tc) {
      owner = tc;
   }

   @Override
   final public void onOpened() {
      owner.updateMenuVisibility();
   }

   @Override
   final public void onClosed() {
      owner.updateMenuVisibility();
   }
}
