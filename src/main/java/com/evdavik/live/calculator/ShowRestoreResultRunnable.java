/*
 * Runs on the main thread after verification: it closes the restore wait dialog, then either
 * reports an invalid backup or asks whether to replace the database. Every way out of the confirm
 * dialog ends the temp file. Confirming copies it over the database, and the copy's finish step
 * deletes it; declining or cancelling deletes it at once.
 */
package com.evdavik.live.calculator;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

final class ShowRestoreResultRunnable implements Runnable {
    final VerifyDatabaseRunnable verifier;
    final boolean valid;

    ShowRestoreResultRunnable(VerifyDatabaseRunnable verifyDatabaseRunnable, boolean check) {
        this.verifier = verifyDatabaseRunnable;
        this.valid = check;
    }

    @Override
    public final void run() {
        this.verifier.task.progressDialog.dismiss();
        BackupManager manager = this.verifier.task.manager2;
        boolean valid = this.valid;
        SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(manager.context.getApplicationContext());
        // The dialog theme comes from preferences, with "0" as the default string and 0 as the
        // fallback passed to parseIntOr.
        int theme = AppUtils.parseIntOr(prf.getString("dlc_theme", Integer.toString(0)), 0);
        if (!valid) {
            // An invalid copy is deleted at once; the message puts the app name in place of %s.
            new File(manager.getTempFilePath()).delete();
            DialogFactory.createSwitchBuilder(manager.context, theme).setTitle(R.string.pre_gdr).setMessage(manager.context.getString(R.string.pre_ive).replace("%s", manager.context.getString(R.string.app_name))).setPositiveButton((IndexCallback) null).show(((MainActivity) manager.context).getFragmentManager(), "GDRNOVALIDDialog");
            return;
        }
        CvaDialog cvaDialog = DialogFactory.createSwitchBuilder(manager.context, theme);
        // Both button listeners get the dialog, so each dismisses it before acting.
        CvaDialog cvaDialog2 = cvaDialog.setTitle(R.string.pre_gdr).setMessage(R.string.pre_ivi).setPositiveButton(new RestoreConfirmListener(manager, cvaDialog)).setNegativeButton(new CancelDeleteTempListener(manager, cvaDialog));
        // Cancelling the dialog without pressing a button still removes the temp file.
        cvaDialog2.cancelListener = new TempFileCleanupListener(manager);
        cvaDialog2.show(((MainActivity) manager.context).getFragmentManager(), "GDRDialog");
    }
}
