package com.evdavik.live.calculator;

import android.content.Context;

import java.io.File;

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

    public final void reset() {
    }

    public final void release() {
    }

    final String getTempFilePath() {
        // The cache directory can be cleared by the system, so the temp file may vanish between
        // steps.
        return this.context.getCacheDir() + File.separator + "clevcalc.tmp";
    }
}
