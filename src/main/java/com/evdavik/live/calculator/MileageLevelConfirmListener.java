/*
 * Confirms the level value. It hides the keyboard, closes the dialog, clamps and formats the
 * number, and saves it on a background thread that later refreshes the summaries.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class MileageLevelConfirmListener extends IndexCallback {

	final EditText input;

	final MileageFragment activity;

	final CvaDialog dialog;
	
	MileageLevelConfirmListener(MileageFragment a, EditText i, CvaDialog d) {
		this.activity = a;
		this.input = i;
		this.dialog = d;

	}

	@Override
	public final void onIndex(int index) {
		InputMethodManager imm = (InputMethodManager) this.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		
		this.dialog.dismiss();

		String str = this.input.getText().toString().trim();
		String value = null;
		// Blank input saves an empty string. Other input is clamped to 1–100 and kept to one
		// decimal, so 0.3 gives "1", 150 gives "100" and 42.46 gives "42.5".
		if (AppUtils.isBlank(str)) {
			value = "";
		} else {
			double left = AppUtils.parseDoubleOr(str, 0);
			if (left < 1.0) {
				left = 1.0;
			} else if (left > 100.0) {
				left = 100.0;
			}
			DecimalFormatSymbols symbol = new DecimalFormatSymbols(Locale.US);
			DecimalFormat format = new DecimalFormat("#.#", symbol);
			value = format.format(left);
		}
		MileageLevelSaveThread t = new MileageLevelSaveThread(this, value);
		t.start();
	}

}
