package com.evdavik.live.calculator;

import android.widget.Toast;

import java.io.File;

final class CopyFinishedRunnable implements Runnable {
    final CopyDatabaseTask task;
    final ProgressDialogFragment progress;

    CopyFinishedRunnable(CopyDatabaseTask copyTask, ProgressDialogFragment progressDialogFragment) {
        this.task = copyTask;
        this.progress = progressDialogFragment;
    }

    @Override 
    public final void run() {
        // Runs on the main thread after the copy. It removes the temp file whatever the copy
        // outcome and then tells the user.
        this.progress.dismiss();
        new File(this.task.listener.manager.getTempFilePath()).delete();
        Toast.makeText(this.task.listener.manager.context, R.string.pre_rss, Toast.LENGTH_SHORT).show();
        // getMenuFragment is called twice, so the null check holds only if both calls return the
        // same fragment.
        if (((MainActivity) this.task.listener.manager.context).getMenuFragment() != null) {
            ((MainActivity) this.task.listener.manager.context).getMenuFragment().refreshMenu(false);
        }
    }
}
