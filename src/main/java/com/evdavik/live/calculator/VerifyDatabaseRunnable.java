/*
 * Checks on a worker thread that the temp copy of a backup is a SQLite file holding the app's core
 * tables, then hands the verdict to the main thread. It opens the file read-only, looks up four
 * table names in sqlite_master one after another and stops at the first one missing. Any
 * exception, such as a file that is not a database, counts as invalid. ShowRestoreResultRunnable
 * receives the result and chooses between the confirm dialog and the invalid-backup message.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

final class VerifyDatabaseRunnable implements Runnable {
    final RestoreAsyncTask task;

    VerifyDatabaseRunnable(RestoreAsyncTask restoreAsyncTask) {
        this.task = restoreAsyncTask;
    }

    @Override
    public final void run() {
        boolean r;
        Handler handler = new Handler(Looper.getMainLooper());
        // Serves only to hold the opened handle, so the catch block can reach and close it.
        TimeZoneDb sessionCal = new TimeZoneDb(this.task.manager2.context);
        try {
            // the temp file is valid only if it holds all the expected tables
            String fileName = this.task.manager2.getTempFilePath();
            // Opened as it is: the helper would build the tables into a file without them.
            sessionCal.db = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READONLY);
            boolean result = false;
            // DISTINCT yields at most one row per name, so any row means the table exists and zero
            // rows means it is missing.
            Cursor cursor = sessionCal.db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'anniversarydatum'", null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    result = true;
                    cursor.close();
                } else {
                    result = false;
                    cursor.close();
                }
            } else {
                result = false;
            }
            // Each later check runs only if all earlier ones passed; e.g. a file with
            // anniversarydatum and gpadatum but no timezonedatum ends false and never queries
            // preference.
            if (result) {
                result = false;
                Cursor cursor2 = sessionCal.db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'gpadatum'", null);
                if (cursor2 != null) {
                    if (cursor2.getCount() > 0) {
                        result = true;
                        cursor2.close();
                    } else {
                        result = false;
                        cursor2.close();
                    }
                } else {
                    result = false;
                }
            }
            if (result) {
                result = false;
                Cursor cursor3 = sessionCal.db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'timezonedatum'", null);
                if (cursor3 != null) {
                    if (cursor3.getCount() > 0) {
                        result = true;
                        cursor3.close();
                    } else {
                        result = false;
                        cursor3.close();
                    }
                } else {
                    result = false;
                }
            }
            if (result) {
                result = false;
                Cursor cursor4 = sessionCal.db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'preference'", null);
                if (cursor4 != null) {
                    if (cursor4.getCount() > 0) {
                        result = true;
                        cursor4.close();
                    } else {
                        result = false;
                        cursor4.close();
                    }
                } else {
                    result = false;
                }
            }
            // Closed on this thread before the result is posted, so no handle stays open while the
            // main thread copies or deletes the file.
            sessionCal.db.close();
            r = result;
        } catch (Exception e) {
            r = false;
            // db may be unset if openDatabase threw, so it is checked before closing.
            if (sessionCal.db != null && sessionCal.db.isOpen()) {
                sessionCal.db.close();
            }
        }
        // Posted whether the check passed, failed or threw, so the restore wait dialog is
        // dismissed in each of these cases.
        handler.post(new ShowRestoreResultRunnable(this, r));
    }
}
