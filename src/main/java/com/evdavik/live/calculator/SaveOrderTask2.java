/*
 * On the timeThread, writes sort orders 1..n for the reorder dialog's items in their current list
 * order, then posts a SaveOrderDoneCallback to the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class SaveOrderTask2 implements Runnable {
    final ReorderConfirmCallback2 callback;

    SaveOrderTask2(ReorderConfirmCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb db = new TimeZoneDb(callback.task.runnable.manager.context);
        db.open(1);

        for (int i = 0; i < callback.task.items.size(); i++) {
            // Position i in the list becomes order i + 1, so the item at the top gets 1.
            db.updateTimezoneSort(((ReorderItem) callback.task.items.get(i)).order, i + 1);
        }

        db.helper.close();
        handler.post(new SaveOrderDoneCallback(this));
    }
}
