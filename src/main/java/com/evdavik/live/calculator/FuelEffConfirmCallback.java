/*
 * Confirms the fuel-efficiency dialog: it hides the keyboard, dismisses the dialog and starts
 * FuelEffSaveThread with the normalized value.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class FuelEffConfirmCallback extends IndexCallback {
    final OilPriceFragment fragment;
    final EditText input;
    final CvaDialog dialog;

    FuelEffConfirmCallback(OilPriceFragment oilPriceFragment, EditText editText, CvaDialog cvaDialog) {
        this.fragment = oilPriceFragment;
        this.input = editText;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        ((InputMethodManager) this.fragment.activityContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        this.dialog.dismiss();
        double parseDoubleOr = AppUtils.parseDoubleOr(this.input.getText().toString().trim(), 0.0d);
        // Values outside 0.01 to 999 are saved as an empty string; inside that range the number is
        // written with a dot and at most three decimals, so 7.25 stays "7.25" and 1000 becomes "".
        new FuelEffSaveThread(this, (parseDoubleOr < 0.01d || parseDoubleOr > 999.0d) ? "" : new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US)).format(parseDoubleOr)).start();
    }
}
