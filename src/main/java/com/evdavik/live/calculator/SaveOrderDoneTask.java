/*
 * Runs on the main thread after SaveOrderTask has written the order; it closes the reorder dialog
 * and then reloads the entries.
 */
package com.evdavik.live.calculator;

final class SaveOrderDoneTask implements Runnable {
        final SaveOrderTask saveTask;

        SaveOrderDoneTask(SaveOrderTask saveTask) {
            this.saveTask = saveTask;
        }

        @Override
        public final void run() {
            saveTask.callback.dialog.dismiss();
            AnniversaryFragment.reloadEntries(saveTask.callback.dialogTask.loadTask.owner);
        }
    }
