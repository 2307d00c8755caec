/*
 * Writes the memo text to the ovuldatum table on the thread started by MemoSaveCallback, choosing
 * insert, delete or update from the memo id and whether the trimmed text is blank, then posts
 * MemoWriteDoneTask to the main looper.
 */
package com.evdavik.live.calculator;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

final class MemoWriteTask implements Runnable {
    final MemoSaveCallback callback;

    MemoWriteTask(MemoSaveCallback memoSaveCallback) {
        this.callback = memoSaveCallback;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        String trim = this.callback.input.getText().toString().trim();
        TimeZoneDb calcDao = new TimeZoneDb(this.callback.dialogTask.query.fragment.context);
        calcDao.open(1);
        // Id 0 means no memo existed for the date, so a non-blank text is inserted as a new row.
        if (this.callback.dialogTask.memoId == 0 && !AppUtils.isBlank(trim)) {
            String date = AppUtils.formatDate(this.callback.dialogTask.query.year, this.callback.dialogTask.query.month, this.callback.dialogTask.query.day, "-");
            String memo = this.callback.input.getText().toString().trim();
            ContentValues contentValues = new ContentValues();
            // A new row gets kind 'memo', the hyphenated date in o_datea and an empty o_dateb,
            // which the lookup in MemoQueryTask matches.
            contentValues.put("o_kind", "memo");
            contentValues.put("o_datea", date);
            contentValues.put("o_dateb", "");
            contentValues.put("o_memo", memo);
            calcDao.db.insert("ovuldatum", null, contentValues);
        } else if (AppUtils.isBlank(trim)) {
            calcDao.db.delete("ovuldatum", "o_id=\"" + this.callback.dialogTask.memoId + "\"", null);
        } else {
            long j = this.callback.dialogTask.memoId;
            ContentValues contentValues = new ContentValues();
            contentValues.put("o_memo", trim);
            calcDao.db.update("ovuldatum", contentValues, "o_id=\"" + j + "\"", null);
        }
        calcDao.helper.close();
        handler.post(new MemoWriteDoneTask(this));
    }
}
