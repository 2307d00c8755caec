/*
 * Hides the soft keyboard for both input fields and closes the dialog without reading or saving
 * their contents.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class DualInputDismissListener extends IndexCallback {

	final MileageFragment activity;

	final EditText first;

	final EditText second;

	final CvaDialog dialog;

	DualInputDismissListener(MileageFragment a, EditText i1, EditText i2, CvaDialog d) {

		this.activity = a;

		this.first = i1;
		this.second = i2;

		this.dialog = d;

	}

	@Override
	public final void onIndex(int index) {

		InputMethodManager imm = (InputMethodManager) this.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Both fields' window tokens are passed in turn, so the call covers the keyboard whichever
		// of the two fields opened it.
		imm.hideSoftInputFromWindow(this.first.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(this.second.getWindowToken(), 0);

		this.dialog.dismiss();

	}

}
