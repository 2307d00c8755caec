/*
 * Confirms the after-service mileage. It hides the keyboard, closes the dialog and clamps the
 * typed value between the saved "Mileage_Before" reading and 999999.9, then saves it on a
 * background thread that later refreshes the summaries.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class MileageAfterConfirmListener extends IndexCallback {

	final EditText input;

	final MileageFragment activity;

	final CvaDialog dialog;

	MileageAfterConfirmListener(MileageFragment a, EditText i, CvaDialog d) {

		this.activity = a;
		this.input = i;
		this.dialog = d;

	}

	@Override
	public final void onIndex(int index) {

		final InputMethodManager imm = (InputMethodManager) this.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		this.dialog.dismiss();
		final Editable inputText = this.input.getText();
		final String str1 = inputText.toString().trim();

		final String minBeforeStr = this.activity.prefs.getString("Mileage_Before", "");
		double value1, value2 = AppUtils.parseDoubleOr(minBeforeStr, 0);

		// Blank input is stored as an empty string, which clears the saved after value.
		String value = "";
		if (AppUtils.isBlank(str1)) {
			value = "";
		} else {
			value1 = AppUtils.parseDoubleOr(str1, 0);
			// Example: if before is 12000, typing 11500 stores "12000" and typing 1234567 stores
			// "999999.9".
			if (value1 < value2) {// 此值小于服务前里程
				value1 = value2;
			} else if (value1 > 999999.9) {
				value1 = 999999.9;
			}
			final DecimalFormatSymbols symbol = new DecimalFormatSymbols(Locale.US);
			final DecimalFormat format = new DecimalFormat("#.###", symbol);
			value = format.format(value1);
		}
		final MileageAfterSaveThread t = new MileageAfterSaveThread(this, value);
		t.start();
	}

}
