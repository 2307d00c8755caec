/*
 * Runs on the main thread after DistanceSaveThread has saved, redrawing the fragment's summaries
 * from the stored values.
 */
package com.evdavik.live.calculator;

final class DistanceRefreshTask implements Runnable {
    final DistanceSaveThread thread;

    DistanceRefreshTask(DistanceSaveThread distanceSaveThread) {
        this.thread = distanceSaveThread;
    }

    @Override
    public final void run() {
        this.thread.callback.fragment.refreshSummaries();
    }
}
