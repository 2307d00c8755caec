package com.evdavik.live.calculator;

/**
 * Runs on the main thread once the amount is saved and asks the owning fragment to refresh its
 * summaries.
 */
final class AmountSaveDoneRunnable implements Runnable {

	final AmountSaveThread thread;

	AmountSaveDoneRunnable(AmountSaveThread thread) {

		this.thread = thread;

	}

	@Override
	public final void run() {

		this.thread.parent.activity.updateSummaries();

	}

}
