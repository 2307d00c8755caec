package com.evdavik.live.calculator;

/**
 * Runs on the main thread once the level is saved and asks the owning fragment to refresh its
 * summaries.
 */
final class MileageLevelDoneRunnable implements Runnable {

	final MileageLevelSaveThread thread;

	MileageLevelDoneRunnable(MileageLevelSaveThread thread) {

		this.thread = thread;

	}

	@Override
	public final void run() {
		this.thread.parent.activity.updateSummaries();
	}

}
