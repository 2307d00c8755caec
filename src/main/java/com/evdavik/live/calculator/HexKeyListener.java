/*
 * Turns each keypad click into a key code for HexFragment.handleKey, after an optional vibration.
 * The text of the clicked view's tag picks the code: digits 0-9 and letters A-F map to 0-15, and
 * erase, prev, next and clear map to 16-19.
 */
package com.evdavik.live.calculator;

import android.view.View;

final class HexKeyListener implements View.OnClickListener {
    final HexFragment fragment;

    HexKeyListener(HexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The vibration happens before the tag is read, so a click on a view with an unknown tag
        // still vibrates.
        if (fragment.vibrateOnPress) {
            DialogFactory.vibrate2(fragment.context);
        }
        // toString() is called on the tag, so every view given this listener needs a non-null tag.
        // Each tag matches the first argument of a KeyPad set call in
        // HexFragment.onActivityCreated.
        switch (v.getTag().toString()) {
            case "0":
                HexFragment.handleKey(fragment, 0);
                break;
            case "1":
                HexFragment.handleKey(fragment, 1);
                break;
            case "2":
                HexFragment.handleKey(fragment, 2);
                break;
            case "3":
                HexFragment.handleKey(fragment, 3);
                break;
            case "4":
                HexFragment.handleKey(fragment, 4);
                break;
            case "5":
                HexFragment.handleKey(fragment, 5);
                break;
            case "6":
                HexFragment.handleKey(fragment, 6);
                break;
            case "7":
                HexFragment.handleKey(fragment, 7);
                break;
            case "8":
                HexFragment.handleKey(fragment, 8);
                break;
            case "9":
                HexFragment.handleKey(fragment, 9);
                break;
            case "A":
                HexFragment.handleKey(fragment, 10);
                break;
            case "B":
                HexFragment.handleKey(fragment, 11);
                break;
            case "C":
                HexFragment.handleKey(fragment, 12);
                break;
            case "D":
                HexFragment.handleKey(fragment, 13);
                break;
            case "E":
                HexFragment.handleKey(fragment, 14);
                break;
            case "F":
                HexFragment.handleKey(fragment, 15);
                break;
            case "erase":
                HexFragment.handleKey(fragment, 16);
                break;
            case "prev":
                HexFragment.handleKey(fragment, 17);
                break;
            case "next":
                HexFragment.handleKey(fragment, 18);
                break;
            case "clear":
                HexFragment.handleKey(fragment, 19);
                break;
            // Any other tag is ignored, and unlike every key above, no redraw follows.
            default:
                break;
        }
    }
}
