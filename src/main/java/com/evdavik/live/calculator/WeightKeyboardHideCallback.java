/*
 * Dismiss action that hides the soft keyboard for three fields and then closes the dialog without
 * reading or saving any input. It holds fields named heightField, feetField and inchesField and
 * uses the fragment only for its context.
 */
package com.evdavik.live.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

// Hide keyboard from weight dialog
final class WeightKeyboardHideCallback extends IndexCallback {
    final HealthFragment fragment;
    final EditText heightField;
    final EditText feetField;
    final EditText inchesField;
    final CvaDialog dialog;

    WeightKeyboardHideCallback(HealthFragment fragment, EditText heightField, EditText feetField, EditText inchesField, CvaDialog dialog) {
        this.fragment = fragment;
        this.heightField = heightField;
        this.feetField = feetField;
        this.inchesField = inchesField;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        InputMethodManager imm = (InputMethodManager) this.fragment.context.getSystemService("input_method");
        // Each field is handled in turn since any one of them may hold the keyboard focus.
        imm.hideSoftInputFromWindow(this.heightField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(this.feetField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(this.inchesField.getWindowToken(), 0);
        // The dialog is closed only after the keyboard is hidden, while the fields are still
        // attached and their window tokens are set.
        this.dialog.dismiss();
    }
}
