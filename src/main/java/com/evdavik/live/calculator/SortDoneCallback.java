/*
 * Refreshes the fragment's list on the main thread once SetTimeRunnable has saved the new sort
 * orders.
 */
package com.evdavik.live.calculator;

final class SortDoneCallback implements Runnable {
    final SetTimeRunnable task;

    SortDoneCallback(SetTimeRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.manager.startRefresh(false);
    }
}
