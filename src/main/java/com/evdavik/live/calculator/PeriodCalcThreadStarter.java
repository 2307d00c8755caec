package com.evdavik.live.calculator;

import java.util.Calendar;

/** Starts the background thread that runs PeriodCalcTask and waits for it,
 *  interrupting a previous one that is still running. */
final class PeriodCalcThreadStarter implements Runnable {
    final PeriodRangeLoader task;
    final long cycleId;
    final Calendar startDate;
    final Calendar endDate;

    PeriodCalcThreadStarter(PeriodRangeLoader task, long cycleId, Calendar startDate, Calendar endDate) {
        this.task = task;
        this.cycleId = cycleId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public final void run() {
        // interrupt() only sets the flag on the earlier thread; that thread is not waited for.
        if (task.fragment.recalcThread != null && task.fragment.recalcThread.isAlive()) {
            task.fragment.recalcThread.interrupt();
        }
        task.fragment.recalcThread = new Thread(new PeriodCalcTask(this));
        task.fragment.recalcThread.start();
        try {
            // join() blocks the main thread until the write ends; the completion posted by
            // PeriodCalcTask runs only after this returns.
            task.fragment.recalcThread.join();
        } catch (InterruptedException e) {
            // interrupted
        }
    }
}
