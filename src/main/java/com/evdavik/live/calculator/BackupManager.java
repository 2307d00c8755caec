package com.evdavik.live.calculator;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * Holds the context used to locate both the restore temp file and the live database.
 */
public final class BackupManager {
    private static BackupManager instance = null;
    Context context;

    private BackupManager(Context ctx) {
        this.context = ctx;
    }

    public static BackupManager getInstance(Context ctx) {
        return instance == null ? new BackupManager(ctx) : instance;
    }

    /**
     * Restores from the backup file: RestoreAsyncTask copies it to the temp file, checks it and asks
     * before it replaces the database. Must run on the main thread with a MainActivity context.
     */
    public final void reset() {
        new RestoreAsyncTask(this, this.context).execute();
    }

    /**
     * Backs up the live database to the backup file.
     */
    public final void release() {
        if (copyFile(this.context.getDatabasePath("dlcal.db").getPath(), getBackupFilePath())) {
            Toast.makeText(this.context, R.string.pre_bkd, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The one local backup file, in the app's own external files folder (no permission needed).
     */
    final String getBackupFilePath() {
        return this.context.getExternalFilesDir(null) + File.separator + "dlcal.bak";
    }

    /**
     * Returns true when the whole file was copied; a missing source copies nothing.
     */
    static boolean copyFile(String fromFile, String toFile) {
        try (FileChannel inChannel = new FileInputStream(fromFile).getChannel();
             FileChannel outChannel = new FileOutputStream(toFile).getChannel()) {
            return inChannel.transferTo(0, inChannel.size(), outChannel) == inChannel.size();
        } catch (Exception e) {
            return false;
        }
    }

    final String getTempFilePath() {
        // The cache directory can be cleared by the system, so the temp file may vanish between
        // steps.
        return this.context.getCacheDir() + File.separator + "clevcalc.tmp";
    }
}
