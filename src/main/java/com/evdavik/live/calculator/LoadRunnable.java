/*
 * Runs on a worker thread inside a single database transaction. It adds default zones through
 * addDefaultZones, reads every stored zone, and rebuilds the fragment's timezones list with names
 * and GMT offsets looked up in getTimezoneNames. It then writes sort orders 1..n back in read
 * order and posts a ReloadDoneCallback, which uses the reload flag to decide between building a
 * new adapter and notifying the current one.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

/** Loads the saved time zones and renumbers their sort order. */
final class LoadRunnable implements Runnable {
    final CalculatorFragment manager;
    final boolean reload;

    LoadRunnable(CalculatorFragment manager, boolean reload) {
        this.manager = manager;
        this.reload = reload;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb db = new TimeZoneDb(manager.context);
        db.open(1);
        db.db.beginTransaction();
        CalculatorFragment.addDefaultZones(db);
        Cursor cursor = db.queryTimezones();
        // The list is cleared first, so it holds only the rows read in this pass.
        manager.timezones.clear();

        if (cursor != null) {
            int rowCount = cursor.getCount();

            if (rowCount > 0) {
                long[] ids = new long[rowCount];

                for (int i = 0; i < cursor.getCount(); i++) {
                    ids[i] = AppUtils.parseLongOr(cursor.getString(cursor.getColumnIndex("z_id")));
                    int sortOrder = i + 1;
                    String code = cursor.getString(cursor.getColumnIndex("z_code"));
                    // A code with no matching entry in the name table keeps GMT+0 as both its name
                    // and its offset.
                    String name = "GMT+0";
                    String gmtOffset = "GMT+0";
                    String mappedCode = CalculatorFragment.findZoneCode(code);
                    String[] zoneNames = manager.getTimezoneNames();

                    for (String zoneName : zoneNames) {
                        // Each entry is split at colons into at most three parts, used as code,
                        // name and offset.
                        String[] nameParts = AppUtils.splitTokens(zoneName, "\\:", 3);

                        if (nameParts[0].equals(mappedCode)) {
                            name = nameParts[1].trim();
                            gmtOffset = nameParts[2].trim();
                            break;
                        }
                    }

                    manager.timezones.add(new TimeZoneValue(manager, ids[i], code, name, gmtOffset, sortOrder));
                    cursor.moveToNext();
                }

                cursor.close();

                // The renumbering runs after the cursor closes, so the stored orders become 1..n
                // in read order with no gaps: ids read as a, b, c get 1, 2, 3.
                for (int i = 0; i < rowCount; i++) {
                    db.updateTimezoneSort(ids[i], i + 1);
                }
            } else {
                cursor.close();
            }
        }

        // An empty result leaves a single entry with id 0 and empty strings in the list.
        if (manager.timezones.size() == 0) {
            manager.timezones.add(new TimeZoneValue(manager, 0, "", "", "", 0));
        }

        // Marking the transaction successful before ending it commits the default zones and the
        // new sort orders together.
        db.db.setTransactionSuccessful();
        db.db.endTransaction();
        db.helper.close();
        handler.post(new ReloadDoneCallback(this));
    }
}
