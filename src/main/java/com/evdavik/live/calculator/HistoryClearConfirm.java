/*
 * Handles the confirm button of the clear-history prompt: it deletes every preference history key,
 * drops the matching items from the open history list, then refreshes or closes the history
 * dialog.
 */
package com.evdavik.live.calculator;

import android.content.SharedPreferences;

final class HistoryClearConfirm extends IndexCallback {
	final HistoryClearPrompt prompt;
	final CvaDialog confirmBuilder;
	
	HistoryClearConfirm(HistoryClearPrompt g, CvaDialog cb) {
		prompt = g;
		confirmBuilder = cb;
	}
	
	@Override
	public final void onIndex(int idx) {
		SharedPreferences.Editor ed = prompt.shower.loadTask.fragment.prefs.edit();
		
		confirmBuilder.dismiss();
		
		for (String k: NumberPatterns.HISTORY_KEYS) {
			ed.remove(k);
		}
		ed.apply();
		
		// Walks backwards so removals don't shift indices not yet visited; only type 0 items, the
		// preference ones, are removed, and database items stay.
		for (int i = prompt.shower.list.size() - 1; i >= 0; i--) {
			if (((HistoryItem) prompt.shower.list.get(i)).type == 0) {
				prompt.shower.list.remove(i);
			}
		}

		if (prompt.shower.list.size() == 0) {
			prompt.builder.dismiss();
		} else {
			prompt.shower.adapter.notifyDataSetChanged();
		}
	}
	
}
