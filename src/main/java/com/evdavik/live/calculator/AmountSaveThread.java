package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

/**
 * Writes the confirmed amount under "Mileage_Amount" off the main thread, then posts
 * AmountSaveDoneRunnable to the main looper so the refresh runs on the UI thread.
 */
final class AmountSaveThread extends Thread {

	final AmountConfirmListener parent;

	final String amount;

	AmountSaveThread(AmountConfirmListener p, String a) {

		this.parent = p;
		this.amount = a;

	}

	@Override
	public final void run() {

		Handler mainThreadHandler = new Handler(Looper.getMainLooper());
		// apply() updates the in-memory preferences at once, so the refresh posted next already
		// sees the new value.
		this.parent.activity.prefs.edit()
				.putString("Mileage_Amount", this.amount)
				.apply();
		mainThreadHandler.post(new AmountSaveDoneRunnable(this));
	}

}
