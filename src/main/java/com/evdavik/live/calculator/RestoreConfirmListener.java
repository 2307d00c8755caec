/*
 * Confirm button of the restore dialog: it closes the dialog and starts CopyDatabaseTask on a new
 * thread, which reaches the manager through this listener.
 */
package com.evdavik.live.calculator;

final class RestoreConfirmListener extends IndexCallback {
    final BackupManager manager;
    final CvaDialog dialog;

    RestoreConfirmListener(BackupManager dbManager, CvaDialog cvaDialog) {
        this.manager = dbManager;
        this.dialog = cvaDialog;
    }

    @Override // com.evdavik.live.calculator.IndexCallback
    public final void onIndex(int index) {
        this.dialog.dismiss();
        new Thread(new CopyDatabaseTask(this)).start();
    }
}
