/*
 * Forwards each keypad tap on the currency page to the owning CalculatorPanel, vibrating first
 * when its vibrateOnPress flag is set. The tapped view's tag chooses the call: a digit or named
 * key becomes a code for showRate, and "rate" opens the rate dialog.
 */
package com.evdavik.live.calculator;

import android.view.View;

/**
 * Keypad of the currency page. Keys map as on the units page (00→20, init→14, erase→12,
 * colon→11, exe→10); "rate" opens the rate dialog.
 */
final class KeypadClickListener implements View.OnClickListener {

    final CalculatorPanel owner;

    KeypadClickListener(CalculatorPanel calculatorPanel) {
        owner = calculatorPanel;
    }

    public final void onClick(View view) {
        if (owner.vibrateOnPress) {
            DialogFactory.vibrate2(owner.context);
        }

        // Every key view needs a tag, because a null tag throws here. A tag matching no case is
        // ignored.
        String tag = view.getTag().toString();
        switch (tag) {
        case "0":
        case "1":
        case "2":
        case "3":
        case "4":
        case "5":
        case "6":
        case "7":
        case "8":
        case "9":
            // A digit tag passes its own value, so "7" gives 7. Named keys use codes 10 and above,
            // so they never collide with digits.
            owner.showRate(Integer.parseInt(tag));
            break;

        case "00":
            owner.showRate(20);
            break;

        case "init":
            owner.showRate(14);
            break;

        case "erase":
            owner.showRate(12);
            break;

        case "colon":
            owner.showRate(11);
            break;

        case "exe":
            owner.showRate(10);
            break;

        case "rate":
            owner.showRateDialog();
            break;
        }
    }
}
