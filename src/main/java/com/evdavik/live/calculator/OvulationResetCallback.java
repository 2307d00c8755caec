/*
 * Confirms the reset: interrupts a recalcThread that is still running, then starts
 * OvulationTaskHost on a new one, which clears the stored data and preferences off the main
 * thread.
 */
package com.evdavik.live.calculator;

final class OvulationResetCallback extends IndexCallback {
    final OvulationFragment fragment;
    final CvaDialog dialog;

    OvulationResetCallback(OvulationFragment ovulationFragment, CvaDialog cvaDialog) {
        this.fragment = ovulationFragment;
        this.dialog = cvaDialog;
    }

    @Override
    public final void onIndex(int i) {
        if (this.fragment.recalcThread != null && this.fragment.recalcThread.isAlive()) {
            this.fragment.recalcThread.interrupt();
        }
        // The new thread replaces the field, so later callers interrupt this one.
        this.fragment.recalcThread = new Thread(new OvulationTaskHost(this));
        this.fragment.recalcThread.start();
    }
}
