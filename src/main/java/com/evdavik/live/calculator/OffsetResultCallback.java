/*
 * Receives the calculator dialog's value, formats it into the fragment's input, runs key code 10
 * and refreshes the screen.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class OffsetResultCallback extends ValueCallback {

    final OffsetDialogAction task;

    OffsetResultCallback(OffsetDialogAction offsetdialogaction) {
        task = offsetdialogaction;
    }

    public final void onValue(double d) {
        DecimalFormat decimalformat =
            new DecimalFormat(NumberPatterns.defaultDisplayPattern(), new DecimalFormatSymbols(Locale.US));
        task.owner.input = decimalformat.format(d);
        CalculatorFragment2.handleKey(task.owner, 10);
        task.owner.refreshUi();
    }
}
