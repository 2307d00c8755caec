/*
 * Deletes the history entry at one list position, saves the change and then posts
 * HistoryDeleteNotifier to the main looper. Type 0 entries live in preference keys and type 1
 * entries in the normalhis table.
 */
package com.evdavik.live.calculator;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class HistoryDeleteTask implements Runnable {
	final NumberPatterns fragment;
	final ArrayList list;
	final int position;
	
	final CvaDialog historyDialog;
	final HistoryAdapter adapter;
	
	HistoryDeleteTask(NumberPatterns fragment, ArrayList list, int position, CvaDialog historyDialog, HistoryAdapter a) {
		this.fragment = fragment;
		this.list = list;
		this.position = position;
		this.historyDialog = historyDialog;
		adapter = a;
	}
	
	@Override
	public final void run() {
		Handler ah = new Handler(Looper.getMainLooper());
		
		if (((HistoryItem) list.get(position)).type == 0) {
			int sz = 0;
			SharedPreferences.Editor ed = fragment.prefs.edit();
			
			if (list.size() > position) {
				list.remove(position);
			}
			
			// Rewrites the keys from the remaining type 0 items, starting at the end of the list;
			// e.g. a list [Z, Y, X] with Z newest writes X to the first key, Y to the second and Z
			// to the third.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (((HistoryItem) list.get(i)).type == 0) {
					ed.putString(NumberPatterns.HISTORY_KEYS[sz], ((HistoryItem) list.get(i)).formula.trim());
					sz++;
				}
			}
			// Clears the keys left over, so the removed entry does not come back on the next load.
			for (; sz < NumberPatterns.HISTORY_KEYS.length; sz++) {
				ed.remove(NumberPatterns.HISTORY_KEYS[sz]);
			}
			ed.apply();
		} else if (((HistoryItem) list.get(position)).type == 1) {
			TimeZoneDb hndl = new TimeZoneDb(fragment.context);
			hndl.open(1);
			long wid = ((HistoryItem) list.get(position)).id;
			String w = "h_id=\"" + wid + "\"";
			hndl.db.delete("normalhis", w, null);
			hndl.helper.close();

			list.remove(position);
		}
		
		ah.post(new HistoryDeleteNotifier(this));
	}
}
