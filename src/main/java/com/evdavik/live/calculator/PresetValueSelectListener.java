package com.evdavik.live.calculator;

import android.widget.EditText;

/**
 * Fills the input with the chosen preset string minus any percent signs, moves the cursor to the
 * end and closes the dialog.
 */
final class PresetValueSelectListener extends IndexCallback {

	final EditText input;

	final MileageFragment activity;

	final String[] options;

	final CvaDialog dialog;

	PresetValueSelectListener(MileageFragment a, EditText i, String[] o, CvaDialog d) {

		this.activity = a;
		this.input = i;
		this.options = o;
		this.dialog = d;

	}

	@Override
	public final void onIndex(int index) {

		EditText t = this.input;

		// index must lie within options, or the array access throws. For example, "15%" is written
		// into the field as "15".
		t.setText(this.options[index].replace("%", ""));

		t.setSelection(t.length());

		this.dialog.dismiss();

	}

}
