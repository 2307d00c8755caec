/*
 * Worker that reloads gpaRows from the database, rewrites each row's sort value to its position,
 * and posts LoadRecordsDoneRunnable to the main looper. The reverse flag is only carried through
 * for that completion step to read.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

final class LoadRecordsRunnable implements Runnable {
    final GpaFragment fragment;
    final boolean reverse;

    LoadRecordsRunnable(GpaFragment fragment, boolean reverse) {
        this.fragment = fragment;
        this.reverse = reverse;
    }

    // Loads all records and renumbers their stored sort order to 1..n
    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb dao = new TimeZoneDb(this.fragment.context);
        dao.open(1);
        // The read and every sort rewrite share one transaction, so the renumbering commits as a
        // whole.
        dao.db.beginTransaction();
        Cursor cursor = dao.queryGpa();
        // The list is cleared even when the query returns null, which leaves it empty.
        this.fragment.gpaRows.clear();
        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                // Ids are kept so the sort values can be rewritten after the cursor is closed.
                long[] ids = new long[count];

                for (int i = 0; i < cursor.getCount(); ++i) {
                    ids[i] = AppUtils.parseLongOr(
                            cursor.getString(cursor.getColumnIndex("g_id")));
                    String name = cursor.getString(cursor.getColumnIndex("g_name"));
                    String memo = cursor.getString(cursor.getColumnIndex("g_memo"));
                    // Unparsable credit or grade text falls back to -99999.0F.
                    float credit = AppUtils.parseFloatOr(
                            cursor.getString(cursor.getColumnIndex("g_credit")), -99999.0F);
                    float grade = AppUtils.parseFloatOr(
                            cursor.getString(cursor.getColumnIndex("g_grade")), -99999.0F);
                    // Each record gets i + 1 as its order, the same value written below; ids 7, 3,
                    // 9 in query order get sort 1, 2, 3.
                    this.fragment.gpaRows.add(new GpaRecord(this.fragment, ids[i], name, credit, grade, memo, i + 1));
                    cursor.moveToNext();
                }

                cursor.close();

                for (int i = 0; i < count; ++i) {
                    dao.updateGpaSort(ids[i], i + 1);
                }
            } else {
                cursor.close();
            }
        }

        dao.db.setTransactionSuccessful();
        dao.db.endTransaction();
        dao.helper.close();
        handler.post(new LoadRecordsDoneRunnable(this));
    }

}
