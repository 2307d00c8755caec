/*
 * Sorts the fragment's timezones by name or by raw UTC offset, ascending or descending. The result
 * is saved as sort orders 1..n in one database transaction, and a SortDoneCallback is then posted
 * to refresh the list. The sort is an insertion sort into a new list: each zone goes before the
 * first entry it beats in the chosen direction, or at the end if it beats none.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

final class SetTimeRunnable implements Runnable {
    final CalculatorFragment manager;
    final int sortMode;
    final int sortOrder;

    SetTimeRunnable(CalculatorFragment manager, int sortMode, int sortOrder) {
        this.manager = manager;
        this.sortMode = sortMode;
        this.sortOrder = sortOrder;
    }

    @Override
    public final void run() {
        int i = 0;
        Handler handler = new Handler(Looper.getMainLooper());
        ArrayList list = new ArrayList();
        list.clear();
        // Names are compared with a Collator for the default locale, so the order follows that
        // language's rules rather than raw character codes.
        Collator collator = Collator.getInstance(Locale.getDefault());

        for (int j = 0; j < manager.timezones.size(); j++) {
            int insertIndex = 0;
            boolean inserted = false;

            while (insertIndex < list.size()) {
                // sortMode 0 compares names and 1 compares raw offsets; with any other mode no
                // entry breaks the loop, so zones keep their current order. sortOrder 0 is
                // ascending and 1 is descending.
                if (sortMode == 0) {
                    String name = manager.timezones.get(j).name;
                    String otherName = ((TimeZoneValue) list.get(insertIndex)).name;

                    // The comparisons are strict, so a zone goes after existing equal keys and
                    // ties keep their original order: names B1, A, B2 sorted ascending give A, B1,
                    // B2.
                    if (sortOrder == 0 && collator.compare(name, otherName) < 0) {
                        inserted = true;
                        break;
                    }

                    if (sortOrder == 1 && collator.compare(name, otherName) > 0) {
                        inserted = true;
                        break;
                    }
                } else if (sortMode == 1) {
                    // Zone ids pass through mapAliasToZone before TimeZone.getTimeZone.
                    // getRawOffset ignores daylight saving, so zones that differ only by DST sort
                    // as equal.
                    int rawOffset1 = TimeZone.getTimeZone(CalculatorFragment.mapAliasToZone(manager.timezones.get(j).zoneId)).getRawOffset();
                    int rawOffset2 = TimeZone.getTimeZone(CalculatorFragment.mapAliasToZone(((TimeZoneValue) list.get(insertIndex)).zoneId)).getRawOffset();

                    if (sortOrder == 0 && rawOffset1 < rawOffset2) {
                        inserted = true;
                        break;
                    }

                    if (sortOrder == 1 && rawOffset1 > rawOffset2) {
                        inserted = true;
                        break;
                    }
                }

                insertIndex++;
            }

            if (inserted && insertIndex != -1) {
                list.add(insertIndex, manager.timezones.get(j));
            } else {
                list.add(manager.timezones.get(j));
            }
        }

        TimeZoneDb db = new TimeZoneDb(manager.context);
        db.open(1);
        db.db.beginTransaction();

        while (i < list.size()) {
            db.updateTimezoneSort(((TimeZoneValue) list.get(i)).id, i + 1);
            i++;
        }

        db.db.setTransactionSuccessful();
        db.db.endTransaction();
        db.helper.close();
        handler.post(new SortDoneCallback(this));
    }
}
