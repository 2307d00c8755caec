package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

/**
 * Saves the value under "Mileage_After" off the main thread, then posts MileageAfterDoneRunnable
 * to the main looper. The refresh therefore runs on the UI thread after the in-memory preferences
 * hold the new value.
 */
final class MileageAfterSaveThread extends Thread {

	final MileageAfterConfirmListener parent;

	final String value;

	MileageAfterSaveThread(MileageAfterConfirmListener parent, String value) {

		this.parent = parent;
		this.value = value;

	}

	@Override
	public final void run() {
		final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		this.parent.activity.prefs.edit().putString("Mileage_After", this.value).apply();
		mainThreadHandler.post(new MileageAfterDoneRunnable(this));
	}

}
