package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the keyboard opened for its input field and closes the dialog. The position argument is
 * not used and nothing is saved.
 */
final class HideInputDismissListener extends IndexCallback {

	final EditText input;

	final MileageFragment activity;

	final CvaDialog dialog;

	HideInputDismissListener(MileageFragment a, EditText i, CvaDialog d) {

		this.activity = a;
		this.input = i;
		this.dialog = d;

	}

	@Override
	public final void onIndex(int position) {

		InputMethodManager imm = (InputMethodManager) this.activity.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token is read from the field before the dialog is dismissed, while the field is
		// still attached to a window.
		imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		this.dialog.dismiss();

	}

}
