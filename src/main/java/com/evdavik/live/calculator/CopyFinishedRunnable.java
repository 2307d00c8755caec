package com.evdavik.live.calculator;

import android.widget.Toast;

import java.io.File;

final class CopyFinishedRunnable implements Runnable {
    final CopyDatabaseTask task;
    final ProgressDialogFragment progress;
    final boolean copied;

    CopyFinishedRunnable(CopyDatabaseTask copyTask, ProgressDialogFragment progressDialogFragment, boolean copied) {
        this.task = copyTask;
        this.progress = progressDialogFragment;
        this.copied = copied;
    }

    @Override 
    public final void run() {
        // Runs on the main thread after the copy. It removes the temp file whatever the copy
        // outcome, and tells the user only when the whole file was copied.
        this.progress.dismiss();
        new File(this.task.listener.manager.getTempFilePath()).delete();
        if (this.copied) {
            Toast.makeText(this.task.listener.manager.context, R.string.pre_rss, Toast.LENGTH_SHORT).show();
        }
        // getMenuFragment is called twice, so the null check holds only if both calls return the
        // same fragment.
        if (((MainActivity) this.task.listener.manager.context).getMenuFragment() != null) {
            ((MainActivity) this.task.listener.manager.context).getMenuFragment().refreshMenu(false);
        }
    }
}
