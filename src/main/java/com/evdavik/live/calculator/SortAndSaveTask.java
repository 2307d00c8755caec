/*
 * Sorts the owner's entries by name (sortField 0) or by date (sortField 1), ascending for
 * sortDirection 0 and descending for 1. Each entry's resulting position is written as its 1-based
 * sort value in one transaction. A RefreshAfterSortTask is then posted to the main thread so the
 * list is reloaded in the new order.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

final class SortAndSaveTask implements Runnable {
        final AnniversaryFragment owner;
        final int sortField;
        final int sortDirection;

        SortAndSaveTask(AnniversaryFragment owner, int sortField, int sortDirection) {
            this.owner = owner;
            this.sortField = sortField;
            this.sortDirection = sortDirection;
        }

        @Override
        public final void run() {
            int i;
            int j;
            boolean insertNeeded;
            int insertAt;
            Handler messageHandler;
            TimeZoneDb calcSQLiteOpenHelper;
            ArrayList<AnniversaryItem> tempList;

            messageHandler = new Handler(Looper.getMainLooper());

            // Sort the list
            tempList = new ArrayList<AnniversaryItem>();
            tempList.clear();
            Collator collator = Collator.getInstance(Locale.getDefault());
            Calendar cal0 = Calendar.getInstance(), cal1 = Calendar.getInstance();
            long mil0, mil1;
            // Dates are compared at midnight, so entries on the same day compare equal.
            cal0.set(Calendar.MILLISECOND, 0);
            cal1.set(Calendar.MILLISECOND, 0);
            // Insertion sort: each entry goes before the first already placed entry it strictly
            // precedes, or at the end, so ties keep their original order. Example, ascending by
            // name: C, A, B gives C, then A, C, then A, B, C. Any other sortField or direction
            // value never inserts early and keeps the original order.
            for (i = 0; i < owner.items.size(); i++) {
                insertNeeded = false;
                insertAt = -1;
                for (j = 0; j < tempList.size(); j++) {
                    if (sortField == 0) {
                        // Compare names
                        String name0 = owner.items.get(i).name, name1 = tempList.get(j).name;
                        // Collator compares names by the device locale's rules rather than by raw
                        // character codes.
                        if ((sortDirection == 0) && (collator.compare(name0, name1) < 0)) {
                            insertNeeded = true;
                            insertAt = j;
                            break;
                        } else if ((sortDirection == 1) && (collator.compare(name0, name1) > 0)) {
                            insertNeeded = true;
                            insertAt = j;
                            break;
                        }
                    } else if (sortField == 1) {
                        // Compare dates
                        cal0.set(owner.items.get(i).year, owner.items.get(i).month - 1, owner.items.get(i).day, 0, 0, 0);
                        cal1.set(tempList.get(j).year, tempList.get(j).month - 1, tempList.get(j).day, 0, 0, 0);
                        mil0 = cal0.getTimeInMillis();
                        mil1 = cal1.getTimeInMillis();
                        if ((sortDirection == 0) && (mil0 < mil1)) {
                            insertNeeded = true;
                            insertAt = j;
                            break;
                        } else if ((sortDirection == 1) && (mil0 > mil1)) {
                            insertNeeded = true;
                            insertAt = j;
                            break;
                        }
                    }
                }
                if (insertNeeded && (insertAt != -1)) {
                    // After the break, j equals insertAt, so inserting at j puts the entry in that
                    // slot.
                    tempList.add(j, owner.items.get(i));
                } else {
                    tempList.add(owner.items.get(i));
                }
            }

            // Write to database
            calcSQLiteOpenHelper = new TimeZoneDb(owner.context);
            calcSQLiteOpenHelper.open(1);
            // All sort updates share one transaction, which is committed only after the loop.
            calcSQLiteOpenHelper.db.beginTransaction();
            for (i = 0; i < tempList.size(); i++) {
                calcSQLiteOpenHelper.updateAnniversarySort(tempList.get(i).id, i + 1);
            }
            calcSQLiteOpenHelper.db.setTransactionSuccessful();
            calcSQLiteOpenHelper.db.endTransaction();
            calcSQLiteOpenHelper.helper.close();
            messageHandler.post(new RefreshAfterSortTask(this));
        }
    }
