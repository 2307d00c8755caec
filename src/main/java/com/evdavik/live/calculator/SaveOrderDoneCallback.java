/*
 * Runs on the main thread after SaveOrderTask2 has written the order: it dismisses the reorder
 * dialog and refreshes the fragment's list.
 */
package com.evdavik.live.calculator;

final class SaveOrderDoneCallback implements Runnable {
    final SaveOrderTask2 task;

    SaveOrderDoneCallback(SaveOrderTask2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.callback.dialog.dismiss();
        task.callback.task.runnable.manager.startRefresh(false);
    }
}
