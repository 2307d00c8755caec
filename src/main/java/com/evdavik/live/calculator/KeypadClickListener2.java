/*
 * Maps keypad taps to numeric key codes for the discount calculator. Digits pass their own value;
 * "00", colon, erase, init, prev and next pass 10, 11, 12, 14, 21 and 22.
 */
package com.evdavik.live.calculator;

import android.view.View;

/**
 * Turns a keypad button's tag into a key code for DiscountFragment. The vibration runs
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
        // A tag that matches no case sends no key. Codes 13 and 15 to 20 are never produced here.
        switch (view.getTag().toString()) {
            case "0":
                calculator.processKey(0);
                break;
            case "1":
                calculator.processKey(1);
                break;
            case "2":
                calculator.processKey(2);
                break;
            case "3":
                calculator.processKey(3);
                break;
            case "4":
                calculator.processKey(4);
                break;
            case "5":
                calculator.processKey(5);
                break;
            case "6":
                calculator.processKey(6);
                break;
            case "7":
                calculator.processKey(7);
                break;
            case "8":
                calculator.processKey(8);
                break;
            case "9":
                calculator.processKey(9);
                break;
            case "00":
                calculator.processKey(10);
                break;
            case "colon":
                calculator.processKey(11);
                break;
            case "erase":
                calculator.processKey(12);
                break;
            case "init":
                calculator.processKey(14);
                break;
            case "prev":
                calculator.processKey(21);
                break;
            case "next":
                calculator.processKey(22);
                break;
        }
    }
}
