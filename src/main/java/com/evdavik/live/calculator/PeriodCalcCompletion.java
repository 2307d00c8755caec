package com.evdavik.live.calculator;

/** Called after the period insert/update finishes: reloads the fragment data
 *  and reschedules the ovulation alarm. */
final class PeriodCalcCompletion implements Runnable {
    final PeriodCalcTask parent;

    PeriodCalcCompletion(PeriodCalcTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Reloads without the refresh flag, then schedules the alarm from the data just written.
        this.parent.parent.task.fragment.loadData(false);
        OvulationAlarm.scheduleAlarm(this.parent.parent.task.fragment.context);
    }
}
