/*
 * Handles the reorder dialog's positive button by interrupting any live timeThread and starting a
 * new one with SaveOrderTask2. The dialog is kept here so that SaveOrderDoneCallback can dismiss
 * it after the save.
 */
package com.evdavik.live.calculator;

final class ReorderConfirmCallback2 extends IndexCallback {
    final ReorderDialogTask task;
    final CvaDialog dialog;

    ReorderConfirmCallback2(ReorderDialogTask task, CvaDialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public final void onIndex(int indexx) {
        if (task.runnable.manager.timeThread != null && task.runnable.manager.timeThread.isAlive()) {
            task.runnable.manager.timeThread.interrupt();
        }

        task.runnable.manager.timeThread = new Thread(new SaveOrderTask2(this));
        task.runnable.manager.timeThread.start();
    }
}
