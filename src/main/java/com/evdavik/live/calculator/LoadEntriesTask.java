/*
 * Reads every anniversary's id and name from the database into ReorderItems and posts a
 * ShowReorderDialogTask to the main thread, which builds the reorder dialog from them. The Handler
 * on the main looper is what moves the result onto the UI thread. mode is carried along only for
 * that task's scroll position.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class LoadEntriesTask implements Runnable {
        final AnniversaryFragment owner;
        final int mode;

        LoadEntriesTask(AnniversaryFragment owner, int mode) {
            this.owner = owner;
            this.mode = mode;
        }

        @Override
        public final void run() {
            int i;
            Handler messageHandler;
            TimeZoneDb calcSQLiteOpenHelper;
            Cursor query;
            long id;
            String name;
            ArrayList<ReorderItem> tempList;

            messageHandler = new Handler(Looper.getMainLooper());
            calcSQLiteOpenHelper = new TimeZoneDb(owner.context);
            calcSQLiteOpenHelper.open(0);

            query = calcSQLiteOpenHelper.queryAnniversaries();
            if (query != null) {
                // Prepare to show the "reorder" dialog
                tempList = new ArrayList<ReorderItem>();
                tempList.clear();
                final ReorderAdapter adapter = new ReorderAdapter(owner.context, tempList, owner.theme);

                // Each pass reads the cursor's current row and then advances it, so rows are taken
                // in the query's order.
                for (i = 0; i < query.getCount(); i++) {
                    id = query.getLong(query.getColumnIndex("a_id"));
                    name = query.getString(query.getColumnIndex("a_name"));
                    tempList.add(new ReorderItem(id, name));
                    query.moveToNext();
                }
                // Cursor and helper are closed before the post, so the dialog works only from the
                // in-memory list.
                query.close();
                calcSQLiteOpenHelper.helper.close();
                messageHandler.post(new ShowReorderDialogTask(this, adapter, tempList));
            }
        }
    }
