package com.evdavik.live.calculator;

import android.view.View;

final class KeypadClickListener4 implements View.OnClickListener {

   final UnitPriceFragment owner;

   KeypadClickListener4 (UnitPriceFragment f) {
      owner = f;
   }

   @Override
   final public void onClick(View v) {
      // Vibration comes before dispatch, so it fires even for a tag that matches no key.
      if (owner.vibrateOnPress) {
         DialogFactory.vibrate2(owner.context);
      }

      // Each view tag maps to a key code. Codes 13 and 15 to 20 are never sent from here, and an
      // unknown tag does nothing.
      switch (v.getTag().toString()) {
         case "0":     owner.processKey(0); break;
         case "1":     owner.processKey(1); break;
         case "2":     owner.processKey(2); break;
         case "3":     owner.processKey(3); break;
         case "4":     owner.processKey(4); break;
         case "5":     owner.processKey(5); break;
         case "6":     owner.processKey(6); break;
         case "7":     owner.processKey(7); break;
         case "8":     owner.processKey(8); break;
         case "9":     owner.processKey(9); break;
         // The double-zero key is sent as code 10, not as two presses of 0.
         case "00":    owner.processKey(10); break;
         case "colon": owner.processKey(11); break;
         case "erase": owner.processKey(12); break;
         case "init":  owner.processKey(14); break;
         case "prev":  owner.processKey(21); break;
         case "next":  owner.processKey(22); break;
      }
   }
}
