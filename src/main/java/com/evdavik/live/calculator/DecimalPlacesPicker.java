/*
 * Sets how many decimal places the discount calculator shows, from a list dialog. The index is
 * stored on the fragment and the number formats are rebuilt with US symbols. The choice is then
 * saved as a preference, the results are recalculated and the dialog is dismissed.
 */
package com.evdavik.live.calculator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class DecimalPlacesPicker extends IndexCallback {
    final DiscountFragment calculator;
    final String[] choices;
    final CvaDialog dialog;

    DecimalPlacesPicker(DiscountFragment calculator, String[] choices, CvaDialog dialog) {
        this.calculator = calculator;
        this.choices = choices;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int index) {
        // Caps the index at the last choice. For example, with 5 choices an index of 7 becomes 4,
        // and the pattern below falls back to two places for anything above 3.
        calculator.decimalPlaces = Math.min(this.choices.length - 1, index);
        String pattern = calculator.decimalPlaces == 0 ? "#" :
                         calculator.decimalPlaces == 1 ? "#.#" :
                         calculator.decimalPlaces == 2 ? "#.##" :
                         calculator.decimalPlaces == 3 ? "#.###" : "#.##";
        calculator.decimalFormat = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        calculator.percentFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        // Saved as a decimal string, such as "2", under DiscountDecimalPlaces.
        calculator.preferences.edit().putString("DiscountDecimalPlaces", String.format("%d", calculator.decimalPlaces)).apply();
        calculator.recalculate();
        dialog.dismiss();
    }
}
