/*
 * Deletes one saved time zone on a worker thread, then posts a RefreshAfterDeleteTask to the main
 * looper so the fragment refreshes.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class DeleteRunnable implements Runnable {
    final CalculatorFragment manager;
    final int index;

    DeleteRunnable(CalculatorFragment manager, int i) {
        this.manager = manager;
        index = i;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb timeZoneDatabase = new TimeZoneDb(manager.context);
        timeZoneDatabase.open(1);
        // The index is a position in the fragment's timezones list, read on this worker thread;
        // the database row is matched by that entry's z_id.
        long zoneId = manager.timezones.get(index).id;
        timeZoneDatabase.db.delete("timezonedatum", "z_id=\"" + zoneId + "\"", null);
        timeZoneDatabase.helper.close();
        handler.post(new RefreshAfterDeleteTask(this));
    }
}
