package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;

/**
 * Click handler that calls the static MileageFragment.showLevelChooser with the fragment and its
 * bound input field.
 */
final class MileageBeforeClickListener implements View.OnClickListener {

	final MileageFragment activity;

	final EditText input;

	MileageBeforeClickListener(MileageFragment a, EditText i) {

		this.activity = a;
		this.input = i;

	}

	@Override
	public final void onClick(View v) {

		MileageFragment.showLevelChooser(this.activity, this.input);

	}

}
