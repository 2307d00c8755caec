/*
 * Reads the id and name of each stored GPA row on a worker thread and builds reorder items with an
 * adapter. It then closes the cursor and database helper and posts ReorderDialogRunnable to the
 * main thread. With a null cursor nothing is posted.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class LoadGpaRowsTask implements Runnable {
    final GpaFragment gpaFragment;
    final int gpaId;

    LoadGpaRowsTask(GpaFragment fragment, int id) {
        this.gpaFragment = fragment;
        this.gpaId = id;
    }

    @Override
    public final void run() {
        // Bound to the main looper, so the posted dialog work runs on the UI thread even though
        // this runs on a worker.
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb db = new TimeZoneDb(gpaFragment.context);
        db.open(0);
        Cursor cursor = db.queryGpa();
        if (cursor != null) {
            ArrayList<ReorderItem> sub = new ArrayList<>();
            sub.clear();
            ReorderAdapter adapter = new ReorderAdapter(gpaFragment.context, sub, gpaFragment.theme);

            // Reads getCount() rows, moving to the next after each, starting from wherever
            // queryGpa left the cursor.
            for (int i = 0; i < cursor.getCount(); ++i) {
                long g_id = cursor.getLong(cursor.getColumnIndex("g_id"));
                String name = cursor.getString(cursor.getColumnIndex("g_name"));
                ReorderItem item = new ReorderItem(g_id, name);
                sub.add(item);
                cursor.moveToNext();
            }

            cursor.close();
            db.helper.close();
            handler.post(new ReorderDialogRunnable(this, adapter, sub));
        }

    }
}
