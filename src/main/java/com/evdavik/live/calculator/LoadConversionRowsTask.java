/*
 * Reads the saved unit pairs from TimeZoneDb on the thread that runs it, turns each usable pair
 * into a ReorderItem labelled with both unit names, and posts ReorderDialogTask2 to the main
 * thread with the filled adapter and list.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class LoadConversionRowsTask implements Runnable {
   final CalculatorFragment2 owner;

   LoadConversionRowsTask(CalculatorFragment2 r) {
      owner = r;
   }

   @SuppressWarnings("unchecked")
   @Override
   final public void run() {
      // Created on the main looper so the posted dialog task runs on the UI thread, whatever
      // thread run() is called on.
      Handler handler = new Handler(Looper.getMainLooper());

      int i;

      String fromUn;
      String toUn;
      long id;

      String name;

      TimeZoneDb db = new TimeZoneDb(owner.context);

      db.open(0);

      Cursor cur = db.queryUnitFavorites();

      if (cur != null) {
         ArrayList<ReorderItem> items = new ArrayList<ReorderItem>();
         items.clear();

         // The adapter wraps the same ArrayList that the loop fills afterwards, so it sees every
         // item added below.
         ReorderAdapter adapter = new ReorderAdapter(owner.context, items, owner.theme);

         for(i = 0; i < cur.getCount(); i++) {
            id = cur.getLong(cur.getColumnIndex("u_id"));
            fromUn = cur.getString(cur.getColumnIndex("u_from")).trim();
            toUn = cur.getString(cur.getColumnIndex("u_to")).trim();

            // A row is kept only if indexOfUnit finds both units, meaning neither returns -1, so
            // the list can hold fewer items than the cursor has rows.
            if(owner.indexOfUnit(fromUn) != -1 && owner.indexOfUnit(toUn) != -1) {
               // For example, units named A and B produce the label "A → B".
               name = "[from] → [to]".replace("[from]", owner.unitName(fromUn))
                                            .replace("[to]", owner.unitName(toUn));

               items.add(new ReorderItem(id, name));
            }

            cur.moveToNext();
         }

         // The cursor and database helper are closed before the dialog task is posted, so that
         // task only receives the in-memory list.
         cur.close();
         db.helper.close();

         handler.post(new ReorderDialogTask2(this, adapter, items));
      }
   }
}
