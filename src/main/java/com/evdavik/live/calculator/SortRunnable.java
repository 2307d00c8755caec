/*
 * Worker that reorders the fragment's records by a chosen field and direction and stores the
 * result as sort values 1..n in one transaction. It builds a separate sorted list by insertion
 * while leaving gpaRows untouched, then writes each record's new position and posts
 * SortDoneRunnable to the main looper.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

final class SortRunnable implements Runnable {
    final GpaFragment fragment;
    /**
     * 0 name, 1 credit, 2 grade; any other value matches no branch, so every record is appended
     * and the order is unchanged.
     */
    final int field;
    /**
     * 0 ascending, 1 descending; any other value also leaves the order unchanged.
     */
    final int sort;

    SortRunnable(GpaFragment fragment, int field, int sort) {
        this.fragment = fragment;
        this.field = field;
        this.sort = sort;
    }

    // Insertion sort of the records by name (0), credit (1) or grade (2), then stores the new order
    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        ArrayList sorted = new ArrayList();
        sorted.clear();
        // Names compare by the default locale's collation rules rather than raw character codes.
        Collator collator = Collator.getInstance(Locale.getDefault());
        Calendar.getInstance();
        Calendar.getInstance();

        for (int i = 0; i < this.fragment.gpaRows.size(); ++i) {
            int j = 0;
            boolean found;
            int insertAt;

            // Finds the first sorted entry the record must precede; comparisons are strict, so
            // equal keys keep their input order.
            while (true) {
                if (j >= sorted.size()) {
                    found = false;
                    insertAt = -1;
                    break;
                }

                if (this.field == 0) {
                    String name = ((GpaRecord) this.fragment.gpaRows.get(i)).name;
                    String otherName = ((GpaRecord) sorted.get(j)).name;
                    if (this.sort == 0 && collator.compare(name, otherName) < 0) {
                        found = true;
                        insertAt = j;
                        break;
                    }

                    if (this.sort == 1 && collator.compare(name, otherName) > 0) {
                        found = true;
                        insertAt = j;
                        break;
                    }
                } else if (this.field == 1 || this.field == 2) {
                    float value;
                    if (this.field == 1) {
                        value = ((GpaRecord) this.fragment.gpaRows.get(i)).credit;
                    } else {
                        value = ((GpaRecord) this.fragment.gpaRows.get(i)).grade;
                    }

                    float otherValue;
                    if (this.field == 1) {
                        otherValue = ((GpaRecord) sorted.get(j)).credit;
                    } else {
                        otherValue = ((GpaRecord) sorted.get(j)).grade;
                    }

                    // Ascending credits 3, 1, 3, 2 build [3], [1,3], [1,3,3], then 2 goes before
                    // the first 3 to give [1,2,3,3].
                    if (this.sort == 0 && value < otherValue) {
                        found = true;
                        insertAt = j;
                        break;
                    }

                    if (this.sort == 1 && value > otherValue) {
                        found = true;
                        insertAt = j;
                        break;
                    }
                }

                ++j;
            }

            if (found && insertAt != -1) {
                // j equals insertAt when found, so the record goes just before the entry it beat;
                // otherwise it is appended.
                sorted.add(j, this.fragment.gpaRows.get(i));
            } else {
                sorted.add(this.fragment.gpaRows.get(i));
            }
        }

        TimeZoneDb dao = new TimeZoneDb(this.fragment.context);
        dao.open(1);
        // All sort updates commit together.
        dao.db.beginTransaction();

        for (int k = 0; k < sorted.size(); ++k) {
            // Position k is stored as k + 1, so the first record gets sort 1.
            dao.updateGpaSort(((GpaRecord) sorted.get(k)).id, k + 1);
        }

        dao.db.setTransactionSuccessful();
        dao.db.endTransaction();
        dao.helper.close();
        handler.post(new SortDoneRunnable(this));
    }

}
