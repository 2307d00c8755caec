/*
 * Positive button of the reorder dialog: interrupts any running favorite worker and starts a
 * ReorderSaveTask thread. The dialog stays open; ReorderSaveDone closes it once the save posts
 * back.
 */
package com.evdavik.live.calculator;

final class ReorderPositiveListener extends IndexCallback {

    final CvaDialog dialog;
    final ReorderDialogTask2 task;

    ReorderPositiveListener(ReorderDialogTask2 reorderdialogtask2, CvaDialog cvadialog) {
        task = reorderdialogtask2;
        dialog = cvadialog;
    }

    public final void onIndex(int i) {

        if (task.host.owner.favoriteThread != null && task.host.owner.favoriteThread.isAlive()) {
            task.host.owner.favoriteThread.interrupt();
        }
        
        task.host.owner.favoriteThread = new Thread(new ReorderSaveTask(this));
        task.host.owner.favoriteThread.start();
    }
}
