/*
 * Confirms the ovulation settings dialog by running OvulationSaveTask on a fresh recalcThread with
 * the chosen DateSelection, after interrupting any thread still alive in that field.
 */
package com.evdavik.live.calculator;

final class OvulationSaveCallback extends IndexCallback {
    final OvulationFragment fragment;
    final DateSelection selection;
    final CvaDialog dialog;

    OvulationSaveCallback(OvulationFragment ovulationFragment, DateSelection dateSelection, CvaDialog cvaDialog) {
        this.fragment = ovulationFragment;
        this.selection = dateSelection;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        if (this.fragment.recalcThread != null && this.fragment.recalcThread.isAlive()) {
            this.fragment.recalcThread.interrupt();
        }
        // The dialog stays open; OvulationSaveDoneTask dismisses it after the save.
        this.fragment.recalcThread = new Thread(new OvulationSaveTask(this));
        this.fragment.recalcThread.start();
    }
}
