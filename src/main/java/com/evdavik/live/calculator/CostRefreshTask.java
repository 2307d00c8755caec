/*
 * Main-thread step that CostSaveThread posts after saving, so the fragment's summaries are redrawn
 * from the updated preferences.
 */
package com.evdavik.live.calculator;

final class CostRefreshTask implements Runnable {
    final CostSaveThread thread;

    CostRefreshTask(CostSaveThread costSaveThread) {
        this.thread = costSaveThread;
    }

    @Override
    public final void run() {
        this.thread.callback.fragment.refreshSummaries();
    }
}
