/*
 * Runs on the main thread each time ResumeRunnable posts it, and notifies the fragment's adapter
 * only when the current minute differs from the minute of lastRefreshMillis.
 */
package com.evdavik.live.calculator;

import java.util.Calendar;

final class MinuteChangeCheckTask implements Runnable {
    final ResumeRunnable task;

    MinuteChangeCheckTask(ResumeRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (Calendar.getInstance().getTimeInMillis() / 60000L != task.manager.lastRefreshMillis / 60000L) {
            task.manager.notifyAdapterChanged();
        }
    }
}
