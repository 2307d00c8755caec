/*
 * Cancel handler of the restore confirm dialog: it deletes the temp copy, so a dismissed dialog
 * leaves no file behind.
 */
package com.evdavik.live.calculator;

import java.io.File;

final class TempFileCleanupListener extends ClickCallback {
    final BackupManager manager;

    TempFileCleanupListener(BackupManager dbManager) {
        this.manager = dbManager;
    }

    @Override 
    public final void onConfirm() {
        new File(this.manager.getTempFilePath()).delete();
    }
}
