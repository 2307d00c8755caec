/*
 * Shows CopyDatabaseTask's wait dialog; the task posts this to the main looper from its worker
 * thread, and the context must be a MainActivity.
 */
package com.evdavik.live.calculator;

final class ShowCopyProgressRunnable implements Runnable {
    final CopyDatabaseTask task;
    final ProgressDialogFragment progress;

    ShowCopyProgressRunnable(CopyDatabaseTask copyTask, ProgressDialogFragment progressDialogFragment) {
        this.task = copyTask;
        this.progress = progressDialogFragment;
    }

    @Override
    public final void run() {
        this.progress.show(((MainActivity) this.task.listener.manager.context).getFragmentManager(), "CopyTempFileProgressDlg");
    }
}
