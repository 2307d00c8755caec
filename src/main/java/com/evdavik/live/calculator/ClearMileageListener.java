package com.evdavik.live.calculator;

/**
 * Removes all five saved mileage fields from preferences, refreshes the summaries, then closes the
 * dialog. The index argument is not used.
 */
final class ClearMileageListener extends IndexCallback {

	final MileageFragment activity;

	final CvaDialog dialog;

	ClearMileageListener(MileageFragment a, CvaDialog d) {

		this.activity = a;
		this.dialog = d;

	}

	@Override
	public final void onIndex(int index) {

		this.activity.prefs.edit()
				.remove("Mileage_Before")
				.remove("Mileage_Dist_Unit")
				.remove("Mileage_Level")
				.remove("Mileage_Amount")
				.remove("Mileage_After")
				.apply();
		// apply() has already updated the in-memory values, so this refresh sees the removals even
		// before they reach disk.
		this.activity.updateSummaries();
		this.dialog.dismiss();

	}

}
