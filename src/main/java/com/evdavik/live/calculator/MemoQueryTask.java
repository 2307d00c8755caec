/*
 * Worker step that looks up the memo stored for one date in the ovuldatum table and posts
 * MemoDialogTask to the main looper with the memo text and its row id.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

final class MemoQueryTask implements Runnable {
    final OvulationFragment fragment;
    final int year;
    final int month;
    final int day;

    MemoQueryTask(OvulationFragment ovulationFragment, int i, int i2, int i3) {
        this.fragment = ovulationFragment;
        this.year = i;
        this.month = i2;
        this.day = i3;
    }

    @Override
    public final void run() {
        Cursor cursor;
        long j;
        String str = "";
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb calcDao = new TimeZoneDb(this.fragment.context);
        calcDao.open(0);
        String[] strArr = new String[]{"o_id", "o_kind", "o_datea", "o_dateb", "o_memo"};
        // Matches rows of kind 'memo' whose o_datea equals the date formatted with hyphens; only
        // the first row of the result is read.
        cursor = calcDao.db.query(true, "ovuldatum", strArr, "o_kind='memo' AND o_datea='" + AppUtils.formatDate(this.year, this.month, this.day, "-") + "'", null, null, null, "o_datea DESC", null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                long parseLongOr = AppUtils.parseLongOr(cursor.getString(cursor.getColumnIndex("o_id")));
                str = cursor.getString(cursor.getColumnIndex("o_memo")).trim();
                j = parseLongOr;
            } else {
                // No row: the id stays 0 and the memo "", which the dialog shows as empty and
                // MemoWriteTask treats as a new memo.
                j = 0;
            }
            cursor.close();
        } else {
            j = 0;
        }
        calcDao.helper.close();
        handler.post(new MemoDialogTask(this, str, j));
    }
}
