/*
 * Index callback for the price dialog: it hides the keyboard, dismisses the dialog, formats the
 * typed amount and hands it, with the stored target index, to a save thread.
 */
package com.evdavik.live.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;

final class InterestPriceInputListener extends IndexCallback {
    final CvaDialog dialog;
    final DecimalFormat format;
    final InterestFragment interestFragment;
    final EditText input;
    /**
     * Index fixed at construction; the save thread stores it as Interest_KR_Target beside the
     * price.
     */
    final int target;

    InterestPriceInputListener(InterestFragment interestfragment, EditText edittext, CvaDialog cvadialog, DecimalFormat decimalformat, int i) {
        this.interestFragment = interestfragment;
        this.input = edittext;
        this.dialog = cvadialog;
        this.format = decimalformat;
        this.target = i;
    }

    @Override
    public final void onIndex(int index) {
        ((InputMethodManager) this.interestFragment.context.getSystemService("input_method")).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        this.dialog.dismiss();
        double value = AppUtils.parseDoubleOr(this.input.getText().toString().trim(), 0.0d);
        String s;
        // Zero, including the default given to parseDoubleOr, is saved as an empty string, so
        // entering 0 clears the price.
        if (value == 0.0d) {
            s = "";
        } else {
            s = this.format.format(value);
        }
        new InterestPriceSaveThread(this, s).start();
    }
}
