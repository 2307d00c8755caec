package com.evdavik.live.calculator;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the keyboard for its single input field and closes the dialog. The index argument is not
 * used, and the field's content is neither read nor saved.
 */
final class SingleInputDismissListener2 extends IndexCallback {

	final EditText input;

	final MileageFragment activity;

	final CvaDialog dialog;

	SingleInputDismissListener2(MileageFragment a, EditText i, CvaDialog d) {

		this.activity = a;
		this.input = i;
		this.dialog = d;

	}

	@Override
	public final void onIndex(int index) {

		InputMethodManager imm = (InputMethodManager) this.activity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token is read before dismiss, while the field is still attached.
		imm.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
		this.dialog.dismiss();
	}

}
