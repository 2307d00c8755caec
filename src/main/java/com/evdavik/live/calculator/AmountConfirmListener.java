/*
 * Confirms a typed amount. It hides the keyboard, closes the dialog and normalises the text, then
 * saves it on a background thread that later triggers a summary refresh on the main thread.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class AmountConfirmListener extends IndexCallback {

	final EditText input;

	final MileageFragment activity;

	final CvaDialog dialog;

	AmountConfirmListener(MileageFragment a, EditText i, CvaDialog d) {

		this.activity = a;

		this.input = i;

		this.dialog = d;

	}

	@Override
	public final void onIndex(int index) {

		InputMethodManager imm = (InputMethodManager) this.activity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		this.dialog.dismiss();

		// Blank input is saved as an empty string. Any other number is clamped to 1–1000, so 0.4
		// becomes "1" and 2500 becomes "1000".
		String str = this.input.getText().toString().trim();
		String value = null;
		if (AppUtils.isBlank(str)) {
			value = "";
		} else {
			double left = AppUtils.parseDoubleOr(str, 0);
			if (left < 1.0) {
				left = 1.0;
			} else if (left > 1000.0) {
				left = 1000.0;
			}
			// US symbols keep the decimal separator a dot whatever the device locale. "#.###"
			// keeps at most three decimals and drops trailing zeros, so 12.34567 is saved as
			// "12.346" and 5.0 as "5".
			DecimalFormatSymbols symbol = new DecimalFormatSymbols(Locale.US);
			DecimalFormat format = new DecimalFormat("#.###", symbol);
			value = format.format(left);

		}
		AmountSaveThread t = new AmountSaveThread(this, value);
		t.start();
	}

}
