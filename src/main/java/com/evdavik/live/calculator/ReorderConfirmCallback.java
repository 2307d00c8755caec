/*
 * OK handler of the reorder dialog. It interrupts any earlier write thread still running, then
 * starts a SaveOrderTask on a new thread stored in the owner's writeThread. The dialog is
 * dismissed later by SaveOrderDoneTask, not here.
 */
package com.evdavik.live.calculator;

final class ReorderConfirmCallback extends IndexCallback {
        final ShowReorderDialogTask dialogTask;
        final CvaDialog dialog;

        ReorderConfirmCallback(ShowReorderDialogTask dialogTask, CvaDialog dialog) {
            this.dialogTask = dialogTask;
            this.dialog = dialog;
        }

        @Override
        public final void onIndex(int index) {
            // First, kill the previous write thread
            if ((dialogTask.loadTask.owner.writeThread != null) && dialogTask.loadTask.owner.writeThread.isAlive()) {
                dialogTask.loadTask.owner.writeThread.interrupt();
            }
            // Writing to database is done via background thread
            dialogTask.loadTask.owner.writeThread = new Thread(new SaveOrderTask(this));
            dialogTask.loadTask.owner.writeThread.start();
        }
    }
