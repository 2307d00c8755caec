/*
 * Writes the reorder dialog's list order to the database, giving the item at index i the sort
 * value i + 1. It then posts SaveOrderDoneTask to the main thread to close the dialog and reload.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

final class SaveOrderTask implements Runnable {
        final ReorderConfirmCallback callback;

        SaveOrderTask(ReorderConfirmCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void run() {
            int i;
            Handler messageHandler;
            TimeZoneDb calcSQLiteOpenHelper;

            messageHandler = new Handler(Looper.getMainLooper());

            calcSQLiteOpenHelper = new TimeZoneDb(callback.dialogTask.loadTask.owner.context);
            calcSQLiteOpenHelper.open(1);
            // The list is read in its current order, so drops made in the dialog decide the
            // numbering.
            for (i = 0; i < callback.dialogTask.items.size(); i++) {
                calcSQLiteOpenHelper.updateAnniversarySort(((ReorderItem) callback.dialogTask.items.get(i)).order, i + 1);
            }
            calcSQLiteOpenHelper.helper.close();
            messageHandler.post(new SaveOrderDoneTask(this));
        }
    }
