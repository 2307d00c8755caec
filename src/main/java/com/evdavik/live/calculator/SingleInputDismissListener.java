package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the keyboard for its one input field and closes the dialog. The index argument is not
 * used, and the field's text is neither read nor saved.
 */
final class SingleInputDismissListener extends IndexCallback {

	final EditText input;

	final MileageFragment activity;

	final CvaDialog dialog;

	SingleInputDismissListener(MileageFragment a, EditText i, CvaDialog d) {

		this.activity = a;
		this.input = i;
		this.dialog = d;

	}

	@Override
	public final void onIndex(int id) {

		InputMethodManager imm = (InputMethodManager) this.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The token is taken before the dialog is dismissed, while the field is still attached to
		// a window.
		imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		this.dialog.dismiss();

	}

}
