/*
 * Confirms the fuel-cost dialog: it hides the keyboard, dismisses the dialog, turns the typed text
 * into a cost string and passes it to CostSaveThread, which saves it on a background thread and
 * then has the fragment's summaries redrawn on the main thread.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class CostConfirmCallback extends IndexCallback {
    final OilPriceFragment fragment;
    final EditText input;
    final CvaDialog dialog;

    CostConfirmCallback(OilPriceFragment oilPriceFragment, EditText editText, CvaDialog cvaDialog) {
        this.fragment = oilPriceFragment;
        this.input = editText;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        double parseDoubleOr;
        ((InputMethodManager) this.fragment.activityContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        this.dialog.dismiss();
        String trim = this.input.getText().toString().trim();
        String cost;
        // Blank input stores an empty cost instead of a clamped minimum.
        if (AppUtils.isBlank(trim)) {
            cost = "";
        } else {
            parseDoubleOr = AppUtils.parseDoubleOr(trim, 0.0d);
            // Clamp to the accepted range
            if (parseDoubleOr < 1.0E-3d) {
                parseDoubleOr = 1.0E-3d;
            } else if (parseDoubleOr > 999999.99d) {
                parseDoubleOr = 999999.99d;
            }
            // Locale.US forces a dot separator and "#.###" keeps at most three decimals, so
            // 12.34567 becomes "12.346", and anything above 999999.99 is stored as "999999.99".
            cost = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US)).format(parseDoubleOr);
        }
        new CostSaveThread(this, cost).start();
    }
}
