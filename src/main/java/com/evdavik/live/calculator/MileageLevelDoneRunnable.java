package com.evdavik.live.calculator;

final class MileageLevelDoneRunnable implements Runnable {

	final MileageLevelSaveThread t;

	MileageLevelDoneRunnable(MileageLevelSaveThread t) {

		this.t = t;

	}

	@Override
	public final void run() {
		// Main-thread refresh of the summaries after the level save.
		this.t.parent.activity.updateSummaries();
	}

}
