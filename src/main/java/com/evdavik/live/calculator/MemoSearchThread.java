/*
 * Worker thread that filters the memos returned by queryMemos against the search text and posts
 * the matches to MemoSearchResultTask on the main looper. It first posts MemoSearchProgressTask so
 * a wait dialog is up while the cursor is scanned, and hands both tasks the same
 * ProgressDialogFragment so the result step can dismiss it.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class MemoSearchThread extends Thread {
    final MemoSearchCallback callback;

    MemoSearchThread(MemoSearchCallback memoSearchCallback) {
        this.callback = memoSearchCallback;
    }

    @Override
    public final void run() {
        ProgressDialogFragment configure = new ProgressDialogFragment().configure("", this.callback.fragment.context.getString(R.string.lan_wait), false);
        TimeZoneDb calcDao = new TimeZoneDb(this.callback.fragment.context);
        calcDao.open(0);
        Cursor queryMemos = calcDao.queryMemos();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new MemoSearchProgressTask(this, configure));
        String obj = this.callback.input.getText().toString();
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        ArrayList arrayList2 = new ArrayList();
        arrayList2.clear();
        if (queryMemos != null) {
            int i = 0;
            while (i < queryMemos.getCount()) {
                String string = queryMemos.getString(queryMemos.getColumnIndex("o_datea"));
                String[] splitTokens = AppUtils.splitTokens(string, "\\-", 3);
                String string2 = queryMemos.getString(queryMemos.getColumnIndex("o_memo"));
                // An exactly empty query matches every row; any other text, even spaces, goes
                // through matchesAllWords.
                if (obj.equals("") || OvulationFragment.matchesAllWords(obj, string2)) {
                    // Both lists grow together, so index i in the shown list maps to the raw date
                    // at i.
                    arrayList.add(AppUtils.formatDate(AppUtils.parseIntOr(splitTokens[0], 2015), AppUtils.parseIntOr(splitTokens[1], 1), AppUtils.parseIntOr(splitTokens[2], 1), "-"));
                    arrayList2.add(string);
                }
                i++;
                queryMemos.moveToNext();
            }
            queryMemos.close();
        }
        // The database is closed before the result is posted.
        calcDao.helper.close();
        handler.post(new MemoSearchResultTask(this, arrayList, obj, arrayList2, configure));
    }
}
