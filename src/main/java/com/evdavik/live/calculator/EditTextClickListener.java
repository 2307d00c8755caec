package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;

/**
 * Click handler that opens the calculate dialog for its bound input field. It passes the fragment
 * and the field through to the static MileageFragment.showCalculateDialog.
 */
final class EditTextClickListener implements View.OnClickListener {

	final MileageFragment activity;

	final EditText input;

	EditTextClickListener(MileageFragment a, EditText i) {

		this.activity = a;
		this.input = i;

	}

	@Override
	public final void onClick(View v) {

		MileageFragment.showCalculateDialog(this.activity, this.input);

	}

}
