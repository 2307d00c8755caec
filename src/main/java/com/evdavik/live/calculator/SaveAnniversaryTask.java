/*
 * Writes the add or edit dialog's result to the anniversarydatum table on a worker thread, then
 * posts SaveDoneTask to the main thread. New entries are inserted with name, date, memo and a sort
 * key; existing ones are updated by their a_id. The date comes from the fragment's shared year,
 * month and day fields, not from the dialog.
 */
package com.evdavik.live.calculator;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

final class SaveAnniversaryTask implements Runnable {
    final SaveInputListener owner;
    final String name;
    final String memo;
    SaveAnniversaryTask(SaveInputListener listener, String name, String memo) {
        owner = listener;
        this.name = name;
        this.memo = memo;
    }
    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb timeZoneDb = new TimeZoneDb(owner.fragment.context);
        timeZoneDb.open(1);
        if(owner.isNew) {
            String newName = name;
            // The date text joins the three fields with "-", and the update branch below uses the
            // same format.
            String date = AppUtils.formatDate(owner.fragment.year, owner.fragment.month, owner.fragment.day, "-");
            String newMemo = memo;
            // Every insert gets this same fixed sort key; updates leave a_sort as it is.
            String sortKey = AppUtils.padNumber(99999, 5);
            ContentValues values = new ContentValues();
            values.put("a_name", newName);
            values.put("a_date", date);
            values.put("a_memo", newMemo);
            values.put("a_sort", sortKey);
            timeZoneDb.db.insert("anniversarydatum", null, values);
        } else {
            // The id is read from items by position at run time, so the list must still hold the
            // edited entry at that index.
            long id = ((AnniversaryItem)owner.fragment.items.get(owner.position)).id;
            String newName = name;
            String date = AppUtils.formatDate(owner.fragment.year, owner.fragment.month, owner.fragment.day, "-");
            String newMemo = memo;
            ContentValues values = new ContentValues();
            values.put("a_name", newName);
            values.put("a_date", date);
            values.put("a_memo", newMemo);
            timeZoneDb.db.update("anniversarydatum", values, (new StringBuilder()).append("a_id=\"").append(id).append("\"").toString(), null);
        }
        timeZoneDb.helper.close();
        // Posting to the main looper defers dismissing and reloading until the caller blocked in
        // join has returned.
        handler.post(new SaveDoneTask(this));
    }
}
