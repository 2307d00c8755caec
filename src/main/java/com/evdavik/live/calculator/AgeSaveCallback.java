/*
 * Handles the age dialog's save action on the UI thread: hides the keyboard, closes the dialog,
 * turns the typed text into a clamped age string and hands it to AgeSaveThread for storage.
 */
package com.evdavik.live.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

// Advanced save age action: hide keyboard, validate digits, and persist clamped age value
final class AgeSaveCallback extends IndexCallback {
    final HealthFragment fragment;
    final EditText ageField;
    final CvaDialog dialog;

    AgeSaveCallback(HealthFragment fragment, EditText ageField, CvaDialog dialog) {
        this.fragment = fragment;
        this.ageField = ageField;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        ((InputMethodManager) this.fragment.context.getSystemService("input_method")).hideSoftInputFromWindow(this.ageField.getWindowToken(), 0);
        this.dialog.dismiss();
        String ageInput = this.ageField.getText().toString().trim();
        // Blank input keeps this empty string, so an empty age is saved.
        String age = "";
        if (!AppUtils.isBlank(ageInput)) {
            // 20 is the fallback given to AppUtils.parseIntOr; the result is then clamped into
            // 1..200, so "0" or "-5" become 1 and "350" becomes 200.
            int ageInt = AppUtils.parseIntOr(ageInput, 20);
            if (ageInt <= 0) {
                ageInt = 1;
            } else if (ageInt > 200) {
                ageInt = 200;
            }
            age = Integer.toString(ageInt);
        }
        new AgeSaveThread(this, age).start();
    }
}
