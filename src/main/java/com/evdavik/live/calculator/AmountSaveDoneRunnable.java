package com.evdavik.live.calculator;

final class AmountSaveDoneRunnable implements Runnable {

	final AmountSaveThread t;

	AmountSaveDoneRunnable(AmountSaveThread t) {

		this.t = t;

	}

	@Override
	public final void run() {

		// Runs on the main thread, so updating views here is allowed.
		this.t.parent.activity.updateSummaries();

	}

}
