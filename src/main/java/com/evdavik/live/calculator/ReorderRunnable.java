/*
 * Reads all stored zones on a worker thread and pairs each z_id with its display name from
 * getTimezoneNames. The pairs go into a new ReorderAdapter's list in the order the query returns
 * them. The adapter, the list and this runnable are then posted to the main thread in a
 * ReorderDialogTask, which shows the dialog. When the query returns null, only the database is
 * closed and no dialog appears.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class ReorderRunnable implements Runnable {
    final CalculatorFragment manager;
    final int index;

    ReorderRunnable(CalculatorFragment manager, int i) {
        this.manager = manager;
        index = i;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        TimeZoneDb db = new TimeZoneDb(manager.context);
        db.open(0);
        Cursor cursor = db.queryTimezones();

        if (cursor != null) {
            ArrayList list = new ArrayList();
            list.clear();
            ReorderAdapter adapter = new ReorderAdapter(manager.context, list, manager.theme);
            String name = "";

            for (int i = 0; i < cursor.getCount(); i++) {
                long id = cursor.getLong(cursor.getColumnIndex("z_id"));
                // A zone with no match in the name table gets an empty name.
                name = "";
                // Stored zones are turned into their zoneCodes code, the key of the name
                // table.
                String code = CalculatorFragment.findZoneCode(cursor.getString(cursor.getColumnIndex("z_code")));
                String[] zones = manager.getTimezoneNames();

                for (String zone : zones) {
                    // Only the code and name parts of each entry are used here; the offset part is
                    // ignored.
                    String[] parts = AppUtils.splitTokens(zone, "\\:", 3);

                    if (parts[0].equals(code)) {
                        name = parts[1].trim();
                        break;
                    }
                }

                // Items keep the query's order, which is the order the dialog shows first.
                list.add(new ReorderItem(id, name));
                cursor.moveToNext();
            }

            cursor.close();
            db.helper.close();
            handler.post(new ReorderDialogTask(this, adapter, list));
        } else {
            db.helper.close();
        }
    }
}
