package com.evdavik.live.calculator;

final class MileageAfterDoneRunnable implements Runnable {

	final MileageAfterSaveThread t;

	MileageAfterDoneRunnable(MileageAfterSaveThread t) {

		this.t = t;

	}

	@Override
	public final void run() {

		// Main-thread step that redraws the summaries after the after-mileage save.
		this.t.parent.activity.updateSummaries();

	}

}
