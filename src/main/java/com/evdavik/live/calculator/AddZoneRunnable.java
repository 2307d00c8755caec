/*
 * Adds a time zone code to the saved list on a worker thread. It opens the database, looks the
 * code up, and inserts the trimmed code only when no row matches. It then closes the helper and
 * posts a DuplicateCheckCallback to the main looper to report the outcome.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

final class AddZoneRunnable implements Runnable {
    final CalculatorFragment manager;
    final String code;
    final String name;

    AddZoneRunnable(CalculatorFragment manager, String code, String name) {
        this.manager = manager;
        this.code = code;
        this.name = name;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb database = new TimeZoneDb(manager.context);
        database.open(1);
        boolean isDuplicated = false;
        Cursor cursor = database.queryTimezoneByCode(code);
        // A null cursor counts as no match, so the code is still inserted.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isDuplicated = true;
            }
            cursor.close();
        }

        if (!isDuplicated) {
            database.insertTimezone(code.trim());
        }

        database.helper.close();
        handler.post(new DuplicateCheckCallback(this, isDuplicated));
    }
}
