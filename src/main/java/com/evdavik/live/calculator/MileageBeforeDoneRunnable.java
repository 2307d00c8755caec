package com.evdavik.live.calculator;

/**
 * Runs on the main thread once the before-service mileage is saved and asks the owning fragment to
 * refresh its summaries.
 */
final class MileageBeforeDoneRunnable implements Runnable {

	final MileageBeforeSaveThread thread;

	MileageBeforeDoneRunnable(MileageBeforeSaveThread thread) {

		this.thread = thread;

	}

	@Override
	public final void run() {
		this.thread.parent.activity.updateSummaries();
	}

}
