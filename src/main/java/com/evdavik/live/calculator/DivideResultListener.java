/*
 * Divides the first field's number by the second's and writes the quotient into the result field.
 * The dialog closes only when a result was produced.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class DivideResultListener extends IndexCallback {

	final MileageFragment activity;

	final EditText first;

	final EditText second;

	final EditText result;

	final CvaDialog dialog;

	DivideResultListener(MileageFragment a, EditText i1, EditText i2, EditText r, CvaDialog d) {

		this.activity = a;

		this.first = i1;
		this.second = i2;
		this.result = r;

		this.dialog = d;

	}

	@Override
	public final void onIndex(int index) {

		InputMethodManager imm = (InputMethodManager) this.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(this.first.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(this.second.getWindowToken(), 0);

		String str1 = this.first.getText().toString().trim();
		double value1 = AppUtils.parseDoubleOr(str1, 0);

		String str2 = this.second.getText().toString().trim();
		double value2 = AppUtils.parseDoubleOr(str2, 0);

		// If either value is 0, the dialog stays open and the result is left unchanged. This also
		// keeps the divisor nonzero.
		if (value1 != 0 && value2 != 0) {

			value1 /= value2;

			DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);

			// For example, 250 / 3 = 83.333… is shown as "83.333", with a dot separator and at
			// most three decimals. The cursor is then moved to the end of the text.
			this.result.setText(new DecimalFormat("#.###", symbols).format(value1));
			this.result.setSelection(this.result.length());

			this.dialog.dismiss();

		}
	}

}
