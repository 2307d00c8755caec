/*
 * Turns a keypad press into a numeric key code for CalculatorFragment2.handleKey, choosing the
 * code from the text of the pressed view's tag. Digit tags map to their own value, while "00" and
 * the word tags map to codes of 10 and above.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class CalcKeyClick implements View.OnClickListener {

    final CalculatorFragment2 owner;

    CalcKeyClick(CalculatorFragment2 calculatorfragment2) {
        owner = calculatorfragment2;
    }

    public final void onClick(View view) {
        // Vibration happens before the tag is read, so it fires for every press, including tags
        // the switch does not list.
        if (owner.vibrateOnPress) {
            DialogFactory.vibrate2(owner.context);
        }
        
        // A tag not listed below matches no case and makes no call, so that press only vibrates;
        // the tag must be non-null for toString.
        switch (view.getTag().toString()) {
        case "1":
            CalculatorFragment2.handleKey(owner, 1);
            break;
            
        case "0":
            CalculatorFragment2.handleKey(owner, 0);
            break;

        case "2":
            CalculatorFragment2.handleKey(owner, 2);
            break;

        case "3":
            CalculatorFragment2.handleKey(owner, 3);
            break;

        case "4":
            CalculatorFragment2.handleKey(owner, 4);
            break;

        case "5":
            CalculatorFragment2.handleKey(owner, 5);
            break;

        case "6":
            CalculatorFragment2.handleKey(owner, 6);
            break;

        case "7":
            CalculatorFragment2.handleKey(owner, 7);
            break;

        case "8":
            CalculatorFragment2.handleKey(owner, 8);
            break;

        case "9":
            CalculatorFragment2.handleKey(owner, 9);
            break;

        // "00" sends 20 rather than 0, so handleKey can tell it apart from a single zero.
        case "00":
            CalculatorFragment2.handleKey(owner, 20);
            break;
            
        case "init":
            CalculatorFragment2.handleKey(owner, 14);
            break;
            
        case "flip":
            CalculatorFragment2.handleKey(owner, 13);
            break;
            
        case "erase":
            CalculatorFragment2.handleKey(owner, 12);
            break;
            
        case "colon":
            CalculatorFragment2.handleKey(owner, 11);
            break;
            
        case "minus":
            CalculatorFragment2.handleKey(owner, 16);
            break;
            
        // Code 10 is also what the unit pickers and the offset dialog pass to handleKey after they
        // change a value.
        case "exe":
            CalculatorFragment2.handleKey(owner, 10);
            break;
        }
    }
}
