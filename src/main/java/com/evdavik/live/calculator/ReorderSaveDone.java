/*
 * Main-thread end of a reorder save: closes the reorder dialog, then calls addToFavorites on the
 * fragment.
 */
package com.evdavik.live.calculator;

final class ReorderSaveDone implements Runnable {

    final ReorderSaveTask task;

    ReorderSaveDone(ReorderSaveTask reordersavetask) {
        task = reordersavetask;
    }

    public final void run() {
        task.task.dialog.dismiss();
        
        task.task.task.host.owner.addToFavorites();
    }
}
