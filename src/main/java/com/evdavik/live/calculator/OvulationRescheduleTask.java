package com.evdavik.live.calculator;

/** Reloads the ovulation data, reschedules the ovulation alarm and notifies the host. */
final class OvulationRescheduleTask implements Runnable {
    final OvulationTaskHost parent;

    OvulationRescheduleTask(OvulationTaskHost parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Reload order: the fragment data with a full refresh, then the alarm, then the host
        // loader without a refresh.
        this.parent.host.fragment.loadData(true);
        OvulationAlarm.scheduleAlarm(this.parent.host.fragment.context);
        this.parent.host.loader.loadData(false);
    }
}
