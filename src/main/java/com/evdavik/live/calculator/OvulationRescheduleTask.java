package com.evdavik.live.calculator;

/** Reloads the ovulation data, reschedules the ovulation alarm and closes the confirm dialog. */
final class OvulationRescheduleTask implements Runnable {
    final OvulationTaskHost parent;

    OvulationRescheduleTask(OvulationTaskHost parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Reload order: the fragment data with a full refresh, then the alarm, then the confirm
        // dialog closes.
        this.parent.owner.fragment.loadData(true);
        OvulationAlarm.scheduleAlarm(this.parent.owner.fragment.context);
        this.parent.owner.dialog.dismiss();
    }
}
