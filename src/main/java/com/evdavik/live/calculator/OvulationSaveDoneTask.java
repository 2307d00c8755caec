/*
 * Main-thread follow-up to a save: reloads the fragment's data, reschedules the alarm from the
 * preferences just written, then dismisses the dialog.
 */
package com.evdavik.live.calculator;

final class OvulationSaveDoneTask implements Runnable {
    final OvulationSaveTask task;

    OvulationSaveDoneTask(OvulationSaveTask ovulationSaveTask) {
        this.task = ovulationSaveTask;
    }

    @Override
    public final void run() {
        this.task.owner.fragment.loadData(true);
        OvulationAlarm.scheduleAlarm(this.task.owner.fragment.context);
        this.task.owner.dialog.dismiss();
    }
}
