/*
 * Positive-button handler of the reorder dialog that starts saving the new order on a fresh row
 * thread.
 */
package com.evdavik.live.calculator;

final class ReorderDialogCallback extends IndexCallback {
    final ReorderDialogRunnable parent;
    final CvaDialog dialog;

    ReorderDialogCallback(ReorderDialogRunnable parent, CvaDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    /**
     * Saves the new order on a fresh row thread and interrupts any row job still running.
     */
    @Override
    public final void onIndex(int index) {
        if (this.parent.runnableState.gpaFragment.rowThread != null
                &&
                this.parent.runnableState.gpaFragment.rowThread.isAlive())
        {
            this.parent.runnableState.gpaFragment.rowThread.interrupt();
        }

        // Unlike the delete and save callbacks there is no join; the dialog is dismissed by
        // ReorderSaveDoneRunnable once the writes finish.
        this.parent.runnableState.gpaFragment.rowThread = new Thread(new ReorderSaveRunnable(this));
        this.parent.runnableState.gpaFragment.rowThread.start();
    }
}
