/*
 * Worker that inserts a new gpadatum row or updates an existing one from the input dialog's
 * values, then posts SaveRecordDoneRunnable to the main looper. Credit and grade are stored as
 * text with at most one decimal.
 */
package com.evdavik.live.calculator;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class SaveRecordRunnable implements Runnable {
    final SaveInputCallback parent;
    final String name;
    final float cred;
    final float gra;
    final String memo;

    SaveRecordRunnable(SaveInputCallback parent, String name, float cred, float gra, String memo) {
        this.parent = parent;
        this.name = name;
        this.cred = cred;
        this.gra = gra;
        this.memo = memo;
    }

    @Override
    public final void run() {
        // US symbols keep '.' as the decimal separator whatever the device locale, so 3.75 is
        // stored as "3.8" and 4 as "4".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat format = new DecimalFormat("#.#", symbols);
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb dao = new TimeZoneDb(this.parent.fragment.context);
        dao.open(1);
        if (this.parent.isAdd) {
            String recordName = this.name;
            String credit = format.format(this.cred);
            String grade = format.format(this.gra);
            String recordMemo = this.memo;
            ContentValues values = new ContentValues();
            values.put("g_name", recordName);
            values.put("g_credit", credit);
            values.put("g_grade", grade);
            values.put("g_memo", recordMemo);
            // New rows get a fixed sort value; LoadRecordsRunnable renumbers every row's sort
            // value to 1..n when it runs.
            values.put("g_sort", AppUtils.padNumber(99999, 5));
            dao.db.insert("gpadatum", null, values);
        } else {
            // Edit mode reads the id from gpaRows at pos on this worker thread.
            long id = ((GpaRecord) this.parent.fragment.gpaRows.get(this.parent
                    .pos)).id;
            String recordName = this.name;
            String credit = format.format(this.cred);
            String grade = format.format(this.gra);
            String recordMemo = this.memo;
            ContentValues values = new ContentValues();
            values.put("g_name", recordName);
            values.put("g_credit", credit);
            values.put("g_grade", grade);
            values.put("g_memo", recordMemo);
            // g_sort is not written on update, so the record keeps its place in the list.
            dao.db.update("gpadatum", values, "g_id=\"" + id + "\"", null);
        }

        dao.helper.close();
        handler.post(new SaveRecordDoneRunnable(this));
    }
}
