/*
 * Saves a custom rate taken from two number fields as second divided by first. It then refreshes
 * the panel's rate display and closes the dialog.
 */
package com.evdavik.live.calculator;

import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class RateSaveCallback extends IndexCallback {
        final CalculatorPanel owner;
        final EditText firstField, secondField;
        final double originalRate;
        final CvaDialog dialog;

        RateSaveCallback(CalculatorPanel owner, EditText firstField, EditText secondField, double originalRate, CvaDialog dialog) {
            this.owner = owner;
            this.firstField = firstField;
            this.secondField = secondField;
            this.originalRate = originalRate;
            this.dialog = dialog;
        }

        @Override
        public final void onIndex(int index) {
            double first, second;
            DecimalFormat df;

            AppUtils.hideKeyboard(owner.context, new EditText[]{firstField, secondField});
            // A blank, unparseable or zero value in either field parses to 0 and returns early,
            // which leaves the dialog open for correction and keeps the division below from
            // dividing by zero.
            if ((AppUtils.parseDoubleOr(firstField.getText().toString().trim(), 0.0) == 0)
                    || (AppUtils.parseDoubleOr(secondField.getText().toString().trim(), 0.0) == 0)) {
                return;
            } else {
                first = AppUtils.parseDoubleOr(firstField.getText().toString().trim(), 1.0);
                second = AppUtils.parseDoubleOr(secondField.getText().toString().trim(), 1.0);
                // US symbols force a '.' decimal separator whatever the device locale; for
                // example, first 2 and second 2601 give "1300.50000000".
                df = new DecimalFormat("0.00000000", new DecimalFormatSymbols(Locale.US));
                // The rate is stored only when the exact quotient differs from the rate the dialog
                // opened with.
                if ((second / first) != originalRate) {
                    owner.preferences.edit().putString("CustomRate", df.format(second / first)).apply();
                }
                owner.refreshRate();
                if (!AppUtils.isBlank((CharSequence) owner.rateText)) {
                    owner.showRate(10);
                }
                dialog.dismiss();
            }
        }
    }
