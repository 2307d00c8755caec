/*
 * Closes the fuel-cost dialog that holds three text fields, first asking the input method manager
 * to hide the soft keyboard for each field's window token, so the keyboard goes away whichever
 * field had focus.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FuelCostHideInputsCallback extends IndexCallback {
    final OilPriceFragment fragment;
    final EditText first;
    final EditText second;
    final EditText third;
    final CvaDialog dialog;

    FuelCostHideInputsCallback(OilPriceFragment oilPriceFragment, EditText editText, EditText editText2, EditText editText3, CvaDialog cvaDialog) {
        this.fragment = oilPriceFragment;
        this.first = editText;
        this.second = editText2;
        this.third = editText3;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.fragment.activityContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.first.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(this.second.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(this.third.getWindowToken(), 0);
        // Dismissal comes after the hide calls, while the fields are still attached and have
        // window tokens; the index argument is not used.
        this.dialog.dismiss();
    }
}
