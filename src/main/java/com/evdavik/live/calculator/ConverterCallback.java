/*
 * Listens for the drawer opening or closing and asks CalculatorFragment2 to rebuild its menu
 * through updateMenu on either change.
 */
package com.evdavik.live.calculator;

final class ConverterCallback implements DrawerStateListener {

   final CalculatorFragment2 owner;

   ConverterCallback (CalculatorFragment2 r) {
      owner = r;
   }

   @Override
   final public void onOpened() {
      owner.updateMenu();
   }

   @Override
   final public void onClosed() {
      owner.updateMenu();
   }
}
