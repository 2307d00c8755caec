/*
 * Decline button of the restore confirm dialog: it closes the dialog and deletes the temp copy, so
 * the live database stays as it was; the index is ignored.
 */
package com.evdavik.live.calculator;

import java.io.File;

final class CancelDeleteTempListener extends IndexCallback {
    final BackupManager manager;
    final CvaDialog dialog;

    CancelDeleteTempListener(BackupManager dbManager, CvaDialog cvaDialog) {
        this.manager = dbManager;
        this.dialog = cvaDialog;
    }

    @Override // com.evdavik.live.calculator.IndexCallback
    public final void onIndex(int index) {
        this.dialog.dismiss();
        new File(this.manager.getTempFilePath()).delete();
    }
}
