/*
 * Rebuilds the owner's item list from the database in one transaction and renumbers every entry's
 * sort value to 1..n in query order. It then posts a ReloadDoneTask to the main thread, which
 * either attaches a new adapter or refreshes the old one according to refreshAll.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

final class ReloadEntriesTask implements Runnable {
        final AnniversaryFragment owner;
        final boolean refreshAll;

        ReloadEntriesTask(AnniversaryFragment owner, boolean refreshAll) {
            this.owner = owner;
            this.refreshAll = refreshAll;
        }

        @Override
        public final void run() {
            final long[] order;
            int i;
            Handler messageHandler;
            TimeZoneDb calcSQLiteOpenHelper;
            Cursor query;
            String name, memo, date;
            String[] dateRaw;

            messageHandler = new Handler(Looper.getMainLooper());

            calcSQLiteOpenHelper = new TimeZoneDb(owner.context);
            calcSQLiteOpenHelper.open(1);
            calcSQLiteOpenHelper.db.beginTransaction();
            query = calcSQLiteOpenHelper.queryAnniversaries();
            // The list is cleared before reading, so a null cursor leaves only the placeholder
            // added below.
            owner.items.clear();
            if (query != null) {
                if (query.getCount() > 0) {
                    // 1. Add items
                    order = new long[query.getCount()];
                    for (i = 0; i < query.getCount(); i++) {
                        // The id column is read as a string and then parsed to a long.
                        order[i] = AppUtils.parseLongOr(query.getString(query.getColumnIndex("a_id")));
                        name = query.getString(query.getColumnIndex("a_name"));
                        date = query.getString(query.getColumnIndex("a_date"));
                        memo = query.getString(query.getColumnIndex("a_memo"));
                        // The date is split on "-" into year, month and day; parts that fail to
                        // parse fall back to 2000, 1 and 1.
                        dateRaw = AppUtils.splitTokens(date, "-", 3);
                        owner.items.add(new AnniversaryItem(owner, order[i], name,
                                AppUtils.parseIntOr(dateRaw[0], 2000), AppUtils.parseIntOr(dateRaw[1], 1),
                                AppUtils.parseIntOr(dateRaw[2], 1), memo, i + 1));
                        query.moveToNext();
                    }
                    query.close();

                    // 2. Reset sort order
                    for (i = 0; i < order.length; i++) {
                        // Closes gaps in the stored numbering: sort values 2, 5 and 9 become 1, 2
                        // and 3, matching the i + 1 each item was created with.
                        calcSQLiteOpenHelper.updateAnniversarySort(order[i], i + 1);
                    }
                } else {
                    query.close();
                }
            }
            if (owner.items.size() == 0) {
                // Add a *fake* entry, to remind the user to add real entries
                owner.items.add(new AnniversaryItem(owner, 0, "", 0, 0, 0, "", 0));
            }
            calcSQLiteOpenHelper.db.setTransactionSuccessful();
            calcSQLiteOpenHelper.db.endTransaction();
            calcSQLiteOpenHelper.helper.close();
            messageHandler.post(new ReloadDoneTask(this));
        }
    }
