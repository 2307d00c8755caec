/*
 * Once the user confirms, runs the deletion of one history entry on the fragment's work thread,
 * then closes the confirmation dialog.
 */
package com.evdavik.live.calculator;

import java.util.ArrayList;

final class HistoryDeleteConfirm extends IndexCallback {
	final NumberPatterns fragment;
	
	final CvaDialog hBuilder;
	final ArrayList hList;
	final HistoryAdapter adapter;
	
	final int position;
	final CvaDialog confirmBuilder;
	
	HistoryDeleteConfirm(NumberPatterns fragment, CvaDialog hb, ArrayList hl, HistoryAdapter a, int position, CvaDialog cb) {
		this.fragment = fragment;
		
		hBuilder = hb;
		hList = hl;
		adapter = a;
		
		this.position = position;
		confirmBuilder = cb;
	}
	
	@Override
	public final void onIndex(int idx) {
		if (fragment.workT != null && fragment.workT.isAlive()) {
			fragment.workT.interrupt();
		}
		
		// The join below makes the caller wait for HistoryDeleteTask, so the confirmation closes
		// only after the entry is removed; the list refresh itself is posted to the main looper.
		fragment.workT = new Thread(new HistoryDeleteTask(fragment, hList, position, hBuilder, adapter));
		fragment.workT.start();

		try {
			fragment.workT.join();
		} catch (InterruptedException ie) {}
		
		confirmBuilder.dismiss();
	}
}
