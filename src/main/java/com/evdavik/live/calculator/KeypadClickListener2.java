package com.evdavik.live.calculator;

import android.view.View;

/**
 * Turns a keypad button's tag into a selection code for DiscountFragment. The vibration runs
 * before the dispatch, so every press gives feedback, even one whose tag is not recognised.
 */
final class KeypadClickListener2 implements View.OnClickListener {
    final DiscountFragment calculator;

    KeypadClickListener2(DiscountFragment calculator) {
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View view) {
        if (calculator.vibrateOnPress) {
            DialogFactory.vibrate2(calculator.context);
        }
        // The tag must match a case exactly, or the press does nothing beyond the vibration. A
        // view with no tag throws here. "00" sends 10, not 0. Codes 13 and 15–20 are never sent
        // from this keypad.
        switch (view.getTag().toString()) {
            case "0":
                calculator.recordSelection(0);
                break;
            case "1":
                calculator.recordSelection(1);
                break;
            case "2":
                calculator.recordSelection(2);
                break;
            case "3":
                calculator.recordSelection(3);
                break;
            case "4":
                calculator.recordSelection(4);
                break;
            case "5":
                calculator.recordSelection(5);
                break;
            case "6":
                calculator.recordSelection(6);
                break;
            case "7":
                calculator.recordSelection(7);
                break;
            case "8":
                calculator.recordSelection(8);
                break;
            case "9":
                calculator.recordSelection(9);
                break;
            case "00":
                calculator.recordSelection(10);
                break;
            case "colon":
                calculator.recordSelection(11);
                break;
            case "erase":
                calculator.recordSelection(12);
                break;
            case "init":
                calculator.recordSelection(14);
                break;
            case "prev":
                calculator.recordSelection(21);
                break;
            case "next":
                calculator.recordSelection(22);
                break;
        }
    }
}
