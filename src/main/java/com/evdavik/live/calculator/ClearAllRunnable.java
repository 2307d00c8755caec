/*
 * Worker job that deletes every row of the gpadatum table and then hands completion back to the
 * main thread.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class ClearAllRunnable implements Runnable {
    final ClearAllCallback parent;

    ClearAllRunnable(ClearAllCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb dao = new TimeZoneDb(this.parent.fragment.context);
        dao.open(1);
        // A null where clause and null arguments select every row.
        dao.db.delete("gpadatum", null, null);
        dao.helper.close();
        // Posting keeps the dialog and list updates on the UI thread.
        handler.post(new ClearAllDoneRunnable(this));
    }
}
