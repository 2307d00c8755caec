package com.evdavik.live.calculator;

final class MileageBeforeDoneRunnable implements Runnable {

	final MileageBeforeSaveThread t;

	MileageBeforeDoneRunnable(MileageBeforeSaveThread t) {

		this.t = t;

	}

	@Override
	public final void run() {
		// Refreshes the summaries on the main thread after the before-mileage save.
		this.t.parent.activity.updateSummaries();
	}

}
