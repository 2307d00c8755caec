/*
 * Worker that writes the reorder dialog's item order to the database, one sort update per item,
 * then posts the UI follow-up.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class ReorderSaveRunnable implements Runnable {
    final ReorderDialogCallback runnableState;

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb dao = new TimeZoneDb(this.runnableState.parent.runnableState.gpaFragment.context);
        dao.open(1);

        for (int i = 0; i < this.runnableState.parent.listItems.size(); ++i) {
            // Item i gets sort i + 1 keyed by its order field, so the first item becomes 1; no
            // transaction wraps these writes, unlike the loader.
            dao.updateGpaSort(((ReorderItem) this.runnableState.parent.listItems.get(i)).order, i + 1);
        }

        dao.helper.close();
        handler.post(new ReorderSaveDoneRunnable(this));
    }

    ReorderSaveRunnable(ReorderDialogCallback runnableState) {
        this.runnableState = runnableState;
    }

}
