/*
 * Base for the backup feature's raw AsyncTasks: it keeps the BackupManager for subclasses and
 * seals doInBackground, so each subclass's work runs through runInBackground on the worker thread.
 */
package com.evdavik.live.calculator;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.CountDownLatch;

public abstract class BackupAsyncTask extends AsyncTask {
    final BackupManager manager;

    protected abstract Object runInBackground(Object... objArr);

    public BackupAsyncTask(BackupManager backupManager, Context context) {
        this.manager = backupManager;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        new CountDownLatch(1);
        return runInBackground(params);
    }
}
