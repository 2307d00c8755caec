/*
 * Posted to the main thread after DeleteRunnable removes a zone; it restarts the fragment's
 * refresh with false.
 */
package com.evdavik.live.calculator;

final class RefreshAfterDeleteTask implements Runnable {
    final DeleteRunnable task;

    RefreshAfterDeleteTask(DeleteRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.manager.startRefresh(false);
    }
}
