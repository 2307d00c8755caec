package com.evdavik.live.calculator;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Flips the fragment's distance unit between 0 and 1 on each click. MileageFragment.applyUnitField
 * then updates the input and display fields for the new unit.
 */
final class ToggleUnitClickListener implements View.OnClickListener {

	final MileageFragment activity;

	final EditText input;

	final TextView display;

	ToggleUnitClickListener(MileageFragment a, EditText i, TextView d) {

		this.activity = a;
		this.input = i;
		this.display = d;

	}

	@Override
	public final void onClick(View v) {

		// 在两种距离单位之间切换
		this.activity.distUnit = (this.activity.distUnit + 1) % 2;
		MileageFragment.applyUnitField(this.activity, this.input, this.display);
	}

}
