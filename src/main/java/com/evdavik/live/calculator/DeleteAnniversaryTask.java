/*
 * Deletes one anniversary row on a worker thread, then posts DeleteDoneTask to the main thread,
 * which dismisses the confirmation dialog and reloads the list.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class DeleteAnniversaryTask implements Runnable {
    final DeleteConfirmListener owner;
    DeleteAnniversaryTask(DeleteConfirmListener listener) {
        owner = listener;
    }
    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb timeZoneDb = new TimeZoneDb(owner.fragment.context);
        timeZoneDb.open(1);
        // The entry is looked up by position when the task runs, so the list must still hold it at
        // that index.
        long id = ((AnniversaryItem)owner.fragment.items.get(owner.position)).id;
        timeZoneDb.db.delete("anniversarydatum", (new StringBuilder()).append("a_id=\"").append(id).append("\"").toString(), null);
        timeZoneDb.helper.close();
        // The handler targets the main looper, so dismissing and reloading run on the UI thread
        // after the caller blocked in join has returned.
        handler.post(new DeleteDoneTask(this));
    }
}
