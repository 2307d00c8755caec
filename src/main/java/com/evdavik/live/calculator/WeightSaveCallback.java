/*
 * Handles the weight dialog's save action: hides the keyboard, closes the dialog, keeps the typed
 * weight only if it lies in 1..999, formats it and hands it to WeightSaveThread. Any other input
 * saves an empty string.
 */
package com.evdavik.live.calculator;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

// Advanced save weight action: hide keyboard, validate input, format weight string,
// and persist the selected weight mode and value
final class WeightSaveCallback extends IndexCallback {
    final HealthFragment fragment;
    final EditText weightField;
    final CvaDialog dialog;

    WeightSaveCallback(HealthFragment fragment, EditText weightField, CvaDialog dialog) {
        this.fragment = fragment;
        this.weightField = weightField;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        ((InputMethodManager) this.fragment.context.getSystemService("input_method")).hideSoftInputFromWindow(this.weightField.getWindowToken(), 0);
        this.dialog.dismiss();
        // Unparsable text gets a fallback of 0, which fails the range check below.
        float weightValue = AppUtils.parseFloatOr(this.weightField.getText().toString().trim(), 0.0F);
        String weightStr = "";
        if (weightValue >= 1.0F && weightValue <= 999.0F) {
            // "#.##" with Locale.US keeps at most two decimals and a dot separator, so 72.5 gives
            // "72.5" and 80 gives "80".
            weightStr = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format((double) weightValue);
        }
        new WeightSaveThread(this, weightStr).start();
    }
}
