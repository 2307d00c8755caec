/*
 * Runs on the work thread. It stores the formula at one list position in normalhis with the
 * current time and sort value 0, adds a matching type 1 item to the shared list and posts an
 * adapter refresh to the main looper.
 */
package com.evdavik.live.calculator;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;

// Copies a history entry into the database, ahead of the entries already stored there.
final class HistoryInsertTask implements Runnable {
	final NumberPatterns fragment;
	final ArrayList list;
	final int position;
	final HistoryAdapter adapter;
	
	HistoryInsertTask(NumberPatterns fragment, ArrayList list, int position, HistoryAdapter adapter) {
		this.fragment = fragment;
		this.list = list;
		this.position = position;
		this.adapter = adapter;
	}
	
	@Override
	public final void run() {
		Handler ah = new Handler(Looper.getMainLooper());
		long key = Calendar.getInstance().getTimeInMillis();
		TimeZoneDb hndl = new TimeZoneDb(fragment.context);
		hndl.open(1);
		
		int idx = 0;
		
		// Finds the first type 1 item; if there is none, idx becomes the list size, e.g. three
		// type 0 items give 3, so the new item is appended after them.
		for (int i = 0; i < list.size(); i++) {
			if (((HistoryItem) list.get(i)).type == 1) {
				idx = i;
				break;
			} else {
				if (i == list.size() - 1) {
					idx = list.size();
					break;
				}
			}
		}
		
		String h = ((HistoryItem) list.get(position)).formula;
		
		ContentValues cv = new ContentValues();
		cv.put("h_formula", h);
		cv.put("h_time", key);
		cv.put("h_sort", AppUtils.padNumber(0, 5));
		long df = hndl.db.insert("normalhis", null, cv);

		list.add(idx, new HistoryItem(fragment, df, 1,
				((HistoryItem) list.get(position)).formula, key, 0));
		hndl.helper.close();
		
		ah.post(new AdapterRefreshRunnable(this));
	}
}
