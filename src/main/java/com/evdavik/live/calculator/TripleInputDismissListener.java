/*
 * Hides the soft keyboard for all three input fields and closes the dialog. It does not read their
 * text or use the index argument.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class TripleInputDismissListener extends IndexCallback {

	final MileageFragment activity;

	final EditText first;

	final EditText second;

	final EditText third;

	final CvaDialog dialog;

	TripleInputDismissListener(MileageFragment a, EditText i1, EditText i2, EditText i3, CvaDialog d) {

		this.activity = a;

		this.first = i1;
		this.second = i2;
		this.third = i3;

		this.dialog = d;

	}

	@Override
	public final void onIndex(int index) {

		InputMethodManager imm = (InputMethodManager) this.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Every field's token is passed, so the keyboard goes away whichever field had focus. This
		// runs before dismiss, while the fields are still attached to a window.
		imm.hideSoftInputFromWindow(this.first.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(this.second.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(this.third.getWindowToken(), 0);

		this.dialog.dismiss();

	}

}
