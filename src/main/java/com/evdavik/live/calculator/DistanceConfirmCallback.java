/*
 * Confirms the distance dialog: it hides the keyboard, dismisses the dialog and passes a
 * normalized distance string to DistanceSaveThread, along with the unit that was current when the
 * dialog opened.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class DistanceConfirmCallback extends IndexCallback {
    final OilPriceFragment fragment;
    final EditText input;
    final CvaDialog dialog;
    /**
     * Distance unit captured at construction; DistanceSaveThread compares it with the fragment's
     * unit at save time to detect a unit change.
     */
    final int originalUnit;

    DistanceConfirmCallback(OilPriceFragment oilPriceFragment, EditText editText, CvaDialog cvaDialog, int i) {
        this.fragment = oilPriceFragment;
        this.input = editText;
        this.dialog = cvaDialog;
        this.originalUnit = i;
    }

    @Override
    public final void onIndex(int i) {
        ((InputMethodManager) this.fragment.activityContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        this.dialog.dismiss();
        double parseDoubleOr = AppUtils.parseDoubleOr(this.input.getText().toString().trim(), 0.0d);
        // Values outside 0.1 to 99999 store an empty string, so 150000 or a parse result of 0.0
        // give "", while 42.5 gives "42.5".
        String format = (parseDoubleOr < 0.1d || parseDoubleOr > 99999.0d) ? "" : new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US)).format(parseDoubleOr);
        new DistanceSaveThread(this, format).start();
    }
}
