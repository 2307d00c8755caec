/*
 * Routes taps on the standard keypad to CalculatorPanel2.handleKey by the button's tag, after an
 * optional vibration. Digit tags map to codes 0 to 9 and named keys to codes 10 to 21, with "00"
 * taking 21. The "mores" key instead opens a grid dialog of constants and functions, and
 * SymbolPickListener handles the choice made there.
 */
package com.evdavik.live.calculator;

import android.view.View;

// 普通小键盘：数字/运算/删除/清空/执行(=)
final class KeypadClickListener3 implements View.OnClickListener {
    final CalculatorPanel2 display;

    KeypadClickListener3(CalculatorPanel2 display) {
        this.display = display;
    }

    @Override
    public final void onClick(View v) {
        // Vibration comes before the tag is examined, so feedback is given even for tags that do
        // nothing.
        if (display.vibrateOnPress) {
            DialogFactory.vibrate2(display.context);
        }
        // Every button using this listener needs a tag, because a null tag makes toString throw;
        // tags not listed below are ignored.
        switch (v.getTag().toString()) {
            case "0":
                display.handleKey(0);
                break;
            case "1":
                display.handleKey(1);
                break;
            case "2":
                display.handleKey(2);
                break;
            case "3":
                display.handleKey(3);
                break;
            case "4":
                display.handleKey(4);
                break;
            case "5":
                display.handleKey(5);
                break;
            case "6":
                display.handleKey(6);
                break;
            case "7":
                display.handleKey(7);
                break;
            case "8":
                display.handleKey(8);
                break;
            case "9":
                display.handleKey(9);
                break;
            case "00":
                display.handleKey(21);
                break;
            case "colon":
                display.handleKey(10);
                break;
            case "erase":
                display.handleKey(11);
                break;
            case "plus":
                display.handleKey(12);
                break;
            case "minus":
                display.handleKey(13);
                break;
            case "multiple":
                display.handleKey(14);
                break;
            case "divide":
                display.handleKey(15);
                break;
            case "sqrt":
                display.handleKey(16);
                break;
            case "per":
                display.handleKey(17);
                break;
            case "bracket":
                display.handleKey(18);
                break;
            case "clear":
                display.handleKey(19);
                break;
            case "exe":
                display.handleKey(20);
                break;
            case "mores":
                // The symbol dialog opens only when nothing is selected, that is when the caret is
                // a single point.
                if (display.inputField.selectionStart == display.inputField.selectionEnd) {
                    CvaDialog dialog = DialogFactory.createGridBuilder(display.context, display.themeColor);
                    // Order matters: SymbolPickListener maps index 0 to pi, 1 to e, 2 to abs, 3 to
                    // ln, 4 to log and 5 to sqrt.
                    String[] items = {"\u03c0", "e", "|x|", "ln", "log", "\u221a"};
                    // The negative button gets a null callback, and display.context must be a
                    // MainActivity for the fragment manager cast.
                    dialog.setTitle(DialogFactory.lookupCalcString(display.context, "NOR"))
                            .setItems(items, new SymbolPickListener(display, dialog), null)
                            .setNegativeButton((IndexCallback) null)
                            .show(((MainActivity) display.context).getFragmentManager(), "MoreSymbolDialog");
                }
                break;
        }
    }
}
