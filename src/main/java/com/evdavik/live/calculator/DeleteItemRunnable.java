/*
 * Worker that removes one GPA row from the database by its id, then posts the UI follow-up to the
 * main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class DeleteItemRunnable implements Runnable {
    final DeleteItemCallback parent;

    DeleteItemRunnable(DeleteItemCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb dao = new TimeZoneDb(this.parent.fragment.context);
        dao.open(1);
        // The id comes from gpaRows at pos, so the list must still match the row the user picked.
        long id = ((GpaRecord) this.parent.fragment.gpaRows.get(
                this.parent.pos)).id;
        // For id 42 the where clause becomes g_id="42".
        dao.db.delete("gpadatum", "g_id=\"" + id + "\"", null);
        dao.helper.close();
        handler.post(new DeleteItemDoneRunnable(this));
    }
}
