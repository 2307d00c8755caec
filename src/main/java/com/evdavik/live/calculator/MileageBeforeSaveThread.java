package com.evdavik.live.calculator;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Saves the before value together with the current distUnit and empties dependent fields where
 * needed. All edits go out in one apply, followed by MileageBeforeDoneRunnable posted to the main
 * looper.
 */
final class MileageBeforeSaveThread extends Thread {

	final MileageBeforeConfirmListener parent;

	final String value;

	final double amount;

	MileageBeforeSaveThread(MileageBeforeConfirmListener p, String v, double a) {

		this.parent = p;
		this.value = v;

		this.amount = a;

	}

	@Override
	public final void run() {
		final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

		SharedPreferences.Editor editor = this.parent.activity.prefs.edit()
				.putString("Mileage_Before", this.value)
				.putString("Mileage_Dist_Unit", Integer.toString(this.parent.activity.distUnit));
		// When the fragment's current distUnit differs from the listener's unitIndex, both the
		// amount and the after values are emptied.
		if (this.parent.unitIndex != this.parent.activity.distUnit) {
			editor.putString("Mileage_Amount", "")
					.putString("Mileage_After", "");
		}
		// If the fragment's after value is below the new raw number, for example after 12000 with
		// a new before of 12500, the after value is emptied.
		if (this.parent.activity.after < this.amount) {
			editor.putString("Mileage_After", "");
		}

		editor.apply();
		mainThreadHandler.post(new MileageBeforeDoneRunnable(this));
	}
}
