/*
 * Main-thread end of the reorder save: dismisses the reorder dialog and reloads the GPA fragment's
 * list.
 */
package com.evdavik.live.calculator;

final class ReorderSaveDoneRunnable implements Runnable {
    final ReorderSaveRunnable parent;

    ReorderSaveDoneRunnable(ReorderSaveRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.runnableState.dialog.dismiss();
        this.parent.runnableState.parent.runnableState.gpaFragment.reload(false);
    }
}
