package com.evdavik.live.calculator;

/**
 * Runs on the main thread once the after-service mileage is saved and asks the owning fragment to
 * refresh its summaries.
 */
final class MileageAfterDoneRunnable implements Runnable {

	final MileageAfterSaveThread thread;

	MileageAfterDoneRunnable(MileageAfterSaveThread thread) {

		this.thread = thread;

	}

	@Override
	public final void run() {

		this.thread.parent.activity.updateSummaries();

	}

}
