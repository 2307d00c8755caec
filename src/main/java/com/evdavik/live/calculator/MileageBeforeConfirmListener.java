/*
 * Confirms the before-service mileage. It hides the keyboard, closes the dialog and formats the
 * number, then hands both the text and the raw number to a save thread.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class MileageBeforeConfirmListener extends IndexCallback {

	final MileageFragment activity;

	final EditText input;

	final CvaDialog dialog;

	/**
	 * Unit index given at construction. The save thread compares it with the fragment's current
	 * distUnit to decide whether the dependent fields are emptied.
	 */
	final int unitIndex;

	MileageBeforeConfirmListener(MileageFragment a, EditText i, CvaDialog d, int u) {

		this.activity = a;
		this.input = i;
		this.dialog = d;

		this.unitIndex = u;

	}

	@Override
	public final void onIndex(int index) {

		final InputMethodManager imm = (InputMethodManager) this.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		this.dialog.dismiss();

		final Editable inputText = this.input.getText();// Editable本身就是CharSequence
		final String str1 = inputText.toString().trim();
		double value1 = AppUtils.parseDoubleOr(str1, 0);
		String value2 = "";
		// Only values from 0.1 to 999999.9 are kept, and anything else is saved as an empty string
		// (0.05 saves ""). The raw number is still passed on for the after comparison.
		if (value1 >= 0.1 && value1 <= 999999.9) {
			final DecimalFormatSymbols symbol = new DecimalFormatSymbols(Locale.US);
			final DecimalFormat format = new DecimalFormat("#.###", symbol);
			value2 = format.format(value1);
		}

		final MileageBeforeSaveThread t = new MileageBeforeSaveThread(this, value2, value1);
		t.start();
	}

}
