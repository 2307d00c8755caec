/*
 * Turns taps on keypad buttons into numeric key codes for UnitPriceFragment.handlePadKey, after an
 * optional vibration when vibrateOnPress is set; the button is identified by the text of its view
 * tag.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class KeypadClickListener4 implements View.OnClickListener {

   final UnitPriceFragment owner;

   KeypadClickListener4 (UnitPriceFragment f) {
      owner = f;
   }

   @Override
   final public void onClick(View v) {
      if (owner.vibrateOnPress) {
         DialogFactory.vibrate2(owner.context);
      }

      // Every view using this listener needs a non-null tag, because toString is called on it
      // directly. A tag that matches no case does nothing apart from the vibration above.
      switch (v.getTag().toString()) {
         case "0":     UnitPriceFragment.handlePadKey(owner, 0); break;
         case "1":     UnitPriceFragment.handlePadKey(owner, 1); break;
         case "2":     UnitPriceFragment.handlePadKey(owner, 2); break;
         case "3":     UnitPriceFragment.handlePadKey(owner, 3); break;
         case "4":     UnitPriceFragment.handlePadKey(owner, 4); break;
         case "5":     UnitPriceFragment.handlePadKey(owner, 5); break;
         case "6":     UnitPriceFragment.handlePadKey(owner, 6); break;
         case "7":     UnitPriceFragment.handlePadKey(owner, 7); break;
         case "8":     UnitPriceFragment.handlePadKey(owner, 8); break;
         case "9":     UnitPriceFragment.handlePadKey(owner, 9); break;
         // Codes run 0 to 9 for the digit keys, then 10, 11, 12, 14, 21 and 22 for the named keys;
         // codes 13 and 15 to 20 are never sent from here.
         case "00":    UnitPriceFragment.handlePadKey(owner, 10); break;
         case "colon": UnitPriceFragment.handlePadKey(owner, 11); break;
         case "erase": UnitPriceFragment.handlePadKey(owner, 12); break;
         case "init":  UnitPriceFragment.handlePadKey(owner, 14); break;
         case "prev":  UnitPriceFragment.handlePadKey(owner, 21); break;
         case "next":  UnitPriceFragment.handlePadKey(owner, 22); break;
      }
   }
}
