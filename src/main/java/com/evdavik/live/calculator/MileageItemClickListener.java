package com.evdavik.live.calculator;

import android.view.View;

/**
 * Routes clicks on the five mileage rows to the matching dialog by view id: before, level, amount,
 * after and result. The after and result rows go through static fragment helpers and the others
 * through instance methods. Clicks with any other id do nothing.
 */
final class MileageItemClickListener implements View.OnClickListener {

	final MileageFragment activity;

	MileageItemClickListener(MileageFragment a) {

		this.activity = a;

	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_mileage_before:
				this.activity.showBeforeDialog();
				break;
			case R.id.lay_mileage_level:
				this.activity.showLevelDialog();
				break;
			case R.id.lay_mileage_amount:
				this.activity.showAmountDialog();
				break;
			case R.id.lay_mileage_after:
				MileageFragment.showAfterDialogIfReady(this.activity);
				break;
			case R.id.lay_mileage_result:
				MileageFragment.showNextDialog(this.activity);
				break;
			default:
				break;
		}
	}

}
