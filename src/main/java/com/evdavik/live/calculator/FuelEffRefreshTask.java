/*
 * Main-thread step posted by FuelEffSaveThread once the efficiency is saved, so the fragment
 * redraws its summaries with it.
 */
package com.evdavik.live.calculator;

final class FuelEffRefreshTask implements Runnable {
    final FuelEffSaveThread thread;

    FuelEffRefreshTask(FuelEffSaveThread fuelEffSaveThread) {
        this.thread = fuelEffSaveThread;
    }

    @Override
    public final void run() {
        this.thread.callback.fragment.refreshSummaries();
    }
}
