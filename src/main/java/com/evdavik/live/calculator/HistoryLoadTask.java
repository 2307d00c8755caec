/*
 * Runs on the fragment's history thread. It gathers the preference and database history, wraps it
 * in a HistoryAdapter and posts HistoryDialogShower to the main looper so the dialog is built
 * there.
 */
package com.evdavik.live.calculator;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

final class HistoryLoadTask implements Runnable {
	final NumberPatterns fragment;
	
	HistoryLoadTask(NumberPatterns parent) {
		fragment = parent;
	}
	
	@Override
	public final void run() {
		Handler ah = new Handler(Looper.getMainLooper());
		
		ArrayList hList = fragment.queryHistoryEntries();
		
		final HistoryAdapter adapter = new HistoryAdapter(fragment, fragment.context, hList);

		ah.post(new HistoryDialogShower(this, hList, adapter));
	}
}
