/*
 * First restore step: it shows a wait dialog when created and copies the backup file to the temp
 * file in the background. On success it starts verification on a new thread and leaves the dialog
 * up for ShowRestoreResultRunnable to dismiss; on failure it only dismisses the dialog.
 */
package com.evdavik.live.calculator;

import android.content.Context;

public final class RestoreAsyncTask extends BackupAsyncTask {
    final BackupManager manager2;
    /**
     * Initialised after super() returns, so this.manager is already set.
     */
    final ProgressDialogFragment progressDialog = new ProgressDialogFragment().configure("", this.manager.context.getString(R.string.lan_wait), false);

    public RestoreAsyncTask(BackupManager backupManager, Context context) {
        super(backupManager, context);
        this.manager2 = backupManager;
        this.progressDialog.show(((MainActivity) backupManager.context).getFragmentManager(), "RestoreAsyncTaskProgressDlg");
    }

    @Override
    protected final Object runInBackground(Object[] params) {
        // True when the backup file was copied to the temp file.
        return Boolean.valueOf(BackupManager.copyFile(this.manager2.getBackupFilePath(), this.manager2.getTempFilePath()));
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (!((Boolean) result).booleanValue()) {
            this.progressDialog.dismiss();
        } else {
            new Thread(new VerifyDatabaseRunnable(this)).start();
        }
    }
}
