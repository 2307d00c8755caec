/*
 * Handles the height dialog's save action: hides the keyboard for all three fields, closes the
 * dialog, builds one height string from the fields that match the fragment's heightInchMode, and
 * passes it to HeightSaveThread. When heightInchMode is true the single height field is used as
 * typed; otherwise feet and inches are converted to centimetres. Input that fails its check saves
 * an empty string.
 */
package com.evdavik.live.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

// Advanced save height action: hide keyboard, validate inputs, format the decimal value,
// and persist the selected height mode and value
final class HeightSaveCallback extends IndexCallback {
    final HealthFragment fragment;
    final EditText heightField;
    final EditText feetField;
    final EditText inchesField;
    final CvaDialog dialog;

    HeightSaveCallback(HealthFragment fragment, EditText heightField, EditText feetField, EditText inchesField, CvaDialog dialog) {
        this.fragment = fragment;
        this.heightField = heightField;
        this.feetField = feetField;
        this.inchesField = inchesField;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        InputMethodManager imm = (InputMethodManager) this.fragment.context.getSystemService("input_method");
        imm.hideSoftInputFromWindow(this.heightField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(this.feetField.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(this.inchesField.getWindowToken(), 0);
        this.dialog.dismiss();
        String heightInput = this.heightField.getText().toString().trim();
        String feetInput = this.feetField.getText().toString().trim();
        String inchesInput = this.inchesField.getText().toString().trim();
        // Unparsable text gets a fallback of 0, which fails both checks below and leaves toSave
        // empty.
        float height = AppUtils.parseFloatOr(heightInput, 0.0F);
        int feet = AppUtils.parseIntOr(feetInput, 0);
        int inches = AppUtils.parseIntOr(inchesInput, 0);
        String toSave = "";
        // Values outside 20..250 are dropped; Locale.US gives a dot separator and "#.#" keeps one
        // decimal, so 175.25 becomes "175.2" under DecimalFormat's default half-even rounding.
        if (this.fragment.heightInchMode && height >= 20.0F && height <= 250.0F) {
            toSave = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US)).format((double) height);
        } else if (!this.fragment.heightInchMode && feet > 0) {
            // Example: 5 ft 10 in gives (60 + 10) * 2.54 = 177.8, saved as "177.8"; zero feet
            // saves nothing.
            int feetInInches = feet * 12;
            // Inches above 11 are capped, so 5 ft 14 in is treated as 5 ft 11 in.
            if (inches > 11) {
                inches = 11;
            }
            // Feet and inches converted to centimetres
            toSave = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US)).format((double) (((float) (feetInInches + inches)) * 2.54F));
        }
        // The mode itself is not passed along; HeightSaveThread reads heightInchMode from the
        // fragment when it runs.
        new HeightSaveThread(this, toSave).start();
    }
}
