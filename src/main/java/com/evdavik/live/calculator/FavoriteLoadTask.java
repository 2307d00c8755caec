/*
 * Worker-thread loader for the favorites dialog. It reads every stored pair, keeps those whose two
 * unit codes are both known, notes the id of the pair equal to the current selection, renumbers
 * the stored sort order, and posts a FavoriteMenuTask with the list, its adapter and that id to
 * the main thread.
 */
package com.evdavik.live.calculator;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class FavoriteLoadTask implements Runnable {

    final CalculatorFragment2 owner;

    FavoriteLoadTask(CalculatorFragment2 calculatorFragment2) {
        owner = calculatorFragment2;
    }

    public final void run() {

        Handler handler = new Handler(Looper.getMainLooper());
        // Stays -1 unless a stored pair equals the current from/to codes; FavoriteMenuTask reads
        // -1 as "not a favorite".
        long l = -1L;
        ArrayList arraylist = new ArrayList();
        arraylist.clear();
        TimeZoneDb dao = new TimeZoneDb(owner.context);
        dao.open(1);
        CalculatorFragment2.ensureDefaultUnits(owner, dao);
        Cursor cursor1 = dao.queryUnitFavorites();
        
        if (cursor1 != null) {
            
            int i = cursor1.getCount();
            
            if (i > 0) {
                long al[] = new long[i];
                
                for (int j = 0; j < cursor1.getCount(); j++) {
                    al[j] = AppUtils.parseLongOr(cursor1.getString(cursor1.getColumnIndex("u_id")));
                    int k = j + 1;
                    String s = cursor1.getString(cursor1.getColumnIndex("u_from")).trim();
                    String s1 = cursor1.getString(cursor1.getColumnIndex("u_to")).trim();
                    
                    // A pair naming an unknown unit is left out of the list but still gets its id
                    // read and a sort number below.
                    if (CalculatorFragment2.indexOfUnit(owner, s) != -1 && CalculatorFragment2.indexOfUnit(owner, s1) != -1) {
                        arraylist.add(new FavoriteEntry(al[j], s, s1, true, k));
                    }
                    
                    if (owner.fromCode.equals(s) && owner.toCode.equals(s1)) {
                        l = al[j];
                    }
                    
                    cursor1.moveToNext();
                }

                cursor1.close();
                
                // Rewrites sort numbers 1 to n in cursor order over all rows, closing gaps: ids 7,
                // 3 and 9 read in that order get 1, 2 and 3.
                for (int l1 = 0; l1 < i; l1++) {
                    dao.updateUnitSort(al[l1], l1 + 1);
                }

            } else {
            	cursor1.close();
            }
        }
        
        // An empty result gets one placeholder with hasData false, so the adapter shows the
        // no-data row.
        if (arraylist.size() == 0) {
            arraylist.add(new FavoriteEntry(0L, "", "", false, 0));
        }

        dao.helper.close();
        FavoriteAdapter favoriteunitadapter =
            new FavoriteAdapter(owner, owner.context, arraylist);
        
        handler.post(new FavoriteMenuTask(this, l, arraylist, favoriteunitadapter));
    }
}
