package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

/**
 * Saves the level under "Mileage_Level" off the main thread, then posts MileageLevelDoneRunnable
 * to the main looper. The refresh therefore runs on the UI thread after the in-memory preferences
 * hold the new value.
 */
final class MileageLevelSaveThread extends Thread {

	final MileageLevelConfirmListener parent;

	final String value;

	MileageLevelSaveThread(MileageLevelConfirmListener p, String value) {

		this.parent = p;
		this.value = value;

	}

	@Override
	public final void run() {
		final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		this.parent.activity.prefs.edit().putString("Mileage_Level", this.value).apply();
		mainThreadHandler.post(new MileageLevelDoneRunnable(this));
	}

}
