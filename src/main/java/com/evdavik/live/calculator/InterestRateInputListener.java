/*
 * Index callback for the rate dialog: it hides the keyboard, dismisses the dialog, formats the
 * typed rate and hands it to a save thread.
 */
package com.evdavik.live.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;

final class InterestRateInputListener extends IndexCallback {
    final CvaDialog dialog;
    final DecimalFormat format;
    final InterestFragment interestFragment;
    final EditText input;

    InterestRateInputListener(InterestFragment interestfragment, EditText edittext, CvaDialog cvadialog, DecimalFormat decimalformat) {
        this.interestFragment = interestfragment;
        this.input = edittext;
        this.dialog = cvadialog;
        this.format = decimalformat;
    }

    @Override
    public final void onIndex(int index) {
        ((InputMethodManager) this.interestFragment.context.getSystemService("input_method")).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        this.dialog.dismiss();
        // Zero, including the default given to parseDoubleOr, becomes an empty string, so entering
        // 0 clears the saved rate.
        double value = AppUtils.parseDoubleOr(this.input.getText().toString().trim(), 0.0d);
        String s;
        if (value == 0.0d) {
            s = "";
        }
        else {
            // Formatting follows the pattern of the DecimalFormat supplied by the caller.
            s = this.format.format(value);
        }
        new InterestRateSaveThread(this, s).start();
    }
}
