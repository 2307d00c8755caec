/*
 * Index callback for the month dialog: it hides the keyboard, dismisses the dialog, turns the
 * typed text into a formatted whole number and hands it to a save thread.
 */
package com.evdavik.live.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;

final class InterestMonthInputListener extends IndexCallback {
    final CvaDialog dialog;
    final DecimalFormat format;
    final InterestFragment interestFragment;
    final EditText input;

    InterestMonthInputListener(InterestFragment interestfragment, EditText edittext, CvaDialog cvadialog, DecimalFormat decimalformat) {
        this.interestFragment = interestfragment;
        this.input = edittext;
        this.dialog = cvadialog;
        this.format = decimalformat;
    }

    @Override
    public final void onIndex(int index) {
        ((InputMethodManager) this.interestFragment.context.getSystemService("input_method")).hideSoftInputFromWindow(this.input.getWindowToken(), 0);
        this.dialog.dismiss();
        // A value of 0, including the default given to parseIntOr, becomes an empty string, so
        // entering 0 clears the month rather than storing "0".
        int value = AppUtils.parseIntOr(this.input.getText().toString().trim(), 0);
        String s;
        if (value == 0) {
            s = "";
        }
        else {
            s = this.format.format((long) value);
        }
        new InterestMonthSaveThread(this, s).start();
    }
}
