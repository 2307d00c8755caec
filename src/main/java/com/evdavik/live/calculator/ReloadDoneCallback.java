/*
 * Runs on the main thread after LoadRunnable finishes: a true reload flag builds a new timezone
 * adapter, and false tells the existing adapter that its data changed.
 */
package com.evdavik.live.calculator;

/** Post reload. */
final class ReloadDoneCallback implements Runnable {
    final LoadRunnable task;

    ReloadDoneCallback(LoadRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.reload) {
            task.manager.createTimezoneAdapter();
        } else {
            task.manager.notifyAdapterChanged();
        }
    }
}
